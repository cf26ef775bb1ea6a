/*
 * Abstract binding for a layout that wraps a control-type chooser view; it holds that view and a
 * CategoryItem model whose setModel a generated subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.category.CategoryItem;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.ControlTypeTypeChooserView;

public abstract class ControlTypeChooserBinding extends ViewDataBinding {
    public static final int DEFAULT_MODE;
    
    public final ControlTypeTypeChooserView chooserView;
    public CategoryItem model;

    static {
        DEFAULT_MODE = 0;
    }

    
    public abstract void setModel(CategoryItem categoryItem);

    
    public ControlTypeChooserBinding(DataBindingComponent dataBindingComponent, View view, ControlTypeTypeChooserView controlTypeTypeChooserView) {
        // No observable local fields are reserved, so changes inside the model are not watched and
        // only setModel calls trigger a rebind.
        super((Object) dataBindingComponent, view, 0);
        this.chooserView = controlTypeTypeChooserView;
    }
}
