/*
 * Exports the voice changer state as a settings group and applies incoming changes to it. The
 * state comes from device-protected preferences and the effect list stored in SoundAssistantDb.
 * buildGroup adds the notification switch, each custom effect and the selected effect. applyItem
 * updates the switch preference, stores a new selected position, or adds or updates a custom
 * effect and writes the whole list back. Both methods do nothing useful on devices without the
 * voice changer feature.
 */
package app.cell

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import app.audio.SoundFeatures
import app.db.SoundAssistantDb
import app.pattern.VcItem
import app.prefs.PrefsLogUtils
import app.voice.VoiceEffectSupplier
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R
import expression.ExpressionSupplier as SwitchExpressionSupplier
import kotlin.jvm.internal.Ref
import property.constants.ClassRegistry
import property.constants.JsonOptions
import java.util.Vector

class VoiceChangerGroup(context: Context) : SoundSettingsBase(context, "") {
    val prefs: SharedPreferences = PrefsLogUtils.getDeviceProtectedPrefs(context)
    /**
     * This is set by buildGroup and by the effect branches of applyItem before it is read. Reading
     * it before either has run throws UninitializedPropertyAccessException.
     */
    lateinit var effectList: Vector<VcItem>
    val effectRepo = SoundAssistantDb.getInstance(context)
    /**
     * One builder is reused and cleared on each build. Its title is fixed when the group is
     * constructed.
     */
    val builder = createGroupBuilder()

    override fun buildGroup(): GtsItemSupplierGroup? {
        val b = builder
        b.clear()
        // On devices without the feature, the group is returned empty.
        if (!SoundFeatures.hasVoiceChanger) {
            return b.build()
        }
        VcItem.initDefaults(context)
        effectList = effectRepo.getAllVcItems()
        val checked = prefs.getBoolean("soundassistant_voice_changer_notification", false)
        b.add(
            GtsItemSupplier(
                "voice_changer_status",
                SwitchExpressionSupplier(2, strings.getString2(R.string.voice_changer), checked),
                BooleanItemSupplier(6, checked)
            )
        )
        val title = strings.getString2(R.string.voice_changer_custom)
        // Custom effects are keyed by their position in the full list, not by their position among
        // the custom entries.
        effectList.forEachIndexed { i, vcItem ->
            if ("%%VC_CUSTOM_ITEM%%" == vcItem.type) {
                b.add(
                    GtsItemSupplier(
                        "voice_changer_custom_effect$i",
                        JsonOptions(20, vcItem, title),
                        ClassRegistry(22, vcItem)
                    )
                )
            }
        }
        val title2 = strings.getString2(R.string.voice_changer_voice_effects)
        // The selected position defaults to 1. The item is added only when that position is inside
        // the list.
        val intPos = prefs.getInt("soundassistant_voice_changer_checked_pos", 1)
        if (intPos >= 0 && effectList.size > intPos) {
            val vcItem = effectList[intPos]
            val type = vcItem.type
            val name = vcItem.name
            // The same holder object is passed to both the label supplier and the value supplier.
            val objectRef = Ref.ObjectRef<String>()
            objectRef.element = name
            // For preset items the name holds a string resource id, so it is parsed as an Int and
            // resolved. A name that is not a number would throw NumberFormatException.
            if ("%%VC_PRESET_ITEM%%" == type) {
                objectRef.element = (context.getString(name.toInt()))
            }
            b.add(
                GtsItemSupplier(
                    "voice_changer_selected_effect$intPos",
                    JsonOptions(21, title2, objectRef),
                    VoiceEffectSupplier(intPos, objectRef)
                )
            )
        }
        return b.build()
    }

    override fun getTitle(): String {
        return strings.getString2(R.string.voice_changer)
    }

    override fun hasKey(key: String): Boolean {
        val keyString = key
        return key == "voice_changer_status" ||
                matchesIndexedKey("voice_changer_selected_effect", keyString) ||
                matchesIndexedKey("voice_changer_custom_effect", keyString)
    }

    override fun applyItem(
        accessibilityKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        if (!SoundFeatures.hasVoiceChanger) {
            resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.UNSUPPORTED_DEVICE, "unsupported device"))
            return
        }
        VcItem.initDefaults(context)
        val isStatus = item.key == "voice_changer_status"
        val prefs = prefs
        val repo = effectRepo
        // Each error path returns from applyItem itself, so it skips the final Pass result.
        run block@{
            if (isStatus) {
                val bool = item.typedValue as Boolean
                prefs.edit().apply {
                    putBoolean("soundassistant_voice_changer_notification", bool)
                    apply()
                }
            } else if (matchesIndexedKey("voice_changer_selected_effect", item.key)) {
                // A missing position tag is treated as 0. A position that is not a number throws
                // NumberFormatException.
                val str = item.tags["voice_changer_tag_effect_pos"] as String?
                val index = str?.toInt() ?: 0
                val tag = item.tags["voice_changer_tag_effect_name"] as String?
                effectList = repo.getAllVcItems()
                val vector = effectList
                // Positions 0 to 9 are stored without checking the list. Any other position is
                // resolved by looking up the name tag from index 9 onward, and each match
                // overwrites the stored position, so the last match wins. For example, position 12
                // with a name found at index 11 stores 11.
                if (index in 0..9) {
                    prefs.edit().apply {
                        putInt("soundassistant_voice_changer_checked_pos", index)
                        apply()
                    }
                } else {
                    var found = false
                    for (i in 9 until vector.size) {
                        if (effectList[i].name == tag) {
                            prefs.edit().apply {
                                putInt("soundassistant_voice_changer_checked_pos", i)
                                apply()
                            }
                            found = true
                        }
                    }
                    if (!found) {
                        resultCallback.onResult(
                            GtsItemResult.Error(
                                item.key,
                                GtsItemResult.ErrorReason.INVALID_DATA_VALUE,
                                "invalid data value"
                            )
                        )
                        Log.i("VoiceChangerGenerator", "selected effect $tag not exist")
                        return
                    }
                }
            } else if (matchesIndexedKey("voice_changer_custom_effect", item.key)) {
                val name = item.tags["voice_changer_tag_effect_name"] as String?
                val param = item.tags["voice_changer_tag_effect_param"] as String?
                if (!name.isNullOrEmpty() && !param.isNullOrEmpty()) {
                    effectList = repo.getAllVcItems()
                    var index = -1
                    var pos = 0
                    for (e in effectList) {
                        if (e.name == name) {
                            index = pos
                            break
                        }
                        pos += 1
                    }
                    if (index == -1) {
                        // The list is treated as full once it holds 21 or more items. A list of 20
                        // gives 9 here, so a new effect is accepted and takes icon index 9,
                        // ic_vc_custom_10, because the index is computed before the add.
                        if (effectList.size - 11 >= 10) {
                            resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.EXCEEDED_MAXIMUM_ITEM, "exceeded maximum item"))
                            Log.i("VoiceChangerGenerator", "no space left: ${effectList.size}")
                            return
                        }
                        val checkedIcons =
                            listOf(
                                R.drawable.ic_vc_custom_1, R.drawable.ic_vc_custom_2, R.drawable.ic_vc_custom_3, R.drawable.ic_vc_custom_4, R.drawable.ic_vc_custom_5,
                                R.drawable.ic_vc_custom_6, R.drawable.ic_vc_custom_7, R.drawable.ic_vc_custom_8, R.drawable.ic_vc_custom_9, R.drawable.ic_vc_custom_10
                            )
                        val h1 = effectList
                        h1.add(VcItem(name, "%%VC_CUSTOM_ITEM%%", param, checkedIcons[h1.size - 11]))
                    } else {
                        // An effect that already exists with the same name keeps its position and
                        // icon and only gets the new parameter.
                        effectList[index].param = param
                    }
                    // The whole list, including any effect that was added or updated, is written
                    // back to the database.
                    repo.replaceVcItems(effectList)
                } else {
                    resultCallback.onResult(
                        GtsItemResult.Error(
                            item.key,
                            GtsItemResult.ErrorReason.INVALID_DATA_VALUE,
                            "invalid data value"
                        )
                    )
                    return
                }
            } else {
                resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.INVALID_DATA_TYPE, "invalid key"))
                return
            }
        }
        resultCallback.onResult(GtsItemResult.Pass(item.key))
    }
}
