/*
 * Base binding for a bar shape chooser layout: it holds the chooser view found in the layout and a
 * category item variable that the subclass fills in through setItem. Passing 0 to the superclass
 * registers no observable fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.category.CategoryItem;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.bar.BarShapeTypeChooserView;

public abstract class BarShapeChooserBinding extends ViewDataBinding {
    public static final int noId;
    public CategoryItem item;
    public final BarShapeTypeChooserView chooser;

    public abstract void setItem(CategoryItem categoryItem);

    static {
        noId = 0;
    }

    public BarShapeChooserBinding(DataBindingComponent dataBindingComponent, View view, BarShapeTypeChooserView barShapeTypeChooserView) {
        super((Object) dataBindingComponent, view, 0);
        this.chooser = barShapeTypeChooserView;
    }
}
