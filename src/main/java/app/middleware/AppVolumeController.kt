/*
 * Drives the per-app volume section of the volume panel as a middleware. apply inspects each panel
 * action and either returns it unchanged or returns a rebuilt action whose custom
 * VolumeSettingsStore carries app rows and pin data, while applyState reacts to app icon clicks.
 * Panel show reads the pin state from the RaltaTixBridge, resets and refills VelraRoStateManager's
 * pinned uids, and caches the pinned package names and device type that later swipe and expand
 * actions reuse. buildAppStates turns the visible or active uids into AppIconInfo rows. The
 * bridge, the state manager and the mediator are fetched lazily on first use.
 */
package app.middleware

import android.graphics.drawable.Drawable
import android.util.Log
import com.samsung.systemui.splugins.volume.VolumeInfraMediator
import com.samsung.systemui.splugins.volume.VolumeMiddleware
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.splugins.volume.RaltaTixDependency
import app.audio.device.AudioDeviceHelper
import app.audio.device.SatLogger
import app.audio.device.ToastType
import collections.Maps
import app.volume.animation.AppIconInfo
import app.volume.animation.AppVolumeKey
import app.volume.animation.AppVolumeState
import app.volume.animation.AppVolumeStore
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumeAction
import app.volume.animation.VolumeFlag
import app.volume.animation.VolumeKey
import app.volume.animation.VolumePanelField
import app.volume.animation.VolumeSettingsStore
import app.volume.animation.RaltaTixBridge
import app.volume.animation.VolumeStringKey
import app.audio2.AppEntry
import java.util.ArrayList
import java.util.HashMap

/**
 * 앱별 볼륨 컨트롤러
 */
class AppVolumeController(
    val starDependency: RaltaTixDependency,
    val container: ServiceLocator
) : VolumeMiddleware<Any?, Any?> {
    /**
     * Set only on panel show; swipe and expand reuse it, so they see 0 until the first show.
     */
    var pinDeviceType = 0
    private var velraRoManager: VelraRoStateManager? = null
    val appSettings: AudioDeviceHelper
    private var raltaTixInfra: RaltaTixBridge? = null
    /**
     * Audible level per uid: seeded with the first volume seen in buildAppStates via putIfAbsent
     * and overwritten by icon clicks in applyState; entries are never removed here.
     */
    val volumeByUid = HashMap<Int, Int>()
    /**
     * Cleared at the start of each buildAppStates and filled with uid to volume as rows are added;
     * it is read only to skip a uid repeated in one uid list.
     */
    val outputTypeByUid = HashMap<Int, Int>()
    /**
     * Filled on panel show from the colon-separated pin package setting, e.g. "a:b:" gives [a, b];
     * cleared on every show.
     */
    val pinPackageNames = ArrayList<String>()
    val logger = SatLogger("AppVolumeController")
    var infraMediator: VolumeInfraMediator? = null

    init {
        this.appSettings = container.getInstance(AudioDeviceHelper::class.java)
    }

    /**
     * Fetched once from the locator and cached; later calls return the same instance.
     */
    fun getVelraRoManager(): VelraRoStateManager {
        if (this.velraRoManager == null) {
            this.velraRoManager = container.getInstance(VelraRoStateManager::class.java)
        }
        return this.velraRoManager!!
    }

    /**
     * Actions not handled below, and custom actions whose branch does not return, come back
     * unchanged from the final return; a null action throws at the !!.
     */
    override fun apply(action: Any?): Any? {
        val panelAction = action as VolumePanelAction?
        when (panelAction!!.getActionType()) {
            VolumePanelAction.ActionType.ACTION_PANEL_SHOW -> {
                // A non-zero value marks a pin and decides whether the package and device-type
                // lookups below happen.
                this.pinDeviceType =
                    getRaltaTixInfra().dispatch(VolumePanelField.PIN_APP_DEVICE) as Int
                val isPinned = this.pinDeviceType != 0
                val currentDeviceType =
                    getRaltaTixInfra().dispatch(VolumePanelField.CURRENT_DEVICE_TYPE) as Int
                // Pinned names, the manager's state and its pinned uids are reset before
                // refilling, so a pin removed since the last show leaves nothing behind.
                this.pinPackageNames.clear()
                val manager = getVelraRoManager()
                manager.currentState = manager.singleSoundState
                manager.pinnedDevices.clear()
                getVelraRoManager().setDeviceType(currentDeviceType)
                val pinAppDeviceType: Int
                if (isPinned) {
                    val pinPackage = getRaltaTixInfra().dispatch(VolumePanelField.PIN_APP_PACKAGE) as String?
                    if (pinPackage != null) {
                        val strArr = pinPackage.split(":").dropLastWhile { it.isEmpty() }
                        this.pinPackageNames.addAll(strArr)
                    }
                    pinAppDeviceType =
                        getRaltaTixInfra().dispatch(VolumePanelField.PIN_APP_DEVICE_TYPE) as Int
                    val manager = getVelraRoManager()
                    // Pin device type 1 maps to device type 8 and anything else to 2; packages
                    // whose uid the sound store reports as 0 are skipped.
                    val targetDeviceType = if (pinAppDeviceType == 1) 8 else 2
                    for (pkg in this.pinPackageNames) {
                        val playerUid = manager.raltaTixInfra.soundStore.getAppUid(pkg)
                        if (playerUid != 0) {
                            manager.pinnedDevices.put(playerUid, targetDeviceType)
                        }
                    }
                    // With at least one uid added the manager switches to its velraRo state,
                    // otherwise it stays on the single sound state set above.
                    manager.updateState()
                } else {
                    pinAppDeviceType = 0
                }
                logger.log("pinDevice = " + this.pinDeviceType + ", mPinAppPackageName = " + this.pinPackageNames)
                val isVelraRoBtReady = isPinned && pinAppDeviceType == 1
                val params = getRaltaTixInfra().dispatch(
                    VolumePanelField.VISIBLE_OR_ACTIVE_AUDIO_UIDS
                ) as List<Int>?
                val uidList = params
                // Rows use pinDeviceType, the raw pin device value, not the 8 or 2 mapped for the
                // manager.
                val appStates = buildAppStates(pinPackageNames, this.pinDeviceType, uidList)
                val builder = VolumePanelAction.Builder(panelAction)
                val settings = VolumeSettingsStore()
                settings.intValues = HashMap<Any?, Any?>()
                settings.booleanValues = HashMap<Any?, Any?>()
                settings.stringValues = Maps.newMap<Any?, Any?>()
                settings.action = VolumeAction.ACTION_NONE
                // The package reported back is chosen from the pin list: none gives "", one gives
                // that name, and with several the first one the audio manager reports as using
                // audio wins, else the first; e.g. [a, b] with only b playing gives b.
                settings.list = appStates as ArrayList<Any?>?
                val pinPackageName: String =
                    if (this.pinPackageNames.isEmpty()) ""
                    else if (pinPackageNames.size != 1) pinPackageNames.firstNotNullOfOrNull {
                        val uid = getRaltaTixInfra().soundStore.getAppUid(it)
                        val audioManager = this.appSettings.audioManager
                        var isUsingAudio = false
                        // Any exception, including a missing method or a null audio manager,
                        // leaves isUsingAudio false, so that package is passed over.
                        try {
                            // 리플렉션으로 isUsingAudio(String, int) 호출
                            val method = audioManager!!.javaClass.getDeclaredMethod(
                                "isUsingAudio",
                                *arrayOf<Class<*>?>(String::class.java, Int::class.javaPrimitiveType)
                            )
                            isUsingAudio = method.invoke(audioManager, it, uid) as Boolean
                        } catch (_: Exception) {
                        }

                        if (isUsingAudio) it else null
                    } ?: pinPackageNames[0]
                    else pinPackageNames[0]
                settings.stringValues.put(VolumeStringKey.PIN_APP_PACKAGE_NAME, pinPackageName)
                settings.intValues.put(VolumeKey.PIN_APP_DEVICE, pinAppDeviceType)
                settings.booleanValues.put(VolumeFlag.IS_MULTI_SOUND_BT, isVelraRoBtReady)
                return builder.setCustomAction(settings).build()
            }
            // Swipe and expand only rebuild the rows, using the pin names and device type cached
            // by the last panel show; no pin values are added to the store.
            VolumePanelAction.ActionType.ACTION_SWIPE_PANEL, VolumePanelAction.ActionType.ACTION_EXPAND_BUTTON_CLICKED -> {
                val params = getRaltaTixInfra().dispatch(
                    VolumePanelField.VISIBLE_OR_ACTIVE_AUDIO_UIDS
                ) as List<Int>?
                val uidList = params
                val appStates = buildAppStates(
                    pinPackageNames,
                    this.pinDeviceType,
                    uidList
                )
                val updateBuilder = VolumePanelAction.Builder(panelAction)
                val settings = VolumeSettingsStore()
                settings.intValues = HashMap<Any?, Any?>()
                settings.booleanValues = HashMap<Any?, Any?>()
                settings.stringValues = Maps.newMap<Any?, Any?>()
                settings.action = VolumeAction.ACTION_NONE
                settings.list = appStates as ArrayList<Any?>?
                return updateBuilder.setCustomAction(settings).build()
            }
            VolumePanelAction.ActionType.ACTION_CUSTOM -> {
                val state = panelAction.getCustomAction() as VolumeSettingsStore?
                when (state!!.action) {
                    VolumeAction.ACTION_UPDATE_APP_PROGRESS_BAR -> {
                        val uid = state.getInt(VolumeKey.UID)
                        val progress = state.getInt(VolumeKey.PROGRESS)
                        // Out-of-range input is only logged, e.g. uid 1010 with progress 150;
                        // either way the original action is returned.
                        if (uid >= 0 && progress >= 0 && progress <= 100) {
                            val infra = getRaltaTixInfra()
                            val task = AppEntry(uid, null).apply { volume = progress }
                            // The volume is set by the settings provider, which stores the app with it.
                            infra.settingsStore.putSetting(task, "raltatix_set_app_volume")
                        } else {
                            Log.d(
                                "SAT.AppVolumeController",
                                "Invalid uid or progress. uid=$uid, progress=$progress"
                            )
                        }
                    }
                    VolumeAction.ACTION_PIN_TOGGLE_BUTTON_CLICKED -> {
                        if (this.infraMediator == null) {
                            this.infraMediator = starDependency.getInfraMediator()
                        }

                        // A toggle goes ahead only when the mediator reports a non-empty active
                        // Bluetooth device name; otherwise a toast is shown and a no-op action
                        // replaces the click.
                        val btDeviceName = this.infraMediator!!.get(
                            VolumeInfraMediator.Values.ACTIVE_BT_DEVICE_NAME
                        ) as String?
                        if (btDeviceName != null && btDeviceName.isNotEmpty()) {
                            val uid = state.getInt(VolumeKey.UID)
                            val currentDeviceType =
                                getRaltaTixInfra().dispatch(VolumePanelField.CURRENT_DEVICE_TYPE) as Int
                            getVelraRoManager().setDeviceType(currentDeviceType)
                            val manager = getVelraRoManager()
                            val newDeviceType: Int
                            // Resolution and the state update run while holding the manager's
                            // monitor; a pinned uid is resolved with resolveReverseIndex, others
                            // with resolveIndex, and a result of 0 falls back to the current
                            // device type.
                            synchronized(manager) {
                                val current = manager.currentState!!
                                val value = current.value as VelraRoStateManager
                                val resolved =
                                    if (value.pinnedDevices.containsKey(uid)) current.resolveReverseIndex(
                                        uid
                                    ) else current.resolveIndex(uid)
                                value.updateState()
                                newDeviceType = if (resolved != 0) resolved else currentDeviceType
                            }

                            val updateBuilder = VolumePanelAction.Builder(panelAction)
                            val settings = VolumeSettingsStore()
                            settings.intValues = HashMap<Any?, Any?>()
                            settings.booleanValues = HashMap<Any?, Any?>()
                            settings.stringValues = Maps.newMap<Any?, Any?>()
                            settings.action = VolumeAction.ACTION_NONE
                            // The incoming store's maps are reused by reference, so the puts below
                            // also change the maps held by state.
                            settings.action = state.action
                            settings.list = state.list
                            settings.intValues = state.intValues
                            settings.stringValues = state.stringValues
                            settings.booleanValues = state.booleanValues
                            settings.intValues.put(VolumeKey.MAIN_OUTPUT_DEVICE, currentDeviceType)
                            settings.intValues.put(VolumeKey.OUTPUT_DEVICE, newDeviceType)
                            settings.stringValues.put(
                                VolumeStringKey.PIN_APP_PACKAGE_NAME,
                                getRaltaTixInfra().soundStore.getPackageName(uid)
                            )
                            return updateBuilder.setCustomAction(settings).build()
                        } else {
                            val infra = getRaltaTixInfra()
                            infra.audioRouteStore.show2(ToastType.APP_SEPARATE_SOUND_ICON_CLICK)
                            return VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_NONE)
                                .build()
                        }
                    }
                    VolumeAction.ACTION_APP_VOLUME_ICON_LONG_CLICKED -> {
                        // Launches the app behind the long-pressed row; any exception from
                        // starting it is printed and swallowed, and the original action is
                        // returned.
                        val iconLongClickUid = state.getInt(VolumeKey.UID)
                        val soundStore = getRaltaTixInfra().soundStore
                        val packageName = soundStore.getPackageName(iconLongClickUid)
                        val intent = soundStore.packageManager
                            .getLaunchIntentForPackage(packageName)
                        try {
                            soundStore.context.startActivity(intent)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    VolumeAction.ACTION_MAIN_OUTPUT_PATH_CHANGED -> {
                        val deviceType = state.getInt(VolumeKey.MAIN_OUTPUT_DEVICE)
                        // The new main device is stored even when the block below is skipped; with
                        // the mode off the original action is returned.
                        getVelraRoManager().setDeviceType(deviceType)
                        if (getRaltaTixInfra().volumeStateStore.isVelraRoOn()) {
                            val uid =
                                getRaltaTixInfra().dispatch(VolumePanelField.PIN_APP_UID) as Int
                            val pinAppDeviceType =
                                getRaltaTixInfra().dispatch(VolumePanelField.PIN_APP_DEVICE_TYPE) as Int
                            // Pin device type 0 maps to output 2 and any other value to 8, e.g. 1
                            // gives 8.
                            val outputDevice = if (pinAppDeviceType == 0) 2 else 8
                            val updateBuilder = VolumePanelAction.Builder(panelAction)
                            val requestStore = VolumeSettingsStore()
                            requestStore.intValues = HashMap<Any?, Any?>()
                            requestStore.booleanValues = HashMap<Any?, Any?>()
                            requestStore.stringValues = Maps.newMap<Any?, Any?>()
                            requestStore.action = VolumeAction.ACTION_NONE
                            requestStore.action = state.action
                            requestStore.list = state.list
                            requestStore.intValues = state.intValues
                            requestStore.stringValues = state.stringValues
                            requestStore.booleanValues = state.booleanValues
                            // These go into state's own maps, shared by reference as in the pin
                            // toggle branch.
                            requestStore.intValues.put(VolumeKey.UID, uid)
                            requestStore.intValues.put(VolumeKey.OUTPUT_DEVICE, outputDevice)
                            requestStore.intValues.put(VolumeKey.MAIN_OUTPUT_DEVICE, deviceType)
                            return updateBuilder.setCustomAction(requestStore).build()
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        return panelAction
    }

    /**
     * Only the icon-clicked state inside a STATE_CUSTOM store is handled; others are ignored, and
     * a null state throws at the !!.
     */
    override fun applyState(panelState: Any?) {
        val state = panelState as VolumePanelState?
        when (state!!.getStateType()) {
            VolumePanelState.StateType.STATE_CUSTOM -> {
                val stateStore = state.getCustomState() as AppVolumeStore?
                when (stateStore!!.state) {
                    AppVolumeState.STATE_APP_VOLUME_ICON_CLICKED -> {
                        val uid = stateStore.getInt(AppVolumeKey.UID)
                        val progress = stateStore.getInt(AppVolumeKey.PROGRESS)
                        val audibleLevel = stateStore.getInt(AppVolumeKey.AUDIBLE_LEVEL)
                        val infra = getRaltaTixInfra()
                        val task = AppEntry(uid, null).apply { volume = progress }
                        infra.settingsStore.putSetting(task, "raltatix_set_app_volume")
                        // Recording the audible level here makes the next buildAppStates show it
                        // as the row's paddingEnd, since putIfAbsent there will not replace it.
                        volumeByUid.put(uid, audibleLevel)
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    fun getRaltaTixInfra(): RaltaTixBridge {
        if (this.raltaTixInfra == null) {
            this.raltaTixInfra = container.getInstance(RaltaTixBridge::class.java)
        }
        return this.raltaTixInfra!!
    }

    /**
     * Returns an empty list when uids is null; each surviving uid yields one row with width = uid,
     * height = active volume, paddingStart = output device type and paddingEnd = stored audible
     * level. Example: uids [10, 10, 20] with 10 pinned, current type 2 and deviceType 8 yield two
     * rows, uid 10 with type 8 and uid 20 with type 2.
     */
    fun buildAppStates(packageNames: ArrayList<String>, deviceType: Int, uids: List<Int>?): ArrayList<AppIconInfo> {
        val appStates = ArrayList<AppIconInfo>()
        outputTypeByUid.clear()
        if (uids != null) {
            // Read once per build, so every unpinned row gets the same type.
            val mainDeviceType: Int = getRaltaTixInfra().dispatch(
                VolumePanelField.CURRENT_DEVICE_TYPE
            ) as Int
            for (uid in uids) {
                var outputDeviceType = mainDeviceType
                val width = uid
                val packageName = getRaltaTixInfra().dispatch(VolumePanelField.APP_PACKAGE_NAME, uid) as String?
                val height = getRaltaTixInfra().dispatch(
                    VolumePanelField.ACTIVE_AUDIO_VOLUME, uid
                ) as Int
                // Skips a uid already added in this build and the one hard-coded package name.
                if (!outputTypeByUid.containsKey(uid) && "com.google.android.as" != packageName) {
                    if (packageNames.contains(packageName)) {
                        // outputDeviceType restarts from the current type for each uid: with
                        // current type 2 and pin type 8, only the pinned uid gets 8.
                        outputDeviceType = deviceType
                    }
                    val audioState = AppIconInfo()
                    audioState.width = width
                    audioState.height = height
                    val icon = getRaltaTixInfra().dispatch(
                        VolumePanelField.ACTIVE_APP_ICON, uid
                    ) as Drawable?
                    audioState.icon = icon
                    audioState.paddingStart = outputDeviceType
                    val savedVolume = volumeByUid
                    // The first volume seen for a uid becomes its stored level and is not replaced
                    // by later builds.
                    savedVolume.putIfAbsent(uid, height)
                    audioState.paddingEnd = savedVolume[uid]!!
                    appStates.add(audioState)
                    outputTypeByUid.put(uid, height)
                    val logMessage = StringBuilder("put appStates : ")
                        .append("uid = ").append(width)
                        .append(", volume = ").append(height)
                        .append(", outputDeviceType = ").append(outputDeviceType)
                        .append(", package Name = ").append(packageName).toString()
                    logger.log(logMessage)
                }
            }
        }
        return appStates
    }
}
