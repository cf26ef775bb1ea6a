/*
 * Runs one deferred upkeep step on a DualBlurPanel, chosen by the kind fixed at construction. Kind
 * 0 hides the blur on the panel view and kind 1 dismisses the panel. Kind 2 applies a plain
 * background blur with the dual-panel corner radius, and any other kind applies a curved blur with
 * the seek-bar radius. Both blur paths tint with the theme's BACKGROUND system color.
 */
package app.volume.handlers;

import android.content.Context;
import android.view.View;

import app.audio.device.BlurHelper;
import app.audio.device.ThemeColor;
import com.samsung.android.soundassistant.R;

public final class PanelLayoutTask implements Runnable {
    public final int kind;
    public final DualBlurPanel panel;

    public PanelLayoutTask(DualBlurPanel dualBlurPanel, int kind) {
        this.kind = kind;
        this.panel = dualBlurPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                DualBlurPanel dualBlurPanel = this.panel;
                BlurHelper.hideBlur(dualBlurPanel.panelView);
                return;
            }
            case 1:
                this.panel.dismiss();
                return;
            case 2: {
                DualBlurPanel dualBlurPanel = this.panel;
                // getDimension returns the radius in pixels for the current display density, so
                // the corner size follows the device's screen density.
                dualBlurPanel.blurHelper.applyBackgroundBlur(dualBlurPanel.panelView, dualBlurPanel.colorTheme.getSystemColor(ThemeColor.BACKGROUND), dualBlurPanel.context.getResources().getDimension(R.dimen.volume_sub_large_display_dual_panel_radius));
                return;
            }
            default: {
                DualBlurPanel dualBlurPanel = this.panel;
                BlurHelper blurHelper = dualBlurPanel.blurHelper;
                View view = dualBlurPanel.panelView;
                int systemColor = dualBlurPanel.colorTheme.getSystemColor(ThemeColor.BACKGROUND);
                float dimension = dualBlurPanel.context.getResources().getDimension(R.dimen.volume_sub_large_display_seek_bar_radius);
                // For example, uiMode 0x21 masked with 32 gives 32, which is greater than 0, so
                // getBlurCurve receives true; 0x11 masks to 0 and getBlurCurve receives false.
                Context context = dualBlurPanel.context;
                // 0x20 is the night-mode bit of the ui mode
                blurHelper.applyBackgroundBlurCurve(view, systemColor, BlurHelper.getBlurCurve((context.getResources().getConfiguration().uiMode & 32) > 0), dimension);
                return;
            }
        }
    }
}
