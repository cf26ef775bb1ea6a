/*
 * Stores per-app volumes, A/V sync levels by address, a list of VC items and recorded-app flags in
 * a local SQLite database at schema version 9. Each public read or write calls openDatabase first
 * and release last. A shared reference count keeps one writable connection open while any call is
 * running, including nested ones such as getAllApps deleting rows for uninstalled packages. Most
 * write steps run inside a transaction, and an exception is logged and rolled back rather than
 * thrown. The three update methods share one pattern: update rows matching a key, then insert a
 * fresh row when the update did not touch exactly one row.
 */
package app.db

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import androidx.collection.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.audio.AudioUtils
import app.audio.device.SoundAssistantWrapper
import app.audio2.AppEntry
import app.bytecode.recorder.RecordAppInfo
import app.pattern.VcItem
import java.util.Vector
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

/**
 * Opens soundassistant.db at version 9. Raising that number makes the framework call onUpgrade
 * with the stored version on the next open.
 */
class SoundAssistantDb(context: Context, val packageManager: PackageManager) :
    SQLiteOpenHelper(
        context, "soundassistant.db", null, 9
    ) {
    /**
     * Assigned by the openDatabase call that moves the count from 0 to 1, and closed when release
     * brings the count back to 0.
     */
    lateinit var database: SQLiteDatabase
    /**
     * Number of callers currently holding the connection. Each openDatabase must be paired with
     * exactly one release, or the connection is closed too early or never closed.
     */
    val openCount: AtomicInteger
    var cachedApps: ArrayList<AppEntry> = ArrayList()
    /**
     * androidx LruCache counts each entry as size 1 by default, so it keeps at most 100 entries
     * and evicts the least recently used one beyond that.
     */
    val cache: LruCache<Any, Any>

    companion object {
        var instance: SoundAssistantDb? = null

        @JvmStatic
        fun getInstance(context: Context): SoundAssistantDb {
            // The helper is always built on device-protected storage, so the database file lives
            // there and can be opened before the user unlocks the device.
            val appContext = context.createDeviceProtectedStorageContext()
            // Only the first call creates the instance, so the first caller's context and package
            // manager serve every later caller.
            if (instance == null) {
                instance = SoundAssistantDb(appContext, context.packageManager)
            }
            return instance!!
        }
    }

    init {
        openCount = AtomicInteger()
        cache = LruCache(100)
    }

    @Synchronized
    fun openDatabase(): SQLiteDatabase {
        // Only the 0-to-1 transition opens the database. A nested call made from inside another
        // method reuses the connection that is already open.
        if (openCount.incrementAndGet() == 1) {
            database = writableDatabase
        }
        return database
    }

    @Synchronized
    fun release() {
        // Closes only when the last holder releases. A cursor held by an outer caller therefore
        // stays usable while an inner call releases its own hold.
        if (openCount.decrementAndGet() == 0) {
            database.close()
        }
    }

    /**
     * Runs once for a fresh file and builds all five tables directly. onUpgrade creates the same
     * tables, so upgraded and fresh installs end with the same schema.
     */
    override fun onCreate(db: SQLiteDatabase) {
        Log.d("a", "onCreate")
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS apps ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "application_uid INTEGER, " +
                    "application_package TEXT, " +
                    "application_volume INTEGER, " +
                    "application_volume_override INTEGER );"
        )

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS av_sync ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "av_sync_address TEXT, " +
                    "av_sync_level INTEGER );"
        )

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS vc_popup ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "package_name TEXT, " +
                    "popup_time INTEGER );"
        )

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS vc_item ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "vc_name TEXT, " +
                    "vc_prefix TEXT, " +
                    "vc_param TEXT, " +
                    "vc_image INTEGER );"
        )

        db.execSQL(
            "CREATE TABLE IF NOT EXISTS app_item ( " +
                    "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "package_name TEXT, " +
                    "supported INTEGER, " +
                    "installed INTEGER, " +
                    "app_type INTEGER );"
        )
    }

    /**
     * Steps through the versions one at a time, and each block raises version so the next block
     * runs too. For example, a database at version 3 drops the scenario tables and then creates
     * av_sync, vc_popup, vc_item and app_item in turn.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Log.d("a", "onUpgrade")
        var version = oldVersion

        // onCreate does not create the scenario tables, so any that exist from versions up to 4
        // are dropped here.
        if (version <= 4) {
            db.execSQL("DROP TABLE IF EXISTS time_scenarios")
            db.execSQL("DROP TABLE IF EXISTS location_scenarios")
            db.execSQL("DROP TABLE IF EXISTS scenarios")
            version = 5
        }

        if (version == 5) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS av_sync ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "av_sync_address TEXT, " +
                        "av_sync_level INTEGER );"
            )
            version = 6
        }

        if (version == 6) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS vc_popup ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "package_name TEXT, " +
                        "popup_time INTEGER );"
            )
            version = 7
        }

        if (version == 7) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS vc_item ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "vc_name TEXT, " +
                        "vc_prefix TEXT, " +
                        "vc_param TEXT, " +
                        "vc_image INTEGER );"
            )
            version = 8
        }

        // The last step leaves version at 8. IF NOT EXISTS keeps each CREATE harmless when the
        // table is already present.
        if (version == 8) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS app_item ( " +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "package_name TEXT, " +
                        "supported INTEGER, " +
                        "installed INTEGER, " +
                        "app_type INTEGER );"
            )
        }
    }

    /**
     * Reads every apps row and drops rows whose package is no longer installed. Entries that
     * AppEntry equality treats as the same are folded into one entry with a sorted,
     * comma-separated package list.
     */
    fun getAllApps(): ArrayList<AppEntry> {
        val allApps = ArrayList<AppEntry>()
        val cursor = openDatabase().query(
            "apps",
            null,
            null,
            null,
            null,
            null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val entry = AppEntry(
                        cursor.getInt(cursor.getColumnIndex("application_uid")),
                        cursor.getString(cursor.getColumnIndex("application_package"))
                    )
                    entry.volume = cursor.getInt(cursor.getColumnIndex("application_volume"))

                    val packageName = entry.packageName
                    try {
                        // Only NameNotFoundException is caught here, and it signals that the
                        // package is no longer installed.
                        packageManager.getPackageInfo(packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        val uid = entry.uid
                        // Removes every row with this uid, not only this package. The nested open
                        // and release leave the connection open because the outer count is still
                        // held. continue in a do-while jumps to the moveToNext check, so the loop
                        // goes on.
                        deleteAppByUid(uid)
                        continue
                    }

                    // Whether two entries match is decided by AppEntry.equals, which both contains
                    // and indexOf use.
                    if (allApps.contains(entry)) {
                        // Merge the package names of matching entries into one sorted, comma-separated list
                        val index = allApps.indexOf(entry)
                        val existing = allApps[index]
                        val combinedPackages = "${existing.packageName},${entry.packageName}"

                        val pattern = Pattern.compile(",")
                        val matcher = pattern.matcher(combinedPackages)

                        // combinedPackages always holds at least one comma, so the find branch
                        // runs. It collects the text between commas plus the tail after the last
                        // one, e.g. "com.c,com.a,com.b" gives ["com.c", "com.a", "com.b"].
                        val splitList: List<String> = if (!matcher.find()) {
                            listOf(combinedPackages.toString())
                        } else {
                            val splits = mutableListOf<String>()
                            var start = 0
                            do {
                                splits.add(combinedPackages.subSequence(start, matcher.start()).toString())
                                start = matcher.end()
                            } while (matcher.find())
                            splits.add(combinedPackages.subSequence(start, combinedPackages.length).toString())
                            splits
                        }

                        // Stays empty when every piece is empty, which makes the joined result an
                        // empty string.
                        var trailingEmptyTrimmed = emptyList<String>()

                        if (splitList.isNotEmpty()) {
                            // Walks backwards to the last non-empty piece. After previous()
                            // returns index k, nextIndex() is k, so subList(0, k+1) keeps
                            // everything up to that piece. For example, ["a", "b", ""] keeps ["a",
                            // "b"], and empty pieces before the last non-empty one are kept.
                            val iter = splitList.listIterator(splitList.size)
                            while (iter.hasPrevious()) {
                                if (iter.previous().length != 0) {
                                    trailingEmptyTrimmed = splitList.subList(0, iter.nextIndex() + 1)
                                    break
                                }
                            }
                        }

                        // Uses plain String ordering, so "com.b,com.a" becomes "com.a,com.b" and
                        // uppercase letters sort before lowercase.
                        val sortedArray = trailingEmptyTrimmed.toTypedArray<String>()
                            .sortedWith(Comparator { first, second -> first.compareTo(second) })
                        val joinedSb = StringBuilder()

                        for (i in sortedArray.indices) {
                            if (i < sortedArray.size - 1) {
                                joinedSb.append(sortedArray[i])
                                joinedSb.append(",")
                            } else {
                                joinedSb.append(sortedArray[i])
                            }
                        }

                        val joinedStr = joinedSb.toString()
                        entry.packageName = joinedStr
                        // The slot receives the current row's entry, so its uid and volume come
                        // from the latest matching row while its package list covers all matching
                        // rows.
                        allApps[index] = entry
                    } else {
                        allApps.add(entry)
                    }
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return allApps
    }

    /**
     * Returns the last row whose package equals packageName exactly, or null when no row matches.
     */
    fun getAppByPackage(packageName: String): AppEntry? {
        var found: AppEntry? = null
        val db = openDatabase()
        val cursor: Cursor? = db.query(
            "apps",
            null,
            "application_package=?",
            arrayOf(packageName.toString()),
            null,
            null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    found = AppEntry(
                        cursor.getInt(cursor.getColumnIndex("application_uid")),
                        cursor.getString(cursor.getColumnIndex("application_package"))
                    )
                    found.volume = cursor.getInt(cursor.getColumnIndex("application_volume"))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return found
    }

    /**
     * The order of steps matters: the package name is resolved from the uid and written to the
     * table first. Only then is the volume applied and the entry carrying that name broadcast.
     */
    fun addApp(appEntry: AppEntry, context: Context) {
        val pm = context.packageManager
        val uid = appEntry.uid
        // Replaces any package name the caller set with the one returned for the uid.
        val packageName = AudioUtils.getPackageNameForUid(uid, pm)
        appEntry.packageName = packageName
        insertOrUpdateApp(appEntry)

        val db = SoundAssistantWrapper(context)
        db.setApplicationVolume(uid, appEntry.volume)

        // Delivered only within this process through LocalBroadcastManager. Receivers must use the
        // action and extra keys spelled exactly as here.
        val intent = Intent("ACTION_INTERNAL_UPDATE")
        intent.putExtra("EXTRA_ADD_APP_INDVIDUAL_VOLUME", true)
        intent.putExtra("EXTRA_APPINFO", appEntry)
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    /**
     * Writes one row per comma-separated package, all sharing the entry's uid and volume. For
     * example, "com.a,com.b" upserts two rows.
     */
    fun insertOrUpdateApp(appEntry: AppEntry) {
        val db = openDatabase()
        db.beginTransaction()

        try {
            val packages = Pattern.compile(",").split(appEntry.packageName)
            for (i in packages.indices) {
                val values = ContentValues()
                values.put("application_uid", appEntry.uid)
                values.put("application_package", packages[i])
                values.put("application_volume", appEntry.volume)

                // The row key is the package name alone. An insert follows whenever the update did
                // not touch exactly one row.
                val updated = db.update("apps", values, "application_package= ?", arrayOf(packages[i]))
                if (updated != 1) {
                    db.insertOrThrow("apps", null, values)
                }
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to update or insert app to database")
        } finally {
            db.endTransaction()
        }

        release()
    }

    fun deleteAppByUid(uid: Int) {
        val db = openDatabase()
        db.beginTransaction()

        try {
            // uid is an Int, so interpolation yields a plain numeric clause such as
            // application_uid=10123.
            db.delete("apps", "application_uid=$uid", null)
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to delete app from database")
        } finally {
            db.endTransaction()
        }

        release()
    }

    /**
     * Returns the number of rows deleted: 0 when none matched, or -1 when the delete threw and was
     * rolled back.
     */
    fun deleteAppByPackage(packageName: String): Int {
        val db = openDatabase()
        var deleted = -1
        db.beginTransaction()

        try {
            deleted = db.delete("apps", "application_package= ?", arrayOf(packageName))
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to delete app from database")
        } finally {
            db.endTransaction()
        }

        release()
        return deleted
    }

    /**
     * Lists rows that share the given uid but carry a different package. The uid is bound as a
     * text argument for the comparison.
     */
    fun getAppsExcept(uid: Int, packageName: String): ArrayList<AppEntry> {
        val db = openDatabase()
        val result = ArrayList<AppEntry>()

        val cursor = db.query(
            "apps",
            null,
            "application_package != ? AND application_uid = ?",
            arrayOf(packageName, uid.toString()),
            null, null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val entry = AppEntry(
                        cursor.getInt(cursor.getColumnIndex("application_uid")),
                        cursor.getString(cursor.getColumnIndex("application_package"))
                    )
                    entry.volume = cursor.getInt(cursor.getColumnIndex("application_volume"))
                    result.add(entry)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return result
    }

    /**
     * Returns 0 when no row exists for the address. LIMIT 1 is appended after the selection text,
     * which follows WHERE in the generated query, so at most one row is read.
     */
    fun getAvSyncLevel(address: String?): Int {
        var level = 0
        val cursor = openDatabase().query(
            "av_sync",
            null,
            "av_sync_address= ? LIMIT 1",
            arrayOf(address),
            null,
            null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    level = cursor.getInt(cursor.getColumnIndex("av_sync_level"))
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return level
    }

    /**
     * Upserts by address: the level is overwritten when exactly one row matches, and otherwise a
     * new row is added.
     */
    fun updateAvSync(level: Int, address: String?) {
        val db = openDatabase()
        db.beginTransaction()

        try {
            val values = ContentValues()
            values.put("av_sync_address", address)
            values.put("av_sync_level", level)

            val updated = db.update("av_sync", values, "av_sync_address=?", arrayOf(address))
            if (updated != 1) {
                db.insertOrThrow("av_sync", null, values)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to update or insert av sync to database")
        } finally {
            db.endTransaction()
        }

        release()
    }

    /**
     * Items come back in whatever order the query yields, because no ORDER BY is given.
     */
    fun getAllVcItems(): Vector<VcItem> {
        val items = Vector<VcItem>()

        val cursor = openDatabase().query(
            "vc_item",
            null,
            null,
            null,
            null,
            null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val item = VcItem(
                        cursor.getString(cursor.getColumnIndex("vc_name")),
                        cursor.getString(cursor.getColumnIndex("vc_prefix")),
                        cursor.getString(cursor.getColumnIndex("vc_param")),
                        cursor.getInt(cursor.getColumnIndex("vc_image"))
                    )
                    items.add(item)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return items
    }

    fun getVcItem(vcId: String?): VcItem? {
        var result: VcItem? = null
        val db = openDatabase()

        Log.d("a", "getVcItem: selection=vc_name= ? AND vc_prefix= ? LIMIT 1")

        // vc_prefix is compared with =, so the percent signs match literally rather than as
        // wildcards. Only rows saved with that exact prefix are found, and the method returns null
        // when none is.
        val cursor = db.query(
            "vc_item",
            null,
            "vc_name= ? AND vc_prefix= ? LIMIT 1",
            arrayOf(vcId, "%%VC_PRESET_ITEM%%"),
            null, null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    result = VcItem(
                        cursor.getString(cursor.getColumnIndex("vc_name")),
                        cursor.getString(cursor.getColumnIndex("vc_prefix")),
                        cursor.getString(cursor.getColumnIndex("vc_param")),
                        cursor.getInt(cursor.getColumnIndex("vc_image"))
                    )
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return result
    }

    fun replaceVcItems(items: Vector<VcItem>?) {
        val db = openDatabase()

        // These two statements run before beginTransaction, so a failed insert does not undo them
        // and the table is left empty. Resetting sqlite_sequence makes the next AUTOINCREMENT _id
        // start at 1 again.
        db.execSQL("DELETE FROM vc_item")
        db.execSQL("UPDATE sqlite_sequence SET seq = 0 WHERE name = 'vc_item'")
        db.beginTransaction()

        try {
            // A null list leaves the table cleared with no rows.
            if (items != null) {
                for (item in items) {
                    val values = ContentValues()
                    values.put("vc_name", item.name)
                    values.put("vc_prefix", item.type)
                    // The column names differ from the VcItem property names: type is stored in
                    // vc_prefix and iconRes in vc_image.
                    values.put("vc_param", item.param)
                    values.put("vc_image", item.iconRes)
                    db.insertOrThrow("vc_item", null, values)
                }
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to init vc item table")
        } finally {
            db.endTransaction()
        }

        release()
    }

    /**
     * The integer columns supported and installed map to true for any nonzero value.
     */
    fun getAllAppItems(): ArrayList<RecordAppInfo> {
        val items = ArrayList<RecordAppInfo>()

        val cursor = openDatabase().query(
            "app_item",
            null,
            null,
            null,
            null,
            null,
            null
        )

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    val packageName = cursor.getString(cursor.getColumnIndex("package_name"))
                    var supported = false
                    if (cursor.getInt(cursor.getColumnIndex("supported")) != 0) {
                        supported = true
                    }
                    var installed = false
                    if (cursor.getInt(cursor.getColumnIndex("installed")) != 0) {
                        installed = true
                    }
                    val appType = cursor.getInt(cursor.getColumnIndex("app_type"))

                    val info = RecordAppInfo(packageName, appType, supported, installed)
                    items.add(info)
                } while (cursor.moveToNext())
            }
            cursor.close()
        }

        release()
        return items
    }

    /**
     * Rows are keyed by the pair of package name and app type, so one package can have one row per
     * type. The booleans are stored as 1 or 0.
     */
    fun updateAppItem(packageName: String?, appType: Int, isSupported: Boolean, isInstalled: Boolean) {
        val db = openDatabase()
        db.beginTransaction()

        try {
            val values = ContentValues()
            values.put("package_name", packageName)
            values.put("supported", if (isSupported) 1 else 0)
            values.put("installed", if (isInstalled) 1 else 0)
            values.put("app_type", appType)

            Log.d("a", "updateOrInsertAppItem: whereClause=package_name= ? AND app_type= ?")

            val updated = db.update(
                "app_item",
                values,
                "package_name= ? AND app_type= ?",
                arrayOf(packageName, appType.toString())
            )

            if (updated != 1) {
                db.insertOrThrow("app_item", null, values)
            }

            db.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.d("a", "Error while trying to update or insert app item to database")
        } finally {
            db.endTransaction()
        }

        release()
    }

    /**
     * Runs on every open before onCreate or onUpgrade, so foreign key enforcement applies to each
     * connection.
     */
    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        db.setForeignKeyConstraintsEnabled(true)
    }
}
