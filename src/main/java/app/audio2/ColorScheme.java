/*
 * Holds six ARGB color ints for one theme variant and passes them between components as a
 * Parcelable. Instances come from explicit values, from a map keyed by ThemeColor, or from a
 * Parcel. All fields are final, so a scheme never changes after construction.
 */
package app.audio2;

import android.os.Parcel;
import android.os.Parcelable;

import app.audio.device.ThemeColor;
import app.model.parcel.ModelCreator;

import java.util.Map;

public final class ColorScheme implements Parcelable {

    public static final Parcelable.Creator<ColorScheme> CREATOR = new ModelCreator(10);

    public final int primary;
    public final int onPrimary;
    public final int secondary;
    public final int background;
    public final int onBackground;
    public final int warning;

    public ColorScheme(int primary, int onPrimary, int secondary, int background, int onBackground, int warning) {
        this.primary = primary;
        this.onPrimary = onPrimary;
        this.secondary = secondary;
        this.background = background;
        this.onBackground = onBackground;
        this.warning = warning;
    }

    /**
     * Each key must be present with an Integer value; a missing key yields null, and unboxing it
     * throws NullPointerException.
     */
    public ColorScheme(Map map) {
        this.primary = (Integer) map.get(ThemeColor.PRIMARY);
        this.onPrimary = (Integer) map.get(ThemeColor.ON_PRIMARY);
        this.secondary = (Integer) map.get(ThemeColor.SECONDARY);
        this.background = (Integer) map.get(ThemeColor.BACKGROUND);
        this.onBackground = (Integer) map.get(ThemeColor.ON_BACKGROUND);
        this.warning = (Integer) map.get(ThemeColor.WARNING);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Emits the six values in declaration order, separated by semicolons, as signed decimal
        // ints, e.g. "1;2;3;4;5;6".
        return primary + ";" + onPrimary + ";" + secondary + ";" + background + ";" + onBackground + ";" + warning;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(primary);
        dest.writeInt(onPrimary);
        dest.writeInt(secondary);
        dest.writeInt(background);
        dest.writeInt(onBackground);
        dest.writeInt(warning);
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing only one of the two orders would
     * shift every field by one slot.
     */
    public ColorScheme(Parcel parcel) {
        primary = parcel.readInt();
        onPrimary = parcel.readInt();
        secondary = parcel.readInt();
        background = parcel.readInt();
        onBackground = parcel.readInt();
        warning = parcel.readInt();
    }
}
