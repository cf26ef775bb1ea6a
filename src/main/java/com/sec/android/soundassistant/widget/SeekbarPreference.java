/*
 * Preference that stores an int, shows it on a seek bar and persists it through persistInt.
 * Binding applies the stored max and progress to the bar. A drag sets tracking, so progress events
 * are ignored until release, when syncFromBar asks the change listener and either stores the new
 * value or moves the bar back. Key-down events on the row go to the bar, and non-persistent
 * instances keep progress and max in SavedState across recreation.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;

public class SeekbarPreference
        extends Preference
        implements SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
    private int maxValue;
    private int progress;
    /**
     * True between the start and the stop of a touch drag on the bar.
     */
    private boolean tracking;

    public SeekbarPreference(Context context) {
        this(context, null);
    }

    public SeekbarPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SeekbarPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutResource(R.layout.layout_seekbar_preference);
    }

    /**
     * For example, -3 becomes 0. While maxValue is still 0 (not yet set), the upper bound is not
     * applied. The value is persisted only on a real change, and notifyChanged is skipped when the
     * bar already shows the value.
     */
    private void setValueInternal(int seekBarValue, boolean notifyChanged) {
        int extendValue = seekBarValue;
        if (this.maxValue > 0 && seekBarValue > this.maxValue) {
            extendValue = this.maxValue;
        }
        seekBarValue = extendValue;

        if (extendValue < 0) {
            seekBarValue = 0;
        }

        // Example with maxValue 10: 14 is cut to 10, and if progress is already 10, nothing is
        // stored or redrawn.
        if (seekBarValue != this.progress) {
            this.progress = seekBarValue;

            persistInt(seekBarValue);
            if (notifyChanged) {
                notifyChanged();
            }
        }
    }

    public void setValue(int seekBarValue) {
        setValueInternal(seekBarValue, true);
    }

    /**
     * Called with the bar already at its new position, so an accepted value is stored without
     * notifyChanged. A rejected one puts the bar back on the stored progress.
     */
    void syncFromBar(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (progress == this.progress) {
            return;
        }

        if (callChangeListener(progress)) {
            setValueInternal(progress, false);
        } else {
            seekBar.setProgress(this.progress);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // onKey forwards key events on the whole row to the bar.
        holder.itemView.setOnKeyListener(this);

        SeekBar seekBar = (SeekBar) holder.itemView.findViewById(com.samsung.systemui.splugins.R.id.seekbar);
        // A layout without this seek bar keeps only the key listener.
        if (seekBar == null) {
            return;
        }

        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setMax(this.maxValue);
        seekBar.setProgress(this.progress);
        seekBar.setEnabled(isEnabled());
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // A missing XML default reads as 0.
        return Integer.valueOf(a.getInt(index, 0));
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down, action 0, is forwarded; other actions return false so normal handling
        // continues.
        if (event.getAction() != 0) {
            return false;
        }

        // v is the row view registered in onBindViewHolder, so the bar is looked up inside it.
        SeekBar seekBar = (SeekBar) v.findViewById(com.samsung.systemui.splugins.R.id.seekbar);

        if (seekBar == null) {
            return false;
        }

        return seekBar.onKeyDown(keyCode, event);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Handles user changes outside a drag, such as key presses; changes made by dragging wait
        // for onStopTrackingTouch.
        if (fromUser && !this.tracking) {
            syncFromBar(seekBar);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only an exact SavedState is unpacked; any other state, including the plain one a
        // persistent instance saves, goes straight to the superclass.
        if (!state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());

        this.progress = myState.savedProgress;
        this.maxValue = myState.savedMax;
        // Rebinds so that the bar shows the restored values.
        notifyChanged();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persisted value is reloaded from storage, so only non-persistent instances need the
        // extra state.
        if (isPersistent()) {
            return superState;
        }

        SavedState myState = new SavedState(superState);
        myState.savedProgress = this.progress;
        myState.savedMax = this.maxValue;
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, the stored int is read with the current progress as fallback; otherwise the
        // XML default is applied. Either way, setValue clamps and stores it.
        setValue(restoreValue ? getPersistedInt(this.progress) : ((Integer) defaultValue).intValue());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        this.tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.tracking = false;

        // Skips the listener when the drag ends where it started.
        if (seekBar.getProgress() != this.progress) {
            syncFromBar(seekBar);
        }
    }

    /**
     * Carries progress and max across recreation. writeToParcel and the Parcel constructor must
     * keep the same order: progress, then max.
     */
    private static class SavedState
            extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SeekbarPreference.SavedState createFromParcel(Parcel in) {
                return new SeekbarPreference.SavedState(in);
            }

            @Override
            public SeekbarPreference.SavedState[] newArray(int size) {
                return new SeekbarPreference.SavedState[size];
            }
        };
        int savedMax;
        int savedProgress;

        public SavedState(Parcel source) {
            super(source);
            this.savedProgress = source.readInt();
            this.savedMax = source.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(this.savedProgress);
            dest.writeInt(this.savedMax);
        }
    }
}
