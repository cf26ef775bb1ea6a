/*
 * Abstract data-binding holder for a knob panel. It consists of a linear container and a nested
 * knob chooser item binding, and it has two bound variables, a control type item and a shape view
 * model, whose setters a subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.volume.view.VolumeEffectShapeView;
import app.controltype.ControlTypeItem;

public abstract class KnobPanelBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final ControlTypeChooserItemKnobBinding knobBinding;

    public static final int DEFAULT_KNOB_STATE = 0;

    public ControlTypeItem mEffect;

    public VolumeEffectShapeView mModel;

    public KnobPanelBinding(DataBindingComponent bindingComponent, View root
        , LinearLayout container, ControlTypeChooserItemKnobBinding knobBinding) {
        // The last argument reserves two local observable slots in the base binding.
        super((Object) bindingComponent, root, 2);
        this.container = container;
        this.knobBinding = knobBinding;
    }

    public abstract void setEffect(ControlTypeItem effect);

    public abstract void setModel(VolumeEffectShapeView model);
}
