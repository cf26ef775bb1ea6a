/*
 * Extension helpers that query a VolumePanelState by stream number.
 */
@file:JvmName("VolumePanelStateKt")

package volume.panel

import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState

fun VolumePanelState.getRowForStream(stream: Int): VolumePanelRow? {
    // Returns the first row whose streamType matches, or null if none does.
    return volumeRowList.find { it.streamType == stream }
}

fun VolumePanelState.isActiveStream(stream: Int): Boolean {
    return getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM) == stream
}

// With multi sound over Bluetooth only stream 21 counts, otherwise streams 3 or 22
fun VolumePanelState.isDualAudioActive(): Boolean {
    // Example: dual audio on, multi sound off, active stream 22 gives true; with multi sound on,
    // the same state gives false.
    return isEnabled(VolumePanelState.BooleanStateKey.IS_DUAL_AUDIO) &&
            (if (isEnabled(VolumePanelState.BooleanStateKey.IS_MULTI_SOUND_BT)) isActiveStream(21)
            else (isActiveStream(3) || isActiveStream(22)))
}
