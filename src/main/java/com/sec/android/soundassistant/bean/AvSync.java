/*
 * Carries a device name paired with a delay value through a Parcel. Only getters are exposed, so
 * both values stay fixed after construction.
 */
package com.sec.android.soundassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AvSync implements Parcelable {
    public static final Parcelable.Creator<AvSync> CREATOR = new Parcelable.Creator<AvSync>() {

        @Override
        public AvSync createFromParcel(Parcel source) {
            return new AvSync(source);
        }

        @Override
        public AvSync[] newArray(int size) {
            return new AvSync[size];
        }
    };
    private String deviceName;
    private int delay;

    /**
     * Must read the name before the delay, matching writeToParcel. The two constructors differ
     * only in where the values come from: a Parcel or direct arguments.
     */
    public AvSync(Parcel source) {
        this.deviceName = source.readString();
        this.delay = source.readInt();
    }

    public AvSync(String str, int i) {
        this.deviceName = str;
        this.delay = i;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDelay() {
        return this.delay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceName);
        dest.writeInt(this.delay);
    }
}
