/*
 * Binds a bar shape choice row that holds an included bar row binding and a checkbox, driven by an
 * item and a model panel. Setters store the variable, set a dirty bit and request a rebind.
 * executeBindings later takes the bits, clears them and updates only the views whose bits were
 * set. Clicks on the container go through clickHandler to onClick, which hands the current item to
 * the model. Property changes on the model and on the included row arrive through onFieldChange
 * and set further bits.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import bar.shape.chooser.BarShapeItem;
import com.samsung.android.soundassistant.R;
import effect.FenraRexModelPanel;
import app.handler.ClickHandler;
import app.volume.ui.DispatchClickListener;
import app.raltatix.mode.ExtensionModel;
import shape.BarShape;

public final class BarChooserBindingImpl extends EffectBarBinding implements ClickHandler {
    /**
     * Four binding slots; the static block below makes slot 1 include a layout whose binding fills
     * slot 3.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    public final AppCompatCheckBox checkBox;
    public final DispatchClickListener clickHandler;
    public final FrameLayout container;
    /**
     * Bits: 1 row binding changed, 2 model replaced or whole model changed, 4 item set, 8 model
     * property 7 changed, 16 full rebind. The constructor's invalidateAll replaces the -1 start
     * value with 16.
     */
    public long dirtyFlags = -1;

    public BarChooserBindingImpl(View view, DataBindingComponent dataBindingComponent) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, null));
    }

    private BarChooserBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // Slot 3 holds the included row binding, which the base class keeps as chooser; slots 0 to
        // 2 are the root frame, an inner frame and the checkbox, whose tags are cleared once they
        // are held.
        super(dataBindingComponent, view, (BarRowBinding) mapBindings[3]);
        FrameLayout frameLayout = (FrameLayout) mapBindings[0];
        this.container = frameLayout;
        frameLayout.setTag(null);
        ((FrameLayout) mapBindings[1]).setTag(null);
        AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) mapBindings[2];
        this.checkBox = appCompatCheckBox;
        appCompatCheckBox.setTag(null);
        setContainedBinding(this.chooser);
        setRootTag(view);
        // Source id 5 makes the listener call back into onClick here; the listener is attached to
        // the container only on a full rebind, since the object never changes.
        this.clickHandler = new DispatchClickListener(5, this);
        invalidateAll();
    }

    @Override // handler.ClickHandler
    public final void onClick(View view) {
        // Item and model are read at click time, so a click uses the values set last even before a
        // rebind has run; with no model the click does nothing.
        BarShapeItem barShapeItem = this.item;
        FenraRexModelPanel fenraRexModelPanel = this.model;
        if (fenraRexModelPanel != null) {
            fenraRexModelPanel.onItemClick(view, barShapeItem);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        boolean z;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FenraRexModelPanel fenraRexModelPanel = this.model;
        // The checkbox is checked only when a model is present and its shape type equals the
        // default bar shape type; for example bit 8 alone (model property 7) reruns this test
        // without passing the model to the row again.
        if (((j & 26) == 0 || fenraRexModelPanel == null || ExtensionModel.DEFAULT.getBarShapeModel().getType() != ((BarShape) fenraRexModelPanel.getShapeModel()).getType()) ? false : true) {
            z = true;
        } else {
            z = false;
        }
        if ((j & 16) != 0) {
            this.container.setOnClickListener(this.clickHandler);
        }
        if ((26 & j) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, z);
        }
        // Bits 2 or 16 pass the model on to the row binding; an item change (bit 4) updates no
        // view here.
        if ((j & 18) != 0) {
            this.chooser.setModel(fenraRexModelPanel);
        }
        // Runs the row's pending bindings in the same pass, so row and checkbox are updated
        // together.
        ViewDataBinding.executeBindingsOn(this.chooser);
    }

    @Override // app.ui.binding.EffectBarBinding
    public final void setItem(BarShapeItem barShapeItem) {
        this.item = barShapeItem;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // 27 is the variable id that setVariable routes to setItem.
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override // app.ui.binding.EffectBarBinding
    public final void setModel(FenraRexModelPanel fenraRexModelPanel) {
        // Local field 1 observes the model, so its property changes come back through
        // onFieldChange with i equal to 1.
        updateRegistration(1, fenraRexModelPanel);
        this.model = fenraRexModelPanel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        // Pending if this binding has dirty bits or the included row still has its own.
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.chooser.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, leaving only the full-rebind bit; the row is invalidated
            // too because it is rebound from this binding.
            this.dirtyFlags = 16L;
        }
        this.chooser.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Local field 0 is the included row, 1 the model. Field id 0 means the whole object
        // changed; 7 is the only model property the checkbox depends on; any other id returns
        // false and leaves the flags alone.
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            FenraRexModelPanel fenraRexModelPanel = (FenraRexModelPanel) obj;
            if (i2 == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            } else if (i2 != 7) {
                return false;
            } else {
                synchronized (this) {
                    this.dirtyFlags |= 8;
                }
                return true;
            }
        } else {
            BarRowBinding barRowBinding = (BarRowBinding) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included row gets the same lifecycle owner as this binding.
        this.chooser.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Unknown variable ids return false, telling the caller the variable does not belong to
        // this layout.
        if (27 == i) {
            setItem((BarShapeItem) obj);
            return true;
        } else if (57 != i) {
            return false;
        } else {
            setModel((FenraRexModelPanel) obj);
            return true;
        }
    }

    static {
        String[] strArr = {"raltatix_effect_ui_shape_bar_chooser_item_bar"};
        IncludedLayouts includedLayouts = sIncludes;
        // Slot 1 includes the named layout; its binding is created from that layout resource and
        // stored in slot 3.
        includedLayouts.setIncludes(1, strArr, new int[]{3}, new int[]{R.layout.raltatix_effect_ui_shape_bar_chooser_item_bar});
    }
}
