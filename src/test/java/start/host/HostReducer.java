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
 * for the action's stream with a row per stream, read from the AudioManager; any other action
 * leaves the state as it is and is not published (STATE_NO_DISPATCH).
 */
public class HostReducer implements VolumePanelReducerBase {
    private static final int[] STREAMS = {AudioManager.STREAM_MUSIC, AudioManager.STREAM_RING,
            AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_SYSTEM, AudioManager.STREAM_ALARM};
    private final AudioManager audioManager;

    public HostReducer(Context context) {
        audioManager = context.getSystemService(AudioManager.class);
    }

    @Override
    public VolumePanelState reduce(VolumePanelAction action, VolumePanelState state) {
        VolumePanelState.Builder builder = new VolumePanelState.Builder(state);
        switch (action.getActionType()) {
            case ACTION_PANEL_SHOW:
                builder.setStateType(VolumePanelState.StateType.STATE_SHOW).setEnabled(VolumePanelState.BooleanStateKey.SHOWING, true);
                break;
            case ACTION_KEY_EVENT:
                builder.setStateType(VolumePanelState.StateType.STATE_KEY_EVENT);
                break;
            case ACTION_VOLUME_CHANGED:
                builder.setStateType(VolumePanelState.StateType.STATE_UPDATE);
                break;
            default:
                return builder.setStateType(VolumePanelState.StateType.STATE_NO_DISPATCH).build();
        }
        int stream = action.getIntegerValue(VolumePanelAction.IntegerStateKey.STREAM);
        return builder.setIntegerValue(VolumePanelState.IntegerStateKey.STREAM, stream)
                .setIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM, stream)
                .setVolumeRowList(rows())
                .build();
    }

    /** Media levels go out in hundredths of a step, as the plug-in reads them (levels.RowLevels). */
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
                    .setIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN, audioManager.getStreamMinVolume(stream) * scale)
                    .setIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX, audioManager.getStreamMaxVolume(stream) * scale)
                    .build());
        }
        return rows;
    }
}
