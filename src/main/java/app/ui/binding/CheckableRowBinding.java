/*
 * Abstract data-binding holder for a row made of a checkbox, a linear container and a nested bar
 * item binding. It has two bound variables, an item and a state model, whose setters a concrete
 * subclass implements.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.effect2.EffectViewModel;
import callback.BarItem;

public abstract class CheckableRowBinding extends ViewDataBinding {

    public final AppCompatCheckBox checkBox;

    public final LinearLayout container;

    public final TextureChooserItemBarBinding innerBinding;

    public static final int DEFAULT_CHECK_STATE = 0;

    public BarItem mItem;

    public EffectViewModel mState;

    public CheckableRowBinding(DataBindingComponent bindingComponent, View root
        , AppCompatCheckBox checkBox, LinearLayout container, TextureChooserItemBarBinding innerBinding) {
        // The last argument reserves two local observable slots in the base binding.
        super((Object) bindingComponent, root, 2);
        this.checkBox = checkBox;
        this.container = container;
        this.innerBinding = innerBinding;
    }

    public abstract void setItem(BarItem item);


    public abstract void setState(EffectViewModel state);

}
