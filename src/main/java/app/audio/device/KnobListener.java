/*
 * Reacts to turns of the two equalizer knobs. It combines their angles into one cell of a grid
 * with nine cells per row, applies that cell as the custom equalizer setting, and updates the
 * spoken description of the knob that moved. Both knobs are static fields of EqualizerPanel, so
 * each branch reads the other knob's current angle and combines it with the new angle it receives.
 * The bass/treble knob gives the row and the instrumental/vocal knob gives the column. Nothing
 * happens while the cell equals panel.settings.customSquarePosition, so turns within one cell do
 * nothing.
 */
package app.audio.device;

import android.util.Log;

import app.audio.AudioUtils;
import app.context.DisplayContextWrapper;
import app.util.StringHelpers;
import com.samsung.android.soundassistant.R;
import equalizer.ui.EqualizerPanel;
import ui.equalizer.ValueChangeListener;

/**
 * One instance is tied to one knob through mode.
 */
public final class KnobListener implements ValueChangeListener {
    public final EqualizerPanel panel;
    // 1 follows the bass/treble knob, any other value the instrumental/vocal knob.
    public final int mode;

    public KnobListener(EqualizerPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    /**
     * Builds its own EqualizerPanel and fixes mode at 0, so this instance follows the
     * instrumental/vocal knob.
     */
    public KnobListener(DisplayContextWrapper displayCtx, ColorThemeWrapper theme,
            BlurBackgroundHelper blur, SettingsHelper deps) {
        this.mode = 0;
        panel = new EqualizerPanel(displayCtx, theme, blur, deps);
    }

    /**
     * angle is the new angle of the knob this listener follows; the other knob's angle is read
     * from its static field.
     */
    @Override
    public void onValueChanged(float angle) {
        switch (this.mode) {
            case 1:
                // Current angle of the other knob, shared through EqualizerPanel's static field.
                float instVocalDegree = EqualizerPanel.instVocalKnob.getAngle();
                DisplayContextWrapper displayCtx = panel.context;
                int instVocalProgress = EqualizerPanel.progressFromAngle(panel, instVocalDegree, false);
                // The row comes from the bass/treble knob that moved, the column from the
                // instrumental/vocal knob. Example: progress 6 and 2 give 6 * 9 + 2 = 56.
                int newSquarePosition = EqualizerPanel.progressFromAngle(panel, angle, true) * 9 + instVocalProgress;
                int currentSquarePosition = panel.settings.customSquarePosition;
                // Equal positions mean the turn stayed inside the current cell. In that case
                // nothing is applied, no haptic plays and the description is left as it is.
                if (currentSquarePosition != newSquarePosition) {
                    // Turning either knob re-enables both, so after a change both knobs are
                    // enabled.
                    if (!EqualizerPanel.bassTrebleKnob.getEnabled() || !EqualizerPanel.instVocalKnob.getEnabled()) {
                        EqualizerPanel.bassTrebleKnob.setEnabled(true);
                        EqualizerPanel.instVocalKnob.setEnabled(true);
                    }
                    // Debug log of the old and new position for each change that is applied.
                    Log.d("d0",
                            "onKnobChanged(mKnobView_BASS_TREBLE) :: currentSquarePosition: " + currentSquarePosition
                                    + " newSquarePosition : " + newSquarePosition);
                    // Applies the new cell, plays haptic feedback, then stores the position so the
                    // next callback compares against it.
                    panel.eqHelper.applyIndex(newSquarePosition);
                    panel.windowAnimator.performHapticFeedback();
                    panel.settings.customSquarePosition = newSquarePosition;
                    // When the mode spinner shows another item, it is moved to the index from
                    // AudioUtils.getDeviceLayoutIndex and updateSaveButton(true) is called.
                    if (panel.modeSpinner.getSelectedItemPosition() != AudioUtils.getDeviceLayoutIndex(displayCtx)) {
                        panel.modeSpinner.setSelection(AudioUtils.getDeviceLayoutIndex(displayCtx));
                        panel.updateSaveButton(true);
                    }
                    // Turns the row into a level centred on 4. Position 56 gives 56 / 9 - 4 = 2.
                    // Row 4 gives 0, which reads as the normal text.
                    int textProgress = (newSquarePosition / 9) - 4;
                    // Right-to-left locales put the treble label before the bass label and read
                    // positive levels as treble, negative as bass. Left-to-right puts bass first,
                    // reads positive levels as bass and negative as treble. Negative levels are
                    // shown as their absolute value.
                    if (AudioUtils.isRtlLocale()) {
                        if (textProgress == 0) {
                            // The description joins both labels, the dial text and the level text
                            // with spaced commas. It is set on the bass/treble knob together with
                            // panel.rotateHint.
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.trebleLabelText)
                                            .append("  ")
                                            .append(panel.bassLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(panel.normalText)
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.bassTrebleKnob);
                            return;
                        } else if (textProgress >= 0) {
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.trebleLabelText)
                                            .append("  ")
                                            .append(panel.bassLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(displayCtx.getString(R.string.treble_level, textProgress))
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.bassTrebleKnob);
                            return;
                        } else {
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.trebleLabelText)
                                            .append("  ")
                                            .append(panel.bassLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(displayCtx.getString(R.string.bass_level, Math.abs(textProgress)))
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.bassTrebleKnob);
                            return;
                        }
                    } else if (textProgress == 0) {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.bassLabelText)
                                        .append("  ")
                                        .append(panel.trebleLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(panel.normalText)
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.bassTrebleKnob);
                        return;
                    } else if (textProgress < 0) {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.bassLabelText)
                                        .append("  ")
                                        .append(panel.trebleLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(displayCtx.getString(R.string.treble_level, Math.abs(textProgress)))
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.bassTrebleKnob);
                        return;
                    } else {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.bassLabelText)
                                        .append("  ")
                                        .append(panel.trebleLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(displayCtx.getString(R.string.bass_level, textProgress))
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.bassTrebleKnob);
                        return;
                    }
                }
                // Reached only when the position did not change.
                return;
            default:
                // Mirrors case 1 with the roles swapped: the bass/treble angle is read from the
                // static knob, and the incoming angle sets the column.
                float bassTrebleDegree = EqualizerPanel.bassTrebleKnob.getAngle();
                DisplayContextWrapper displayCtx2 = panel.context;
                // Example: bass/treble progress 3 and instrumental/vocal progress 7 give 3 * 9 + 7
                // = 34.
                int newSquarePosition2 = EqualizerPanel.progressFromAngle(panel, bassTrebleDegree, true) * 9
                        + EqualizerPanel.progressFromAngle(panel, angle, false);
                int currentSquarePosition2 = panel.settings.customSquarePosition;
                if (currentSquarePosition2 != newSquarePosition2) {
                    if (!EqualizerPanel.bassTrebleKnob.getEnabled() || !EqualizerPanel.instVocalKnob.getEnabled()) {
                        EqualizerPanel.bassTrebleKnob.setEnabled(true);
                        EqualizerPanel.instVocalKnob.setEnabled(true);
                    }
                    Log.d("d0",
                            "onKnobChanged(mKnobView_INST_VOCAL) :: currentSquarePosition: " + currentSquarePosition2
                                    + " newSquarePosition : " + newSquarePosition2);
                    panel.eqHelper.applyIndex(newSquarePosition2);
                    // Here the position is stored before the haptic plays, the reverse of case 1.
                    // In both branches these happen before the description is built.
                    panel.settings.customSquarePosition = newSquarePosition2;
                    panel.windowAnimator.performHapticFeedback();
                    if (panel.modeSpinner.getSelectedItemPosition() != AudioUtils.getDeviceLayoutIndex(displayCtx2)) {
                        panel.modeSpinner.setSelection(AudioUtils.getDeviceLayoutIndex(displayCtx2));
                        panel.updateSaveButton(true);
                    }
                    // The column level runs the other way. Example: 34 % 9 = 7 gives 4 - 7 = -3,
                    // while column 4 gives 0 and the normal text.
                    int textProgress2 = 4 - (newSquarePosition2 % 9);
                    // Right-to-left puts the vocal label first, reads positive levels as vocal and
                    // negative as instrumental. Left-to-right puts the instrumental label first,
                    // reads positive as instrumental and negative as vocal. For -3 in
                    // left-to-right, the text uses vocal_level with 3.
                    if (AudioUtils.isRtlLocale()) {
                        if (textProgress2 == 0) {
                            // Set on the instrumental/vocal knob with the same rotate hint.
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.vocalLabelText)
                                            .append("  ")
                                            .append(panel.instrumentLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(panel.normalText)
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.instVocalKnob);
                            return;
                        } else if (textProgress2 >= 0) {
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.vocalLabelText)
                                            .append("  ")
                                            .append(panel.instrumentLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(displayCtx2.getString(R.string.vocal_level, textProgress2))
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.instVocalKnob);
                            return;
                        } else {
                            StringHelpers.setDescription(new StringBuilder()
                                            .append(panel.vocalLabelText)
                                            .append("  ")
                                            .append(panel.instrumentLabelText)
                                            .append("  ,  ")
                                            .append(panel.dialText)
                                            .append("  ,  ")
                                            .append(displayCtx2.getString(R.string.instrumental_level, Math.abs(textProgress2)))
                                            .append("  ,  "),
                                    panel.rotateHint,
                                    EqualizerPanel.instVocalKnob);
                            return;
                        }
                    } else if (textProgress2 == 0) {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.instrumentLabelText)
                                        .append("  ")
                                        .append(panel.vocalLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(panel.normalText)
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.instVocalKnob);
                        return;
                    } else if (textProgress2 < 0) {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.instrumentLabelText)
                                        .append("  ")
                                        .append(panel.vocalLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(displayCtx2.getString(R.string.vocal_level, Math.abs(textProgress2)))
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.instVocalKnob);
                        return;
                    } else {
                        StringHelpers.setDescription(new StringBuilder()
                                        .append(panel.instrumentLabelText)
                                        .append("  ")
                                        .append(panel.vocalLabelText)
                                        .append("  ,  ")
                                        .append(panel.dialText)
                                        .append("  ,  ")
                                        .append(displayCtx2.getString(R.string.instrumental_level, textProgress2))
                                        .append("  ,  "),
                                panel.rotateHint,
                                EqualizerPanel.instVocalKnob);
                        return;
                    }
                }
                // Reached only when the position did not change.
                return;
        }
    }
}
