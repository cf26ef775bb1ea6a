package start.host;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's panel reducer: a panel show, a volume key and a stream volume change give a state
 * for the action's stream with a row per stream, read from the AudioManager; so do a slider's
 * progress, which sets the stream's volume, and a click on a row's icon, which toggles the
 * stream's mute. A row's progress check is answered with STATE_UPDATE_PROGRESS_BAR for its stream,
 * the expand button with the expanded panel; any other action leaves the state as it is and is not
 * published (STATE_NO_DISPATCH).
 */
public class HostReducer implements VolumePanelReducerBase {
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM};
    private final AudioManager audioManager;
    /** While set, the device is folded: the host shows its panel on the cover screen. */
    public boolean onCover;

    public HostReducer(Context context) {
        audioManager = context.getSystemService(AudioManager.class);
    }

    @Override
    public VolumePanelState reduce(VolumePanelAction action, VolumePanelState state) {
        VolumePanelState.Builder builder = new VolumePanelState.Builder(state);
        int stream = action.getIntegerValue(VolumePanelAction.IntegerStateKey.STREAM);
        switch (action.getActionType()) {
            case ACTION_PANEL_SHOW:
                builder.setStateType(onCover ? VolumePanelState.StateType.STATE_SHOW_SUB_DISPLAY_VOLUME_PANEL : VolumePanelState.StateType.STATE_SHOW)
                        .setEnabled(VolumePanelState.BooleanStateKey.SHOWING, true)
                        .setEnabled(VolumePanelState.BooleanStateKey.SHOWING_SUB_DISPLAY_VOLUME_PANEL, onCover);
                break;
            case ACTION_KEY_EVENT:
                builder.setStateType(VolumePanelState.StateType.STATE_KEY_EVENT);
                break;
            case ACTION_UPDATE_PROGRESS_BAR:
                // Sliders run at 100 steps per volume step.
                audioManager.setStreamVolume(stream, action.getIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS) / 100, 0);
                builder.setStateType(VolumePanelState.StateType.STATE_UPDATE);
                break;
            case ACTION_VOLUME_ICON_CLICKED:
                audioManager.adjustStreamVolume(stream, audioManager.isStreamMute(stream) ? AudioManager.ADJUST_UNMUTE : AudioManager.ADJUST_MUTE, 0);
                builder.setStateType(VolumePanelState.StateType.STATE_UPDATE);
                break;
            case ACTION_VOLUME_CHANGED:
                builder.setStateType(VolumePanelState.StateType.STATE_UPDATE);
                break;
            case ACTION_CHECK_IF_NEED_TO_SET_PROGRESS:
                return builder.setStateType(VolumePanelState.StateType.STATE_UPDATE_PROGRESS_BAR)
                        .setIntegerValue(VolumePanelState.IntegerStateKey.STREAM, stream).build();
            case ACTION_EXPAND_BUTTON_CLICKED:
                return builder.setStateType(VolumePanelState.StateType.STATE_EXPAND_STATE_CHANGED)
                        .setEnabled(VolumePanelState.BooleanStateKey.EXPANDED, true).build();
            default:
                return builder.setStateType(VolumePanelState.StateType.STATE_NO_DISPATCH).build();
        }
        return builder.setIntegerValue(VolumePanelState.IntegerStateKey.STREAM, stream)
                .setIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM, stream)
                .setVolumeRowList(rows())
                .build();
    }

    /** Ranges go out in volume steps; media's level in hundredths of a step, as the plug-in reads it. */
    private List<VolumePanelRow> rows() {
        List<VolumePanelRow> rows = new ArrayList<>();
        for (int stream : STREAMS) {
            int scale = stream == AudioManager.STREAM_MUSIC ? 100 : 1;
            rows.add(new VolumePanelRow.Builder(stream)
                    .setEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY, true)
                    .setEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED, true)
                    .setEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED, true)
                    .setEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE, true)
                    .setEnabled(VolumePanelRow.BooleanStateKey.MUTED, audioManager.isStreamMute(stream))
                    .setIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL, audioManager.getStreamVolume(stream) * scale)
                    .setIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN, audioManager.getStreamMinVolume(stream))
                    .setIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX, audioManager.getStreamMaxVolume(stream))
                    .build());
        }
        return rows;
    }
}
