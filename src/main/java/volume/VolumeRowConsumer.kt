/*
 * Adapts many callbacks to one java.util.function.Consumer. The code given at construction picks a
 * handler, which casts both the stored object and each accepted value to the types it needs. The
 * handlers refresh volume icons, titles and rows, tint image views, turn routine parameters into
 * JSON strings in a map, and record a newly generated theme preset while dropping the previous
 * one. A code paired with the wrong kind of object fails with a ClassCastException when accept
 * runs, not at construction.
 */
package volume

import android.animation.ValueAnimator
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import app.base.ThemePackageItem
import app.graphics.ActiveAppFilter
import app.graphics.VolumeExpandDialog
import app.prefs.PrefsLogUtils
import app.preset.PresetDao
import app.routine.sdk.ParameterType
import app.routine.sdk.RoutineParameter
import app.vibration.SegmentRectDrawer
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeIcon
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelExpandView
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumePanelView
import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import selmevio.ThemeAdapter
import selmevio.ThemeFragment
import java.util.HashMap
import java.util.function.Consumer
import java.util.stream.Collectors

// Shared consumer: [expected] selects the body, [target] is the object that body works on.
class VolumeRowConsumer(val expected: Int, val target: Any) : Consumer<Any?> {
    /**
     * Codes 4, 5 and 6 share one body. Any code not listed falls through to the sub large
     * display row.
     */
    override fun accept(any: Any?) {
        when(expected) {
            0 -> volumeIcon(any)
            1 -> volumeExpandDialog(any)
            2 -> hashMap(any)
            4, 5, 6 -> segmentRectDrawer(any)
            7 -> subFullLayoutVolumeIcon(any)
            8 -> subFullLayoutVolumePanelExpandView(any)
            9 -> valueAnimator(any)
            10 -> subFullLayoutVolumePanelView(any)
            11 -> themeAdapter(any)
            12 -> themePackageItem(any)
            13 -> themeFragment(any)
            else -> subLargeDisplayVolumeRowView(any)
        }
    }

    private fun volumeIcon(any: Any?) {
        (target as VolumeIcon).updateIcon(any as VolumePanelRow, false)
    }

    private fun volumeExpandDialog(any: Any?) {
        (target as VolumeExpandDialog).updateTitle((any as VolumePanelRow).streamType)
    }

    /**
     * Serialises one routine-parameter entry as a JSON object with TYPE and VALUE and stores its
     * text under the entry's key; for example, a NUMBER whose value prints as 3 is stored as
     * {"TYPE":<typeName>,"VALUE":"3"}.
     */
    private fun hashMap(any: Any?) {
        val target = target as HashMap<String, String>
        val e = any as Map.Entry<String, RoutineParameter>
        val k: String = e.key
        val jsonObject = JSONObject()
        try {
            val v: RoutineParameter = e.value
            jsonObject.put("TYPE", v.type.typeName)
            when (v.type) {
                // Scalars are stored as their toString text, not as JSON numbers or booleans.
                ParameterType.BOOLEAN, ParameterType.NUMBER -> jsonObject.put("VALUE", v.value.toString())
                ParameterType.LIST_BOOLEAN -> {
                    val jsonArray = JSONArray()
                    // Each element becomes a string, so a Boolean array [true, false] is stored as
                    // ["true","false"].
                    for (x in (v.value as Array<Boolean>)) jsonArray.put(x.toString())
                    jsonObject.put("VALUE", jsonArray)
                }
                ParameterType.LIST_NUMBER -> {
                    val jsonArray2 = JSONArray()
                    for (x in (v.value as Array<Float>)) jsonArray2.put(x.toString())
                    jsonObject.put("VALUE", jsonArray2)
                }
                ParameterType.STRING -> jsonObject.put("VALUE", v.value)
                ParameterType.LIST_STRING -> {
                    val jsonArray3 = JSONArray()
                    for (x in (v.value as Array<String>)) jsonArray3.put(x)
                    jsonObject.put("VALUE", jsonArray3)
                }
                else -> {
                    // An unlisted type logs a stack trace but still stores the raw value, so the
                    // entry is not lost.
                    Throwable().printStackTrace()
                    jsonObject.put("VALUE", v.value)
                }
            }
        } catch (e2: JSONException) {
            e2.printStackTrace()
        }
        // This runs even after a JSONException, so the key always gets an entry, which may lack
        // TYPE or VALUE.
        target.put(k, jsonObject.toString())
    }

    private fun segmentRectDrawer(any: Any?) {
        (target as SegmentRectDrawer).invoke(any)
    }

    private fun subFullLayoutVolumeIcon(any: Any?) {
        target as SubFullLayoutVolumeIcon
        any as ImageView
        // Tints the image view with the target's current icon colour.
        return any.setColorFilter(target.iconColor)
    }

    private fun subFullLayoutVolumePanelExpandView(any: Any?) {
        (target as SubFullLayoutVolumePanelExpandView).updateRow((any as VolumePanelRow).streamType)
    }

    private fun valueAnimator(any: Any?) {
        target as ValueAnimator
        any as ImageView
        // The animator's current value is used directly as the colour, so each animation frame
        // retints the view.
        any.setColorFilter(target.animatedValue as Int)
    }

    private fun subFullLayoutVolumePanelView(any: Any?) {
        (target as SubFullLayoutVolumePanelView).realLevel =
            (any as VolumePanelRow).getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL)
    }

    private fun themeAdapter(any: Any?) {
        (target as ThemeAdapter).populateItems(any as List<ThemePackageItem>)
    }

    private fun themePackageItem(any: Any?) {
        target as ThemePackageItem
        // An item with no package name is left untouched; a matching one is marked selected, but a
        // non-matching one is never deselected here.
        val packageName: String = (any as ThemePackageItem).packageName ?: return
        if (packageName.equals(target.packageName)) any.selected = true
    }

    /**
     * Registers the preset named in the intent, drops the previously generated preset if it
     * differs, saves the new one as the last generated preset, then rebuilds the adapter.
     */
    private fun themeFragment(any: Any?) {
        val target = target as ThemeFragment
        val intent = any as Intent
        val stringExtra = intent.getStringExtra("package_name")
        val stringExtra2 = intent.getStringExtra("uid")
        val sharedPreferences = PrefsLogUtils.getDeviceProtectedPrefs(target.context)
        // An empty default stands for no earlier generated preset.
        val stringExtra3 = sharedPreferences.getString("soundassistant_last_generate_volume_preset_name", "")
        val stringExtra4 = sharedPreferences.getString("soundassistant_last_generate_volume_preset_uid", "")
        val themePackageItem = ThemePackageItem(stringExtra, true, null, stringExtra2)
        (target.presetRepo.dao as PresetDao).addPreset(themePackageItem)
        val themePackageItem2 = ThemePackageItem(stringExtra3, false, null, stringExtra4)
        // Removal needs a recorded previous name or uid and a new name that differs: previous "a"
        // and new "b" removes "a", while a repeated "a" keeps it.
        if ((!stringExtra3!!.isEmpty() || !stringExtra4!!.isEmpty()) && stringExtra!! != stringExtra3) target.presetRepo.removePreset(themePackageItem2)
        // The new preset is saved only after the comparison, so the next intent is checked against
        // this one.
        sharedPreferences.edit().putString("soundassistant_last_generate_volume_preset_name", stringExtra).apply()
        sharedPreferences.edit().putString("soundassistant_last_generate_volume_preset_uid", stringExtra2).apply()
        // The adapter is repopulated twice, first selecting the new item and then the previous
        // one, each time from the selected items kept by the ActiveAppFilter modes 16 and 17.
        target.adapter.populateItemsAndSelect(target.adapter.getSelectedItems().stream().filter(ActiveAppFilter(16)).collect(Collectors.toList<Any?>()) as List<ThemePackageItem>, themePackageItem)
        target.adapter.populateItemsAndSelect(target.adapter.getSelectedItems().stream().filter(ActiveAppFilter(17)).collect(Collectors.toList<Any?>()) as List<ThemePackageItem>, themePackageItem2)
        // One refresh after both repopulations redraws the whole list.
        target.adapter.notifyDataSetChanged()
    }

    private fun subLargeDisplayVolumeRowView(any: Any?) {
        // The default branch hands the row state to the static applyRow on the target view.
        SubLargeDisplayVolumeRowView.applyRow(target as SubLargeDisplayVolumeRowView, any as VolumePanelRow)
    }
}
