package labels

import android.content.Context
import android.media.AudioManager
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState

/** Which rows show their level as text, and the label each row's stream goes by. */
object ProgressTextVisibility {
    /** Only the media row shows its level as text. */
    @JvmStatic
    fun isProgressTextStream(stream: Int): Boolean = stream == AudioManager.STREAM_MUSIC

    /**
     * The row's stream name from the plug-in's strings; the smart-view row (stream 20) goes by the
     * label the host gives it. Streams without a name give an empty label.
     */
    @JvmStatic
    fun getStreamLabel(sysUIContext: Context, pluginContext: Context, row: VolumePanelRow, state: VolumePanelState): String {
        val res = when (row.streamType) {
            20 -> return row.getStringValue(VolumePanelRow.StringStateKey.SMART_VIEW_LABEL) ?: ""
            AudioManager.STREAM_VOICE_CALL -> R.string.volume_star_stream_call
            AudioManager.STREAM_SYSTEM -> R.string.volume_star_stream_system
            AudioManager.STREAM_RING -> R.string.ringtone
            AudioManager.STREAM_MUSIC -> R.string.volume_star_stream_media
            AudioManager.STREAM_ALARM -> R.string.alarm
            AudioManager.STREAM_NOTIFICATION -> R.string.notification
            AudioManager.STREAM_ACCESSIBILITY -> R.string.volume_star_stream_accessibility
            else -> return ""
        }
        return pluginContext.getString(res)
    }
}
