package levels

import com.samsung.systemui.splugins.volume.VolumePanelRow

/**
 * Slider levels of a row. Sliders run at 100 steps per volume step, except the streams that
 * report fine levels already (3, 20, 21, 22).
 */
object RowLevels {
    @JvmStatic
    fun toSliderLevel(stream: Int, level: Int): Int =
        if (stream == 3 || stream == 20 || stream == 21 || stream == 22) level else level * 100

    @JvmStatic
    fun getLevel(row: VolumePanelRow): Int =
        toSliderLevel(row.streamType, row.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL))

    @JvmStatic
    fun getMinLevel(row: VolumePanelRow): Int =
        toSliderLevel(row.streamType, row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN))

    @JvmStatic
    fun getMaxLevel(row: VolumePanelRow): Int =
        toSliderLevel(row.streamType, row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX))
}
