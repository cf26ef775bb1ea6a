// Stand-in for the sound-effect app's provider that keeps the effect values per audio path
// (0 speaker ... 6 USB). Values live in memory; the speaker path is the active one. A query with
// "AUDIO_PATH = ?" gives one row of the asked columns for that path (-1, the default path, is the
// active one). A query without it gives one row per asked column for the active path, the row's
// first column holding that column's value.
// An insert writes its columns to AUDIO_PATH, or to the active path without it.
package com.sec.android.app.wellavo.compatibility;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class SAContentProvider extends ContentProvider {
    private static final int PATH_COUNT = 7;
    private static final int ACTIVE_PATH = 0;
    private final Map<Integer, Map<String, String>> values = new HashMap<>();

    @Override
    public boolean onCreate() {
        for (int path = 0; path < PATH_COUNT; path++) {
            Map<String, String> row = new HashMap<>();
            row.put("K2HD_EFFECT", "0");
            row.put("SOUND_ALIVE_EFFECT", "0");
            row.put("TUBE_AMP_EFFECT", "0");
            row.put("CONCERT_HALL_EFFECT", "0");
            row.put("EQUALIZER_PRESET_INDEX", "0");
            row.put("SQUARE_POSITION", "40");
            row.put("EQ_BAR_POSITION", "0,0,0,0,0,0,0");
            row.put("TAB_POSITION", "0");
            row.put("DOLBY_ATMOS_LEVEL", "5");
            row.put("VOLUME_NORMALIZATION_EFFECT", "0");
            values.put(path, row);
        }
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        if (selection != null && selectionArgs != null && selectionArgs.length > 0) {
            int path = Integer.parseInt(selectionArgs[0]);
            Map<String, String> row = values.get(path == -1 ? ACTIVE_PATH : path);
            if (row != null) {
                Object[] cells = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    cells[i] = row.get(projection[i]);
                }
                cursor.addRow(cells);
            }
            return cursor;
        }
        Map<String, String> row = values.get(ACTIVE_PATH);
        for (String column : projection) {
            Object[] cells = new Object[projection.length];
            cells[0] = row.get(column);
            cursor.addRow(cells);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues contentValues) {
        Integer path = contentValues.getAsInteger("AUDIO_PATH");
        Map<String, String> row = values.get(path != null ? path : ACTIVE_PATH);
        if (row == null) {
            return null;
        }
        for (String key : contentValues.keySet()) {
            if (!"AUDIO_PATH".equals(key)) {
                row.put(key, contentValues.getAsString(key));
            }
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return insert(uri, contentValues) != null ? 1 : 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
