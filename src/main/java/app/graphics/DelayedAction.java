package app.graphics;

import android.view.View;

import com.samsung.android.soundassistant.R;

import app.audio.device.BlurHelper;
import app.audio.device.FloatingFeatures;
import app.audio.device.ThemeColor;

/**
 * Runs one step of the expanded volume dialog picked by action: 1 scrolls the rows to their end,
 * 2 hides the blur, 3 dismisses, 4 tints, and any other value applies the blur.
 */
public final class DelayedAction implements Runnable {

    public final VolumeExpandDialog dialog;
    public final int action;

    public DelayedAction(VolumeExpandDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 1:
                // The aligned layout reverses the rows, so its first row sits at the right end.
                dialog.scrollView.fullScroll(View.FOCUS_RIGHT);
                break;
            case 2:
                // The hide animation only hands this step on with the 3D surface transition.
                if (FloatingFeatures.surface3dTransition) {
                    BlurHelper.hideBlur(dialog.blurView);
                }
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4: {
                BlurHelper blurHelper = dialog.volumeStore;
                float radius = dialog.panelContext.getResources().getDimension(R.dimen.volume_star_expand_view_radius);
                blurHelper.applyBackgroundTint(dialog.blurView, blurHelper.settings.getSystemColor(ThemeColor.BACKGROUND), radius);
                break;
            }
            default:
                dialog.volumeStore.applyBlur(dialog.blurView, new AnchorLocationSupplier(dialog, 0));
                break;
        }
    }
}
