/*
 * Runs one-time process setup once the device user is unlocked. It gives the routine SDK an action
 * handler and no condition handler, registers setting keys with analytics codes and submits them
 * to the tracker through TaskExecutor. It then sets up the default diagnostic logging and the
 * uncaught-exception handler, and posts setup tasks. The instance stores itself in a companion
 * field when it is constructed, so other code reaches it through getInstance. onCreate either
 * calls initialize at once or registers a receiver for the unlock broadcast, and the volatile flag
 * makes later initialize calls skip their body.
 */
package com.samsung.android.soundassistant

import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Trace
import android.os.UserManager
import android.util.Log
import app.audio.CacheCleanupUtils
import consumer.SwitchConsumer
import device.DeviceUtils
import dispatch.HandlerDispatcher
import dma.DmaUtils
import executor.TaskExecutor
import routine.RoutineActionHandler
import sdk.RoutineSdkHolder
import app.settings.EffectTypeBinding
import app.settings.SettingsRescuer
import app.volume.animation.SetupTask
import task.SwitchTask
import tracker.TrackerCore
import tracking.SettingRegistry
import tracking.SettingTracker
import app.util3.LogUtil
import app.volume.ui.AppEventReceiver
import app.prefs.PrefsLogUtils
import expression.DefaultStyle
import expression.ExpressionConfig
import expression.ExpressionLogging
import expression.ExpressionSupplier
import expression.ExpressionUncaughtHandler
import com.samsung.android.gtscell.log.GLogger
import java.util.concurrent.ConcurrentHashMap

class SoundAssistantApp : Application() {
    @Volatile
    private var initialized = false

    /**
     * Publishes the instance when it is constructed, before onCreate, so getInstance works from
     * then on.
     */
    init {
        application = this
    }

    companion object {
        /**
         * Reading this before any instance is constructed throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: SoundAssistantApp

        @JvmStatic
        fun getInstance(): SoundAssistantApp {
            return application
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The !! throws NullPointerException if the service lookup returns null.
        val userManager = getSystemService(UserManager::class.java)!!
        // isUserUnlocked is false during direct boot, before credential-encrypted storage is
        // available; setup is then left to a receiver for ACTION_USER_UNLOCKED.
        if (userManager.isUserUnlocked) {
            initialize()
        } else {
            val intentFilter = IntentFilter(Intent.ACTION_USER_UNLOCKED)
            // The receiver is built with 4 and this app, and the filter admits only the unlock
            // action.
            registerReceiver(AppEventReceiver(4, this), intentFilter)
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        val trim: Int = level
        // TRIM_MEMORY_UI_HIDDEN is 20, so UI_HIDDEN and the background levels 40, 60 and 80
        // schedule a cleanup, while running levels such as RUNNING_CRITICAL (15) do not.
        if ((trim >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)) {
            val applicationContext: Context = this
            // Passes false and 1000 here, where initialize passes true and 3000.
            CacheCleanupUtils.scheduleCleanup(this, false, 1000)
        }
    }

    fun initialize() {
        // The flag is set before any step, so a later call skips everything even if an earlier
        // step threw.
        if (!initialized) {
            initialized = true
            val applicationContext: Context = this
            val userUnlocked: Boolean = true
            LogUtil.logDebug("User unlocked - init")
            CacheCleanupUtils.scheduleCleanup(this, userUnlocked, 3000)

            // Routine SDK: no condition handler, the app only handles actions
            val actionHandler = RoutineActionHandler()
            val routineSdk = RoutineSdkHolder.impl
            Log.i("Routine@Sdk[3.1.9]: RoutineSdkImpl", "setHandler - conditionHandler=null, actionHandler=$actionHandler")
            // The casts throw ClassCastException if the holder returns another dispatcher type.
            // The handler is assigned before the listener keys are walked, so that pass sees the
            // handler already replaced.
            val conditionDispatcher = routineSdk.conditionDispatcher as HandlerDispatcher
            conditionDispatcher.handler = null
            (conditionDispatcher.listeners as ConcurrentHashMap<*, *>).keys.forEach(SwitchConsumer(3, conditionDispatcher))
            val actionDispatcher = routineSdk.actionDispatcher as HandlerDispatcher
            // Same steps as above, but with the action handler installed.
            actionDispatcher.handler = actionHandler
            (actionDispatcher.listeners as ConcurrentHashMap<*, *>).keys.forEach(SwitchConsumer(3, actionDispatcher))

            var gLogger: GLogger = GLogger.getGlobal()
            var level: GLogger.Level = GLogger.Level.DEBUG
            var msg: String = "onCreate"
            // setLevel returns the logger, so DEBUG is applied before the onCreate message is
            // logged on the same global instance.
            gLogger.setLevel(level).debug(msg)
            var context: Context = getApplicationContext()
            SettingsRescuer.registerAnalytics(this, context)

            // Setting keys reported to analytics
            val registry = SettingRegistry(1)
            registry.add("floating_button", "SATS5000")
            registry.add("control_media_volume", "SATS5010")
            registry.add("dual_app_sound", "SATS5020")
            registry.add("dual_app_sound_app", "SATS5021")
            registry.add("app_dual_volume", "SATS5030")
            registry.add("control_music_with_volume_keys", "SATS5060")
            registry.add("favorite_media_app", "SATS5070")
            registry.add("favorite_media_app_package", "SATS5071")
            registry.add("alert_through_headphones_ringtone", "SATS5081")
            registry.add("alert_through_headphones_alarm", "SATS5082")
            registry.add("alert_through_headphones_notification", "SATS5083")
            registry.add("reverse_stereo", "SATS5090")
            registry.add("media_volume_step", "SATS5100")
            // volume_star is added seven times and record_voice_setting three times with different
            // codes, so what settingMap holds for them depends on how add treats a repeated key.
            registry.add("volume_star", "SATS5110")
            registry.add("volume_star", "SATS5306")
            registry.add("volume_star", "SATS5301")
            registry.add("volume_star", "SATS5302")
            registry.add("volume_star", "SATS5303")
            registry.add("volume_star", "SATS5304")
            registry.add("volume_star", "SATS5305")
            registry.add("volume_star_layout_step", "SATS5130")
            registry.add("mute_media_by_vibrate_or_silent_mode", "SATS5150")
            registry.add("av_sync_from_volume_star", "SATS5170")
            registry.add("toolbar_from_volume_star", "SATS5171")
            registry.add("app_volume_from_volume_star", "SATS5172")
            registry.add("volume_hint_from_volume_star", "SATS5173")
            registry.add("voice_changer_mode", "SATS5180")
            registry.add("voice_changer_notification", "SATS5181")
            registry.add("customize_ringtone_patterns", "SATS5190")
            registry.add("customize_notification_patterns", "SATS5191")
            registry.add("specify_recording", "SATS5200")
            registry.add("concert_hall", "SATS5210")
            registry.add("record_voice_setting", "SATS5310")
            registry.add("record_voice_setting", "SATS5311")
            registry.add("record_voice_setting", "SATS5312")
            registry.add("ignore_ducking_by_navigation", "SATS5320")
            val settingTracker = SettingTracker.getInstance()
            val settingMap = registry.settingMap
            LogUtil.logDebug(settingMap.toString())
            // HashMap(settingMap) takes a shallow copy, so the submitted task works on a snapshot
            // that later changes to the registry's map do not reach.
            val settingMapCopy = HashMap(settingMap)
            try {
                val trackerCore: TrackerCore = settingTracker.core
                // Async trace sections pair by name and cookie, so begin and end pass identical
                // values. The section spans only the submission call.
                Trace.beginAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
                TaskExecutor.getInstance()
                TaskExecutor.execute(SwitchTask(6, trackerCore, settingMapCopy))
                Trace.endAsyncSection("Tracker registerSettingPref SingleThreadExecutor", 499562429)
            } catch (e: NullPointerException) {
                LogUtil.logException(SettingTracker::class.java, e)
            }

            // Default DiagMon logging configuration
            val loggingContext: Context = getApplicationContext()
            PrefsLogUtils.init(loggingContext, "YOUR_SERVICE_ID")
            // There are three exclusive paths: a custom or already-set configuration is left as it
            // is with a warning, and a default one is built only when neither holds.
            if (ExpressionLogging.configurationType == DefaultStyle.CUSTOM) {
                PrefsLogUtils.warn("setDefaultConfiguration can't be used because CustomLogging is using")
            } else if (ExpressionLogging.configuration != null) {
                PrefsLogUtils.warn("setDefaultConfiguration is already set")
            } else {
                // A missing agent package raises NameNotFoundException, which is mapped to 0. That
                // then skips configuration with a NO_DMA warning.
                val versionCode: Int = try {
                    loggingContext.packageManager.getPackageInfo("com.sec.android.diagmonagent", 0).versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    PrefsLogUtils.error("DMA Client is not exist")
                    0
                }
                if (versionCode == 0) {
                    Log.w(DmaUtils.TAG, "It is not supported : NO_DMA")
                } else {
                    // Fields start blank and most are overwritten below; regionCode is replaced by
                    // the device's region.
                    val config = ExpressionConfig()
                    config.serviceId = ""
                    config.regionCode = ""
                    config.agreement = ""
                    config.context = loggingContext
                    config.agreed = false
                    config.regionCode = DeviceUtils.getRegionCode(loggingContext)
                    // A supplier is created only for DMA type 1, and the later check for the same
                    // type reads that supplier.
                    if (DmaUtils.getDmaType(loggingContext) == 1) {
                        val newSupplier = ExpressionSupplier()
                        newSupplier.agreed = false
                        newSupplier.agreement = ""
                        config.supplier = newSupplier
                    }
                    config.serviceId = "YOUR_SERVICE_ID"
                    config.agreement = "D"
                    // With agreement "D" and type 1, the supplier gets "D", which passes the Y/D
                    // test, so supplier.agreed is true and config.agreed stays false; for other
                    // types, config.agreed becomes true.
                    if (DmaUtils.getDmaType(loggingContext) == 1) {
                        val supplier = config.supplier
                        val agreement = config.agreement
                        supplier.agreement = agreement
                        // "S" is mapped to "Y" for the supplier, while the non-supplier path
                        // accepts "S" unchanged.
                        if ("S" == agreement) {
                            supplier.agreement = "Y"
                        }
                        if (supplier.agreement.isNotEmpty()) {
                            if ("Y" != supplier.agreement && "D" != supplier.agreement) {
                                Log.w(DmaUtils.TAG, "Wrong agreement : $agreement")
                                supplier.agreed = false
                            } else {
                                supplier.agreed = true
                            }
                        } else {
                            Log.w(DmaUtils.TAG, "Empty agreement")
                            supplier.agreed = false
                        }
                    } else if ("D" != config.agreement && "S" != config.agreement) {
                        config.agreed = false
                    } else {
                        config.agreed = true
                    }
                    // Configuration and type are stored before the info log, so the logged type
                    // reads DEFAULT.
                    ExpressionLogging.configuration = config
                    ExpressionLogging.configurationType = DefaultStyle.DEFAULT
                    PrefsLogUtils.info("setConfiguration type : " + ExpressionLogging.configurationType)
                    ExpressionLogging.applyConfiguration()
                }
            }

            // Uncaught exception logging
            val handlerContext: Context = getApplicationContext()
            try {
                val configuration = ExpressionLogging.configuration
                // Configuration stays null here when the default path stopped at NO_DMA and none
                // was set before.
                if (configuration == null) {
                    Log.w(DmaUtils.TAG, "UncaughtExceptionLogging can't be enabled because Configuration is null")
                } else {
                    // Reinitialises PrefsLogUtils from the stored configuration's context and
                    // service id rather than from handlerContext.
                    PrefsLogUtils.init(configuration.context, configuration.serviceId)
                    if (ExpressionLogging.configurationType == DefaultStyle.NONE) {
                        PrefsLogUtils.warn("You first have to call configuration method")
                    } else if (ExpressionLogging.uncaughtLoggingEnabled) {
                        PrefsLogUtils.warn("UncaughtExceptionLogging is already enabled")
                    } else {
                        // The flag is set before the handler is installed, so a repeat pass hits
                        // the already-enabled warning. The previous default handler is saved and
                        // handed to the new one along with the configuration.
                        ExpressionLogging.uncaughtLoggingEnabled = true
                        ExpressionLogging.defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                        Thread.setDefaultUncaughtExceptionHandler(
                            ExpressionUncaughtHandler(handlerContext, ExpressionLogging.defaultHandler, ExpressionLogging.configuration))
                    }
                }
            } catch (e: Exception) {
                // Any Exception in this block is logged with its text appended and does not stop
                // the setup tasks below.
                PrefsLogUtils.error("failed to enableUncaughtExceptionLogging$e")
            }
            // Posted last, after the logging steps, in the order 2, 1, 3; when they run is up to
            // EffectTypeBinding.post.
            EffectTypeBinding.post(SetupTask(this, 2))
            EffectTypeBinding.post(SetupTask(this, 1))
            EffectTypeBinding.post(SetupTask(this, 3))
        }
    }


}
