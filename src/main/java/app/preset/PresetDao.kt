package app.preset

import android.content.Context
import app.base.ThemePackageItem
import app.prefs.PrefsLogUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * The generated volume themes the app has added: package name, uid and whether it is the applied
 * one, kept as a JSON array in the app's device-protected preferences.
 */
class PresetDao(val context: Context) {

    fun getPresets(): MutableList<ThemePackageItem> {
        val array = JSONArray(PrefsLogUtils.getDeviceProtectedPrefs(context).getString(KEY, "[]"))
        val presets = ArrayList<ThemePackageItem>()
        for (i in 0 until array.length()) {
            val entry = array.getJSONObject(i)
            presets.add(ThemePackageItem(entry.getString("package_name"), entry.optBoolean("applied"), null, entry.optString("uid")))
        }
        return presets
    }

    /**
     * Adds the preset, or replaces the one with the same package name. An applied preset leaves
     * every other preset not applied.
     */
    fun addPreset(item: ThemePackageItem) {
        val presets = getPresets().filter { it.packageName != item.packageName }
        if (item.isApplied) presets.forEach { it.isApplied = false }
        save(presets + item)
    }

    fun removePreset(item: ThemePackageItem) {
        save(getPresets().filter { it.packageName != item.packageName })
    }

    private fun save(presets: List<ThemePackageItem>) {
        val array = JSONArray()
        for (preset in presets) {
            array.put(JSONObject().put("package_name", preset.packageName).put("uid", preset.uid).put("applied", preset.isApplied))
        }
        PrefsLogUtils.getDeviceProtectedPrefs(context).edit().putString(KEY, array.toString()).apply()
    }

    companion object {
        private const val KEY = "soundassistant_generated_volume_presets"
    }
}
