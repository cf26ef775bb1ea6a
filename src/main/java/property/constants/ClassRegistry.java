package property.constants;

import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;

import app.controltype.ControlTypeItem;
import app.pattern.VcItem;
import app.controltype.ControlTypeListener;
import app.raltatix.shape.ItemActionListener;
import app.raltatix.shape.KnobShapeItem;
import app.ui.listener.ColorTheme;
import app.ui.listener.ViewUpdateListener;
import bar.shape.chooser.BarShapeItem;
import bar.shape.chooser.BarShapeListener;
import callback.BarItem;
import callback.ViewBinder;
import fenrarex.EffectCategoryViewHolder;

import com.samsung.android.gtscell.data.GtsItemBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

import equalizer.ui.FloatingButton;
import equalizer.ui.FloatingButtonController;

/**
 * Merged listener holder; the case index picks the owner.
 */
public class ClassRegistry implements ValueAnimator.AnimatorUpdateListener, BarShapeListener,
        ControlTypeListener, ViewUpdateListener, ItemActionListener, ViewBinder, GtsSupplier {
    public final int caseIndex;
    public final Object owner;

    public ClassRegistry(int caseIndex, Object owner) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        switch (caseIndex) {
            case 18: {
                // Moves the handle along the snap path and lets the panel follow it.
                FloatingButtonController controller = (FloatingButtonController) owner;
                FloatingButton button = controller.button;
                Point point = controller.container.cachedPoint;
                if (button != null && point != null) {
                    button.updatePosition(point.x, point.y, false);
                    if (controller.panel != null) {
                        controller.panel.updateState(button);
                    }
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Cases 6 to 10: a pick in one of the custom look editor's choosers (6 bar shape, 7 control
     * type, 8 effect, 9 knob shape, 10 texture) is reported to the category list as a click on
     * that chooser's category.
     */
    private void onChooserPick() {
        EffectCategoryViewHolder holder = (EffectCategoryViewHolder) owner;
        holder.getClickListener().onCategoryClick(holder.getModel().getType());
    }

    @Override
    public void onItemClick(View view, BarShapeItem item) {
        if (caseIndex == 6) {
            onChooserPick();
        }
    }

    @Override
    public void onItemClick(View view, ControlTypeItem item) {
        if (caseIndex == 7) {
            onChooserPick();
        }
    }

    @Override
    public void onViewUpdated(View view, ColorTheme colorTheme) {
        if (caseIndex == 8) {
            onChooserPick();
        }
    }

    @Override
    public void onItemClick(View view, KnobShapeItem item) {
        if (caseIndex == 9) {
            onChooserPick();
        }
    }

    @Override
    public void bindView(View view, BarItem item) {
        if (caseIndex == 10) {
            onChooserPick();
        }
    }

    /** Case 22: the item of a custom voice effect's settings cell, its name and parameters as tags. */
    @Override
    public Object get(Object input) {
        GtsItemBuilder builder = (GtsItemBuilder) input;
        if (caseIndex == 22) {
            VcItem item = (VcItem) owner;
            builder.setTag("voice_changer_tag_effect_name", item.name).setTag("voice_changer_tag_effect_param", item.param);
        }
        return builder.build();
    }
}
