/*
 * Gives the volume panel one entry point for audio, app and settings queries: dispatch picks a
 * query by the ordinal of a VolumePanelField and returns an untyped result, while checkState
 * answers two yes/no questions. The constructor takes every collaborator from a ServiceLocator
 * once and builds the EqualizerPanel and VelraRoTargetResolver itself, so later calls share those
 * instances.
 */
package app.volume.animation

import android.app.ActivityManager
import android.provider.Settings
import app.audio.AudioUtils
import app.audio.SoundFeatures
import app.context.DisplayContextWrapper
import app.velraro.VelraRoTargetResolver
import app.audio.device.AudioDeviceHelper
import app.audio.device.BlurBackgroundHelper
import app.audio.device.ColorThemeWrapper
import app.audio.device.Haptics
import equalizer.ui.EqualizerPanel
import app.audio.device.PackageLookup
import app.audio.device.SettingsHelper
import app.audio.device.SoundAssistantWrapper
import app.audio.device.ToastPresenter
import app.audio.device.UiModeInfo
import app.audio.device.RaltaTixProvider

class RaltaTixBridge(d: ServiceLocator) {

    val audioHolder: AudioDeviceHelper
    val audioRouteStore: ToastPresenter
    val deviceStore: Haptics
    val effectStore: EqualizerPanel
    val packageHelper: VelraRoTargetResolver
    val settingsProvider: SettingsHelper
    val settingsStore: RaltaTixProvider
    val soundStore: PackageLookup
    val uiModeTracker: UiModeInfo
    val volumeStateStore: SoundAssistantWrapper

    init {
        volumeStateStore = d.getInstance(SoundAssistantWrapper::class.java)
        soundStore = d.getInstance(PackageLookup::class.java)
        settingsProvider = d.getInstance(SettingsHelper::class.java)
        audioHolder = d.getInstance(AudioDeviceHelper::class.java)
        audioRouteStore = d.getInstance(ToastPresenter::class.java)
        uiModeTracker = d.getInstance(UiModeInfo::class.java)
        settingsStore = d.getInstance(RaltaTixProvider::class.java)
        val sysCtx = d.sysUiContext
        // The EqualizerPanel gets a wrapper of the plugin and sys UI contexts, while the resolver
        // below gets the raw sys UI context.
        val displayCtx = DisplayContextWrapper(d.pluginContext, sysCtx)
        effectStore = EqualizerPanel(displayCtx, d.getInstance(ColorThemeWrapper::class.java), d.getInstance(BlurBackgroundHelper::class.java), d.getInstance(SettingsHelper::class.java))
        deviceStore = d.getInstance(Haptics::class.java)
        packageHelper = VelraRoTargetResolver(sysCtx)
    }

    /**
     * Branches on ordinal, so reordering the VolumePanelField constants remaps every query, and
     * unmatched ordinals return 0. Arguments are cast by index, so a missing or wrongly typed
     * argument throws instead of falling back to a default.
     */
    fun dispatch(field: VolumePanelField, vararg args: Any?): Any? {
        when (field.ordinal) {
            0 -> return settingsStore.getSetting("raltatix_using_audio")
            1 -> return volumeStateStore.getApplicationVolume(args[0] as Int)
            2 -> return soundStore.getAppIcon(args[0] as Int)
            // Action 2 sets output device 1 and VelraRo type 8, and any other action sets 2 and 2.
            // The VelraRo value is also returned, e.g. action 5 returns 2.
            3 -> {
                val type = args[0] as Int
                val action = args[1] as Int
                val assistant = volumeStateStore
                assistant.setDefaultSoundOutputDevice(if (action != 2) 2 else 1)
                val value = if (action != 2) 2 else 8
                assistant.setVelraRoDevice(type, value, false)
                return value
            }
            4 -> return audioHolder.getCurrentDeviceType()
            // Uses the same mapping as case 3 without its side effects.
            5 -> {
                val type = args[0] as Int
                return if (type != 2) 2 else 8
            }
            6 -> return soundStore.getPackageName(args[0] as Int)
            7 -> return Settings.System.getString(settingsProvider.resolver, "velraro_app")
            8 -> {
                val pkg = soundStore
                val resolver = settingsProvider.resolver
                // Reads the velraro_app setting again, as case 7 does, and maps that package to a
                // uid.
                return pkg.getAppUid(Settings.System.getString(resolver, "velraro_app"))
            }
            // An unset "velraro_devicetype" reads as 0.
            9 -> return Settings.System.getInt(settingsProvider.resolver, "velraro_devicetype", 0)
            // getDeclaredMethod finds only methods declared on the manager's exact runtime class,
            // and any failure in the lookup, the call or the Int cast returns 0.
            10 -> {
                val audioManager = audioHolder.audioManager
                return try {
                    val method = audioManager::class.java.getDeclaredMethod("semGetPinDevice")
                    method.invoke(audioManager) as Int
                } catch (ex: Exception) {
                    0
                }
            }
            11 -> {
                return AudioUtils.getAvSyncLevel(audioHolder.audioManager)
            }
            // Collects the uids of apps that are visible among the five most recent tasks or are
            // playing audio, excluding SoundFeatures.systemPackages.
            12 -> {
                val resolver = packageHelper
                val restrictedPackages = SoundFeatures.systemPackages.toList()
                val context = resolver.context
                val runningTasks = context.getSystemService(ActivityManager::class.java)!!.getRunningTasks(5)
                // visible tasks whose package is known and not restricted
                val visibleTasks = runningTasks.filter { task ->
                    val packageName = task.baseActivity?.packageName ?: ""
                    task.isVisible && packageName.isNotEmpty() && !restrictedPackages.contains(packageName)
                }
                val taskUids = visibleTasks.map { task ->
                    val packageName = task.baseActivity?.packageName
                    if (packageName != null) {
                        // An unknown package maps to -1 instead of throwing.
                        runCatching { context.packageManager.getApplicationInfo(packageName, 0).uid }.getOrDefault(-1)
                    } else {
                        -1
                    }
                }
                // Task uids come first, then audio uids, and distinct keeps one copy of each. Any
                // uid, -1 included, survives only if getNameForUid gives a non-empty name that is
                // not restricted.
                return (taskUids + AudioUtils.getActiveAudioUids(context)).distinct().filter { uid ->
                    val packageName = context.packageManager.getNameForUid(uid as Int) ?: ""
                    packageName.isNotEmpty() && !restrictedPackages.contains(packageName)
                }
            }
            else -> return 0
        }
    }

    /**
     * Returns true only for a detected UI mode change or for music playing during a call, and
     * flags with no case give false.
     */
    fun checkState(flag: ModeFlag): Boolean {
        var changed = false
        when (flag) {
            ModeFlag.IS_UI_MODE_CHANGED -> {
                val tracker = uiModeTracker
                val newMode = tracker.context.resources.configuration.uiMode
                // Saving the new mode makes each change report once: a stored A with a current B
                // returns true and stores B, and the next call returns false until the
                // configuration changes again.
                if (tracker.uiMode != newMode) {
                    tracker.uiMode = newMode
                    changed = true
                } else {
                    changed = false
                }
            }
            ModeFlag.IS_MUSIC_ACTIVE_IN_CALL -> {
                val audioManager = audioHolder.audioManager
                // Modes 2 and 3 both count as a call.
                val isCall = audioManager.getMode() == 3 || audioManager.getMode() == 2
                val isMusic = audioManager.isMusicActive()
                return isCall && isMusic
            }
            else -> {}
        }
        return changed
    }
}
