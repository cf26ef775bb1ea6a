package app.engine;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.model.parcel.ModelCreator;

/**
 * Saved state of a labelled slider: text, value, side, hint, steps and maximum steps, written after
 * the superclass state (ModelCreator 5 reads them back in that order).
 */
public class SeekbarModel extends View.BaseSavedState {
    public static final Parcelable.Creator<SeekbarModel> CREATOR = new ModelCreator(5);

    public String text;
    public float value;
    public boolean isRight;
    public String hint;
    public int steps;
    public int maxSteps;

    public SeekbarModel(Parcel source) {
        super(source);
    }

    public SeekbarModel(Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeFloat(value);
        dest.writeInt(isRight ? 1 : 0);
        dest.writeString(hint);
        dest.writeInt(steps);
        dest.writeInt(maxSteps);
    }
}
