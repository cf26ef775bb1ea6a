/*
 * Binds one effect chooser item: a clickable container frame, a checkbox and two included layouts
 * for a bar item and a knob item, fed by a bar model, a knob model and a color theme held in the
 * RaltaTixBinding base. Each setter sets a bit in dirtyFlags and requests a rebind;
 * executeBindings takes and clears those bits under the lock and updates only the views whose
 * masks match, then runs both included bindings. The container gets a click listener built with
 * this binding as its ClickHandler.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.effect.ui.PlainEffectView;
import app.effect.ui.ShapedEffectView;
import app.ui.listener.ColorTheme;
import app.volume.ui.DispatchClickListener;
import app.raltatix.mode.ExtensionModel;

import app.handler.ClickHandler;

import com.samsung.android.soundassistant.R;

public final class EffectChooserBinding extends RaltaTixBinding implements ClickHandler {
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(5);
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 64.
     */
    public long dirtyFlags = -1L;
    public final FrameLayout container;
    public final AppCompatCheckBox checkBox;
    public final DispatchClickListener clickHandler;

    static {
        // The FrameLayout at binding index 1 hosts the bar and knob layouts, whose bindings land
        // at indexes 3 and 4 of the mapped array.
        INCLUDES.setIncludes(
                1, new String[]{"raltatix_effect_ui_effect_chooser_item_bar", "raltatix_effect_ui_effect_chooser_item_knob"}, new int[]{3, 4}, new int[]{R.layout.raltatix_effect_ui_effect_chooser_item_bar, R.layout.raltatix_effect_ui_effect_chooser_item_knob});
    }

    public EffectChooserBinding(View root, DataBindingComponent bindingComponent) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, INCLUDES, null));
    }

    private EffectChooserBinding(DataBindingComponent component, View root, Object[] binding) {
        super(
                component,
                root,
                (EffectChooserItemBarBinding) binding[3],
                (KnobBarBinding) binding[4]);

        container = (FrameLayout) binding[0];
        container.setTag(null);

        ((FrameLayout) binding[1]).setTag(null);

        checkBox = (AppCompatCheckBox) binding[2];
        checkBox.setTag(null);

        // Registering both included bindings as contained lets them rebind as part of this
        // binding.
        setContainedBinding(effectBarBinding);

        setContainedBinding(knobBinding);

        setRootTag(root);
        clickHandler = new DispatchClickListener(5, this);
        // Bit 64 is in every mask in executeBindings, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public final void onClick(View v) {
        // Reads the fields once; with no bar model the click is ignored.
        PlainEffectView barModel = this.barModel;
        ColorTheme theme = this.theme;
        if (barModel != null) {
            barModel.onViewUpdated(v, theme);
        }
    }

    @Override
    public final void executeBindings() {
        boolean selected = false;
        long dirty;
        // Taking and clearing the flags together means changes arriving during this pass set fresh
        // bits for the next one.
        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        PlainEffectView barModel = this.barModel;
        ShapedEffectView knobModel = this.knobModel;

        // Bit 1 is bar model set, 32 its property 7, 64 full invalidate. With dirty 1, 1&97 is
        // nonzero, so the box is checked only when the default volume effect type equals the bar
        // model's effect type; with dirty 16 (theme only) no mask matches.
        if ((dirty & 97) != 0 && barModel != null && ExtensionModel.DEFAULT.getVolumeEffectModel().getType() == barModel.getEffectModel().getType()) {
            selected = true;
        }
        if ((dirty & 64) != 0) {
            // Only a full invalidate attaches the listener.
            container.setOnClickListener(clickHandler);
        }
        if ((dirty & 97) != 0) {
            CompoundButtonBindingAdapter.setChecked(checkBox, selected);
        }
        if ((dirty & 65) != 0) {
            effectBarBinding.setBar(barModel);
        }
        if ((dirty & 68) != 0) {
            knobBinding.setKnobModel(knobModel);
        }

        // Included bindings run on every pass, even when dirty is zero.
        ViewDataBinding.executeBindingsOn(effectBarBinding);
        ViewDataBinding.executeBindingsOn(knobBinding);
    }

    @Override
    public final void setBarModel(PlainEffectView value) {
        // Slot 0 makes observable changes on the bar model reach onFieldChange with localFieldId
        // 0.
        updateRegistration(0, value);
        barModel = value;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public final void setTheme(ColorTheme value) {
        // The theme is not observed, and no mask in executeBindings tests bit 16, so it only
        // affects later clicks.
        theme = value;
        synchronized (this) {
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (effectBarBinding.hasPendingBindings()) {
            return true;
        }
        if (knobBinding.hasPendingBindings()) {
            return true;
        }

        return false;
    }

    @Override
    public final void setKnobModel(ShapedEffectView value) {
        updateRegistration(2, value);
        knobModel = value;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping individual bits since 64 covers every mask.
            dirtyFlags = 64L;
        }
        effectBarBinding.invalidateAll();
        knobBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0 means any property of the observed object changed; each slot maps to its own
        // bit, and bar model property 7 sets 32, which only refreshes the checkbox. Returning true
        // marks the change as handled.
        switch (localFieldId) {
            case 0 -> {
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                    return true;
                }
                if (fieldId == 7) {
                    synchronized (this) {
                        dirtyFlags |= 32L;
                    }
                    return true;
                }
                return false;
            }
            case 1 -> {
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 2L;
                    }
                    return true;
                }
                return false;
            }
            case 2 -> {
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4L;
                    }
                    return true;
                }
                return false;
            }
            case 3 -> {
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 8L;
                    }
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so the included bindings observe the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        effectBarBinding.setLifecycleOwner(lifecycleOwner);
        knobBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (4 == variableId) {
            setBarModel((PlainEffectView) value);
            return true;
        }

        if (28 == variableId) {
            setKnobModel((ShapedEffectView) value);
            return true;
        }

        if (27 == variableId) {
            setTheme((ColorTheme) value);
            return true;
        }

        return false;
    }

}
