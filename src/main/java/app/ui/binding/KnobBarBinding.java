/*
 * Abstract data-binding base for a knob control layout. It holds the nine views mapped from the
 * layout as final fields, plus one nullable model field. A subclass passes the mapped views to the
 * constructor and implements setKnobModel to accept the model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.effect.ui.ShapedEffectView;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;

public abstract class KnobBarBinding extends ViewDataBinding {
    @NonNull public final DummyKnobView knobView;
    @NonNull public final EffectRenderView effectRenderView;
    @NonNull public final VolumeKnob volumeKnobView;
    @NonNull public final FrameLayout frameLayout;
    @NonNull public final TextView textView;
    @NonNull public final ImageView iconView;
    @NonNull public final LinearLayout barLayout;
    @NonNull public final ImageView tintIconView;
    @NonNull public final ImageView hintIconView;

    /**
     * Public and nullable, so any reader must handle the state before a model has been set.
     */
    public @Nullable ShapedEffectView model;

    public KnobBarBinding(DataBindingComponent _bindingComponent, View _root,
             DummyKnobView knobView,
             EffectRenderView effectRenderView,
             VolumeKnob volumeKnobView,
             FrameLayout frameLayout,
             TextView textView,
             ImageView iconView,
             LinearLayout barLayout,
             ImageView tintIconView,
             ImageView hintIconView) {
        // The last argument, 1, is the number of observable slots ViewDataBinding reserves,
        // allowing a subclass to register one observed object.
        super((Object) _bindingComponent, _root, 1);
        this.knobView = knobView;
        this.effectRenderView = effectRenderView;
        this.volumeKnobView = volumeKnobView;
        this.frameLayout = frameLayout;
        this.textView = textView;
        this.iconView = iconView;
        this.barLayout = barLayout;
        this.tintIconView = tintIconView;
        this.hintIconView = hintIconView;
    }

    public abstract void setKnobModel(@Nullable ShapedEffectView knobModel);

}
