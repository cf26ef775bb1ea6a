/*
 * Binds one effect row made of a clickable frame, a checkbox and an included knob chooser binding.
 * Setting the item or presenter, or a change reported by the registered presenter, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock and refreshes only the views they cover. The checkbox is checked when the default extension
 * model's knob shape type equals the presenter's shape model type, and the presenter is also
 * handed to the chooser. Frame clicks reach onClick, which passes the current item to the
 * presenter.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.raltatix.mode.ExtensionModel;
import app.raltatix.shape.KnobShapeItem;
import app.volume.ui.DispatchClickListener;
import app.handler.ClickHandler;
import knob.model.KnobShapeModel;
import effect.DeviceFenraRexModelPanel;

import com.samsung.android.soundassistant.R;

public final class EffectItemBindingImpl extends EffectItemBinding implements ClickHandler {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Four binding slots; the view in slot 1 contains the included knob layout, whose binding
        // lands in slot 3 and becomes chooser.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, 
            new String[] {"raltatix_effect_ui_shape_knob_chooser_item_knob"},
            new int[] {3},
            new int[] {R.layout.raltatix_effect_ui_shape_knob_chooser_item_knob});
    }
    @NonNull
    public final FrameLayout mboundView0;
    @NonNull
    public final AppCompatCheckBox mboundView2;
    public final DispatchClickListener mboundView21;

    public EffectItemBindingImpl(@NonNull View root, @NonNull DataBindingComponent bindingComponent) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }
    private EffectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (KnobBinding) bindings[3]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        ((FrameLayout) bindings[1]).setTag(null);
        this.mboundView2 = (AppCompatCheckBox) bindings[2];
        this.mboundView2.setTag(null);
        setContainedBinding(this.chooser);
        setRootTag(root);
        // Listener id 5 routes clicks back to onClick. It is created before
        // invalidateAll so the first pass can attach it.
        mboundView21 = new DispatchClickListener(5, this);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Sets rather than ORs, replacing pending bits; 0x10 is part of every mask tested
                // in executeBindings, so all bound views refresh.
                mDirtyFlags = 0x10L;
        }
        chooser.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included chooser also counts, so a caller flushing bindings does not
        // skip it.
        if (chooser.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only 27 (item) and 57 (presenter) are accepted; any other id returns false so the caller
        // knows this layout does not declare it.
        if (27 == variableId) {
            setItem((KnobShapeItem) variable);
        }
        else if (57 == variableId) {
            setPresenter((DeviceFenraRexModelPanel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final void setItem(@Nullable KnobShapeItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x4 appears in no mask in executeBindings; the item is read only when a click
            // arrives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public final void setPresenter(@Nullable DeviceFenraRexModelPanel Presenter) {
        // Registers the presenter in observable slot 1 so its property changes reach
        // onFieldChange.
        updateRegistration(1, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        chooser.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the chooser and slot 1 the presenter; any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeChooser((KnobBinding) object, fieldId);
            case 1 :
                return onChangePresenter((DeviceFenraRexModelPanel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeChooser(KnobBinding Chooser, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenter(DeviceFenraRexModelPanel Presenter, int fieldId) {
        // Field id 0 marks the whole presenter dirty (0x2); id 7 marks only its model (0x8), which
        // refreshes the checkbox but not the chooser's model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets setters that run during this pass set bits
            // for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean libCompVarModelButtonXEqModelButton = false;
        DeviceFenraRexModelPanel presenter = mPresenter;

        // Mask 0x1a covers full refresh, presenter and presenter model; with a null presenter the
        // flag stays false and the checkbox is unchecked.
        if ((dirtyFlags & 0x1aL) != 0) {



                if (presenter != null) {
                    // The chosen knob shape type against this row's
                    libCompVarModelButtonXEqModelButton = ExtensionModel.DEFAULT.getKnobShapeModel().getType() == ((KnobShapeModel) presenter.getShapeModel()).getType();
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Only on a full refresh, so the listener is attached after construction or
            // invalidateAll, not on every pass.
            this.mboundView0.setOnClickListener(mboundView21);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView2, libCompVarModelButtonXEqModelButton);
        }
        // Example: setPresenter(p) leaves 0x2; both 0x2 & 0x1a and 0x2 & 0x12 are nonzero, so the
        // checkbox is recomputed and the chooser gets p. A model change alone gives 0x8, which
        // passes 0x1a but not 0x12.
        if ((dirtyFlags & 0x12L) != 0) {
                this.chooser.setModel(presenter);
        }
        // Flushes the included chooser's own pending bindings inside this pass.
        executeBindingsOn(chooser);
    }
    @Override
    public final void onClick(android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        KnobShapeItem item = mItem;
        // presenter
        DeviceFenraRexModelPanel presenter = mPresenter;
        // presenter != null
        boolean presenterJavaLangObjectNull = false;



        // A click while no presenter is set is dropped; the item is passed even when null.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {




            presenter.onItemClick(callbackArg_0, item);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x10.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): chooser
        flag 1 (0x2L): presenter
        flag 2 (0x4L): item
        flag 3 (0x8L): presenter.model
        flag 4 (0x10L): null
    flag mapping end*/
}
