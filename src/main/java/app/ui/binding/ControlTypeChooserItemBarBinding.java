/*
 * Declares the view fields of a data-bound effect row and leaves binding the model to a subclass.
 * The constructor passes the root and the binding component to ViewDataBinding, then keeps each
 * view exactly as given. The subclass decides which inflated view fills which field and supplies
 * setModel. Nothing here reads mModel or the views, so all binding logic lives in the subclass.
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

import app.volume.view.VolumeEffectBackgroundView;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

/**
 * Base for an effect row. Holds render and progress views, a label, main, left and right icons,
 * content and action containers, and a VolumeEffectBackgroundView model.
 */
public abstract class ControlTypeChooserItemBarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final EffectRenderView renderView;
    @NonNull
    public final BarProgressRenderView progressView;
    @NonNull
    public final TextView label;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final FrameLayout actionContainer;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    /**
     * Starts null, since nothing in this class assigns it, and setModel may also be given null, so
     * any read must check for null.
     */
    public VolumeEffectBackgroundView mModel;

    public ControlTypeChooserItemBarBinding(DataBindingComponent _bindingComponent, View _root
        , FrameLayout container
        , EffectRenderView renderView
        , BarProgressRenderView progressView
        , TextView label
        , ImageView icon
        , LinearLayout contentLayout
        , FrameLayout actionContainer
        , ImageView leftIcon
        , ImageView rightIcon
    ) {
        // One observable slot is reserved, for the model.
        super((Object) _bindingComponent, _root, 1);
        // The @NonNull annotations are not enforced at run time, so a subclass must pass every
        // view from its inflated layout.
        this.container = container;
        this.renderView = renderView;
        this.progressView = progressView;
        this.label = label;
        this.icon = icon;
        this.contentLayout = contentLayout;
        this.actionContainer = actionContainer;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }
    /**
     * Implementations take the model, which may be null.
     */
    public abstract void setModel(@Nullable VolumeEffectBackgroundView model);
}
