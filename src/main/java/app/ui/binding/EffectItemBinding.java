/*
 * Abstract row binding that holds an included knob chooser binding plus the row's item and
 * presenter; a subclass implements the setters to store them and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.raltatix.shape.KnobShapeItem;
import effect.DeviceFenraRexModelPanel;

public abstract class EffectItemBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    @NonNull
    public final KnobBinding chooser;
    public KnobShapeItem mItem;
    public DeviceFenraRexModelPanel mPresenter;

    static {
        DEFAULT_ID = 0;
    }

    public EffectItemBinding(DataBindingComponent _bindingComponent, View _root
        , KnobBinding chooser
    ) {
        // Reserves two observable slots; the subclass uses slot 0 for the chooser and slot 1 for
        // the presenter.
        super((Object) _bindingComponent, _root, 2);
        this.chooser = chooser;
    }
    public abstract void setItem(@Nullable KnobShapeItem item);

    public abstract void setPresenter(@Nullable DeviceFenraRexModelPanel presenter);
}
