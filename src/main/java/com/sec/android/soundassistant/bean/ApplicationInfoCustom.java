/*
 * Holds one app's uid, label, package name and volume, and passes them between processes as a
 * Parcelable. Equality and hashCode depend only on the uid, while compareTo orders by label.
 * Collections therefore drop duplicates by uid but sort alphabetically by label.
 */
package com.sec.android.soundassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationInfoCustom implements Parcelable, Comparable<ApplicationInfoCustom> {
    public static final Parcelable.Creator<ApplicationInfoCustom> CREATOR = new Parcelable.Creator<ApplicationInfoCustom>() {
        @Override
        public ApplicationInfoCustom createFromParcel(Parcel source) {
            return new ApplicationInfoCustom(source);
        }

        @Override
        public ApplicationInfoCustom[] newArray(int size) {
            return new ApplicationInfoCustom[size];
        }
    };
    /**
     * These defaults cover whatever each constructor skips: the (uid, pkgName) form keeps an empty
     * label and volume 100, and the (uid, vol) form leaves packageName null.
     */
    private int uid = -1;
    private String label = "";
    private String packageName = null;
    private int volume = 100;

    public ApplicationInfoCustom(int uid, String pkgName) {
        this.uid = uid;
        this.packageName = pkgName;
    }
    public ApplicationInfoCustom(int uid, int vol) {
        this.uid = uid;
        this.volume = vol;
    }

    /**
     * Reads fields in the same order writeToParcel writes them (uid, label, packageName, volume).
     * Changing one side without the other shifts values into the wrong fields.
     */
    public ApplicationInfoCustom(Parcel source) {
        this.uid = source.readInt();
        this.label = source.readString();
        this.packageName = source.readString();
        this.volume = source.readInt();
    }

    public int getUid() {
        return uid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    public int getVolume() {
        return volume;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String name) {
        this.packageName = name;
    }

    public void setVolume(int vol) {
        this.volume = vol;
    }

    @Override
    public boolean equals(Object obj) {
        // Two entries with the same uid are equal even when their label, package or volume differ.
        if (obj instanceof ApplicationInfoCustom) {
            ApplicationInfoCustom appInfo = (ApplicationInfoCustom) obj;
            if (uid == appInfo.getUid()) return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return uid;
    }

    @Override
    public int compareTo(ApplicationInfoCustom info) {
        // A null argument yields 0 instead of an exception. Otherwise String.compareTo is applied
        // to the labels, which is case-sensitive, so "Zoo" sorts before "apple".
        return info != null ? label.compareTo(info.getLabel()) : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeString(label);
        dest.writeString(packageName);
        dest.writeInt(volume);
    }
}
