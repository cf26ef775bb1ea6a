/*
 * Abstract data-binding holder for a bar-style effect chooser item. The constructor hands in nine
 * views, including an effect render view, a bar progress view, a label, icons and containers, and
 * keeps them in final fields for a subclass to bind. The bound effect model is held in mModel and
 * is supplied through the abstract setBar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.effect.ui.PlainEffectView;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

public abstract class EffectChooserItemBarBinding extends ViewDataBinding {


    public final FrameLayout container;

    public final EffectRenderView effectView;

    public final BarProgressRenderView barView;

    public final TextView labelView;

    public final ImageView iconView;

    public final LinearLayout valueLayout;

    public final FrameLayout trackContainer;

    public final ImageView muteIcon;

    public final ImageView lockIcon;

    /**
     * This is the bound model that the subclass reads when it refreshes the views; as a Java field
     * it starts as null.
     */
    public PlainEffectView mModel;

    public EffectChooserItemBarBinding(DataBindingComponent bindingComponent, View root
        , FrameLayout container, EffectRenderView effectView, BarProgressRenderView barView, TextView labelView
        , ImageView iconView, LinearLayout valueLayout, FrameLayout trackContainer, ImageView muteIcon
        , ImageView lockIcon) {
        // A single local observable slot is reserved for the one bound model.
        super((Object) bindingComponent, root, 1);
        this.container = container;
        this.effectView = effectView;
        this.barView = barView;
        this.labelView = labelView;
        this.iconView = iconView;
        this.valueLayout = valueLayout;
        this.trackContainer = trackContainer;
        this.muteIcon = muteIcon;
        this.lockIcon = lockIcon;
    }

    public abstract void setBar(PlainEffectView model);

}
