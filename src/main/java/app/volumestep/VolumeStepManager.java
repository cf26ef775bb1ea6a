package app.volumestep;

import android.content.Context;

import app.audio.device.SettingsHelper;
import app.volume.model.VolumeRangeHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the advanced volume step ranges. They are stored in Settings.System as one string,
 * "start,end,step" per range joined with ';', for example "0,30,1;30,90,5;90,150,10".
 */
public final class VolumeStepManager {
    public VolumeRangeHolder cachedRanges;
    public final SettingsHelper settings;

    /** The fragment passes 25 as the second value, which the manager does not keep. */
    public VolumeStepManager(Context context, int unused) {
        this.settings = new SettingsHelper(context);
    }

    /** Throws NumberFormatException or IndexOutOfBoundsException for a string it can't read. */
    public static VolumeRangeHolder parseRanges(String stored) {
        VolumeRangeHolder holder = new VolumeRangeHolder(0, 0);
        holder.ranges = new ArrayList<>();
        for (String item : stored.split(";")) {
            String[] values = item.split(",");
            if (values.length != 3) {
                throw new NumberFormatException("Bad range: " + item);
            }
            holder.ranges.add(new VolumeRange(Integer.parseInt(values[0].trim()),
                    Integer.parseInt(values[1].trim()), Integer.parseInt(values[2].trim())));
        }
        return holder;
    }

    public static String serializeRanges(List ranges) {
        StringBuilder sb = new StringBuilder();
        for (Object item : ranges) {
            VolumeRange range = (VolumeRange) item;
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(range.start).append(',').append(range.end).append(',').append(range.step);
        }
        return sb.toString();
    }
}
