/*
 * Moves app volume entries across a Parcel: writeToParcel writes uid, label, packageName and
 * volume in that order, and CREATOR rebuilds an entry by reading the same four values back in the
 * same order.
 */
package app.audio2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app with its own volume: uid, package name(s), label and volume (0-100, 100 unchanged).
 * Equality and hash use only uid.
 */
public class AppEntry implements Parcelable {
    public static final Parcelable.Creator<AppEntry> CREATOR = new Parcelable.Creator<AppEntry>() {
        @Override
        public AppEntry createFromParcel(Parcel source) {
            return new AppEntry(source);
        }

        @Override
        public AppEntry[] newArray(int size) {
            return new AppEntry[size];
        }
    };

    public int uid = -1;
    public String label = "";
    public String packageName = null;
    public int volume = 100;

    public AppEntry(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
    }

    /**
     * The reads must stay in the order writeToParcel writes; swapping two of them would hand each
     * field another field's value.
     */
    public AppEntry(Parcel source) {
        this.uid = source.readInt();
        this.label = source.readString();
        this.packageName = source.readString();
        this.volume = source.readInt();
    }

    @Override
    public boolean equals(Object obj) {
        // Label, package name and volume are ignored, so two entries for one uid with different
        // volumes count as equal, and a set keeps only one of them.
        return obj instanceof AppEntry && uid == ((AppEntry) obj).uid;
    }

    @Override
    public int hashCode() {
        // The uid itself is the hash, which keeps equal entries hashing alike.
        return uid;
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
