/*
 * Handles clicks for CreateVoiceChangerFragment in two modes. Mode 0 previews the current
 * settings: it stops playback, takes a new play generation and queues a PreviewPlayTask with the
 * built parameter string on VoiceChangerPlayer's shared executor. Any other mode treats the click
 * as a preset choice: it copies that preset's levels, moves the seek bars and values to them, and
 * shows the check mark on the chosen row only.
 */
package app.pattern;

import android.view.View;
import android.widget.ImageView;

import com.samsung.android.soundassistant.R;

public final class PresetClickListener implements View.OnClickListener {
    public final int mode;
    public final CreateVoiceChangerFragment fragment;

    public PresetClickListener(CreateVoiceChangerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // In this mode, clicks from any other view are ignored.
                if (view.getId() != R.id.play_button) {
                    return;
                }
                CreateVoiceChangerFragment fragment = this.fragment;
                VoiceChangerPlayer voiceController = fragment.voiceController;
                String params = fragment.buildParamString();
                voiceController.stopPlayback();
                // The task receives the generation number taken here together with the parameters;
                // activeCount is raised before the task is queued.
                int playRequestId = voiceController.playGeneration.incrementAndGet();
                VoiceChangerPlayer.activeCount.incrementAndGet();
                VoiceChangerPlayer.executor.execute(new androidx.profileinstaller.PreviewPlayTask(voiceController, params, playRequestId));
                return;
            default:
                int index = -1;
                int i2 = 0;
                CreateVoiceChangerFragment fragment2;
                while (true) {
                    fragment2 = this.fragment;
                    if (i2 >= fragment2.presetIds.length) {
                        break;
                    } else if (view.getId() == fragment2.presetIds[i2]) {
                        index = i2;
                        break;
                    } else {
                        i2++;
                    }
                }
                if (index != -1) {
                    // Cloned so that later changes to levels leave presetValues intact. For
                    // example, the last preset gives levels {0,0,0,0,0,0,14}, so pitch becomes
                    // 14.0 and buildParamString writes (14-50)/4 = -9.0.
                    fragment2.levels = fragment2.presetValues[index].clone();
                    int i3 = 0;
                    while (true) {
                        int[] levels = fragment2.levels;
                        if (i3 >= levels.length) {
                            break;
                        }
                        // Each seek bar is moved, then its value and hint are refreshed, in
                        // parameter order.
                        fragment2.seekBars[i3].setProgress(levels[i3]);
                        fragment2.refreshParam(i3);
                        i3++;
                    }
                    ImageView[] presetIcons = fragment2.presetIcons;
                    for (int i4 = 0; i4 < presetIcons.length; i4++) {
                        if (i4 == index) {
                            presetIcons[i4].setVisibility(View.VISIBLE);
                        } else {
                            presetIcons[i4].setVisibility(View.GONE);
                        }
                    }
                }
                // Also set when no preset id matched, which resets the choice to -1 without
                // touching the seek bars or check marks.
                fragment2.selectedIndex = index;
                return;
        }
    }
}
