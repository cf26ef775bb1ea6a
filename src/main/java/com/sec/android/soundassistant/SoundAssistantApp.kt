/*
 * Application subclass that publishes itself through a static accessor as soon as it is
 * constructed, then in onCreate registers a log handler, sets the global logger to debug and
 * starts the analytics SDK. Settings rescue and default values run only when the user manager
 * reports the user as unlocked.
 */
package com.sec.android.soundassistant

import android.app.Application
import com.samsung.android.gtscell.log.GLogger
import loghandler.LogHandler
import logging.Logger
import logregistry.LogRegistry
import startup.AnalyticsSdk
import startup.DefaultValueSetter
import startup.SettingsRescue
import util.StorageUtils

class SoundAssistantApp : Application() {
    init {
        // Set in init rather than onCreate, so the static reference exists before any onCreate
        // code runs; the private setter keeps other classes from reassigning it.
        application = this
    }

    override fun onCreate() {
        super.onCreate()
        val isUserUnlocked = StorageUtils.getUserManager(this).isUserUnlocked()
        Logger.debug("isUserUnlocked=$isUserUnlocked")
        val logHandler = LogHandler()
        LogRegistry.getInstance().register(null, logHandler)
        GLogger.global.setLevel(GLogger.Level.DEBUG).debug("onCreate")
        AnalyticsSdk.initialize(this, "YOUR_TRACKING_ID", applicationContext)
        AnalyticsSdk.start()

        // On a locked start both steps are skipped for this process, and nothing in onCreate
        // retries them later.
        if (isUserUnlocked) {
            Logger.debug("rescue and set default values.")
            SettingsRescue.rescue(this)
            DefaultValueSetter.setDefaultValues(this)
        }
    }

    companion object {
        @JvmStatic
        lateinit var application: Application
            private set
    }
}
