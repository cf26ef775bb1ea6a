package ui.equalizer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.preference.Preference;

import app.model.parcel.ModelCreator;

/**
 * Saved state of a slider preference: its progress and maximum, written after the superclass
 * state (ModelCreator 14 reads them back in that order).
 */
public class SeekbarSavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<SeekbarSavedState> CREATOR = new ModelCreator(14);

    public int progress;
    public int maxProgress;

    public SeekbarSavedState(Parcel source) {
        super(source);
    }

    public SeekbarSavedState(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(progress);
        dest.writeInt(maxProgress);
    }
}
