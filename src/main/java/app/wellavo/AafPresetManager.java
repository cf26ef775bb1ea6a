/*
 * Stores WellaVo effect values per audio path in a content provider at a fixed URI, and moves them
 * to and from XML presets rooted at an aaf element. exportPresets reads every effect for each of
 * seven paths through getEffectValues, formats them as text lines, and hands them to saveFile,
 * which writes the XML built by toXml, writeType and writeEffect through a temporary file.
 * loadPresetFile parses such XML and writes each path value back through setEffectValues, holding
 * back Dolby and concert hall values until the rest are written. In the com.android.systemui
 * process, listing, loading and wake-up are delegated through RemoteCalls instead. Every method
 * relies on effect index i meaning the same thing in effectKeys, effectColumns and
 * setEffectValues.
 */
package app.wellavo;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.system.ErrnoException;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.audio.SoundFeatures;
import app.audio.AafFileFilter;
import app.audio.AudioUtils;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import remote.RemoteCalls;

import app.audio2.EffectState;
import app.prefs.PrefsLogUtils;

/**
 * Keeps WellaVo effect settings per audio path in a content provider and moves them to and from
 * .aaf XML presets. Effect index i means effectKeys key i and effectColumns[i]; path index 0 to 6
 * means pathNames key 0 to 6.
 */
public final class AafPresetManager implements PresetStore {

    /**
     * Log tag used by getEffectValues, loadPresetFile and savePreset; the other methods pass the
     * same text as a literal.
     */
    private static final String TAG = "SAT_AAFImple";

    /**
     * Read by index in writeType and searched by value in keyOf, so its keys must stay 0 to 9 in
     * the same order as effectColumns.
     */
    public static final LinkedHashMap effectKeys;
    /**
     * writeEffect looks up keys 0 to 6 in order, so each of those keys must be present.
     */
    public static final LinkedHashMap pathNames;
    public static boolean initialized;

    static {
        // Entries go in ascending key order, which is the order keyOf walks them when it looks for
        // a match.
        LinkedHashMap effects = new LinkedHashMap();
        effectKeys = effects;
        effects.put(0, "k2hd");
        effectKeys.put(1, "sound_alive");
        effectKeys.put(2, "tube_amp");
        effectKeys.put(3, "concert_hall");
        effectKeys.put(4, "equalizer_preset");
        effectKeys.put(5, "square_position");
        effectKeys.put(6, "eq_bar_position");
        effectKeys.put(7, "tab_position");
        effectKeys.put(8, "dolby_atmos");
        effectKeys.put(9, "volume_normalization");

        LinkedHashMap paths = new LinkedHashMap();
        pathNames = paths;
        paths.put(0, "spk");
        pathNames.put(1, "ear");
        pathNames.put(2, "bt");
        pathNames.put(3, "line_out");
        pathNames.put(4, "hdmi");
        pathNames.put(5, "remote_submix");
        pathNames.put(6, "usb");
    }

    public final Context context;
    public final ContentResolver resolver;
    /**
     * Every query and insert in this class goes to this one URI; rows are picked by an AUDIO_PATH
     * selection or value.
     */
    public final Uri providerUri;
    /**
     * Indexed by effect index; getEffectValues, setEffectValues and the log lines all pick the
     * column with that index.
     */
    public final String[] effectColumns = new String[]{
            "K2HD_EFFECT",
            "SOUND_ALIVE_EFFECT",
            "TUBE_AMP_EFFECT",
            "CONCERT_HALL_EFFECT",
            "EQUALIZER_PRESET_INDEX",
            "SQUARE_POSITION",
            "EQ_BAR_POSITION",
            "TAB_POSITION",
            "DOLBY_ATMOS_LEVEL",
            "VOLUME_NORMALIZATION_EFFECT"
    };
    /**
     * Subset of effectColumns for the first four effects, in a form readColumns accepts as a
     * projection.
     */
    public final String[] effectFlagColumns = new String[]{
            "K2HD_EFFECT",
            "SOUND_ALIVE_EFFECT",
            "TUBE_AMP_EFFECT",
            "CONCERT_HALL_EFFECT"
    };
    /**
     * Subset of effectColumns for indices 4 to 7, usable as a readColumns projection.
     */
    public final String[] settingColumns = new String[]{
            "EQUALIZER_PRESET_INDEX",
            "SQUARE_POSITION",
            "EQ_BAR_POSITION",
            "TAB_POSITION"
    };
    /**
     * Projection that loadDolbySettings passes to readColumns.
     */
    public final String[] dolbyColumns = new String[]{"DOLBY_ATMOS_LEVEL"};
    public final String[] volumeColumns = new String[]{"VOLUME_NORMALIZATION_EFFECT"};
    /**
     * Indexed by audioPath + 1, so path -1 logs as PATH_DEFAULT and path 0 as PATH_SPK; within
     * this class it is read only by the log line in getEffectValues.
     */
    public final String[] audioPaths = new String[]{
            "PATH_DEFAULT",
            "PATH_SPK",
            "PATH_EAR",
            "PATH_BT",
            "PATH_LINE_OUT",
            "PATH_HDMI",
            "PATH_REMOTE_SUBMIX",
            "PATH_USB"
    };
    /**
     * Folders scanned by listPresetFiles for files to hand over through RemoteCalls; a file is
     * deleted from here once it is accepted.
     */
    public final String[] presetDirectories = new String[]{
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/SoundAssistant/",
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/"
    };

    public AafPresetManager(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
        // Fixed provider authority; it is set here and never changed, so readColumns' null check
        // only matters if that changes.
        this.providerUri = Uri.parse("content://com.sec.android.app.wellavo.compatibility.SAContentProvider");
    }

    /**
     * Returns true when dir is a directory or could be created, and false when a non-directory
     * already occupies the path.
     */
    public static boolean ensureDirectory(File dir) {
        if (!dir.isDirectory()) {
            if (dir.exists()) {
                Log.e("SAT_AAFImple", "Failed save: path is not a directory");
                return false;
            }

            // mkdirs returns false when the directory already exists, so the second isDirectory
            // check accepts a folder made by someone else between the two calls.
            if (!dir.mkdirs() && !dir.isDirectory()) {
                Log.e("SAT_AAFImple", "Failed save: failed to create directory");
                return false;
            }
        }

        return true;
    }

    /**
     * Linear search from key 0 upward that returns the first key whose value equals the given
     * text, for example "usb" in pathNames gives 6. A name with no match, or null, gives 0, which
     * cannot be told apart from a real match on key 0, so an unknown path name becomes "spk".
     */
    public static Integer keyOf(String value, LinkedHashMap map) {
        Iterator iterator = map.entrySet().iterator();

        Map.Entry entry;
        do {
            if (!iterator.hasNext()) {
                return 0;
            }

            entry = (Map.Entry) iterator.next();
        } while (!TextUtils.equals(value, (CharSequence) entry.getValue()));

        return (Integer) entry.getKey();
    }

    /**
     * Builds the whole document in memory: an aaf element with version 01 holding one type element
     * named wellavo, filled in by writeType. Any serializer error, including an unsupported indent
     * feature, is rethrown as a RuntimeException, which saveFile catches.
     */
    public static String toXml(String[] presetData) {
        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);

            try {
                serializer.startTag("", "aaf");
                serializer.attribute("", "version", "01");
                writeType(serializer, presetData);
                serializer.endTag("", "aaf");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            serializer.endDocument();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return writer.toString();
    }

    /**
     * Writes the XML to a hidden ".tmp_" file beside the target, forces it to disk, then renames
     * it over the target, so an existing preset is either fully replaced or left as it was. Any
     * failure deletes the temporary file and returns false.
     */
    public static boolean saveFile(File file, String[] presetData) {
        // Making the path absolute lets getParentFile return a folder even for a bare name such as
        // "Rock.aaf".
        file = file.getAbsoluteFile();
        File parentDir = file.getParentFile();
        if (parentDir == null || !ensureDirectory(parentDir)) {
            Log.e("SAT_AAFImple", "Failed save: invalid parent directory");
            return false;
        }

        // Write to a temporary file first, then atomically rename it over the target
        File tempFile = new File(parentDir, ".tmp_" + file.getName());

        try (FileOutputStream stream = new FileOutputStream(tempFile)) {
            stream.write(toXml(presetData).getBytes(StandardCharsets.UTF_8));
            // Syncing before the rename ensures the renamed file already holds its full content if
            // the device stops right after.
            stream.getFD().sync();
        } catch (Exception e) {
            Log.e("SAT_AAFImple", "Failed save", e);
            if (tempFile.exists() && !tempFile.delete()) {
                Log.w("SAT_AAFImple", "Failed delete temp file");
            }

            return false;
        }

        try {
            try {
                // rename replaces an existing target file in a single step.
                Os.rename(tempFile.getAbsolutePath(), file.getAbsolutePath());
                return true;
            } catch (ErrnoException e) {
                // Wrapped so that both failure paths end in the same catch, which removes the
                // temporary file.
                throw new IOException("Failed to replace preset file", e);
            }
        } catch (IOException e) {
            Log.e("SAT_AAFImple", "Failed replace", e);
            if (tempFile.exists() && !tempFile.delete()) {
                Log.w("SAT_AAFImple", "Failed delete temp file");
            }

            return false;
        }
    }

    /**
     * content must hold at least seven newline-separated lines. Line i supplies the value for path
     * i, and its path name comes from pathNames, not from the text of the line. Only the text
     * after the first colon is kept: "6,2:1,2,3" gives the value "1,2,3". A line with no colon is
     * kept whole, because indexOf returns -1 and substring(0) is the full line. Fewer than seven
     * lines throws, and the exception is rethrown as a RuntimeException.
     */
    public static void writeEffect(XmlSerializer xmlSerializer, String name, String content) {
        try {
            xmlSerializer.startTag("", "effect");
            xmlSerializer.attribute("", "name", name);
            String[] lines = content.split("\n");

            for (int i = 0; i < 7; ++i) {
                String line = lines[i];
                String pathName = (String) pathNames.get(i);
                int colonIndex = line.indexOf(":");
                String value = line.substring(colonIndex + 1);

                try {
                    xmlSerializer.startTag("", "path");
                    xmlSerializer.attribute("", "name", pathName);
                    xmlSerializer.attribute("", "value", value);
                    xmlSerializer.endTag("", "path");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            xmlSerializer.endTag("", "effect");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Array position gives the effect: entry i is written under the name effectKeys holds for key
     * i. exportPresets passes exactly ten entries, matching keys 0 to 9.
     */
    public static void writeType(XmlSerializer xmlSerializer, String[] array) {
        try {
            xmlSerializer.startTag("", "type");
            xmlSerializer.attribute("", "name", "wellavo");

            for (int index = 0; index < array.length; index++) {
                String effectName = (String) effectKeys.get(index);
                String effectContent = array[index];
                writeEffect(xmlSerializer, effectName, effectContent);
            }

            xmlSerializer.endTag("", "type");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Works in two steps. It first hands over every matching file found in presetDirectories
     * through RemoteCalls, then returns the list of presets, either from the remote side or from
     * the local preset folder.
     */
    public final ArrayList listPresetFiles() {
        ArrayList files = new ArrayList();
        String[] directories = this.presetDirectories;
        int length = directories.length;

        for (int i = 0; i < length; ++i) {
            String directory = directories[i];
            File[] found;
            // A null or empty directory entry is skipped instead of becoming a File for the
            // current directory.
            if (directory != null && !directory.isEmpty()) {
                found = new File(directory).listFiles(new AafFileFilter(0));
            } else {
                found = null;
            }

            // listFiles returns null for a missing or unreadable folder, so those folders add
            // nothing.
            if (found != null) {
                files.addAll(Arrays.asList(found));
            }
        }

        if (!files.isEmpty()) {
            int migratedCount = 0;
            Iterator iterator = files.iterator();

            while (iterator.hasNext()) {
                File file = (File) iterator.next();
                byte[] content;
                try {
                    // A file that cannot be read is skipped and stays on disk, and it is tried
                    // again on the next call.
                    content = Files.readAllBytes(file.toPath());
                } catch (IOException e) {
                    Log.e("SAT_FileManager", "read failed " + e);
                    continue;
                }

                Bundle extras = new Bundle();
                extras.putByteArray("bundle_migration_preset_file", content);
                extras.putString("bundle_save_eq_name", file.getName());
                // The file contents travel in the Bundle together with the file name used as the
                // preset name.
                extras = RemoteCalls.call(this.context, "soundassistant_preset_data", extras);
                // Because of the short-circuit, delete runs only after the remote side reports
                // success, and the count rises only if the delete also succeeds.
                if (extras != null && extras.getBoolean("bundle_result", false) && file.delete()) {
                    ++migratedCount;
                }
            }

            StringBuilder message = new StringBuilder();
            message.append("preset migration result : ");
            // Logs true only when every collected file was accepted and deleted; an unreadable
            // file makes it false.
            message.append(migratedCount == files.size());
            Log.d("SAT_FileManager", message.toString());
        }

        // Inside the systemui process the list comes from the remote side; a null response gives
        // an empty list.
        if ("com.android.systemui".equals(Application.getProcessName())) {
            Bundle response = RemoteCalls.call(this.context, "soundassistant_preset_list", null);
            return response != null ? response.getStringArrayList("bundle_result") : new ArrayList();
        } else {
            ArrayList<String> result = new ArrayList<>();
            // Outside systemui, the entries of the local preset folder that pass the filter are
            // returned as full paths, for example folder + "/" + "Rock.aaf".
            String presetPath = AudioUtils.getPresetFolder(this.context).getAbsolutePath() + "/";
            String[] presetFiles = new File(presetPath).list(new AafFileFilter(1));
            if (presetFiles != null) {
                int count = presetFiles.length;
                for (int i = 0; i < count; ++i) {
                    result.add(presetPath + presetFiles[i]);
                }
            }
            return result;
        }
    }

    /**
     * Returns the values stored in one effect column for one path, split on commas and parsed.
     * When several rows match, the last row wins; when none match, values stays {null} and the
     * result is {0}. A part that is not a number throws NumberFormatException to the caller.
     */
    public final int[] getEffectValues(int effectIndex, int audioPath) {
        String[] cols = effectColumns;
        String[] projection = new String[]{cols[effectIndex]};
        // Path -1 and the tab position (index 7) are read without an AUDIO_PATH filter, so they
        // come from whatever rows the provider returns.
        String selection = audioPath != -1 && effectIndex != 7 ? "AUDIO_PATH = ?" : null;
        String[] selectionArgs = audioPath != -1 && effectIndex != 7 ?
                new String[]{Integer.toString(audioPath)} : null;

        Cursor cursor = resolver.query(providerUri, projection, selection, selectionArgs, null);

        String[] values = new String[1];
        if (cursor != null) {
            // Rewinds before the loop so that moveToNext starts at the first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                values = cursor.getString(0).split(",");
            }
            cursor.close();
        }

        // When EQ bar positions come back with fewer parts than SoundFeatures.EQ_BAND_COUNT, the
        // bars are rebuilt from the stored preset index for this path. Example: a stored single
        // value "0" gives length 1, so the preset index is read and that preset's entry in
        // getAvailableSoundModes replaces it.
        if (SoundFeatures.WELLAVO_AT_LEAST_50 && effectIndex == 6 && values.length < SoundFeatures.EQ_BAND_COUNT) {
            cursor = resolver.query(providerUri,
                    new String[]{"EQUALIZER_PRESET_INDEX"}, "AUDIO_PATH = ?",
                    new String[]{Integer.toString(audioPath)}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // A preset index that is not a number is ignored and the values already
                        // read are kept.
                        int eqPresetIndex = Integer.parseInt(cursor.getString(0));
                        // For index 5 no preset string is looked up, so the bars read from the
                        // column are returned unchanged.
                        if (eqPresetIndex != 5) {
                            eqPresetIndex = AudioUtils.swapChannelIndex(this.context, eqPresetIndex);
                            values = AudioUtils.getAvailableSoundModes(this.context)[eqPresetIndex].split(",");
                        }
                    }
                } catch (NumberFormatException ignored) {
                } finally {
                    cursor.close();
                }
            }
        }

        StringBuilder valueStr = new StringBuilder();
        int[] result = new int[values.length];

        for (int i = 0; i < result.length; i++) {
            String value = values[i];
            // Null parts, as in the no-row case, stay at the array default 0.
            if (value != null) {
                result[i] = Integer.parseInt(value);
            }
            valueStr.append(result[i]);
            valueStr.append(",");
        }

        String logMessage = valueStr.toString();
        // audioPath + 1 turns the path id into an index into audioPaths.
        Log.d(TAG, "get " + cols[effectIndex] + ", " + audioPaths[audioPath + 1] + ", " + logMessage);
        return result;
    }

    /**
     * readColumns with this single key copies the first returned row into concertHallEffect, and
     * any nonzero value counts as enabled.
     */
    public final boolean isConcertHallEnabled() {
        EffectState state = new EffectState();
        readColumns(state, new String[]{"CONCERT_HALL_EFFECT"});
        return state.concertHallEffect != 0;
    }

    /**
     * Without Dolby support nothing is read, and the answer comes from a freshly built
     * EffectState.
     */
    public final boolean loadDolbySettings() {
        EffectState state = new EffectState();
        if (SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            readColumns(state, dolbyColumns);
        }
        return state.isDolbyAtmosEnabled();
    }

    /**
     * Applies an XML preset to the provider and returns true only if the whole document was parsed
     * and every write was issued. Writes made before an exception stay in place.
     */
    public final boolean loadPresetFile(String filePath) {
        Log.d(TAG, "loadSAPreset, " + filePath);
        FileInputStream fis = null;

        // Inside systemui the load is done remotely, and the result is the remote bundle_result
        // flag.
        if ("com.android.systemui".equals(Application.getProcessName())) {
            Bundle extras = new Bundle();
            extras.putString("bundle_load_eq", filePath);
            extras = RemoteCalls.call(this.context, "soundassistant_load_equalizer", extras);
            return extras != null && extras.getBoolean("bundle_result", false);
        }

        try {
            // Parse XML file using XmlPullParser
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            fis = new FileInputStream(filePath);
            parser.setInput(fis, null);

            int eventType = parser.getEventType();
            int path = 0;
            int paramCount = 0;
            int currentType = -1;

            HashMap deferredDolby = new HashMap();
            HashMap deferredConcert = new HashMap();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parser.getName().equals("effect")) {
                        // Reads the name by position, which assumes name is the first attribute,
                        // as writeEffect and writeType write it.
                        String typeName = parser.getAttributeValue(0);
                        // An unknown effect name maps to 0. A path element before any effect
                        // leaves the type at -1, and the write then fails and ends the load with
                        // false.
                        currentType = keyOf(typeName, effectKeys);
                    }

                    if (parser.getName().equals("path")) {
                        String pathName = parser.getAttributeValue(0);
                        path = keyOf(pathName, pathNames).intValue();

                        // The value is taken as the second attribute, again by position.
                        String valuesStr = parser.getAttributeValue(1);
                        String[] parts = valuesStr.split(",");
                        paramCount = parts.length;
                        int[] params = new int[paramCount];

                        for (int i = 0; i < paramCount; i++) {
                            try {
                                params[i] = Integer.parseInt(parts[i]);
                            } catch (NumberFormatException e) {
                                // A part that is not a number is stored as 0; an empty value still
                                // yields one part, so params[0] always exists.
                                params[i] = 0;
                            }
                        }

                        // Dolby values other than 5 and every concert hall value are held back by
                        // path, with a later duplicate path replacing the earlier one, and
                        // everything else is written in document order. Writing Dolby can turn the
                        // path's concert hall off, so applying concert hall last restores the
                        // file's setting. Example: bt with Dolby 2 and concert hall 1 writes Dolby
                        // (which stores concert hall 0), then stores concert hall 1.
                        if (currentType == 8 && params[0] != 5) {
                            deferredDolby.put(Integer.valueOf(path), Integer.valueOf(params[0]));
                        } else if (currentType == 3) {
                            deferredConcert.put(Integer.valueOf(path), Integer.valueOf(params[0]));
                        } else {
                            setEffectValues(currentType, path, params);
                        }
                    }
                }

                eventType = parser.next();
            }

            // Apply deferred dolby settings
            for (Iterator iterator = deferredDolby.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int[] value = new int[1];
                value[0] = ((Integer) entry.getValue()).intValue();
                setEffectValues(8, ((Integer) entry.getKey()).intValue(), value);
            }

            // Apply deferred concert settings
            for (Iterator iterator = deferredConcert.entrySet().iterator(); iterator.hasNext();) {
                java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
                int[] value = new int[1];
                value[0] = ((Integer) entry.getValue()).intValue();
                setEffectValues(3, ((Integer) entry.getKey()).intValue(), value);
            }

            return true;
        } catch (Exception e) {
            // Logs only the stack trace array; the finally block still closes the stream.
            Log.e(TAG, "exception" + Arrays.toString(e.getStackTrace()));
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return false;
    }

    /**
     * Pairs the returned rows with columnKeys in order: row k's first column is parsed and stored
     * in the EffectState field for columnKeys[k]. It returns false on a null cursor, a column
     * count different from the number of keys, or any exception, and fields set before the failure
     * stay set.
     */
    public final boolean readColumns(EffectState outState, String[] columnKeys) {
        if (providerUri == null) {
            Log.e("SAT_AAFImple", "mWellaVoProviderUri is not initialized");
            return false;
        }
        try (Cursor cursor = resolver.query(providerUri, columnKeys, null, null, null)) {
            if (cursor == null) {
                Log.e("SAT_AAFImple", "Failed to retrieve cursor from content provider");
                return false;
            }

            // The provider must return exactly one column per requested key, or nothing is copied.
            if (cursor.getColumnCount() != columnKeys.length) {
                Log.e("SAT_AAFImple", "Mismatch between cursor columns and keys length");
                return false;
            }

            int columnIndex = 0;
            while (cursor.moveToNext()) {
                String rawValue = cursor.getString(0);
                String[] values = rawValue.split(",");
                int[] parsedValues = new int[values.length];

                for (int i = 0; i < values.length; i++) {
                    // Each row is parsed before the key check, so a non-numeric extra row still
                    // ends the call with false.
                    parsedValues[i] = Integer.parseInt(values[i]);
                }

                // Rows beyond the number of keys are not copied.
                if (columnIndex >= columnKeys.length) {
                    break;
                }

                String key = columnKeys[columnIndex];
                if (key == null) {
                    Log.e("SAT_AAFImple", "Key at index " + columnIndex + " is null");
                    continue;
                }

                switch (key) {
                    case "K2HD_EFFECT":
                        outState.k2hdEffect = parsedValues[0];
                        break;
                    case "SOUND_ALIVE_EFFECT":
                        outState.wellaVoEffect = parsedValues[0];
                        break;
                    case "TUBE_AMP_EFFECT":
                        outState.tubeAmpEffect = parsedValues[0];
                        break;
                    case "CONCERT_HALL_EFFECT":
                        outState.concertHallEffect = parsedValues[0];
                        break;
                    case "EQUALIZER_PRESET_INDEX":
                        // The stored preset index goes through swapChannelIndex before it reaches
                        // the state, as in getEffectValues' fallback.
                        outState.equalizerPresetIndex = AudioUtils.swapChannelIndex(this.context, parsedValues[0]);
                        break;
                    case "SQUARE_POSITION":
                        outState.customSquarePosition = parsedValues[0];
                        break;
                    case "EQ_BAR_POSITION":
                        // EQ bars keep every parsed part, while the other fields keep only the
                        // first.
                        outState.eqArray = parsedValues;
                        break;
                    case "TAB_POSITION":
                        outState.tabPosition = parsedValues[0];
                        break;
                    case "DOLBY_ATMOS_LEVEL":
                        outState.dolbyAtmos = parsedValues[0];
                        break;
                    case "VOLUME_NORMALIZATION_EFFECT":
                        outState.volumeNormalization = parsedValues[0];
                        break;
                }
                columnIndex++;
            }
            return true;
        } catch (Exception e) {
            Log.e("SAT_AAFImple", "Error processing cursor: " + e.getMessage());
        }
        return false;
    }

    /**
     * Checks the name, appends ".aaf" and saves into the preset folder only if the resolved file
     * sits directly in that folder. Example: " Rock " becomes "Rock.aaf", and "Rock.aaf" becomes
     * "Rock.aaf.aaf". Names with a slash, backslash or NUL, the names "." and "..", and blank
     * names are refused with false.
     */
    public final boolean savePreset(String fileName, String[] presetData) {
        String sanitizedName = null;
        if (!TextUtils.isEmpty(fileName)) {
            String trimmedName = fileName.trim();
            if (!TextUtils.isEmpty(trimmedName)
                    && !".".equals(trimmedName)
                    && !"..".equals(trimmedName)
                    && trimmedName.indexOf('/') < 0
                    && trimmedName.indexOf('\\') < 0
                    && trimmedName.indexOf(0) < 0
                    && !trimmedName.startsWith(".tmp_")) {
                sanitizedName = trimmedName + ".aaf";
            } else {
                Log.e(TAG, "Failed save: invalid file name");
            }
        }

        if (sanitizedName == null) {
            Log.e(TAG, "Failed save: empty file name");
            return false;
        }

        File presetDir = AudioUtils.getPresetFolder(this.context);
        if (!ensureDirectory(presetDir)) {
            return false;
        }

        File presetFile = null;
        // The final name is checked again after the suffix is added, before any path is built from
        // it.
        if (sanitizedName.equals(new File(sanitizedName).getName())
                && sanitizedName.indexOf('/') < 0
                && sanitizedName.indexOf('\\') < 0
                && sanitizedName.indexOf(0) < 0) {
            try {
                // Canonical paths resolve links, so a "Rock.aaf" link that points outside the
                // folder has a different parent and is refused.
                File canonicalDir = presetDir.getCanonicalFile();
                File targetFile = new File(canonicalDir, sanitizedName).getCanonicalFile();
                if (canonicalDir.equals(targetFile.getParentFile())) {
                    presetFile = targetFile;
                } else {
                    Log.e(TAG, "Failed save: file path is outside preset directory");
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed save: invalid preset file path", e);
            }
        } else {
            Log.e(TAG, "Failed save: invalid file name");
        }

        if (presetFile != null) {
            return saveFile(presetFile, presetData);
        }
        return false;
    }

    /**
     * Builds ten strings, one per effect, each with seven lines such as "6,2:1,2,3" for effect 6
     * on path 2, in the format writeEffect expects, then saves them. The result of saveFile is
     * discarded, so a failed export is only logged.
     */
    public final void exportPresets(File outputFile) {
        String[] presetLines = new String[10];

        for (int i = 0; i < 10; i++) {
            StringBuilder lineBuilder = new StringBuilder();

            for (int j = 0; j < 7; j++) {
                lineBuilder.append(i);
                lineBuilder.append(",");
                lineBuilder.append(j);
                lineBuilder.append(":");

                // This is 70 provider queries in all, plus one more for each EQ bar fallback in
                // getEffectValues.
                int[] values = getEffectValues(i, j);
                StringBuilder valueBuilder = new StringBuilder();

                for (int k = 0; k < values.length; k++) {
                    valueBuilder.append(values[k]);
                    if (k != values.length - 1) {
                        valueBuilder.append(",");
                    }
                }

                lineBuilder.append(valueBuilder.toString());
                lineBuilder.append("\n");
            }

            String line = lineBuilder.toString();
            presetLines[i] = line;
        }

        saveFile(outputFile, presetLines);
    }

    /**
     * Writes one effect value for one path as a provider insert; a single value is stored as an
     * Integer and several are stored as one comma-joined string. Writing concert hall 0 or any
     * Dolby value also updates the concerthall_effect_in_dolby preference, and Dolby may switch
     * concert hall off for the same path first.
     */
    public final void setEffectValues(int effectIndex, int audioPathId, int[] values) {
        // Without Dolby support a Dolby write is dropped entirely and only a warning is logged.
        if (effectIndex == 8 && !SoundFeatures.SUPPORT_DOLBY_AUDIO) {
            Log.w("SAT_AAFImple", "not support dolby");
        } else {
            ContentValues contentValues = new ContentValues();
            // Path -1 leaves out AUDIO_PATH, so the provider gets no path for the row.
            if (audioPathId != -1) {
                contentValues.put("AUDIO_PATH", Integer.valueOf(audioPathId));
            }

            String valueData;
            if (values.length == 1) {
                contentValues.put(this.effectColumns[effectIndex], Integer.valueOf(values[0]));
            } else {
                StringBuilder joined = new StringBuilder();

                for (int i = 0; i < values.length; i++) {
                    joined.append(values[i]);
                    if (i < values.length - 1) {
                        joined.append(",");
                    }
                }

                valueData = joined.toString();
                contentValues.put(this.effectColumns[effectIndex], valueData);
            }

            int baseValue = values[0];

            // Turning concert hall off clears the preference.
            if (effectIndex == 3 && baseValue == 0) {
                PrefsLogUtils.setDeviceProtectedBool(this.context, "concerthall_effect_in_dolby", false);
            } else if (effectIndex == 8) {
                boolean isConcertHallOn = false;
                Cursor dolbyCursor = null;

                try {
                    dolbyCursor = this.resolver.query(
                            this.providerUri,
                            new String[]{"CONCERT_HALL_EFFECT"},
                            "AUDIO_PATH = ?",
                            new String[]{Integer.toString(audioPathId)},
                            null
                    );
                    if (dolbyCursor != null && dolbyCursor.moveToFirst()) {
                        int concertHallValue = Integer.parseInt(dolbyCursor.getString(0));
                        if (concertHallValue == 1) {
                            isConcertHallOn = true;
                        }

                        try {
                            dolbyCursor.close();
                        } catch (Exception ignored) {
                        }
                    } else if (dolbyCursor != null) {
                        try {
                            dolbyCursor.close();
                        } catch (Exception ignored) {
                        }
                    }
                } catch (Exception e) {
                    if (dolbyCursor != null) {
                        try {
                            dolbyCursor.close();
                        } catch (Exception ignored) {
                        }
                    }
                }

                // Example: concert hall 1 and Dolby 3 on path 2 store concert hall 0 for path 2
                // and set the preference to true. Dolby 5 only clears the preference and leaves
                // concert hall alone.
                if (baseValue != 5 && isConcertHallOn) {
                    ContentValues concertReset = new ContentValues();
                    if (audioPathId != -1) {
                        concertReset.put("AUDIO_PATH", Integer.valueOf(audioPathId));
                    }

                    concertReset.put(this.effectColumns[3], Integer.valueOf(0));
                    // The concert hall reset is inserted before the Dolby row at the end of the
                    // method.
                    this.resolver.insert(this.providerUri, concertReset);
                    PrefsLogUtils.setDeviceProtectedBool(this.context, "concerthall_effect_in_dolby", isConcertHallOn);
                } else if (baseValue == 5) {
                    PrefsLogUtils.setDeviceProtectedBool(this.context, "concerthall_effect_in_dolby", false);
                }
            }

            valueData = "set " + contentValues;
            Log.i("SAT_AAFImple", valueData);
            // Every write in this class goes through insert on the same URI; none uses update.
            this.resolver.insert(this.providerUri, contentValues);
        }
    }

    /**
     * Inside systemui the wake-up is sent remotely. Elsewhere it inserts SCREEN_STATE as "1" when
     * the device is interactive and "0" when it is not, and any exception is only logged.
     */
    public final void wakeUp() {
        if ("com.android.systemui".equals(Application.getProcessName())) {
            RemoteCalls.call(this.context, "soundassistant_wakeup_wellavo", new Bundle());
        } else {
            try {
                // "power" is the value of Context.POWER_SERVICE.
                PowerManager powerManager = (PowerManager) this.context.getSystemService("power");
                ContentValues values = new ContentValues();
                StringBuilder screenState = new StringBuilder();
                // Starting from the empty string makes the value the text "1" or "0" rather than a
                // number.
                screenState.append("");
                screenState.append(powerManager.isInteractive() ? 1 : 0);
                values.put("SCREEN_STATE", screenState.toString());
                this.resolver.insert(this.providerUri, values);
            } catch (Exception e) {
                Log.e("SAT_AAFImple", "Failed wakeup sound alive");
            }

        }
    }
}
