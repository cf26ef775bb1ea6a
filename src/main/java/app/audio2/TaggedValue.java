/*
 * Parcelable pair of a string label and an int count, written label first, then count.
 */
package app.audio2;

import android.os.Parcel;
import android.os.Parcelable;

import app.model.parcel.ModelCreator;

@SuppressWarnings("unused")
public final class TaggedValue implements Parcelable {

    public static final Creator<TaggedValue> CREATOR = new ModelCreator(9);

    public String label;
    public int count;

    public TaggedValue(String str, int value) {
        label = str;
        count = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
    }

    /**
     * Leaves label null and count 0 until the fields are assigned.
     */
    public TaggedValue() {}
}
