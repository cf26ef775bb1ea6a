/*
 * Abstract binding for a layout with a texture type chooser view and a category item, whose setter
 * a subclass implements.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.category.CategoryItem;

import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.texture.TextureTypeChooserView;

public abstract class TextureChooserBinding extends ViewDataBinding {
    public static final int DEFAULT_ID;
    @NonNull
    public final TextureTypeChooserView chooserView;
    public CategoryItem mItem;

    static {
        DEFAULT_ID = 0;
    }

    public TextureChooserBinding(DataBindingComponent _bindingComponent, View _root
        , TextureTypeChooserView chooserView
    ) {
        // Zero observable slots, so no bound object is watched for property changes.
        super((Object) _bindingComponent, _root, 0);
        this.chooserView = chooserView;
    }
    public abstract void setItem(@Nullable CategoryItem item);
}
