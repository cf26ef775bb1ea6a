/*
 * Replaces the host volume panel with this plugin's own store and panel controllers, and keeps
 * their settings in step with stored provider values. The host calls init() to build the
 * dependencies, register the settings receiver and create the display manager. start() then
 * subscribes the store interactor and, after 2000 ms, reads two enable flags on a worker thread;
 * back on the main handler it either takes over at once or retries every 500 ms while the host
 * panel is showing. startRaltaTix() does the full takeover once, guarded by mIsStarted, and later
 * calls only replay settings; stopRaltaTix() undoes it, and stop() also drops the store. Panel
 * state changes arrive through onChanged(), which rebuilds controllers on fold and configuration
 * changes.
 */
package com.samsung.systemui.raltatix

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.util.Log

import com.samsung.android.view.SemWindowManager
import com.samsung.systemui.splugins.annotations.Requires
import com.samsung.systemui.splugins.volume.ExtendableVolumePanel
import com.samsung.systemui.splugins.volume.VolumeInfraMediator
import com.samsung.systemui.splugins.volume.VolumeInfraMediator.Conditions
import com.samsung.systemui.splugins.volume.VolumeObserver
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelAction.ActionType
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.splugins.volume.VolumePanelState.StateType
import com.samsung.systemui.splugins.volume.RaltaTix
import com.samsung.systemui.splugins.volume.RaltaTixDependency

import collections.Maps
import cover.LargeCoverWindowController
import cover.NoOpSubWindowController
import cover.SubDisplayWindowController
import cover.SubWindowController
import app.audio.device.ColorThemeWrapper
import app.audio.device.FloatingFeatures
import app.audio.device.MainHandlerKt
import app.audio.device.SatLogger
import app.audio.device.SoundAssistantWrapper
import app.audio.device.ThemeColor
import app.audio.device.RaltaTixProvider
import app.audio.device.WorkerThread
import app.context.SecondaryDisplayManager
import effects.storeEffectModels
import app.raltatix.mode.ExtensionModel
import app.audio.FloatingButtonIntents
import app.util.StringHelpers
import app.util3.LogUtil
import app.audio2.ColorScheme
import app.audio2.TaggedValue
import app.settings.SettingsRescuer
import views.PanelCallback
import views.StoreInteractor
import app.volume.animation.AppVolumeState
import app.volume.animation.AppVolumeStore
import app.volume.animation.DesktopModeMonitor
import app.volume.animation.ServiceLocator
import app.volume.animation.VolumeAction
import app.volume.animation.VolumeFlag
import app.volume.animation.VolumeKey
import app.volume.animation.VolumePanelDismisser
import app.volume.animation.VolumeSettingsStore
import app.volume.animation.RaltaTixSettingsReceiver
import app.volume.animation.VolumeStringKey

import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.HashMap
import java.util.stream.Collectors

/**
 * The version 3000 here, in getVersion() and in the value written to the host's mRaltaTixVersion
 * field in startRaltaTix() must be kept equal.
 */
@Requires(target = RaltaTix::class, version = 3000)
class RaltaTixImpl : RaltaTix, VolumeObserver<VolumePanelState> {

    /**
     * Every action from this class goes through this interactor. init() sets its callback to the
     * plugin store, observeStore() subscribes it and stop() unsubscribes it.
     */
    private val mStoreInteractor = StoreInteractor(this, null)
    private val mLog = SatLogger("RaltaTixImpl")
    /**
     * Guards start and stop. startRaltaTix() does the full takeover only when this is false; a
     * second call just reapplies settings. stopRaltaTix() does nothing while it is false.
     */
    private var mIsStarted = false

    private var mVolumePanel: ExtendableVolumePanel? = null
    /**
     * Created in init() and put into the locator's instance map. startRaltaTix() makes it the host
     * panel's state observable and action observer. stop() sets it to null, and both
     * handleEnabledStateChanged() and the wiring in startRaltaTix() treat null as "do not take
     * over".
     */
    private var mRaltaTixStore: PanelCallback? = null
    /**
     * Owns standardController and desktopController. Every teardown here follows the same steps:
     * unsubscribe panelController and animHelper.lock, call dismiss(), then set the field to null.
     */
    private var mVolumePanelUIManager: SecondaryDisplayManager? = null
    private var mSoundAssistantManagerWrapper: SoundAssistantWrapper? = null
    private var mDesktopModeHelper: DesktopModeMonitor? = null
    private var mColorThemeWrapper: ColorThemeWrapper? = null
    private var mRaltaTixReceiver: RaltaTixSettingsReceiver? = null
    /**
     * Picked once in init() from the display features. It is never null after init(), so fold,
     * configuration and dismiss calls need no null check.
     */
    private var mSubWindowController: SubWindowController? = null
    /**
     * Wraps the host panel. startRaltaTix() uses its volumePanel and logger for the reflective
     * calls, and it supplies dismissPanel().
     */
    private var mRaltaTixReflection: VolumePanelDismisser? = null
    private var mInfraMediator: VolumeInfraMediator? = null
    private var mProviderWrapper: RaltaTixProvider? = null
    /**
     * Host-supplied dependencies; init() takes the host volume panel and the infra mediator from
     * them.
     */
    private var mVolStarDeps: RaltaTixDependency? = null
    /**
     * Locator built in init() from both contexts. The worker thread, provider, theme and sound
     * assistant wrappers are looked up through it by class.
     */
    private var mVolDeps: ServiceLocator? = null
    private var mPluginContext: Context? = null
    private var mSysUIContext: Context? = null
    /**
     * Created by postStartRaltaTix(), which runs first at 2000 ms. handleEnabledStateChanged()
     * reposts the same runnable at 500 ms while the panel is showing, so flags are reread until it
     * closes.
     */
    private var mWaitForVolumePanelClosed: Runnable? = null

    /**
     * Called only from stopRaltaTix(). A null or 0 floating state sends nothing. Any other value
     * sends the setting-changed broadcast and then the enable broadcast from the plugin context.
     */
    private fun dismissFloatingButton() {
        LogUtil.logCurrentMethod()
        val state = mProviderWrapper!!.getSetting("soundassistant_floating_state") as Int?
        if (state != null && state != 0) {
            val intent = FloatingButtonIntents.soundSettingChangedIntent
            intent.putExtra("changed_setting", "soundassistant_floating_state")
            mPluginContext!!.sendBroadcast(intent)
            mPluginContext!!.sendBroadcast(FloatingButtonIntents.enableFloatingButtonIntent)
        }
    }

    /**
     * Does something only on subdisplayWatchface devices, where it passes the current fold state
     * to whichever sub window controller init() chose. Called on full start and on
     * STATE_FOLDER_STATE_CHANGED.
     */
    private fun initCoverWindowIfNeeded() {
        if (FloatingFeatures.subdisplayWatchface) {
            val win = SemWindowManager.getInstance()
            mSubWindowController!!.onFoldStateChanged(win.isFolded())
        }
    }

    /**
     * stopRaltaTix() clears standardController, so the following startRaltaTix() rebuilds both
     * controllers and rewires the host panel.
     */
    fun restartOnDexEnabled() {
        // If the plugin is not started, stopRaltaTix() returns at once and this is just a full
        // start.
        stopRaltaTix()
        startRaltaTix()
    }

    /**
     * Runs on MainHandlerKt's handler after the flags are read on the worker thread. After stop()
     * has cleared the store, it does nothing.
     */
    private fun handleEnabledStateChanged(enabled: Boolean, effectOn: Boolean) {
        if (mRaltaTixStore == null) return
        LogUtil.logFormattedMethod(
            "mIsStarted=" + mIsStarted + ", isEnabled=" + enabled + ", isFenraRexEnabled=" + effectOn
        )

        // With both flags false nothing reposts mWaitForVolumePanelClosed, so polling ends and the
        // host panel stays in charge until start() runs again.
        if (!enabled && !effectOn) return

        var isAlreadyShowing = false
        val panel = mVolumePanel
        // The host panel from init() is required here; SHOWING is read from its current state, not
        // from the plugin store.
        val currentVolState = panel!!.getVolumePanelCurrentState()
        val shown = currentVolState.isEnabled(VolumePanelState.BooleanStateKey.SHOWING)
        isAlreadyShowing = shown
        mLog.log("check showing = $isAlreadyShowing")

        // Example: 2000 ms after start() the flags read true while the panel is up. The same
        // runnable then rereads the flags every 500 ms until SHOWING is false, and only then is
        // startRaltaTix() called.
        if (isAlreadyShowing) {
            MainHandlerKt.postDelayed2(mWaitForVolumePanelClosed, 500L)
        } else {
            startRaltaTix()
        }
    }

    /**
     * Settings are read on the worker thread, then the decision moves back to MainHandlerKt's
     * handler.
     */
    fun loadProviderFlagsAndPost() {
        val wrapper = mProviderWrapper!!
        // Comparing with == true turns an unset value, or any value other than Boolean true, into
        // false, so a missing setting counts as disabled.
        val enabled = wrapper.getSetting("raltatix_enabled") == true
        val customLook = wrapper.getSetting("raltatix_custom_look_enabled") == true
        MainHandlerKt.post2 { handleEnabledStateChanged(enabled, customLook) }
    }

    /**
     * This is the body of mWaitForVolumePanelClosed. It runs on the main handler and moves the
     * provider reads onto the worker thread's handler.
     */
    private fun postStartRaltaTixOnHandler(workerThread: WorkerThread) {
        workerThread.handler.post { loadProviderFlagsAndPost() }
    }

    /**
     * start() calls this before postStartRaltaTix(). The interactor is therefore subscribed, and
     * the store has received its INIT action, before any takeover.
     */
    private fun observeStore() {
        LogUtil.logCurrentMethod()
        mStoreInteractor.subscribe()

        // Eight flags, each copying one host infra condition into the INIT action. The builder is
        // split in two statements, but both chains set flags on the same builder.
        val actionBuilder = VolumePanelAction.Builder(ActionType.ACTION_INIT)
            .setEnabled(VolumePanelAction.BooleanStateKey.VOICE_CAPABLE, mInfraMediator!!.isEnabled(Conditions.IS_VOICE_CAPABLE))
            .setEnabled(VolumePanelAction.BooleanStateKey.HAS_VIBRATOR, mInfraMediator!!.isEnabled(Conditions.HAS_VIBRATOR))
            .setEnabled(VolumePanelAction.BooleanStateKey.ALL_SOUND_OFF, mInfraMediator!!.isEnabled(Conditions.IS_ALL_SOUND_OFF))
        actionBuilder
            .setEnabled(VolumePanelAction.BooleanStateKey.VOLUME_SMART_VIEW_STREAM, mInfraMediator!!.isEnabled(Conditions.VOLUME_SMART_VIEW_STREAM))
            .setEnabled(VolumePanelAction.BooleanStateKey.VOLUME_WARNING_POPUP_WALLET_MINI, mInfraMediator!!.isEnabled(Conditions.VOLUME_WARNING_POPUP_WALLET_MINI))
            .setEnabled(VolumePanelAction.BooleanStateKey.VOLUME_WARNING_POPUP_SIDE_VIEW, mInfraMediator!!.isEnabled(Conditions.VOLUME_WARNING_POPUP_SIDE_VIEW))
            .setEnabled(VolumePanelAction.BooleanStateKey.VOLUME_BUDS_TOGETHER, mInfraMediator!!.isEnabled(Conditions.VOLUME_BUDS_TOGETHER))
            .setEnabled(VolumePanelAction.BooleanStateKey.VOLUME_DUAL_AUDIO, mInfraMediator!!.isEnabled(Conditions.VOLUME_DUAL_AUDIO))

        mStoreInteractor.dispatch(actionBuilder.build(), false)
    }

    /**
     * Reached through onChanged() when a STATE_CUSTOM state carries STATE_CONFIGURATION_CHANGED.
     * It rebuilds both controllers and then replays the stored settings into the store.
     */
    private fun onConfigurationChanged() {
        LogUtil.logCurrentMethod()

        // The standard controller is torn down the same way stopRaltaTix() does it.
        val std = mVolumePanelUIManager!!.standardController
        if (std != null) {
            std.panelController.unsubscribe()
            std.animHelper.lock.unsubscribe()
            std.dismiss()
        }
        mVolumePanelUIManager!!.standardController = null

        LogUtil.logCurrentMethod()
        val desk = mVolumePanelUIManager!!.desktopController
        if (desk != null) {
            desk.panelController.unsubscribe()
            desk.animHelper.lock.unsubscribe()
            desk.dismiss()
        }
        mVolumePanelUIManager!!.desktopController = null

        // Both controllers are recreated here. A fold change rebuilds only the standard one.
        mVolumePanelUIManager!!.createStandardController()
        mVolumePanelUIManager!!.createDesktopController()

        initSettings()
    }

    /**
     * Only STATE_CONFIGURATION_CHANGED is acted on; any other custom state is just logged.
     */
    private fun onCustomStateChanged(storeAction: AppVolumeStore) {
        LogUtil.logCurrentMethod()
        val stateType: AppVolumeState = storeAction.state
        if (stateType === AppVolumeState.STATE_CONFIGURATION_CHANGED) {
            onConfigurationChanged()
        }
    }

    /**
     * The worker thread is resolved once, and the runnable is kept in a field so
     * handleEnabledStateChanged() can repost the same instance. Its first run is 2000 ms after
     * start().
     */
    private fun postStartRaltaTix() {
        LogUtil.logCurrentMethod()
        val wt = mVolDeps!!.getInstance(WorkerThread::class.java) as WorkerThread
        mWaitForVolumePanelClosed = Runnable { postStartRaltaTixOnHandler(wt) }
        MainHandlerKt.postDelayed2(mWaitForVolumePanelClosed, 2000L)
    }

    override fun getVersion(): Int = 3000

    /**
     * Must run before start(). The other methods dereference the fields set here with !!.
     */
    override fun init(context: Context, pluginContext: Context, deps: RaltaTixDependency) {
        LogUtil.logCurrentMethod()
        mSysUIContext = context
        mPluginContext = pluginContext
        mVolStarDeps = deps

        mVolumePanel = mVolStarDeps!!.getVolumePanel()
        mInfraMediator = mVolStarDeps!!.getInfraMediator()
        mRaltaTixReflection = VolumePanelDismisser(mVolumePanel!!)

        mVolDeps = ServiceLocator(mSysUIContext!!, mPluginContext!!)
        mRaltaTixStore = PanelCallback(mSysUIContext!!, mVolStarDeps!!, mVolDeps!!)

        // On watchface devices the store's starting state records the current fold state in
        // FOLDER_STATE before start() subscribes anything.
        if (FloatingFeatures.subdisplayWatchface) {
            val window = SemWindowManager.getInstance()
            val folded = window.isFolded()
            LogUtil.logFormattedMethod("isFolded=$folded")
            val currentState = mRaltaTixStore!!.currentState
            val newState = VolumePanelState.Builder(currentState)
                .setEnabled(VolumePanelState.BooleanStateKey.FOLDER_STATE, folded)
                .build()
            mRaltaTixStore!!.currentState = newState
        }

        // Any PanelCallback already in the locator's map is replaced, so later lookups by that
        // class return this store, also after a repeated init().
        val instanceMap = mVolDeps!!.instanceMap
        if (instanceMap.containsKey(PanelCallback::class.java)) {
            instanceMap.remove(PanelCallback::class.java)
        }
        instanceMap.put(PanelCallback::class.java, mRaltaTixStore)
        mStoreInteractor.callback = mRaltaTixStore!!

        // These three wrappers come from the locator by class. The casts expect the locator to
        // return exactly these types.
        mProviderWrapper = mVolDeps!!.getInstance(RaltaTixProvider::class.java) as RaltaTixProvider
        mColorThemeWrapper = mVolDeps!!.getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper
        mSoundAssistantManagerWrapper = mVolDeps!!.getInstance(SoundAssistantWrapper::class.java) as SoundAssistantWrapper

        // The receiver is exported, but the broadcast permission passed to registerReceiver means
        // only senders holding that permission reach it. It listens for four actions, and
        // onDestroy() unregisters it.
        mRaltaTixReceiver = RaltaTixSettingsReceiver(this, mSysUIContext!!, mVolDeps!!)
        val receiver = mRaltaTixReceiver!!
        LogUtil.logCurrentMethod()
        val filter = IntentFilter()
        filter.addAction("android.intent.action.RALTATIX_SETTING_CHANGED")
        filter.addAction("android.intent.action.RALTATIX_EFFECT_UI_SETTING_CHANGED")
        filter.addAction("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED")
        filter.addAction("android.intent.action.SOUNDASSISTANT_SETTING_CHANGED")
        receiver.sysUiContext.registerReceiver(
            receiver, filter,
            "com.samsung.systemui.permission.SPLUGIN", null, Context.RECEIVER_EXPORTED
        )

        mDesktopModeHelper = DesktopModeMonitor(this, mSysUIContext!!)

        // A large sub display takes precedence over a sub display cover. Any other device gets
        // NoOpSubWindowController.
        mSubWindowController = if (FloatingFeatures.isLargeSubDisplay) {
            LargeCoverWindowController(mVolDeps!!)
        } else if (FloatingFeatures.isSubdisplayCover) {
            SubDisplayWindowController(mVolDeps!!)
        } else {
            NoOpSubWindowController()
        }

        // Created last, because it needs the store and the locator built above.
        mVolumePanelUIManager = SecondaryDisplayManager(mSysUIContext!!, mPluginContext!!, mRaltaTixStore!!, mVolDeps!!)
        mLog.log("mSubWindowController=$mSubWindowController")

        val app = mSysUIContext!!.applicationContext as Application
        val obs = mPluginContext!!.applicationContext
        // Receives the host's Application and the plugin's application context.
        SettingsRescuer.registerAnalytics(app, obs)
    }

    /**
     * Replays each stored provider setting into the store as a custom action. It may then restart
     * the floating button service, and it refreshes effect models and the color scheme. A block
     * runs only when its setting is non-null; a non-null value of another type makes its as cast
     * throw and ends the call. Called on every startRaltaTix() and after a configuration change.
     */
    fun initSettings() {
        LogUtil.logCallerTrace()
        val wrapper = mProviderWrapper!!

        val aligned = wrapper.getSetting("raltatix_aligned")
        val alignedInt = aligned as Int?
        if (alignedInt != null) {
            // Each VolumeSettingsStore gets fresh int, boolean and string maps. Only the map that
            // matches the value's type receives an entry.
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_VOLUME_ALIGNED_CHANGED
            // Example: raltatix_aligned = 1 dispatches ACTION_VOLUME_ALIGNED_CHANGED with
            // intValues {VOLUME_ALIGNED=1}.
            customAction.intValues.put(VolumeKey.VOLUME_ALIGNED, alignedInt)
            var action: VolumePanelAction? = null
            action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
                .build()
            // The first four settings are built and dispatched here directly, each with true as
            // the second argument.
            mStoreInteractor.dispatch(action, true)
        }

        val hint = wrapper.getSetting("raltatix_progress_hint")
        val hintBool = hint as Boolean?
        if (hintBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_VOLUME_PANEL_PROGRESS_HINT
            customAction.booleanValues.put(VolumeFlag.IS_PROGRESS_HINT, hintBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
                .build()
            mStoreInteractor.dispatch(action, true)
        }

        val loc = wrapper.getSetting("raltatix_y_location")
        val locInt = loc as Int?
        if (locInt != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_VOLUME_PANEL_Y_CHANGED
            customAction.intValues.put(VolumeKey.VOLUME_PANEL_Y, locInt)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
                .build()
            mStoreInteractor.dispatch(action, true)
        }

        val sound = wrapper.getSetting("raltatix_app_sound")
        val soundBool = sound as Boolean?
        if (soundBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_APP_SOUND_CHANGED
            customAction.booleanValues.put(VolumeFlag.SHOW_APP_SOUND, soundBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
                .build()
            mStoreInteractor.dispatch(action, true)
        }

        val avSync = wrapper.getSetting("raltatix_show_av_sync")
        val avSyncBool = avSync as Boolean?
        if (avSyncBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_SHOW_AV_SYNC
            customAction.booleanValues.put(VolumeFlag.SHOW_AV_SYNC, avSyncBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
            // This builder is handed over unbuilt, together with FROM_OUTSIDE, true and the
            // interactor. This method never calls build() or dispatch() for it; the same holds for
            // the three blocks below.
            StringHelpers.setBooleanStateAndReport(action, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, mStoreInteractor, true)
        }

        val toolbar = wrapper.getSetting("raltatix_show_toolbar")
        val toolbarBool = toolbar as Boolean?
        if (toolbarBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_SHOW_TOOLBAR
            customAction.booleanValues.put(VolumeFlag.SHOW_TOOLBAR, toolbarBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
            StringHelpers.setBooleanStateAndReport(action, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, mStoreInteractor, true)
        }

        val daVol = wrapper.getSetting("raltatix_dual_app_volume")
        val daVolBool = daVol as Boolean?
        if (daVolBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_DUAL_APP_VOLUME
            customAction.booleanValues.put(VolumeFlag.DUAL_APP_VOLUME, daVolBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
            StringHelpers.setBooleanStateAndReport(action, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, mStoreInteractor, true)
        }

        val dual = wrapper.getSetting("raltatix_dual_music_call_volume")
        val dualBool = dual as Boolean?
        if (dualBool != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_DUAL_MUSIC_CALL_VOLUME
            customAction.booleanValues.put(VolumeFlag.DUAL_MUSIC_CALL_VOLUME, dualBool)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
            StringHelpers.setBooleanStateAndReport(action, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, mStoreInteractor, true)
        }

        // One tagged value fills two maps: its label goes in as AV_SYNC_ADDRESS and its count as
        // AV_SYNC_LEVEL.
        val av = wrapper.getSetting("raltatix_change_av_sync_changed") as TaggedValue?
        if (av != null) {
            val customAction = VolumeSettingsStore()
            customAction.intValues = HashMap<Any, Any>()
            customAction.booleanValues = HashMap<Any, Any>()
            customAction.stringValues = Maps.newMap<Any, Any>()
            HashMap<Any, Any>()
            customAction.action = VolumeAction.ACTION_CHANGE_AV_SYNC_ADDRESS
            customAction.stringValues.put(VolumeStringKey.AV_SYNC_ADDRESS, av.label)
            customAction.intValues.put(VolumeKey.AV_SYNC_LEVEL, av.count)
            val action = VolumePanelAction.Builder(ActionType.ACTION_CUSTOM)
                .setCustomAction(customAction)
            // Unlike the three hand-offs above, the last argument here is false.
            StringHelpers.setBooleanStateAndReport(action, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, mStoreInteractor, false)
        }

        // This uses the same floating-state check as dismissFloatingButton(), but it starts the
        // floating button foreground service instead of sending the enable broadcast.
        val floatState = wrapper.getSetting("soundassistant_floating_state") as Int?
        if (floatState != null && floatState != 0) {
            val intent = FloatingButtonIntents.soundSettingChangedIntent
            intent.putExtra("changed_setting", "soundassistant_floating_state")
            mPluginContext!!.sendBroadcast(intent)
            try {
                val service = FloatingButtonIntents.floatingButtonServiceIntent
                // An exception from starting the service is only printed, so the rest of the
                // replay still runs.
                mPluginContext!!.startForegroundService(service)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // The as? cast skips a value of any other type, where the casts above would throw.
        val model = wrapper.getSetting("raltatix_effect_ui_model") as? ExtensionModel
        if (model != null) {
            val defaultProvider = ExtensionModel.CREATOR
            storeEffectModels(model)
            val defVal = ExtensionModel.DEFAULT
            LogUtil.logFormattedMethod("ExtensionModelProvider=$defVal")
        }

        val colorThemeWrapper = mColorThemeWrapper!!
        // Keys are the enum constants, as ColorScheme reads them, so toMap never meets a duplicate
        // key. The scheme is rewritten on every call.
        val collected = Arrays.stream(ThemeColor.values())
            .collect(Collectors.toMap(
                { color: ThemeColor -> color },
                { color: ThemeColor -> colorThemeWrapper.getSystemColor(color) }
            ))
        wrapper.putSetting(ColorScheme(collected), "raltatix_customizing_color")
    }

    /**
     * Only unregisters the receiver registered in init(); it does not stop the takeover.
     */
    override fun onDestroy() {
        LogUtil.logCurrentMethod()
        val receiver = mRaltaTixReceiver!!
        LogUtil.logCurrentMethod()
        receiver.sysUiContext.unregisterReceiver(receiver)
    }

    /**
     * Tears down only the desktop controller. The standard controller and mIsStarted stay as they
     * are, and nothing here recreates the desktop controller.
     */
    fun onDexDisabled() {
        LogUtil.logCurrentMethod()
        LogUtil.logCurrentMethod()
        val desk = mVolumePanelUIManager!!.desktopController
        if (desk != null) {
            desk.panelController.unsubscribe()
            desk.animHelper.lock.unsubscribe()
            desk.dismiss()
        }
        mVolumePanelUIManager!!.desktopController = null
    }

    fun onDexEnabled() {
        LogUtil.logCurrentMethod()
        // The full stop and start is deferred 300 ms on the main handler, and each call schedules
        // its own restart.
        MainHandlerKt.postDelayed2({ restartOnDexEnabled() }, 300L)
    }

    override fun start() {
        observeStore()
        postStartRaltaTix()
    }

    fun startRaltaTix() {
        LogUtil.logFormattedMethod("mIsStarted=$mIsStarted")
        if (mIsStarted) {
            initSettings()
        } else {
            // Set before any other step, so a call that comes after this point only replays
            // settings, even if a later step here throws.
            mIsStarted = true
            val hasStdController = mVolumePanelUIManager!!.standardController != null
            mLog.log("startRaltaTix mWindow = $hasStdController, mRaltaTixStore = $mRaltaTixStore")

            val ref = mRaltaTixReflection!!
            val loggerVal = ref.logger
            val panel = ref.volumePanel

            // Tell the host panel which RaltaTix version it is talking to
            try {
                // getDeclaredField looks only at the panel's runtime class, not its superclasses.
                // A missing or inaccessible field is logged under the wrapper's logger tag, and
                // the takeover goes on.
                val field = panel::class.java.getDeclaredField("mRaltaTixVersion")
                field.isAccessible = true
                field.setInt(panel, 3000)
            } catch (e: IllegalAccessException) {
                Log.e(loggerVal.tag, "Init error : $e")
            } catch (e: NoSuchFieldException) {
                Log.e(loggerVal.tag, "Init error : $e")
            }

            // The host panel is dismissed before its observers are replaced.
            mRaltaTixReflection!!.dismissPanel()

            // Wiring needs a live store and no standard controller. It therefore runs after init()
            // or stopRaltaTix(), but not after stop().
            if (mRaltaTixStore != null && mVolumePanelUIManager!!.standardController == null) {
                val p = mRaltaTixReflection!!.volumePanel
                // Finish any pending panel animation through the host's private dispatch()
                try {
                    // javaPrimitiveType matches a primitive boolean parameter. Each reflection
                    // failure is printed and the wiring continues.
                    val method = p::class.java.getDeclaredMethod("dispatch", VolumePanelAction::class.java, Boolean::class.javaPrimitiveType)
                    method.invoke(p, VolumePanelAction.Builder(ActionType.ACTION_ANIMATION_FINISHED).build(), false)
                } catch (e: NoSuchMethodException) {
                    e.printStackTrace()
                } catch (e: InvocationTargetException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                // From here on the host panel reports state to, and takes actions from, the plugin
                // store. stopRaltaTix() calls restoreToDefaultStore() on the same panel.
                mVolumePanel!!.setStateObservable(mRaltaTixStore!!)
                mVolumePanel!!.setActionObserver(mRaltaTixStore!!)
                mVolumePanelUIManager!!.createStandardController()
                mVolumePanelUIManager!!.createDesktopController()
            }

            // These steps run on every full start, whether or not the wiring above ran.
            mDesktopModeHelper!!.startListening()
            mSoundAssistantManagerWrapper!!.setRaltaTixEnabled(true)
            initCoverWindowIfNeeded()
            initSettings()
        }
    }

    /**
     * Once the store is cleared, handleEnabledStateChanged() returns early and startRaltaTix()
     * skips wiring until init() runs again.
     */
    override fun stop() {
        LogUtil.logCurrentMethod()
        stopRaltaTix()
        // stopRaltaTix() runs first, while the store still exists. The interactor is unsubscribed
        // next, and the store is dropped last.
        mStoreInteractor.unsubscribe()
        mRaltaTixStore = null
    }

    fun stopRaltaTix() {
        LogUtil.logFormattedMethod("mIsStarted=$mIsStarted")
        if (!mIsStarted) {
            return
        }

        // Cleared first, so a later startRaltaTix() does the full takeover again.
        mIsStarted = false
        // The host panel is given back its default store and recreated before the plugin's own
        // controllers are torn down.
        mVolumePanel!!.restoreToDefaultStore()
        mVolumePanel!!.recreateVolumePanelForNewConfig()

        dismissFloatingButton()

        LogUtil.logCurrentMethod()
        val std = mVolumePanelUIManager!!.standardController
        if (std != null) {
            std.panelController.unsubscribe()
            std.animHelper.lock.unsubscribe()
            std.dismiss()
        }
        mVolumePanelUIManager!!.standardController = null

        LogUtil.logCurrentMethod()
        val desk = mVolumePanelUIManager!!.desktopController
        if (desk != null) {
            desk.panelController.unsubscribe()
            desk.animHelper.lock.unsubscribe()
            desk.dismiss()
        }
        mVolumePanelUIManager!!.desktopController = null

        // The sub window controller is told to dismiss on every stop, and the desktop mode
        // listener and sound assistant flag are turned off to match the start steps.
        mSubWindowController!!.onDismiss()
        mDesktopModeHelper!!.stopListening()
        mSoundAssistantManagerWrapper!!.setRaltaTixEnabled(false)
    }

    /**
     * Store observer callback. Four state types are handled; every other type is only logged.
     */
    override fun onChanged(state: VolumePanelState) {
        LogUtil.logFormattedMethod("state=" + state.stateType)
        when (state.stateType) {
            StateType.STATE_SHOW -> {
                // Whenever a SHOW state arrives, the host panel is dismissed through the wrapper.
                mRaltaTixReflection!!.dismissPanel()
            }
            StateType.STATE_CONFIGURATION_CHANGED -> {
                mSubWindowController!!.onConfigurationChanged()
            }
            // On a fold change the cover window gets the new fold state first, then only the
            // standard controller is torn down and recreated; the desktop controller is kept.
            StateType.STATE_FOLDER_STATE_CHANGED -> {
                initCoverWindowIfNeeded()
                LogUtil.logCurrentMethod()
                val std = mVolumePanelUIManager!!.standardController
                if (std != null) {
                    std.panelController.unsubscribe()
                    std.animHelper.lock.unsubscribe()
                    std.dismiss()
                }
                mVolumePanelUIManager!!.standardController = null
                mVolumePanelUIManager!!.createStandardController()
            }
            StateType.STATE_CUSTOM -> {
                // A null custom state is ignored; a non-null one must be an AppVolumeStore for the
                // cast to succeed.
                val customStore = state.customState as AppVolumeStore?
                if (customStore != null) {
                    onCustomStateChanged(customStore)
                }
            }
            else -> { /* No-op */ }
        }
    }
}
