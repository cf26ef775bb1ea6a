package app.graphics;

import android.app.Activity;
import android.media.AudioManager;

import androidx.activity.result.ActivityResult;

import app.base.ThemePackageItem;
import app.bytecode.recorder.RecordAppInfo;
import app.pattern.VcItem;

import com.samsung.systemui.splugins.volume.VolumePanelRow;

import java.util.function.Predicate;

/**
 * Merged list filter; kind selects the rule. Used with removeIf, test returns true for the entries
 * to drop; used with a stream filter (cases 0, 1 and 12 to 19), for the entries to keep.
 */
public final class ActiveAppFilter implements Predicate {
    public final int kind;

    public ActiveAppFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                // Expanded volume dialog: the fixed stream rows,
                return !((VolumePanelRow) obj).isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC);
            case 1:
                // and the dynamic ones.
                return ((VolumePanelRow) obj).isEnabled(VolumePanelRow.BooleanStateKey.DYNAMIC);
            case 2:
                // Without custom voices: the custom title row,
                return "%%VC_CUSTOM_TITLE%%".equals(((VcItem) obj).type);
            case 3:
                // the custom voices,
                return "%%VC_CUSTOM_ITEM%%".equals(((VcItem) obj).type);
            case 4:
                // and the add row.
                return "%%VC_ADD_ITEM%%".equals(((VcItem) obj).type);
            case 12:
                // Volume theme list: the package rows,
                return obj instanceof ThemePackageItem;
            case 15:
            case 16:
            case 17:
                // without the empty slot that holds the add button.
                return ((ThemePackageItem) obj).getPackageName() != null;
            case 19:
                // A theme generation that came back with a result.
                return ((ActivityResult) obj).getResultCode() == Activity.RESULT_OK;
            case 20:
                // The media row, when the pinned app's output is switched.
                return ((VolumePanelRow) obj).getStreamType() == AudioManager.STREAM_MUSIC;
            case 21:
                // Call apps not to record: switched off or not installed.
                return !((RecordAppInfo) obj).supported || !((RecordAppInfo) obj).installed;
            case 22:
                // The record-voice list shows the installed call apps only.
                return !((RecordAppInfo) obj).installed;
            case 23:
                // Call apps not to record: switched off or not installed.
                return !((RecordAppInfo) obj).supported || !((RecordAppInfo) obj).installed;
            default:
                return false;
        }
    }
}
