/*
 * Declares a row binding whose container holds a nested bar row binding. It asks ViewDataBinding
 * for two observer slots and leaves setting the effect item and the model to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.volume.view.VolumeEffectBackgroundView;
import app.controltype.ControlTypeItem;

/**
 * Abstract binding wrapping a nested bar row binding inside a container. Subclasses implement both
 * setters.
 */
public abstract class ControlTypeChooserItemBarLayoutBinding extends ViewDataBinding {

    public final LinearLayout container;

    /**
     * The nested row keeps its own binding object, so its views are reached through barRow rather
     * than held as fields here.
     */
    public final ControlTypeChooserItemBarBinding barRow;

    public static final int DEFAULT_EFFECT_STATE = 0;

    public ControlTypeItem mEffect;

    public VolumeEffectBackgroundView mModel;

    public ControlTypeChooserItemBarLayoutBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout container, ControlTypeChooserItemBarBinding barRow) {
        // Allocates two observer slots for updateRegistration.
        super((Object) bindingComponent, root, 2);
        this.container = container;
        this.barRow = barRow;
    }


    public abstract void setEffect(ControlTypeItem effect);

    public abstract void setModel(VolumeEffectBackgroundView model);

}
