// Stand-in for the device settings' personal vibration provider (authority
// com.android.settings.personalvibration.PersonalVibrationProvider), which keeps the vibration
// patterns: tables registerinfo (ringtone) and notification (_id, vibration_name,
// vibration_pattern, vibration_type, custom_data, is_custom) and customindex (_id, vibration_type,
// pattern_index: the last custom pattern index given out per type). It stores the rows in a small
// SQLite database; a device without vendor patterns starts with no preset rows.
package com.android.settings.personalvibration;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class PersonalVibrationProvider extends ContentProvider {
    private SQLiteOpenHelper helper;

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "personal_vibration.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (String table : new String[]{"registerinfo", "notification"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, vibration_name TEXT, "
                        + "vibration_pattern INTEGER, vibration_type INTEGER, custom_data TEXT, is_custom INTEGER)");
            }
            db.execSQL("CREATE TABLE customindex (_id INTEGER PRIMARY KEY, vibration_type TEXT, pattern_index INTEGER)");
            // Custom ringtone patterns are numbered from 100001, notification ones from 110001.
            db.execSQL("INSERT INTO customindex VALUES (?, ?, ?)", new Object[]{0, "ringtone", 100000});
            db.execSQL("INSERT INTO customindex VALUES (?, ?, ?)", new Object[]{1, "notification", 110000});
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static String table(Uri uri) {
        String table = uri.getLastPathSegment();
        if ("registerinfo".equals(table) || "notification".equals(table) || "customindex".equals(table)) {
            return table;
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs,
                null, null, sortOrder == null ? "_id" : sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        if (id == -1 && values.containsKey("_id")) {
            // The caller numbers rows by count, which can clash after deletions: take the next free id.
            ContentValues copy = new ContentValues(values);
            copy.remove("_id");
            id = helper.getWritableDatabase().insert(table(uri), null, copy);
        }
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, Long.toString(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
