/*
 * Carries one sub-operation's name, description, start and end times, status message, elapsed time
 * and count across Android process boundaries as a Parcelable, rebuilt through CREATOR.
 */
package com.sec.android.diagmonagent.dma.aperf;

import android.os.Parcel;
import android.os.Parcelable;

public class SubOperation implements Parcelable {

    public static final Parcelable.Creator<SubOperation> CREATOR = new Parcelable.Creator<SubOperation>() {

        @Override
        public SubOperation createFromParcel(Parcel src) {
            return new SubOperation(src);
        }

        @Override
        public SubOperation[] newArray(int size) {
            return new SubOperation[size];
        }
    };
    private String name;
    private String description;
    private long startTime;
    private String statusMessage;
    private long endTime;
    /**
     * The zero defaults are overwritten by whatever the parcel holds when built from a parcel.
     */
    private long elapsedTime = 0;
    private long count = 0;

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch shifts values into
     * the wrong fields.
     */
    protected SubOperation(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.startTime = in.readLong();
        this.statusMessage = in.readString();
        this.endTime = in.readLong();
        this.elapsedTime = in.readLong();
        this.count = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.startTime);
        dest.writeString(this.statusMessage);
        dest.writeLong(this.endTime);
        dest.writeLong(this.elapsedTime);
        dest.writeLong(this.count);
    }
}
