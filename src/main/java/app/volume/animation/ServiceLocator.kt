/*
 * A lazy dependency container that builds each supported class on first request and caches it in
 * instanceMap. getInstance checks the cache, and on a miss createInstance builds the object.
 * Building one object can call getInstance for its dependencies, so those are created and cached
 * first and then shared. Every later request for a class gets that same cached object.
 */
package app.volume.animation

import android.content.Context
import android.util.ArrayMap
import app.animation.VolumeIconAnimator
import app.audio.DisplayTokenManager
import app.audio.device.AudioDeviceHelper
import app.audio.device.BlurBackgroundHelper
import app.audio.device.BlurHelper
import app.audio.device.ColorThemeWrapper
import app.audio.device.DisplayFinder
import app.audio.device.Haptics
import app.audio.device.PackageLookup
import app.audio.device.ScreenshotHelper
import app.audio.device.SettingsHelper
import app.audio.device.SoundAssistantWrapper
import app.audio.device.SpluginVersionUtil
import app.audio.device.ToastPresenter
import app.audio.device.UiModeInfo
import app.audio.device.RaltaTixProvider
import app.audio.device.WorkerThread
import app.middleware.VelraRoStateManager
import app.volume.handlers.DualBlurPanel

class ServiceLocator(
    val sysUiContext: Context,
    val pluginContext: Context
) : DependencyHost {
    /**
     * Maps each requested class to its single cached instance. Context is filled in when the
     * container is built, and every other entry is added on demand.
     */
    val instanceMap = ArrayMap<Class<*>, Any?>()

    init {
        // Types built with getInstance(Context) get pluginContext. Types that receive sysUiContext
        // directly get the system UI context instead.
        instanceMap[Context::class.java] = pluginContext
    }

    /**
     * Returns null for any class that has no branch here.
     */
    private fun createInstance(type: Class<*>) = when (type) {
        // RaltaTixBridge, DualBlurPanel and BlurHelper receive the locator itself rather than
        // ready-made dependencies.
        RaltaTixBridge::class.java ->
            RaltaTixBridge(this)

        PackageLookup::class.java ->
            PackageLookup(getInstance(Context::class.java) as Context)

        AudioDeviceHelper::class.java ->
            AudioDeviceHelper(getInstance(Context::class.java) as Context)

        ColorThemeWrapper::class.java ->
            ColorThemeWrapper(sysUiContext, pluginContext)

        SoundAssistantWrapper::class.java ->
        SoundAssistantWrapper(getInstance(Context::class.java) as Context)

        SettingsHelper::class.java ->
            SettingsHelper(getInstance(Context::class.java) as Context)

        ToastPresenter::class.java ->
            ToastPresenter(getInstance(Context::class.java) as Context)

        UiModeInfo::class.java ->
            UiModeInfo(getInstance(Context::class.java) as Context)

        DisplayFinder::class.java ->
            DisplayFinder(sysUiContext)

        RaltaTixProvider::class.java ->
            RaltaTixProvider(sysUiContext)

        DualBlurPanel::class.java ->
            DualBlurPanel(sysUiContext, this)

        SpluginVersionUtil::class.java ->
            SpluginVersionUtil(getInstance(Context::class.java) as Context)

        // Example: the first request for Haptics finds the Context entry already cached. It then
        // misses on SettingsHelper, which is built and cached first, and then Haptics is built and
        // cached. A later BlurBackgroundHelper reuses that same SettingsHelper.
        Haptics::class.java ->
            Haptics(
                getInstance(Context::class.java) as Context,
                getInstance(SettingsHelper::class.java) as SettingsHelper
            )

        ScreenshotHelper::class.java ->
            ScreenshotHelper()

        VolumePanelAnimator::class.java ->
            VolumePanelAnimator()

        BlurHelper::class.java ->
            BlurHelper(sysUiContext, this)

        // ScreenshotHelper, SettingsHelper and ColorThemeWrapper are resolved before the
        // constructor call, so each of them is in the cache once this branch returns.
        BlurBackgroundHelper::class.java -> {
            val screenshotHelper = getInstance(ScreenshotHelper::class.java) as ScreenshotHelper
            val settingsHelper = getInstance(SettingsHelper::class.java) as SettingsHelper
            // The color theme wrapper is created and cached here but not passed on
            getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper
            BlurBackgroundHelper(sysUiContext,
                pluginContext,
                screenshotHelper,
                settingsHelper)
        }

        WorkerThread::class.java ->
            WorkerThread()

        VolumeIconAnimator::class.java ->
            VolumeIconAnimator()

        // VelraRoStateManager shares the single cached RaltaTixBridge with every other
        // caller.
        VelraRoStateManager::class.java ->
            VelraRoStateManager(getInstance(RaltaTixBridge::class.java) as RaltaTixBridge)

        DisplayTokenManager::class.java ->
            DisplayTokenManager(getInstance(Context::class.java) as Context)

        else ->
            null
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> getInstance(type: Class<T>): T {
        // The elvis check treats a stored null the same as a missing key, so unsupported types run
        // createInstance again on every request and keep returning null.
        return (instanceMap[type] ?: run {
            // The value is stored first and then read back, so the returned object is the cached
            // one.
            instanceMap[type] = createInstance(type)
            instanceMap[type]
        }) as T
    }
}
