/*
 * Groups platform helpers: a one-time power-save exemption recorded in a preference, reflective
 * readers for hidden framework methods, unit and device-type conversions, notification channel
 * setup and raw resource reading. The only shared state is channelsCreated, which
 * createNotificationChannels reads and sets under channelLock, so the channels are registered once
 * per process.
 */
package app.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.IBinder
import android.util.Log
import app.prefs.PrefsLogUtils
import com.samsung.android.soundassistant.R
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.StringWriter
import kotlin.math.abs

object AppUtils {

    /**
     * Serializes createNotificationChannels so two threads cannot both see channelsCreated as
     * false.
     */
    private val channelLock = Any()
    private var channelsCreated = false

    /**
     * Asks the device idle controller to exempt the package from power saving, reaching it through
     * the hidden ServiceManager and IDeviceIdleController classes by reflection. The preference is
     * written after the try block, so it is set whether the call succeeded or threw, and every
     * later call returns at the early check.
     */
    @JvmStatic
    fun addToPowerSaveWhitelist(context: Context) {
        val prefs = PrefsLogUtils.getDeviceProtectedPrefs(context)
        if (prefs.getBoolean("powersaving_added", false)) {
            return
        }
        Log.i("SAT_power", "Exclude soundassistant for powersaving")
        try {
            val service = Class.forName("android.os.ServiceManager")
                .getMethod("getService", String::class.java)
                .invoke(null, "deviceidle") as IBinder?
            val idleControllerClass = Class.forName("android.os.IDeviceIdleController")
            // The stub is matched by name among the nested classes; if none matches, nothing is
            // invoked and the flag is still recorded.
            val stubClass = idleControllerClass.declaredClasses.firstOrNull { it.name.contains("Stub") }
            if (stubClass != null) {
                val idleController = stubClass.getMethod("asInterface", IBinder::class.java)
                    .invoke(null, service)
                idleControllerClass.getMethod("addPowerSaveWhitelistApp", String::class.java)
                    .invoke(idleController, "com.samsung.android.soundassistant")
            }
        } catch (e: Exception) {
            Log.e("SAT_power", "failed power saving whitelist", e)
        }
        prefs.edit().putBoolean("powersaving_added", true).commit()
    }

    /**
     * The vendor's hidden (service) menu, which a device without the vendor extras does not have.
     */
    @JvmStatic
    fun isHiddenMenuEnabled(): Boolean = false

    /**
     * Sorts before joining so the result does not depend on device order: [3, 2, 8] becomes
     * "2,3,8".
     */
    @JvmStatic
    fun formatDeviceTypes(types: ArrayList<Int>): String {
        return types.sorted().joinToString(",")
    }

    /**
     * Any failure, such as a missing method or a null result failing the String cast, is caught
     * and turned into null.
     */
    @JvmStatic
    fun clientPackageOf(config: AudioRecordingConfiguration): String? {
        return try {
            val method = config.javaClass
                .getDeclaredMethod("getClientPackageName")
            method.isAccessible = true
            method.invoke(config) as String
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Rounds the magnitude and then restores the sign, so rounding is symmetric: at density 2.0,
     * 1.25 gives 3 and -1.25 gives -3, where Math.round(-2.5) alone would give -2.
     */
    @JvmStatic
    fun dpToPx(context: Context, value: Double): Int {
        val density = context.resources.displayMetrics.density
        val scaled = Math.round(abs(value) * density).toDouble()
        return (if (value < 0) scaled * -1.0 else scaled).toInt()
    }

    /**
     * Keeps each output device's type in the order reported, duplicates included; the !! throws if
     * the AudioManager lookup returns null.
     */
    @JvmStatic
    fun getAudioDeviceTypes(context: Context): ArrayList<Int> {
        val audioManager = context.getSystemService(AudioManager::class.java)
        val devices = audioManager!!.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        val types = ArrayList<Int>(devices.size)
        for (device in devices) {
            types.add(device.type)
        }
        return types
    }

    @JvmStatic
    fun createNotificationChannels(context: Context) {
        synchronized(channelLock) {
            if (channelsCreated) {
                return
            }
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val btButtonChannel = NotificationChannel(
                "com.samsung.android.soundassistant.notificationchannel.floating_button_invisible",
                context.resources.getString(R.string.floating_button_settings_title),
                NotificationManager.IMPORTANCE_LOW
            )
            btButtonChannel.enableLights(false)
            btButtonChannel.enableVibration(false)
            // Null sound and attributes leave the channel silent.
            btButtonChannel.setSound(null, null)
            btButtonChannel.setShowBadge(false)
            btButtonChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // setBlockable is looked up reflectively and any failure is ignored, so the channel is
            // still created without it.
            try {
                val setBlockable = btButtonChannel.javaClass.getMethod("setBlockable", java.lang.Boolean.TYPE)
                setBlockable.invoke(btButtonChannel, true)
            } catch (e: Exception) {
            }
            nm.createNotificationChannel(btButtonChannel)

            val overlayChannel = NotificationChannel(
                "com.samsung.android.soundassistant.notificationchannel.overlay_permission",
                context.resources.getString(R.string.settings),
                NotificationManager.IMPORTANCE_HIGH
            )
            overlayChannel.setShowBadge(false)
            overlayChannel.setSound(null, null)
            overlayChannel.enableLights(false)
            nm.createNotificationChannel(overlayChannel)

            // Set only after both channels are created; if either step throws, the flag stays
            // false and the next call starts over.
            channelsCreated = true
        }
    }

    /**
     * Decodes the resource as UTF-8 in 8192-character chunks until read returns -1; use closes the
     * reader even if reading throws.
     */
    @JvmStatic
    fun readRawResource(context: Context, resId: Int): String {
        val sb = StringBuilder()
        val reader = BufferedReader(InputStreamReader(context.resources.openRawResource(resId), Charsets.UTF_8), 8192)
        reader.use { reader ->
            val writer = StringWriter()
            val buffer = CharArray(8192)
            var length = reader.read(buffer)
            while (length >= 0) {
                writer.write(buffer, 0, length)
                length = reader.read(buffer)
            }
            sb.append(writer.toString())
        }
        return sb.toString()
    }
}
