/*
 * Abstract data-binding class for an effect row layout: an effect render view, a bar progress
 * view, a label, an action icon with its container and frame, and left and right bar icons, all
 * stored from constructor arguments. The value 1 passed to ViewDataBinding is its observed local
 * field count. A subclass implements setState to bind a PrimaryPresetLoader into these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.preset.PrimaryPresetLoader;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

public abstract class EffectRowBinding extends ViewDataBinding {
    public final EffectRenderView effectView;
    public final FrameLayout frame;
    public final ImageView icon;
    public final LinearLayout container;
    public final TextView label;
    public final ImageView leftIcon;
    public final BarProgressRenderView progressView;
    public final FrameLayout root;
    public final ImageView rightIcon;
    public PrimaryPresetLoader state;

    public EffectRowBinding(
            DataBindingComponent dataBindingComponent,
            View root,
            FrameLayout frameLayout,
            EffectRenderView effectRow,
            BarProgressRenderView progressRow,
            TextView contentText,
            ImageView actionIcon,
            LinearLayout actionContainer,
            FrameLayout actionFrame,
            ImageView barIcon1,
            ImageView barIcon2) {
        super((Object) dataBindingComponent, root, 1);
        // this.root is needed here because the parameter named root is the View handed to the
        // superclass, while this field gets the frameLayout argument.
        this.root = frameLayout;
        this.effectView = effectRow;
        this.progressView = progressRow;
        this.label = contentText;
        this.icon = actionIcon;
        this.container = actionContainer;
        this.frame = actionFrame;
        // barIcon1 becomes the left icon and barIcon2 the right one, so argument order sets which
        // side each view is.
        this.leftIcon = barIcon1;
        this.rightIcon = barIcon2;
    }

    public abstract void setState(PrimaryPresetLoader state);
}
