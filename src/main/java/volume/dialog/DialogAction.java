/*
 * A Runnable whose behavior is chosen by an action code fixed at construction; RaltaTixDialog
 * passes pairs of these to its panel animator when hiding. Codes 0 and 2 hide the blur only when
 * surface3dTransition is on, and 1 dismisses the dialog. Code 3 tints the blur view with the
 * system background color, and any other code applies the blur through AnchorLocationSupplier.
 */
package volume.dialog;

import android.widget.ImageView;

import com.samsung.android.soundassistant.R;

import app.audio.device.BlurHelper;
import app.audio.device.FloatingFeatures;
import app.audio.device.ThemeColor;
import app.graphics.AnchorLocationSupplier;

public final class DialogAction implements Runnable {

    public final int action;
    public final RaltaTixDialog dialog;

    public DialogAction(RaltaTixDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                if (FloatingFeatures.surface3dTransition) {
                    dialog.effectRenderer.hideBlur(dialog.blurView);
                }
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                if (FloatingFeatures.surface3dTransition) {
                    dialog.effectRenderer.hideBlur(dialog.blurView);
                }
                break;
            case 3: {
                RaltaTixDialog dialog = this.dialog;
                BlurHelper blurHelper = dialog.effectRenderer;
                ImageView blurView = dialog.blurView;
                // The radius is read from dialog.context, the context taken from the container,
                // not from baseContext.
                float radius = dialog.context.getResources().getDimension(R.dimen.volume_star_expand_view_radius);
                blurHelper.applyBackgroundTint(blurView, blurHelper.settings.getSystemColor(ThemeColor.BACKGROUND), radius);
                break;
            }
            // Runs for any code outside 0 to 3, including negative codes.
            default: {
                RaltaTixDialog dialog = this.dialog;
                dialog.effectRenderer.applyBlur(dialog.blurView, new AnchorLocationSupplier(dialog, 1));
                break;
            }
        }
    }
}
