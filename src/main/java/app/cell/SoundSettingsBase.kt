/*
 * Base for settings groups that can be exported as a GTS supplier group and take values back by
 * key. Subclasses supply the title, build the group, say which keys they own and apply values.
 * This class gives them a builder titled by getTitle, an app icon renderer, and the indexed key
 * matcher that the groups use in hasKey and applyItem.
 */
package app.cell

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import app.audio.device.PackageLookup
import app.audio.device.SoundAssistantWrapper
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import java.util.regex.Pattern

abstract class SoundSettingsBase(val context: Context, val groupKey: String) {
    val soundPrefs = SoundAssistantWrapper(context)
    val strings = PackageLookup(context)

    /**
     * This calls the subclass's getTitle. A subclass may call it from a property initializer,
     * because strings has already been set by this base constructor by then.
     */
    fun createGroupBuilder() = GtsItemSupplierGroupBuilder(getTitle())

    /**
     * Draws the app's icon at its intrinsic size onto a new ARGB_8888 bitmap. Any exception gives
     * null, for example a missing package, or a drawable without an intrinsic size that makes
     * createBitmap reject a non-positive width.
     */
    fun getAppIcon(packageName: String): Bitmap? {
        return try {
            val item: PackageManager = this.context.getPackageManager()
            val ai: ApplicationInfo = item.getApplicationInfo(packageName, 0)
            val semGetApplicationIconFor: Drawable? = item.getApplicationIcon(ai)
            val createBitmap: Bitmap =
                Bitmap.createBitmap(
                    semGetApplicationIconFor!!.getIntrinsicWidth(),
                    semGetApplicationIconFor.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888
                )
            val canvas: Canvas = Canvas(createBitmap)
            // The bounds are set to the whole bitmap so that draw fills it. Without them the
            // drawable would draw into empty bounds.
            semGetApplicationIconFor.setBounds(0, 0, canvas.width, canvas.height)
            semGetApplicationIconFor.draw(canvas)
            createBitmap
        } catch (unused: Exception) {
            null
        }

    }

    abstract fun buildGroup(): GtsItemSupplierGroup?

    abstract fun getTitle(): String

    /**
     * Reports whether a given item key belongs to this group.
     */
    abstract fun hasKey(str: String): Boolean

    abstract fun applyItem(
        accessibilityKey: String?,
        item: GtsItem,
        configuration: GtsConfiguration,
        resultCallback: ResultCallback
    )

    companion object {
        // True when itemKey is the given key followed by an index.
        fun matchesIndexedKey(key: String, itemKey: String): Boolean {
            // The key is used as a regular expression prefix, and matches() requires the whole
            // string to fit. For example, "voice_changer_custom_effect3x" matches, while the bare
            // "voice_changer_custom_effect" does not.
            return Pattern.compile(key + "[0-9].*$").matcher(itemKey).matches()
        }
    }
}
