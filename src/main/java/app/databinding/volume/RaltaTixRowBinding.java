/*
 * Gives typed access to the eight views of the volume_star_row_view layout (title, volume icon,
 * container, row view, seek bar, two spacers and mute icon) and to the VolumeStreamViewModel bound
 * to them. The constructor only stores the views that a concrete subclass passes in. inflate() has
 * the data binding runtime build the layout and pick that subclass. How model values reach the
 * views is left to the subclass's setViewModel.
 */
package app.databinding.volume;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar;
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView;
import app.volume.panel.VolumeStreamViewModel;

public abstract class RaltaTixRowBinding extends ViewDataBinding {
  public VolumeStreamViewModel viewModel;

  public final TextView rowTitle;
  public final VolumeIcon volumeIcon;
  public final LinearLayout container;
  public final RaltaTixRowView rowView;
  public final VolumeOrigSeekBar seekBar;
  public final FrameLayout startSpacer;
  public final FrameLayout endSpacer;
  public final ImageView muteIcon;

  public RaltaTixRowBinding(DataBindingComponent _bindingComponent, View _root,
      TextView rowTitle, VolumeIcon volumeIcon, LinearLayout container, RaltaTixRowView rowView,
      VolumeOrigSeekBar seekBar, FrameLayout startSpacer, FrameLayout endSpacer,
      ImageView muteIcon) {
    // Reserves one observed-variable slot, for the view model.
    super((Object) _bindingComponent, _root, 1);
    this.rowTitle = rowTitle;
    this.volumeIcon = volumeIcon;
    this.container = container;
    this.rowView = rowView;
    this.seekBar = seekBar;
    this.startSpacer = startSpacer;
    this.endSpacer = endSpacer;
    this.muteIcon = muteIcon;
  }

  /**
   * Inflates with no parent and without attaching, using the default binding component, so the
   * caller must add the root view to a parent itself.
   */
  public static RaltaTixRowBinding inflate(LayoutInflater inflater) {
    return (RaltaTixRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.volume_star_row_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(VolumeStreamViewModel viewModel);
}
