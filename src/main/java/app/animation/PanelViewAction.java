/*
 * Runs one of five operations on a SubFullLayoutVolumePanelView, picked by the integer given at
 * construction. Codes 0 to 3 work on the blur image view or the dialog, and any other value undims
 * the panel and springs the icon back to full scale. Each branch reads the panel's fields when
 * run, not when this object is built.
 */
package app.animation;

import android.widget.ImageView;

import androidx.dynamicanimation.animation.SpringAnimation;

import app.audio.device.BlurHelper;
import app.audio.device.FloatingFeatures;
import app.audio.device.ThemeColor;
import app.graphics.AnchorLocationSupplier;
import app.volume.model.RaltaTixUiKt;

import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView;

public final class PanelViewAction implements Runnable {
    public final int action;
    public final SubFullLayoutVolumePanelView panelView;

    public PanelViewAction(SubFullLayoutVolumePanelView subFullLayoutVolumePanelView, int i) {
        this.action = i;
        this.panelView = subFullLayoutVolumePanelView;
    }

    @Override
    public final void run() {
        SubFullLayoutVolumePanelView view = this.panelView;
        switch (this.action) {
            case 0: {
                int value = SubFullLayoutVolumePanelView.expandIcon;
                if (FloatingFeatures.blurSupported) {
                    ImageView imageView = view.blurView;
                    // The blur is hidden only when the floating feature flag allows blur, but the
                    // dialog is dismissed in either case.
                    BlurHelper.hideBlur(imageView);
                }
                view.dialog.dismiss();
                return;
            }
            case 1:
                // The radius is a quarter of the blur view's current width, so a view 400 px wide
                // gives 100, and a view not yet laid out (width 0) gives 0.
                view.blurHelper.applyBackgroundBlur(view.blurView, view.colorProvider.getSystemColor(ThemeColor.SECONDARY), ((((float) view.blurView.getWidth()) * 1.0f) / 4.0f));
                return;
            case 2: {
                BlurHelper blurHelper2 = view.blurHelper;
                ImageView imageView2 = view.blurView;
                int defaultColor = view.colorProvider.getSystemColor(ThemeColor.SECONDARY);
                // Here the radius is half the width, so the same 400 px view gives 200.
                float width = (((float) view.blurView.getWidth()) * 1.0f) / 2.0f;
                boolean isDarkMode = RaltaTixUiKt.isDarkMode(view.getContext());
                blurHelper2.applyBackgroundBlurCurve(imageView2, defaultColor, BlurHelper.getBlurCurve(isDarkMode), width);
                return;
            }
            case 3: {
                BlurHelper blurHelper4 = view.blurHelper;
                ImageView imageView3 = view.blurView;
                boolean isDarkMode2 = RaltaTixUiKt.isDarkMode(view.getContext());
                blurHelper4.applyBlurWithCurve(imageView3, BlurHelper.getBlurCurve(isDarkMode2), new AnchorLocationSupplier(view, 4));
                return;
            }
            default: {
                view.isDimmed = false;
                SpringAnimation iconSpring = view.iconSpringAnimation;
                SpringAnimation volumeSpring = view.volumeSpringAnimation;
                // volumeSpring may be null and is then left alone; it is forced to its end only
                // while running and only when canSkipToEnd allows it, because skipToEnd throws for
                // an undamped spring.
                if (volumeSpring != null && volumeSpring.isRunning() && volumeSpring.canSkipToEnd()) {
                    volumeSpring.skipToEnd();
                }
                // iconSpring is used with no null check, so it must already exist whenever this
                // case runs.
                iconSpring.animateToFinalPosition(1.0f);
                return;
            }
        }
    }
}
