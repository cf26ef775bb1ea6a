/*
 * Backs up and restores user-made vibration patterns kept in the settings
 * PersonalVibrationProvider, where the "registerinfo" table holds ringtone patterns and
 * "notification" holds notification patterns. getCustomPatternString turns the custom rows of one
 * table into "name:data:selected;" text. restoreCustomVibrations parses that text back and calls
 * insertCustomVibration for each entry not already stored. insertCustomVibration takes its pattern
 * number from the "customindex" table and can make the new pattern the current one in
 * Settings.System. deleteCustomVibrations removes the custom rows of a table, and the remaining
 * methods count rows or test vibrator support.
 */
package app.audio;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import app.audio.device.SettingsHelper;
import sem.SemVibrator;

public abstract class CustomVibrationUtil {

    // Entries are "name:data:selected" separated by ';'; type 1 is notification, otherwise ringtone
    public static void restoreCustomVibrations(ContentResolver resolver, String patterns, int type) {
        // Null or empty input restores nothing.
        if (!TextUtils.isEmpty(patterns)) {
            String[] entries = patterns.split(";");

            for (String entry : entries) {
                // String.split drops trailing empty strings, so an entry such as "name:data:"
                // yields two parts and is skipped, and a trailing ';' in the input adds no extra
                // entry.
                String[] parts = entry.split(":");
                if (parts.length >= 3) {
                    String name = parts[0];
                    String data = parts[1];
                    String selected = parts[2];
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(data)) {
                        String uriString;
                        // Type 1 selects the notification table and every other value the ringtone
                        // table, the same mapping getCustomPatternString uses when writing the
                        // text.
                        if (type == 1) {
                            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
                        } else {
                            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
                        }

                        // Only the numeric type is appended to the SQL; name and data are bound as
                        // arguments. For type 1 the selection reads "is_custom=1 and
                        // vibration_name=? and vibration_type=1 and custom_data=?".
                        StringBuilder selection = new StringBuilder("is_custom=1 and vibration_name=? and vibration_type=");
                        selection.append(type);
                        selection.append(" and custom_data=?");

                        boolean exists = false;
                        try (Cursor cursor = resolver.query(Uri.parse(uriString), null, selection.toString(),
                                new String[]{name, data}, null)) {
                            if (cursor != null && cursor.getCount() > 0) {
                                Log.i("SAT.CustomVibrationUtil", "already exist");
                                exists = true;
                            }
                        } catch (Exception e) {
                            // A failed lookup is only logged and counts as not found, so the entry
                            // is still inserted.
                            Log.e("SAT.CustomVibrationUtil", "isExistInDB", e);
                        }

                        if (exists) {
                            continue;
                        }

                        // Only a third field of exactly "1" makes the restored pattern the
                        // selected one; the insert result is not checked, so one failed entry does
                        // not stop the rest.
                        insertCustomVibration(resolver, type, name, data, "1".equals(selected));
                    }
                }
            }
        }
    }

    public static void deleteCustomVibrations(Context context, String uriString, boolean resetSepIndex) {
        // When asked, a selected ringtone index in 100001..120000 or a notification index in
        // 110001..120000 is replaced with a fixed value before the rows go. For example, ringtone
        // index 100003 becomes 50035.
        if (resetSepIndex) {
            SettingsHelper settingsHelper = new SettingsHelper(context);

            int ringtoneIndex = settingsHelper.getVibrationSepIndex(0);
            if (ringtoneIndex >= 100001 && ringtoneIndex <= 120000) {
                settingsHelper.setVibrationSepIndex(50035, 0);
            }

            int notificationIndex = settingsHelper.getVibrationSepIndex(1);
            if (notificationIndex >= 110001 && notificationIndex <= 120000) {
                settingsHelper.setVibrationSepIndex(50034, 1);
            }
        }

        Uri uri = Uri.parse(uriString);

        // Every custom row is visited, and its vibration_pattern value is used to delete rows from
        // the same table, one delete per row; the delete selection does not include is_custom.
        try (Cursor cursor = context.getContentResolver()
                .query(uri, null, "is_custom=?", new String[]{Integer.toString(1)}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String[] args = new String[1];
                    int pattern = cursor.getInt(cursor.getColumnIndex("vibration_pattern"));
                    ContentResolver contentResolver = context.getContentResolver();
                    args[0] = Integer.toString(pattern);
                    contentResolver.delete(uri, "vibration_pattern=?", args);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, and rows deleted before the failure stay deleted.
            e.printStackTrace();
        }
    }

    /**
     * Type 0 counts the ringtone table and every other value the notification table; a null cursor
     * or any exception gives 0.
     */
    public static int getCustomVibrationCount(ContentResolver contentResolver, int vibrationType) {

        // Declare a string to store the URI
        String uriString;

        // Determine the URI based on the value of vibrationType
        if (vibrationType == 0) {
            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
        } else {
            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
        }

        int count = 0;

        // Query the ContentResolver to get the cursor
        try {
            Cursor cursor = contentResolver.query(
                    Uri.parse(uriString),
                    null,
                    "is_custom=?",
                    new String[]{"1"},
                    null);

            // Check if the cursor is not null
            if (cursor != null) {
                try {
                    // Get the count of rows in the cursor
                    count = cursor.getCount();
                } finally {
                    // Close the cursor
                    cursor.close();
                }
            }
        } catch (Exception e) {
            // Handle exceptions
            e.printStackTrace();
        }

        return count;
    }

    /**
     * Counts all rows in the type's table, custom or not, to derive the new _id. It advances the
     * customindex counter for row vibrationType and inserts the pattern under that index. Returns false on any
     * failure.
     */
    public static boolean insertCustomVibration(ContentResolver contentResolver, int vibrationType, String name, String customData, boolean select) {
        String uriString;
        int count = 0;

        try {
            if (vibrationType == 1) {
                uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
            } else {
                uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
            }

            // No selection is given, so built-in and custom rows are counted alike.
            Cursor cursor = contentResolver.query(
                    android.net.Uri.parse(uriString),
                    null,
                    null,
                    null,
                    null
            );

            try {
                int columnCount = (cursor != null) ? cursor.getCount() : 0;
                count = columnCount;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            android.util.Log.e("SAT.CustomVibrationUtil", "getCount error", e);
            return false;
        }

        int nextIndex;

        try {
            Uri customindexUri = Uri.parse("content://com.android.settings.personalvibration.PersonalVibrationProvider/customindex");
            Cursor customindexCursor = contentResolver.query(customindexUri, null, null, null, null);

            try {
                // Reads the row at position vibrationType but writes back under _id = vibrationType, so the customindex
                // rows must be ordered with _id matching position.
                customindexCursor.moveToPosition(vibrationType);
                // Example: if pattern_index is 12 in the row for this type, 13 is written back and
                // used for the new pattern. The counter is written before the pattern row is
                // inserted, so a failed insert still uses up the number.
                int index = customindexCursor.getInt(customindexCursor.getColumnIndex("pattern_index"));
                nextIndex = index + 1;

                ContentValues values = new ContentValues();
                values.put("_id", Integer.valueOf(vibrationType));
                // Any vibrationType other than 0 is labelled notification.
                values.put("vibration_type", vibrationType == 0 ? "ringtone" : "notification");
                values.put("pattern_index", Integer.valueOf(nextIndex));

                Uri uri = Uri.parse("content://com.android.settings.personalvibration.PersonalVibrationProvider/customindex");
                String selection = "_id=?";
                String[] selectionArgs = {Integer.toString(vibrationType)};

                contentResolver.update(uri, values, selection, selectionArgs);
            } finally {
                customindexCursor.close();
            }
        } catch (Exception e) {
            android.util.Log.e("SAT.CustomVibrationUtil", "getNextPatternIndex", e);
            // -1 marks a failed counter update, and the method then returns false without
            // inserting.
            nextIndex = -1;
        }

        if (nextIndex != -1) {
            try {
                // The new row's _id is the previous row count plus one; for example, 5 rows give
                // _id 6.
                count++;
                ContentValues contentValues = new ContentValues();
                contentValues.put("_id", Integer.valueOf(count));
                contentValues.put("vibration_name", name);
                contentValues.put("vibration_pattern", Integer.valueOf(nextIndex));
                contentValues.put("vibration_type", Integer.valueOf(vibrationType));
                contentValues.put("custom_data", customData);
                contentValues.put("is_custom", Integer.valueOf(1));
                contentResolver.insert(android.net.Uri.parse(uriString), contentValues);
                android.util.Log.i("SAT.CustomVibrationUtil", "New vibration pattern(index : " + nextIndex + ") saved in db successfully.");
                // When selected, the new pattern number becomes the current ringtone or
                // notification vibration, and the matching sync_vibration_with_* setting is set to
                // 0.
                if (select) {
                    if (vibrationType == 0) {
                        Settings.System.putInt(contentResolver, "ringtone_vibration_sep_index", nextIndex);
                        android.provider.Settings.System.putInt(contentResolver, "sync_vibration_with_ringtone", 0);
                    } else {
                        android.provider.Settings.System.putInt(contentResolver, "notification_vibration_sep_index", nextIndex);
                        android.provider.Settings.System.putInt(contentResolver, "sync_vibration_with_notification", 0);
                    }
                }
                // True is returned once insert completes without an exception; the returned Uri is
                // not checked.
                return true;
            } catch (Exception e) {
                android.util.Log.e("SAT.CustomVibrationUtil", "insertDB error", e);
                return false;
            }
        } else {
            android.util.Log.e("SAT.CustomVibrationUtil", "invalid next index");
            return false;
        }
    }

    public static boolean isVibrationSupported(Context context) {
        // getSystemService with "vibrator" gives the platform Vibrator. Both overloads need a
        // vibrator that SemVibrator reports as type 1.
        Vibrator vibrator = (Vibrator) context.getSystemService("vibrator");
        return vibrator.hasVibrator() && SemVibrator.getSupportedVibrationType(vibrator) == 1;
    }

    public static boolean isVibrationSupported(Vibrator vibrator) {
        // Same check for a caller that already holds a Vibrator.
        return vibrator.hasVibrator() && SemVibrator.getSupportedVibrationType(vibrator) == 1;
    }

    // Builds "name:data:selected;" for every custom pattern, selected being 1 for the given pattern index
    public static String getCustomPatternString(ContentResolver resolver, int type, int selectedPattern) {
        String uriString;
        // Same table mapping as restoreCustomVibrations, so the output can be fed back with the
        // same type.
        if (type == 1) {
            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
        } else {
            uriString = "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
        }

        StringBuilder builder = new StringBuilder();

        try (Cursor cursor = resolver.query(Uri.parse(uriString), null, "is_custom=?", new String[]{"1"}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String name = cursor.getString(cursor.getColumnIndex("vibration_name"));
                    String data = cursor.getString(cursor.getColumnIndex("custom_data"));
                    int pattern = cursor.getInt(cursor.getColumnIndex("vibration_pattern"));
                    // A name or data value containing ':' or ';' will not split back the same way
                    // in restoreCustomVibrations.
                    builder.append(name);
                    builder.append(":");
                    builder.append(data);
                    builder.append(":");
                    // A selectedPattern of 0 marks no row. With selectedPattern 12, a row named
                    // "Beat" with data "d" and pattern 12 is written as "Beat:d:1;".
                    if (selectedPattern != 0 && selectedPattern == pattern) {
                        builder.append("1");
                    } else {
                        builder.append("0");
                    }
                    builder.append(";");
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On failure the text built so far is returned, which may hold only some of the rows.
            Log.e("SAT.CustomVibrationUtil", "getCustomPattern", e);
        }

        // With no custom rows the result is empty, which restoreCustomVibrations treats as nothing
        // to restore.
        return builder.toString();
    }
}
