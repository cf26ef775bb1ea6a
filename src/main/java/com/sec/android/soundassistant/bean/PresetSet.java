/*
 * Sends a list of preset file paths through a Parcel and turns them back into File objects on the
 * receiving side. Paths are taken from each PresetBean's getPath at construction and kept as plain
 * strings, so the parcel carries only names, not file contents.
 */
package com.sec.android.soundassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PresetSet implements Parcelable {
    public static final Parcelable.Creator<PresetSet> CREATOR = new Creator<PresetSet>() {
        @Override
        public PresetSet createFromParcel(Parcel source) {
            return new PresetSet(source);
        }

        @Override
        public PresetSet[] newArray(int size) {
            return new PresetSet[size];
        }
    };
    /**
     * Initialized at declaration so the list already exists when the Parcel constructor fills it
     * through readStringList.
     */
    private List<String> presetNames = new ArrayList<>();

    public PresetSet(Parcel source) {
        source.readStringList(presetNames);
    }

    public PresetSet(List<PresetBean> presets) {
        for (PresetBean preset : presets) {
            presetNames.add(preset.getPath());
        }
    }

    /**
     * Builds a fresh list of new File objects on each call, in stored order, so changes to the
     * returned list do not touch the stored names.
     */
    public List<File> getFiles() {
        List<File> files = new ArrayList<>();
        for (String name : presetNames) {
            files.add(new File(name));
        }
        return files;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(presetNames);
    }
}
