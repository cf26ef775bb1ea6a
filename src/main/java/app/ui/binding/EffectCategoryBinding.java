/*
 * Abstract data-binding class for a layout with a category list, a switch bar, a title text, a row
 * container, a frame and two included row bindings, all stored from constructor arguments. The
 * value 5 passed to ViewDataBinding is its count of observed local fields. A subclass implements
 * setState to bind a WaveformViewModel into these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.preset.WaveformViewModel;

import com.samsung.android.common.ui.kinetictypography.view.KineticTypographyTextView;
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base.CategoryListView;

public abstract class EffectCategoryBinding extends ViewDataBinding {
    public static final int layoutId = 0;

    public final CategoryListView categoryList;
    public final EffectRowBinding effectRow;
    public final FrameLayout frame;
    public final KnobRowBinding wrapperRow;
    public WaveformViewModel state;
    public final LinearLayout rowContainer;
    public final SeslSwitchBar switchBar;
    public final KineticTypographyTextView titleText;

    public EffectCategoryBinding(
            DataBindingComponent dataBindingComponent,
            View root,
            CategoryListView categoryListView,
            SeslSwitchBar barSwitch,
            KineticTypographyTextView titleTxt,
            EffectRowBinding wrapperRow,
            LinearLayout linearLayout,
            KnobRowBinding categoryRow,
            FrameLayout categoryFrame) {
        super((Object) dataBindingComponent, root, 5);
        categoryList = categoryListView;
        switchBar = barSwitch;
        titleText = titleTxt;
        // The parameter named wrapperRow is stored as effectRow, while categoryRow becomes the
        // wrapperRow field; callers must pass the bindings by type, not by name.
        effectRow = wrapperRow;
        rowContainer = linearLayout;
        this.wrapperRow = categoryRow;
        frame = categoryFrame;
    }

    public abstract void setState(WaveformViewModel newState);
}
