/*
 * Abstract binding for a layout that wraps an effect-type chooser view; it holds that view and a
 * CategoryItem model whose setModel is left to a generated subclass.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.category.CategoryItem;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.effect.EffectTypeChooserView;

public abstract class EffectTypeChooserBinding extends ViewDataBinding {
    public static final int DEFAULT_MODE;
    
    public final EffectTypeChooserView effectChooserView;
    public CategoryItem model;

    static {
        DEFAULT_MODE = 0;
    }

    
    public abstract void setModel(CategoryItem categoryItem);

    
    public EffectTypeChooserBinding(DataBindingComponent dataBindingComponent, View view, EffectTypeChooserView effectTypeChooserView) {
        // No observable local fields are reserved, so only setModel calls trigger rebinding.
        super((Object) dataBindingComponent, view, 0);
        this.effectChooserView = effectTypeChooserView;
    }
}
