/*
 * Holds an integer value on a seek bar, clamps it to 0..maxProgress and persists it. The value
 * comes from onSetInitialValue or a restored SeekbarSavedState and is pushed into the bar on each
 * bind. Changes return through the listener methods: moves outside a drag are handled in
 * onProgressChanged, while a drag is applied once in onStopTrackingTouch. Each new value is first
 * offered to callChangeListener, and if it is refused the bar is reset to the stored value.
 * Key-down events on the row are forwarded to the bar.
 */
package com.samsung.android.soundassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

import ui.equalizer.SeekbarSavedState;

public class SeekbarPreference extends Preference implements SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
    public int progress;
    /**
     * Upper bound for progress; in this class it is assigned only when saved state is restored,
     * and it is 0 until then.
     */
    public int maxProgress;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; onProgressChanged ignores moves
     * while it is set.
     */
    public boolean tracking;

    public SeekbarPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0, 0);
        setLayoutResource(R.layout.layout_seekbar_preference);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        SeekBar seekBar = holder.itemView.findViewById(R.id.seekbar);
        if (seekBar == null) {
            // A layout without the seekbar id leaves the row as the base class bound it, with no
            // key or seek listeners.
            return;
        }
        // The key listener goes on the whole row, so a focused row passes keys such as arrows to
        // the bar through onKey.
        holder.itemView.setOnKeyListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(maxProgress);
        seekBar.setProgress(progress);
        seekBar.setEnabled(isEnabled());
    }

    @Override
    public final Object onGetDefaultValue(TypedArray typedArray, int index) {
        // The XML default is read as an int, and it is 0 if the attribute gives none.
        return typedArray.getInt(index, 0);
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only key-down is handled; every other action returns false.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // The bar is looked up inside the view that received the key, which is the row registered
        // in onBindViewHolder.
        SeekBar seekBar = view.findViewById(R.id.seekbar);
        if (seekBar == null) {
            return false;
        }
        return seekBar.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        // Only user moves outside a drag are handled here, such as keyboard steps; drags are
        // settled in onStopTrackingTouch.
        if (fromTouch && !this.tracking) {
            int newProgress = seekBar.getProgress();
            if (newProgress != this.progress) {
                // The listener sees the raw bar value before clamping, and returning false rolls
                // the bar back.
                if (callChangeListener(Integer.valueOf(newProgress))) {
                    // Example: with maxProgress 10, a value of 12 is stored as 10.
                    if (newProgress > this.maxProgress) {
                        newProgress = this.maxProgress;
                    }
                    if (newProgress < 0) {
                        newProgress = 0;
                    }
                    // Checked again after clamping, because the clamped value can equal the stored
                    // one.
                    if (newProgress != this.progress) {
                        this.progress = newProgress;
                        persistInt(newProgress);
                    }
                } else {
                    seekBar.setProgress(this.progress);
                }
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        // Only an exact class match is unpacked; any other state, including a subclass of
        // SeekbarSavedState, goes to the base class unchanged.
        if (!parcelable.getClass().equals(SeekbarSavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SeekbarSavedState seekbarSavedState = (SeekbarSavedState) parcelable;
        super.onRestoreInstanceState(seekbarSavedState.getSuperState());
        this.progress = seekbarSavedState.progress;
        this.maxProgress = seekbarSavedState.maxProgress;
        // notifyChanged leads to a rebind that pushes the restored progress and max into the bar.
        notifyChanged();
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable onSaveInstanceState = super.onSaveInstanceState();
        // A persistent preference returns only the base state, and its value is read back from
        // storage through onSetInitialValue instead.
        if (isPersistent()) {
            return onSaveInstanceState;
        }
        SeekbarSavedState seekbarSavedState = new SeekbarSavedState(onSaveInstanceState);
        seekbarSavedState.progress = this.progress;
        seekbarSavedState.maxProgress = this.maxProgress;
        return seekbarSavedState;
    }

    @Override
    public final void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        int persistedInt;
        // When restorePersistedValue is true, the persisted value is used, falling back to the current progress;
        // otherwise the XML default is used.
        if (restorePersistedValue) {
            persistedInt = getPersistedInt(this.progress);
        } else {
            persistedInt = ((Integer) defaultValue).intValue();
        }
        // Clamped against maxProgress as it stands now. With max 10, a stored 15 becomes 10; while
        // max is still 0 (not yet set), the upper bound is not applied.
        int max = this.maxProgress;
        if (max > 0 && persistedInt > max) {
            persistedInt = max;
        }
        if (persistedInt < 0) {
            persistedInt = 0;
        }
        // It writes only on a change, so a clamped value replaces an out-of-range stored one: a
        // stored 15 with max 10 is rewritten as 10.
        if (persistedInt != this.progress) {
            this.progress = persistedInt;
            persistInt(persistedInt);
            notifyChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // newProgress starts at 0, so a negative progress is stored as 0.
        int newProgress = 0;
        this.tracking = false;
        // Example: with max 10, progress 3 and the bar released at 7, progress becomes 7 and is
        // persisted if the listener accepts; if it refuses, the bar goes back to 3.
        if (seekBar.getProgress() != this.progress) {
            int progress = seekBar.getProgress();
            if (progress != this.progress) {
                if (callChangeListener(Integer.valueOf(progress))) {
                    // Unlike onSetInitialValue, this clamp applies even when maxProgress is 0, so
                    // any positive value then becomes 0.
                    if (progress > this.maxProgress) {
                        progress = this.maxProgress;
                    }
                    if (progress >= 0) {
                        newProgress = progress;
                    }
                    if (newProgress != this.progress) {
                        this.progress = newProgress;
                        persistInt(newProgress);
                    }
                } else {
                    seekBar.setProgress(this.progress);
                }
            }
        }
    }
}
