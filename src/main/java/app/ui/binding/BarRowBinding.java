/*
 * Base binding for a bar-style row layout. It holds the inflated views as final fields and keeps a
 * mutable model slot. A generated subclass implements setModel, which records the model and
 * schedules a rebind. The constructor only stores references, so all view lookup happens before it
 * is called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import effect.FenraRexModelPanel;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

public abstract class BarRowBinding extends ViewDataBinding {
    
    public final FrameLayout container;
    public final EffectRenderView effectView;
    public final BarProgressRenderView barView;
    public final TextView label;
    public final ImageView icon;
    public final LinearLayout panel;
    public final FrameLayout frame;
    public final ImageView startIcon;
    public final ImageView endIcon;
    /**
     * Written by the subclass's setModel and null until then, so binding code reading it must
     * handle a null model.
     */
    public FenraRexModelPanel model;

    
    public abstract void setModel(FenraRexModelPanel fenraRexModelPanel);

    
    public BarRowBinding(DataBindingComponent dataBindingComponent, View view, FrameLayout frameLayout, EffectRenderView effectRenderView, BarProgressRenderView barProgressRenderView, TextView textView, ImageView imageView, LinearLayout linearLayout, FrameLayout frameLayout2, ImageView imageView2, ImageView imageView3) {
        // The 1 is the count of observable local fields, which gives the subclass one registration
        // slot for watching its model.
        super((Object) dataBindingComponent, view, 1);
        this.container = frameLayout;
        this.effectView = effectRenderView;
        this.barView = barProgressRenderView;
        this.label = textView;
        this.icon = imageView;
        this.panel = linearLayout;
        this.frame = frameLayout2;
        this.startIcon = imageView2;
        this.endIcon = imageView3;
    }
}
