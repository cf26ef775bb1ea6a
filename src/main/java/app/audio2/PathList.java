/*
 * Carries file path strings across a Parcel, built from SortableFile items in their current order.
 */
package app.audio2;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.parcel.ModelCreator;

import java.util.ArrayList;

public final class PathList implements Parcelable {

    public static final Creator<PathList> CREATOR = new ModelCreator(11);

    public final ArrayList<String> paths = new ArrayList<>();

    /**
     * Copies only each item's path; sort keys and checked flags are dropped.
     */
    public PathList(ArrayList<SortableFile> list) {
        for (SortableFile s : list) {
            this.paths.add(s.path);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.paths);
    }

    public PathList(Parcel parcel) {
        // The field initializer has already created the list, so readStringList fills it with what
        // writeToParcel wrote.
        parcel.readStringList(this.paths);
    }
}
