/*
 * Handles a new choice in the equalizer mode spinner. When the position differs from the one
 * stored in the spinner's tag, it maps the position through AudioUtils.swapChannelIndex, writes
 * the result to effect 4, and records the position in the tag. It then copies the mapped index and
 * the effect 6 values into the panel's settings when they exist, and finally refreshes the panel
 * UI.
 */
package equalizer.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import app.audio.AudioUtils;
import app.audio.device.ThemeColor;
import app.wellavo.AafPresetManager;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    public final EqualizerPanel panel;

    public SpinnerItemListener(EqualizerPanel eqBandController) {
        this.panel = eqBandController;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, final long id) {
        AafPresetManager presetManager = this.panel.presetStore;
        // The tag holds the last handled position, so selecting the same position again does
        // nothing; the tag must already hold an Integer or the unboxing fails.
        if (position != ((Integer) this.panel.modeSpinner.getTag()).intValue()) {
            int[] swapChannelIndex = {AudioUtils.swapChannelIndex(this.panel.context, position)};
            presetManager.setEffectValues(4, -1, swapChannelIndex);
            this.panel.modeSpinner.setTag(position);
            if (this.panel.settings != null) {
                this.panel.settings.equalizerPresetIndex = swapChannelIndex[0];
                // Read again from effect 6 only after effect 4 has been written.
                this.panel.settings.eqArray = presetManager.getEffectValues(6, -1);
                EqualizerPanel.refreshEqPosition(this.panel);
            }
            this.panel.updateUi();
            ((TextView) adapterView.getChildAt(0)).setTextColor(this.panel.colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND));
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
