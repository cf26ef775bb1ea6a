/*
 * Exposes the per-app separate sound feature as a settings group backed by the "velraro_app"
 * system setting, which holds a colon-separated list of packages. buildGroup turns each listed
 * package into an indexed item, with an on/off switch placed ahead of them. applyItem either
 * toggles that switch or adds a "package=flag" value to the stored list and assigns a device to
 * it.
 */
package app.cell

import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R

class SeparateAppSoundGroup(context: Context, groupKey: String) :
    SoundSettingsBase(context, groupKey) {

    override fun buildGroup(): GtsItemSupplierGroup? {
        val builder = createGroupBuilder()
        val items = ArrayList<GtsItemSupplier>()

        // Each package becomes its own entry, keyed by its position in the list, so "a:b" gives
        // separate_app_sound0 and separate_app_sound1. When no app label is found, the entry uses
        // the package name as its label.
        val velraRoDeviceStr = Settings.System.getString(context.contentResolver, "velraro_app")
        if (!TextUtils.isEmpty(velraRoDeviceStr)) {
            // The device type is read once, defaulting to 0, and every entry shares it.
            val deviceType =
                Settings.System.getInt(context.contentResolver, "velraro_devicetype", 0)
            for ((index, pkg) in velraRoDeviceStr!!.split(":").withIndex()) {
                val label = (strings.getAppLabel(pkg) ?: pkg)
                items.add(
                    GtsItemSupplier(
                        "separate_app_sound$index",
                        ExpressionSupplier(label, this, deviceType, pkg),
                        TextItemSupplier(pkg, deviceType, 1)
                    )
                )
            }
        }
        // The on/off switch is added only when at least one package is listed. When it is added,
        // it comes before the app entries.
        if (items.isNotEmpty()) {
            val isOn = soundPrefs.isVelraRoOn()
            builder.add(
                GtsItemSupplier(
                    "separate_sound_on",
                    OnOffExpressionSupplier(this, isOn, 0),
                    BooleanItemSupplier(5, isOn)
                )
            )
            for (item in items) {
                builder.add(item)
            }
        }
        return builder.build()
    }

    override fun getTitle(): String {
        return strings.getString2(R.string.separate_app_sound)
    }

    override fun hasKey(key: String): Boolean {
        // Accepts the switch key and any key made of "separate_app_sound" followed by a digit.
        return key == "separate_sound_on" ||
                matchesIndexedKey("separate_app_sound", key)
    }

    override fun applyItem(
        accessibilityKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        resultCallback: ResultCallback
    ) {
        // The switch key expects a Boolean value, and every other key expects a "package=flag"
        // String. A value of any other type makes the cast throw.
        val isSoundOn = item.key == "separate_sound_on"
        if (isSoundOn) {
            soundPrefs.setVelraRoOn(item.typedValue as Boolean)
            resultCallback.onResult(GtsItemResult.Pass(item.key))
        } else {
            val typedValue = item.typedValue as String
            // The value must hold exactly one "=". For example, "pkg" and "pkg=1=2" are both
            // rejected, while "pkg=1" gives the package "pkg" and the flag 1.
            val split = typedValue.split("=")
            if (split.size != 2) {
                resultCallback.onResult(
                    GtsItemResult.Error(
                        item.key,
                        GtsItemResult.ErrorReason.INVALID_DATA_VALUE,
                        "Invalid data $typedValue"
                    )
                )
                return
            }
            val pkg = split[0]
            // A flag that is not a number is rejected as invalid data.
            val flag = split[1].toIntOrNull()
            if (flag == null) {
                resultCallback.onResult(
                    GtsItemResult.Error(
                        item.key,
                        GtsItemResult.ErrorReason.INVALID_DATA_VALUE,
                        "Invalid data $typedValue"
                    )
                )
                return
            }
            // A UID of 0 means the package is not installed.
            val isApp = strings.getAppUid(pkg)
            if (isApp == 0) {
                resultCallback.onResult(
                    GtsItemResult.Error(
                        item.key,
                        GtsItemResult.ErrorReason.UNSUPPORTED_ITEM,
                        "Not installed app"
                    )
                )
                return
            }
            val velraRoDeviceStr = Settings.System.getString(context.contentResolver, "velraro_app")
            var str = pkg
            // With no stored list, the package alone becomes the new list. A package that is
            // already listed leaves the list unchanged. Any other package is appended, so "a:b"
            // plus c becomes "a:b:c".
            if (!TextUtils.isEmpty(velraRoDeviceStr)) {
                val arrayData = velraRoDeviceStr!!.split(":")
                // A list of four packages is treated as full for packages not yet listed.
                if (arrayData.size == 4 && !arrayData.contains(pkg)) {
                    resultCallback.onResult(
                        GtsItemResult.Error(
                            item.key,
                            GtsItemResult.ErrorReason.UNSUPPORTED_ITEM,
                            "Already max"
                        )
                    )
                    return
                } else if (!arrayData.contains(pkg)) {
                    str = "$velraRoDeviceStr:$pkg"
                } else {
                    str = velraRoDeviceStr
                }
            }
            // Any non-zero flag selects device type 8, and 0 selects 2. For example, "pkg=3" gives
            // 8 and "pkg=0" gives 2.
            val deviceType = if (flag != 0) {
                8
            } else {
                2
            }
            // The package list is written before the device is assigned. The UID found above is
            // what identifies the app to setVelraRoDevice.
            Settings.System.putString(
                context.contentResolver,
                "velraro_app",
                str
            )
            soundPrefs.setVelraRoDevice(isApp, deviceType, true)
            resultCallback.onResult(GtsItemResult.Pass(item.key))
        }
    }
}
