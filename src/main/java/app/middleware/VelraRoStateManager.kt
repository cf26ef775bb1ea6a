/*
 * Keeps the uids pinned to an output device type and picks the current state between
 * singleSoundState, built with 0, and velraRoState, built with 1. setUidDevice writes a pin
 * through to the sound assistant wrapper and to the system settings keys velraro_app, a
 * colon-joined package list, and velraro_devicetype. setDeviceType stores the main device type,
 * default 2, that getDeviceType returns.
 */
package app.middleware

import android.provider.Settings
import android.text.TextUtils
import app.audio.device.SatLogger
import app.audio.device.SoundAssistantWrapper
import app.volume.animation.VolumePanelField
import app.volume.animation.RaltaTixBridge
import graphics.AbstractAttributeHolder
import java.util.Arrays
import java.util.LinkedHashMap
import java.util.stream.Collectors

class VelraRoStateManager(val raltaTixInfra: RaltaTixBridge) {
    /**
     * Insertion-ordered uid to device type map; AppVolumeController clears and refills it on each
     * panel show.
     */
    val pinnedDevices: MutableMap<Int, Int?> = LinkedHashMap<Int, Int?>()
    private var deviceType = 2
    val singleSoundState: TileSelector
    val velraRoState: TileSelector
    var currentState: AbstractAttributeHolder? = null
    val logger = SatLogger("VelraRoStateManager")

    init {
        this.singleSoundState = TileSelector(this, 0)
        this.velraRoState = TileSelector(this, 1)
        this.currentState = singleSoundState
    }

    /**
     * Any entry in pinnedDevices selects velraRoState; an empty map selects singleSoundState.
     */
    fun updateState() {
        val changedState: AbstractAttributeHolder? =
            if (pinnedDevices.size != 0) velraRoState else singleSoundState
        this.currentState = changedState
        val msg = "changed to " + this.currentState?.javaClass
        logger.log(msg)
    }

    fun setUidDevice(uid: Int, deviceType: Int) {
        // Type 0 removes the pin, any other type adds or replaces it.
        if (deviceType == 0) {
            pinnedDevices.remove(uid)
        } else {
            pinnedDevices.put(uid, deviceType)
        }
        val audio: SoundAssistantWrapper = raltaTixInfra.volumeStateStore
        audio.setVelraRoDevice(uid, deviceType, false)
        val packageName = raltaTixInfra.dispatch(VolumePanelField.APP_PACKAGE_NAME, uid) as String?
        var targetPackage: String? = null
        var velraRoDeviceType: Int = -1
        run {
            // Types 2 and 8 map to setting values 0 and 1; any other type leaves -1 and no target
            // package.
            when (deviceType) {
                2 -> {
                    velraRoDeviceType = 0
                    targetPackage = packageName
                }
                8 -> {
                    velraRoDeviceType = 1
                    targetPackage = packageName
                }
            }
        }
        val resolver = raltaTixInfra.settingsProvider.resolver
        var updatedTargets: String? = Settings.System.getString(
            resolver, "velraro_app"
        )
        // With a stored list, an unmapped type rebuilds it through the package-name predicate and
        // rejoins it with ':', while a mapped type appends the package once, e.g. "a:b" plus c
        // gives "a:b:c" and plus b stays "a:b"; with no stored list the value becomes the target
        // package, null for unmapped types.
        if (!TextUtils.isEmpty(updatedTargets)) {
            if (velraRoDeviceType == -1) {
                updatedTargets = java.lang.String.join(
                    ":",
                    Arrays.stream<String?>(
                        updatedTargets!!.split(":".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray<String?>()
                    )
                        .filter(androidx.window.embedding.PackageNamePredicate(2, packageName))
                        .collect(Collectors.toList())
                )
            } else if (!updatedTargets!!.split(":".toRegex())
                    .dropLastWhile { it.isEmpty() }.toTypedArray<String?>().contains(packageName)
            ) {
                updatedTargets = updatedTargets + ":" + packageName
            }
        } else {
            updatedTargets = targetPackage
        }

        Settings.System.putString(
            resolver, "velraro_app", updatedTargets
        )
        // The device type setting is written only for mapped types, so removing a pin keeps the
        // previous value.
        if (velraRoDeviceType != -1) {
            Settings.System.putInt(
                resolver, "velraro_devicetype", velraRoDeviceType
            )
        }
    }

    fun setVelraRo(enabled: Boolean) {
        // Returns early when the mode already matches, so no log line or write happens.
        if (raltaTixInfra.volumeStateStore.isVelraRoOn() == enabled) {
            return
        }
        logger.log("set multi sound $enabled")
        raltaTixInfra.volumeStateStore.setVelraRoOn(enabled)
    }

    fun getDeviceType(): Int {
        return deviceType
    }

    fun setDeviceType(deviceType: Int) {
        this.deviceType = deviceType
    }
}
