/*
 * Shows a 0–100 seekbar preference tied to the system setting "sound_balance". When the row is
 * bound, the view references are captured, the bar is filled from the setting, and this object
 * starts listening for changes. User drags are written back through Utils.setSoundBalance, and
 * values just off the middle snap to 50. The view fields stay null until onBindViewHolder runs, so
 * loading, resetting and enabling depend on binding having happened first.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.util.Utils;

public class AudioBalanceSeekBarPreference extends SeekbarPreference implements SeekBar.OnSeekBarChangeListener, View.OnKeyListener {
  private static final String logTag = AudioBalanceSeekBarPreference.class.getSimpleName();
  private AudioManager audioManager = null;
  private SeekBar seekBar;
  private TextView leftLabel;
  private TextView rightLabel;
  private View rootView;

  public AudioBalanceSeekBarPreference(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    setLayoutResource(R.layout.audio_balance_seekbar);
    if (this.audioManager == null) {
      this.audioManager = (AudioManager) paramContext.getSystemService(Context.AUDIO_SERVICE);
    }
  }

  public void reset() {
  }

  /**
   * This does nothing before binding because seekBar is still null. It re-reads the stored setting
   * rather than forcing the bar to 50.
   */
  public void resetProgress() {
    if (this.seekBar != null) {
      this.loadSoundBalance(50);
    }
  }

  /**
   * Copies the stored balance into the bar and returns it. Values above 100 show as 100, but the
   * raw value is returned: a stored 120 displays 100 and returns 120. If the read throws, it logs,
   * sets the bar to 50 and returns def. It dereferences seekBar, so call it only after binding.
   */
  public int loadSoundBalance(int def) {
    int progress;
    try {
      progress = Settings.System.getInt(this.getContext().getContentResolver(), "sound_balance");
      if (progress <= 100) {
        this.seekBar.setProgress(progress);
      } else {
        this.seekBar.setProgress(100);
      }
    } catch (Exception e) {
      Log.e(logTag, "sound_balance not found");
      progress = def;
      this.seekBar.setProgress(50);
    }
    return progress;
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    this.rootView = holder.itemView;
    this.seekBar =  (SeekBar) rootView.findViewById(R.id.seekbar);
    this.leftLabel = (TextView) rootView.findViewById(androidx.appcompat.R.id.left);
    this.rightLabel = (TextView) rootView.findViewById(androidx.appcompat.R.id.right);
    // The max is set before loading so that any stored value up to 100 fits the bar's range.
    seekBar.setMax(100);
    seekBar.setOnSeekBarChangeListener(this);
    this.loadSoundBalance(50);
    setEnabled(true);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean bool) {
    Log.d(logTag, "onProgressChanged " + progress + " " + bool);
    // Snap values near the center to the center
    if (progress > 46 && progress < 54 && progress != 50) {
      this.seekBar.setProgress(50);
      progress = 50;
    }
    // Only user-driven changes are saved. Programmatic setProgress calls pass false, so loading
    // from the setting and the nested snap call do not write back.
    if (bool) {
      Utils.setSoundBalance(progress, this.getContext());
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Dims both labels and the whole row to 37% opacity when disabled. This is skipped until
    // binding has captured the views.
    if (leftLabel != null && rightLabel != null && rootView != null) {
      float alpha = enabled ? 1.0f : 0.37f;
      leftLabel.setAlpha(alpha);
      rightLabel.setAlpha(alpha);
      rootView.setAlpha(alpha);
    }
    if (this.seekBar != null) {
      this.seekBar.setEnabled(enabled);
    }
  }
}
