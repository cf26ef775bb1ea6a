package levels

import com.samsung.systemui.splugins.volume.VolumePanelRow

/**
 * Slider values of a row: streams 3, 20, 21 and 22 keep their raw levels, every other stream is
 * scaled by 100 (level 7 on stream 2 is 700).
 */
object RowLevels {
    fun getMinLevel(row: VolumePanelRow): Int = toSliderLevel(row, row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN))

    fun getMaxLevel(row: VolumePanelRow): Int = toSliderLevel(row, row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX))

    fun getLevel(row: VolumePanelRow): Int = toSliderLevel(row, row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL))

    private fun toSliderLevel(row: VolumePanelRow, level: Int): Int {
        val stream = row.streamType
        return if (stream == 3 || stream == 20 || stream == 21 || stream == 22) level else level * 100
    }
}
