/*
 * Listens for RaltaTix and sound-assistant broadcasts and turns each one into a single effect.
 * That effect is one of four: storing an effect model; reloading the RaltaTixImpl and posting a
 * RaltaTixRunnable with a code from 0 to 3 after 300 ms; sending a VolumePanelAction to the panel
 * through the StoreInteractor; or writing a system or provider setting. Most branches read the
 * changed value back from RaltaTixProvider rather than from the intent, and send nothing when that
 * value is null. The toolbar and AV-sync flags come from intent extras instead. Custom actions
 * carry their value in a VolumeSettingsStore whose int, boolean and string maps are built fresh
 * for each broadcast.
 */
package app.volume.animation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.provider.Settings
import app.audio.AudioUtils
import app.audio.FloatingButtonIntents
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.raltatix.RaltaTixImpl
import collections.Maps
import effects.storeEffectModels
import app.util3.LogUtil
import app.raltatix.mode.ExtensionModel
import app.audio.device.AudioDeviceHelper
import app.audio.device.RaltaTixProvider
import app.audio.device.MainHandlerKt.postDelayed2
import app.util.StringHelpers
import views.PanelCallback
import views.StoreInteractor

class RaltaTixSettingsReceiver(
    @JvmField val raltaTix: RaltaTixImpl,
    val sysUiContext: Context,
    volDeps: DependencyHost
) : BroadcastReceiver() {

    /**
     * Its AudioManager supplies the output devices and the AV-sync level.
     */
    val audioStore: AudioDeviceHelper
    val panelDispatcher: StoreInteractor
    val settingsStore: RaltaTixProvider

    init {
        // The cast throws ClassCastException if the DependencyHost is not a ServiceLocator.
        val d = volDeps as ServiceLocator
        settingsStore = d.getInstance(RaltaTixProvider::class.java)
        // This dispatcher is shared by every panel-bound branch of onReceive, and is built with a
        // null first argument and the located PanelCallback.
        panelDispatcher = StoreInteractor(null, d.getInstance(PanelCallback::class.java))
        audioStore = d.getInstance(AudioDeviceHelper::class.java)
    }

    /**
     * Branches on the action string and then, for the two settings actions, on the changed_setting
     * extra. Unknown actions and unknown changed_setting values do nothing.
     */
    override fun onReceive(context: Context, intent: Intent) {
        LogUtil.logFormattedMethod("intent.action=" + intent.action)
        when (intent.action) {
            "android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED" -> {
                // A missing model stores nothing.
                val effectModel = intent.getParcelableExtra("raltatix_effect_ui_model", ExtensionModel::class.java)
                if (effectModel != null) {
                    storeEffectModels(effectModel)
                    LogUtil.logFormattedMethod("ExtensionModelProvider=$effectModel")
                    return
                }
            }
            "android.intent.action.RALTATIX_EFFECT_UI_SETTING_CHANGED" -> {
                // Settings are reloaded before the enabled flag is read, unlike the
                // raltatix_enabled branch below, which posts first and reloads afterwards.
                raltaTix.initSettings()
                // A missing or non-Boolean setting counts as disabled.
                val isRaltaTixEnabled = settingsStore.getSetting("raltatix_enabled") as? Boolean ?: false
                val isEffectViewEnabled = ExtensionModel.DEFAULT.isEffectViewEnabled
                LogUtil.logFormattedMethod("isRaltaTixEnabled=" + isRaltaTixEnabled + ", isEffectViewEnabled=" + isEffectViewEnabled)
                // With RaltaTix disabled, the effect-view flag picks the code: on posts 2 and off
                // posts 3. When RaltaTix is enabled nothing is posted here, and both posts use the
                // same 300 ms delay.
                if (!isRaltaTixEnabled && isEffectViewEnabled) {
                    postDelayed2(RaltaTixRunnable(this, 2), 300L)
                }
                if (!isRaltaTixEnabled && !isEffectViewEnabled) {
                    postDelayed2(RaltaTixRunnable(this, 3), 300L)
                    return
                }
            }
            "android.intent.action.RALTATIX_SETTING_CHANGED" -> {
                // A missing changed_setting extra matches no case and returns.
                when (intent.getStringExtra("changed_setting")) {
                    "raltatix_enabled" -> {
                        val isRaltaTixEnabled = settingsStore.getSetting("raltatix_enabled") as? Boolean ?: false
                        // Enabled posts code 0, disabled with the effect view off posts 1, and
                        // disabled with it on posts nothing. In every case the settings are
                        // reloaded afterwards.
                        if (isRaltaTixEnabled) {
                            postDelayed2(RaltaTixRunnable(this, 0), 300L)
                        }
                        if (!isRaltaTixEnabled && !ExtensionModel.DEFAULT.isEffectViewEnabled) {
                            postDelayed2(RaltaTixRunnable(this, 1), 300L)
                        }
                        this.raltaTix.initSettings()
                        return
                    }
                    "raltatix_aligned" -> {
                        // A null value sends nothing, and a non-Int value makes the cast below
                        // throw.
                        val isAligned = settingsStore.getSetting("raltatix_aligned")
                        if (isAligned != null) {
                            // The custom action carries its one value in a VolumeSettingsStore and
                            // is dispatched straight to the panel with true as the second
                            // argument.
                            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            val customAction = VolumeSettingsStore()
                            customAction.intValues = HashMap<Any, Any>()
                            customAction.booleanValues = HashMap<Any, Any>()
                            // stringValues comes from Maps.newMap while the other two are plain
                            // HashMaps, and all three are assigned before any value is put.
                            customAction.stringValues = Maps.newMap<Any, Any>()
                            HashMap<Any, Any>()
                            customAction.action = VolumeAction.ACTION_VOLUME_ALIGNED_CHANGED
                            customAction.intValues.put(VolumeKey.VOLUME_ALIGNED, isAligned as Int)
                            panelDispatcher.dispatch(builder.setCustomAction(customAction).build(), true)
                            return
                        }
                    }
                    "raltatix_y_location" -> {
                        // Follows the same pattern as the aligned branch, with the value stored
                        // under VOLUME_PANEL_Y and the cast requiring an Int.
                        val yLocation = settingsStore.getSetting("raltatix_y_location")
                        if (yLocation != null) {
                            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            val customAction = VolumeSettingsStore()
                            customAction.intValues = HashMap<Any, Any>()
                            customAction.booleanValues = HashMap<Any, Any>()
                            customAction.stringValues = Maps.newMap<Any, Any>()
                            HashMap<Any, Any>()
                            customAction.action = VolumeAction.ACTION_VOLUME_PANEL_Y_CHANGED
                            customAction.intValues.put(VolumeKey.VOLUME_PANEL_Y, yLocation as Int)
                            panelDispatcher.dispatch(builder.setCustomAction(customAction).build(), true)
                            return
                        }
                    }
                    "raltatix_progress_hint" -> {
                        // Follows the same pattern again, but the hint goes in the boolean map, so
                        // the setting must hold a Boolean.
                        val progressHint = settingsStore.getSetting("raltatix_progress_hint")
                        if (progressHint != null) {
                            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            val customAction = VolumeSettingsStore()
                            customAction.intValues = HashMap<Any, Any>()
                            customAction.booleanValues = HashMap<Any, Any>()
                            customAction.stringValues = Maps.newMap<Any, Any>()
                            HashMap<Any, Any>()
                            customAction.action = VolumeAction.ACTION_VOLUME_PANEL_PROGRESS_HINT
                            customAction.booleanValues.put(VolumeFlag.IS_PROGRESS_HINT, progressHint as Boolean)
                            panelDispatcher.dispatch(builder.setCustomAction(customAction).build(), true)
                            return
                        }
                    }
                    "raltatix_media_default" -> {
                        // No setting is read and no custom action is built. Only the media-default
                        // action type is handed to setBooleanStateAndReport, together with the
                        // FROM_OUTSIDE key, true and the dispatcher.
                        StringHelpers.setBooleanStateAndReport(VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_MEDIA_VOLUME_DEFAULT_CHANGED), VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        return
                    }
                    "raltatix_dual_music_call_volume" -> {
                        // A null setting sends nothing, and a present one must be a Boolean for
                        // the cast below.
                        val isDualMusicAndCall = settingsStore.getSetting("raltatix_dual_music_call_volume")
                        if (isDualMusicAndCall == null) return
                        val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        val customAction = VolumeSettingsStore()
                        customAction.intValues = HashMap<Any, Any>()
                        customAction.booleanValues = HashMap<Any, Any>()
                        customAction.stringValues = Maps.newMap<Any, Any>()
                        HashMap<Any, Any>()
                        customAction.action = VolumeAction.ACTION_DUAL_MUSIC_CALL_VOLUME
                        customAction.booleanValues.put(VolumeFlag.DUAL_MUSIC_CALL_VOLUME, isDualMusicAndCall as Boolean)
                        val builder1 = builder.setCustomAction(customAction)
                        // Unlike the aligned, y-location and progress-hint branches, this one
                        // reports through setBooleanStateAndReport with the FROM_OUTSIDE key and
                        // true instead of dispatching directly. The dual-app and app-sound
                        // branches do the same.
                        StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        return
                    }
                    "raltatix_dual_app_volume" -> {
                        // Mirrors the dual music and call branch, keyed by DUAL_APP_VOLUME.
                        val dualApp = settingsStore.getSetting("raltatix_dual_app_volume")
                        if (dualApp == null) return
                        val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        val customAction = VolumeSettingsStore()
                        customAction.intValues = HashMap<Any, Any>()
                        customAction.booleanValues = HashMap<Any, Any>()
                        customAction.stringValues = Maps.newMap<Any, Any>()
                        HashMap<Any, Any>()
                        customAction.action = VolumeAction.ACTION_DUAL_APP_VOLUME
                        customAction.booleanValues.put(VolumeFlag.DUAL_APP_VOLUME, dualApp as Boolean)
                        val builder1 = builder.setCustomAction(customAction)
                        StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        return
                    }
                    "raltatix_app_sound" -> {
                        // Works like the dual branches, except that a null setting falls out of
                        // the when instead of returning early, which has the same effect.
                        val appSound = settingsStore.getSetting("raltatix_app_sound")
                        if (appSound != null) {
                            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            val customAction = VolumeSettingsStore()
                            customAction.intValues = HashMap<Any, Any>()
                            customAction.booleanValues = HashMap<Any, Any>()
                            customAction.stringValues = Maps.newMap<Any, Any>()
                            HashMap<Any, Any>()
                            customAction.action = VolumeAction.ACTION_APP_SOUND_CHANGED
                            customAction.booleanValues.put(VolumeFlag.SHOW_APP_SOUND, appSound as Boolean)
                            val builder1 = builder.setCustomAction(customAction)
                            StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                            return
                        }
                    }
                    "raltatix_show_toolbar" -> {
                        // The value is taken from the intent extra, not from the provider, and an
                        // absent extra gives true.
                        val showToolBar = intent.getBooleanExtra("raltatix_show_toolbar", true)
                        val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        val customAction = VolumeSettingsStore()
                        customAction.intValues = HashMap<Any, Any>()
                        customAction.booleanValues = HashMap<Any, Any>()
                        customAction.stringValues = Maps.newMap<Any, Any>()
                        HashMap<Any, Any>()
                        customAction.action = VolumeAction.ACTION_SHOW_TOOLBAR
                        customAction.booleanValues.put(VolumeFlag.SHOW_TOOLBAR, showToolBar)
                        val builder1 = builder.setCustomAction(customAction)
                        StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        return
                    }
                    "raltatix_show_av_sync" -> {
                        // Also read from the intent, but an absent extra gives false, the opposite
                        // default to the toolbar.
                        val showAvSync = intent.getBooleanExtra("raltatix_show_av_sync", false)
                        val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                        val customAction = VolumeSettingsStore()
                        customAction.intValues = HashMap<Any, Any>()
                        customAction.booleanValues = HashMap<Any, Any>()
                        customAction.stringValues = Maps.newMap<Any, Any>()
                        HashMap<Any, Any>()
                        customAction.action = VolumeAction.ACTION_SHOW_AV_SYNC
                        customAction.booleanValues.put(VolumeFlag.SHOW_AV_SYNC, showAvSync)
                        val builder1 = builder.setCustomAction(customAction)
                        StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        return
                    }
                    "raltatix_change_av_sync_changed" -> {
                        // Reads no setting and instead looks up the current output devices when
                        // this change arrives.
                        val helper = audioStore
                        var address = ""
                        // Takes the address of the first output device of type 8 and ignores later
                        // matches. With no match the address stays empty and nothing is sent.
                        for (info in helper.audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
                            if (info.getType() in listOf(8)) {
                                address = info.getAddress()
                                break
                            }
                        }
                        if (address.isNotEmpty()) {
                            // The level comes from the same AudioUtils.getAvSyncLevel that the
                            // bridge's dispatch uses, and travels with the address in the int and
                            // string maps of one action.
                            val parsedSync = AudioUtils.getAvSyncLevel(helper.audioManager)
                            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                            val customAction = VolumeSettingsStore()
                            customAction.intValues = HashMap<Any, Any>()
                            customAction.booleanValues = HashMap<Any, Any>()
                            customAction.stringValues = Maps.newMap<Any, Any>()
                            HashMap<Any, Any>()
                            customAction.action = VolumeAction.ACTION_CHANGE_AV_SYNC_ADDRESS
                            customAction.stringValues.put(VolumeStringKey.AV_SYNC_ADDRESS, address)
                            customAction.intValues.put(VolumeKey.AV_SYNC_LEVEL, parsedSync)
                            val builder1 = builder.setCustomAction(customAction)
                            StringHelpers.setBooleanStateAndReport(builder1, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, panelDispatcher, false)
                        }
                        return
                    }
                    else -> {
                        // Other RaltaTix settings are ignored.
                        return
                    }
                }
                return
            }
            "android.intent.action.SOUNDASSISTANT_SETTING_CHANGED" -> {
                when (intent.getStringExtra("changed_setting")) {
                    "soundassistant_mono_sound" -> {
                        try {
                            // Writes 1 or 0 to master_mono from the soundassistant_enabled extra,
                            // which defaults to false. A failing write, such as a
                            // SecurityException when the app may not write system settings, is
                            // printed and ignored.
                            Settings.System.putInt(context.contentResolver, "master_mono", if (intent.getBooleanExtra("soundassistant_enabled", false)) 1 else 0)
                            return
                        } catch (e2: Exception) {
                            e2.printStackTrace()
                            return
                        }
                    }
                    "soundassistant_floating_state" -> {
                        // A null value returns early, and otherwise the value must be an Int.
                        val s1 = settingsStore.getSetting("soundassistant_floating_state")
                        if (s1 == null) return
                        // Any non-zero state marks the floating button for reload, e.g. 1 sets
                        // true and 0 sets false.
                        FloatingButtonIntents.reloadFloatingButton = (s1 as Int) != 0
                        // The value is written back under the same key, with the value as the
                        // first argument and the key as the second.
                        settingsStore.putSetting(s1, "soundassistant_floating_state")
                        return
                    }
                    else -> {
                        // Other sound-assistant settings are ignored.
                        return
                    }
                }
            }
            else -> {
                return
            }
        }
    }
}
