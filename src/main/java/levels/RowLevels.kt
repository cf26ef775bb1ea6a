package levels

import com.samsung.systemui.splugins.volume.VolumePanelRow

/**
 * Slider levels of a row. Sliders run at 100 steps per volume step: levels are scaled except for
 * the streams that report fine levels already (3, 20, 21, 22); ranges come in steps and are scaled
 * for every stream but 20, as the cover rows scale them.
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
        row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MIN) * if (row.streamType == 20) 1 else 100

    @JvmStatic
    fun getMaxLevel(row: VolumePanelRow): Int =
        row.getIntegerValue(VolumePanelRow.IntegerStateKey.LEVEL_MAX) * if (row.streamType == 20) 1 else 100
}
