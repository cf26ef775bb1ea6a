/*
 * Base binding for a knob shape chooser layout, holding its chooser view and a category item
 * variable that a subclass fills in through setItem. Passing 0 to the superclass registers no
 * observable fields.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.category.CategoryItem;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.shape.knob.KnonShapeTypeChooserView;

public abstract class KnobShapeChooserBinding extends ViewDataBinding {
    public static final int noId;
    public CategoryItem item;
    public final KnonShapeTypeChooserView chooser;

    public abstract void setItem(CategoryItem categoryItem);

    static {
        noId = 0;
    }

    public KnobShapeChooserBinding(DataBindingComponent dataBindingComponent, View view, KnonShapeTypeChooserView knonShapeTypeChooserView) {
        super((Object) dataBindingComponent, view, 0);
        this.chooser = knonShapeTypeChooserView;
    }
}
