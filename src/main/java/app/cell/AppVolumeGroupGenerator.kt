/*
 * Builds the per-app volume group from the app database and applies a restored "package=volume"
 * value by setting that app's volume and storing it back in the database. Volumes go through
 * soundPrefs and the list of apps through SoundAssistantDb.
 */
package app.cell

import android.content.Context
import app.audio2.AppEntry
import app.db.SoundAssistantDb
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.samsung.android.soundassistant.R

/**
 * The per-app volume group: one cell per app with its own volume (the apps table), keyed
 * groupKey + index, shown as the app's label with a 0-100 progress and its icon, and carried as
 * "package=volume" text.
 */
class AppVolumeGroupGenerator(context: Context, groupKey: String) : SoundSettingsBase(context, groupKey) {

    override fun buildGroup(): GtsItemSupplierGroup? {
        val builder = createGroupBuilder()
        val apps = SoundAssistantDb.getInstance(context).getAllApps()
        for ((index, entry) in apps.withIndex()) {
            // Entries without a package name are skipped but still advance the index, so keys can
            // have gaps, e.g. suffixes 0 and 2 when entry 1 has none.
            val pkg = entry.packageName ?: continue
            // The shown volume comes from soundPrefs by uid, not from the entry's stored volume.
            val volume = soundPrefs.getApplicationVolume(entry.uid)
            val label = strings.getAppLabel(pkg) ?: pkg
            builder.add(
                GtsItemSupplier(
                    "$groupKey$index",
                    ExpressionSupplier(label, volume, this, pkg),
                    TextItemSupplier(pkg, volume, 0)
                )
            )
        }
        return builder.build()
    }

    override fun getTitle(): String = strings.getString2(R.string.individual_volume_app_settings_title)

    override fun hasKey(str: String): Boolean = matchesIndexedKey(groupKey, str)

    override fun applyItem(accessibilityKey: String?, item: GtsItem, configuration: GtsConfiguration, resultCallback: ResultCallback) {
        val typedValue = item.typedValue as? String
        // For "pkg.name=80" this yields 80; a non-string value, a missing or extra "=" part, or a
        // non-integer volume all end in INVALID_DATA_VALUE.
        val split = typedValue?.split("=")
        val volume = split?.getOrNull(1)?.toIntOrNull()
        if (split == null || split.size != 2 || volume == null) {
            resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.INVALID_DATA_VALUE, "Invalid data $typedValue"))
            return
        }
        val pkg = split[0]
        val uid = strings.getAppUid(pkg)
        // A uid of 0 from the lookup is read as an app that is not installed.
        if (uid == 0) {
            resultCallback.onResult(GtsItemResult.Error(item.key, GtsItemResult.ErrorReason.UNSUPPORTED_ITEM, "Not installed app"))
            return
        }
        soundPrefs.setApplicationVolume(uid, volume)
        // The entry is stored after the volume is set, so the app is listed in the next
        // buildGroup.
        val entry = AppEntry(uid, pkg)
        entry.volume = volume
        entry.label = strings.getAppLabel(pkg) ?: pkg
        SoundAssistantDb.getInstance(context).insertOrUpdateApp(entry)
        resultCallback.onResult(GtsItemResult.Pass(item.key))
    }
}
