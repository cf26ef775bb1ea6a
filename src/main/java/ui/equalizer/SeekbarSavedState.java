package ui.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

/**
 * Saved state of a seek bar preference: its progress and maximum. Progress is written before the
 * maximum, and read back in the same order.
 */
public class SeekbarSavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<SeekbarSavedState> CREATOR = new Parcelable.Creator<SeekbarSavedState>() {
        @Override
        public SeekbarSavedState createFromParcel(Parcel in) {
            return new SeekbarSavedState(in);
        }

        @Override
        public SeekbarSavedState[] newArray(int size) {
            return new SeekbarSavedState[size];
        }
    };

    public int progress;
    public int maxProgress;

    public SeekbarSavedState(Parcel source) {
        super(source);
        this.progress = source.readInt();
        this.maxProgress = source.readInt();
    }

    public SeekbarSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.progress);
        dest.writeInt(this.maxProgress);
    }
}
