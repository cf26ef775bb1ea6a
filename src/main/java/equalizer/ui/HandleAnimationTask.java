/*
 * Applies one of three background treatments to an equalizer panel's image view, chosen by a mode
 * fixed at construction. Mode 0 blurs it with the theme background colour and the expand-view
 * corner radius, mode 1 blurs the image around an anchor supplier, and any other mode sets a plain
 * dialog drawable.
 */
package equalizer.ui;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.soundassistant.R;
import app.audio.device.BlurBackgroundHelper;
import app.audio.device.ThemeColor;
import app.graphics.AnchorLocationSupplier;

public final class HandleAnimationTask implements Runnable {
    public final int mode;
    public final EqualizerPanel panel;
    public final ImageView targetView;

    public HandleAnimationTask(EqualizerPanel panel, ImageView view, int mode) {
        this.mode = mode;
        this.panel = panel;
        this.targetView = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                EqualizerPanel panel = this.panel;
                panel.modeSwitcher.applyBackgroundBlur(targetView, panel.colorTheme.getSystemColor(ThemeColor.BACKGROUND), panel.context.getResources().getDimension(R.dimen.volume_star_expand_view_radius));
                return;
            }
            case 1: {
                BlurBackgroundHelper blurHelper = this.panel.modeSwitcher;
                ImageView updateTarget = this.targetView;
                blurHelper.applyBlurToImage(updateTarget, new AnchorLocationSupplier(updateTarget, 2));
                return;
            }
            // A null view leaves nothing to change. Otherwise the foreground is made fully
            // transparent and the view is shown.
            default: {
                ImageView view = this.targetView;
                if (view != null) {
                    view.setBackground((GradientDrawable) panel.context.getDrawable(R.drawable.dialog_background_reduce_transparency));
                    if (view.getForeground() != null) {
                        view.getForeground().setAlpha(0);
                    }
                    view.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
        }
    }
}
