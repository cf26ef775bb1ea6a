package app.animation;

import android.widget.ImageView;

import app.audio.device.BlurHelper;
import app.audio.device.ThemeColor;
import app.graphics.AnchorLocationSupplier;
import app.volume.model.RaltaTixUiKt;
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView;

/**
 * Blur of the expanded full-layout cover panel while it shows, the expanded twin of
 * PanelViewAction 2 and 3. 0: with the 3D surface transition, a background blur whose radius is
 * half the blur view's width. 1: blur only, blurred from the screen under the panel.
 */
public final class ViewAnimationTask implements Runnable {
    public final SubFullLayoutVolumePanelExpandView view;
    public final int kind;

    public ViewAnimationTask(SubFullLayoutVolumePanelExpandView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SubFullLayoutVolumePanelExpandView view = this.view;
        ImageView blurView = view.blurView;
        boolean isDarkMode = RaltaTixUiKt.isDarkMode(view.getContext());
        switch (this.kind) {
            case 0:
                view.blurHelper.applyBackgroundBlurCurve(blurView, view.colorProvider.getSystemColor(ThemeColor.SECONDARY), BlurHelper.getBlurCurve(isDarkMode), (((float) blurView.getWidth()) * 1.0f) / 2.0f);
                return;
            default:
                view.blurHelper.applyBlurWithCurve(blurView, BlurHelper.getBlurCurve(isDarkMode), new AnchorLocationSupplier(view, 3));
                return;
        }
    }
}
