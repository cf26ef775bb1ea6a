/*
 * Base binding for a knob layout that exposes the layout's views as final fields and a
 * DeviceFenraRexModelPanel as the model variable, which a subclass assigns through setModel. The
 * constructor only stores the views it is given and performs no lookup of its own. The value 1
 * passed to the superclass reserves one observable local field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;
import effect.DeviceFenraRexModelPanel;

public abstract class KnobBinding extends ViewDataBinding {
    public DeviceFenraRexModelPanel model;
    public final DummyKnobView dummyKnob;
    public final EffectRenderView effectView;
    public final VolumeKnob knob;
    public final FrameLayout frame;
    public final TextView label;
    public final ImageView icon;
    public final LinearLayout panel;
    public final ImageView startIcon;
    public final ImageView endIcon;

    public abstract void setModel(DeviceFenraRexModelPanel deviceFenraRexModelPanel);

    /**
     * Each argument is stored as given, with no null check, so the fields are exactly the views
     * the caller found.
     */
    public KnobBinding(DataBindingComponent dataBindingComponent, View view, DummyKnobView dummyKnobView, EffectRenderView effectRenderView, VolumeKnob volumeKnob, FrameLayout frameLayout, TextView textView, ImageView imageView, LinearLayout linearLayout, ImageView imageView2, ImageView imageView3) {
        super((Object) dataBindingComponent, view, 1);
        this.dummyKnob = dummyKnobView;
        this.effectView = effectRenderView;
        this.knob = volumeKnob;
        this.frame = frameLayout;
        this.label = textView;
        this.icon = imageView;
        this.panel = linearLayout;
        this.startIcon = imageView2;
        this.endIcon = imageView3;
    }
}
