/*
 * Abstract data-binding holder for a knob chooser item. The constructor receives eight views that
 * are already inflated, among them a placeholder knob, an effect render view and a volume knob,
 * and keeps them in final fields. The one bound variable, a shape view model, is held in mKnob and
 * is supplied through setKnob, which a concrete subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.volume.view.VolumeEffectShapeView;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

public abstract class ControlTypeChooserItemKnobBinding extends ViewDataBinding {

    public final DummyKnobView knobView;

    public final EffectRenderView effectView;

    public final VolumeKnob volumeKnob;

    public final FrameLayout knobContainer;

    public final TextView knobLabel;

    public final ImageView knobIcon;

    public final LinearLayout knobLayout;

    public final ImageView knobBadge;

    public VolumeEffectShapeView mKnob;

    public ControlTypeChooserItemKnobBinding(DataBindingComponent bindingComponent, View root
        , DummyKnobView knobView, EffectRenderView effectView, VolumeKnob volumeKnob, FrameLayout knobContainer
        , TextView knobLabel, ImageView knobIcon, LinearLayout knobLayout, ImageView knobBadge) {
        // One local observable slot is reserved, matching the single bound variable.
        super((Object) bindingComponent, root, 1);
        this.knobView = knobView;
        this.effectView = effectView;
        this.volumeKnob = volumeKnob;
        this.knobContainer = knobContainer;
        this.knobLabel = knobLabel;
        this.knobIcon = knobIcon;
        this.knobLayout = knobLayout;
        this.knobBadge = knobBadge;
    }

    /**
     * This method is abstract, so each concrete binding decides how the knob model reaches the
     * stored views.
     */
    public abstract void setKnob(VolumeEffectShapeView knob);
}
