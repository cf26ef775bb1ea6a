/*
 * Base binding for a knob-style row. Final fields hold the inflated knob views, effect renderer,
 * VolumeKnob, label, icons and layouts, and a mutable slot takes a SecondaryPresetLoader model. A
 * generated subclass implements setModel to store the model and schedule a rebind. The constructor
 * only keeps the references it is given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.preset.SecondaryPresetLoader;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

public abstract class KnobRowBinding extends ViewDataBinding {
    
    public final DummyKnobView knobView;
    public final EffectRenderView effectView;
    public final VolumeKnob volumeKnob;
    public final FrameLayout container;
    public final TextView label;
    public final ImageView icon;
    public final LinearLayout panel;
    public final ImageView startIcon;
    public final ImageView endIcon;
    /**
     * Null until setModel runs, so binding code reading it must handle a null model.
     */
    public SecondaryPresetLoader model;

    
    public abstract void setModel(SecondaryPresetLoader secondaryPresetLoader);

    
    public KnobRowBinding(DataBindingComponent dataBindingComponent, View view, DummyKnobView dummyKnobView, EffectRenderView effectRenderView, VolumeKnob volumeKnob, FrameLayout frameLayout, TextView textView, ImageView imageView, LinearLayout linearLayout, ImageView imageView2, ImageView imageView3) {
        // One observable local field is reserved, which lets the subclass watch the model for
        // property changes.
        super((Object) dataBindingComponent, view, 1);
        this.knobView = dummyKnobView;
        this.effectView = effectRenderView;
        this.volumeKnob = volumeKnob;
        this.container = frameLayout;
        this.label = textView;
        this.icon = imageView;
        this.panel = linearLayout;
        this.startIcon = imageView2;
        this.endIcon = imageView3;
    }
}
