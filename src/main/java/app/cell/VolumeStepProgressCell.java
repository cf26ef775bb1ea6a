/*
 * Exposes the media volume step size as a GTS cell. buildSupplier reads the current interval from
 * soundPrefs and wraps it in two suppliers under the cell's key. applyItem writes an incoming
 * value both to prefs and to soundPrefs.
 */
package app.cell;

import android.content.Context;

import app.check.CheckSupplier;
import app.voice.VoiceEffectSupplier;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.soundassistant.R;

public final class VolumeStepProgressCell extends SoundItemBase {
    public final String title;

    public VolumeStepProgressCell(Context context) {
        super(context, "soundassistant_volume_step_progress");
        this.title = getStringById(R.string.change_step_volume_title);
    }

    @Override
    public final boolean applyItem(String key, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // The item's typed value must be a Number; a fractional value such as 2.7 is cut down to
        // 2.
        int value = ((Number) item.getTypedValue()).intValue();
        this.prefs.edit().putInt(this.itemKey, value).apply();
        // Runs after the preference write is queued, so both stores receive the same value.
        this.soundPrefs.setMediaVolumeInterval(value);
        // Returns true for any numeric value.
        return true;
    }

    @Override
    public final GtsItemSupplier buildSupplier() {
        int volumeStep = this.soundPrefs.getMediaVolumeInterval();
        VoiceEffectSupplier progressSupplier = new VoiceEffectSupplier(volumeStep, 1, this);
        CheckSupplier progressLocalized = new CheckSupplier(volumeStep, 3);
        String itemKey = this.itemKey;
        return new GtsItemSupplier(itemKey, progressSupplier, progressLocalized);
    }
}
