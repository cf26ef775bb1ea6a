/*
 * Abstract binding for a bar row that holds two frame containers, an effect render view and a
 * progress render view, plus an effect view model whose setter a subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.effect2.EffectViewModel;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;

public abstract class TextureChooserItemBarBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout barContainer;
    @NonNull
    public final EffectRenderView renderView;
    @NonNull
    public final BarProgressRenderView progressView;
    @NonNull
    public final FrameLayout rowContainer;
    /**
     * Holds the model for the subclass; the base class itself never reads or writes it.
     */
    public EffectViewModel mModel;

    public TextureChooserItemBarBinding(DataBindingComponent _bindingComponent, View _root
        , FrameLayout barContainer
        , EffectRenderView renderView
        , BarProgressRenderView progressView
        , FrameLayout rowContainer
    ) {
        // Reserves one observable slot, so a subclass can register one object for change
        // callbacks.
        super((Object) _bindingComponent, _root, 1);
        this.barContainer = barContainer;
        this.renderView = renderView;
        this.progressView = progressView;
        this.rowContainer = rowContainer;
    }
    public abstract void setModel(@Nullable EffectViewModel model);
}
