/*
 * Process-wide colour lists: the first loadPresets call fills them from resource integer arrays,
 * and every later call only refills presets from the cached blob colours.
 */
package preset.store

import android.content.Context
import com.samsung.android.soundassistant.R

object ColorPresetStore {
    val presets: MutableList<Int> = mutableListOf()
    var blobColors: List<Int> = listOf()
    var gradientColors: List<Int> = listOf()

    fun loadPresets(context: Context) {
        val presets = presets
        if(blobColors.isEmpty()) {
            blobColors = context.resources.getIntArray(R.array.blob_color_preset).toList()
            gradientColors = context.resources.getIntArray(R.array.gradient_color_preset).toList()
        }

       presets.clear()
       presets.addAll(blobColors)
    }

    fun randomPresetColor(): Int {
        // An empty blobColors gives an empty index range, so random() throws until loadPresets has
        // filled the list.
        return blobColors[blobColors.indices.random()]
    }
}
