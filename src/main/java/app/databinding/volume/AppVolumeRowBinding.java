/*
 * Gives typed access to the four views of the app volume row layout (dual row view, seek bar,
 * frame container and icon) and to the VolumeRowViewModel they show. The constructor only stores
 * the views that a concrete subclass passes in. inflate() has the data binding runtime build the
 * layout and return that subclass. setViewModel is abstract, so the subclass decides how model
 * changes reach the views.
 */
package app.databinding.volume;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.soundassistant.R;

import app.volume.panel.VolumeRowViewModel;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;

public abstract class AppVolumeRowBinding extends ViewDataBinding {
  public static final int NO_ID;

  /**
   * Meant to be set through setViewModel, which in the subclass also registers the model for
   * change tracking.
   */
  public VolumeRowViewModel viewModel;

  public final AppDualVolumeRowView appDualRow;
  public final AppVolumeSeekBar appVolumeSeekBar;
  public final FrameLayout container;
  public final ImageView icon;

  static {
    NO_ID = 0;
  }

  public AppVolumeRowBinding(DataBindingComponent _bindingComponent, View _root,
      AppDualVolumeRowView appDualRow, AppVolumeSeekBar appVolumeSeekBar, FrameLayout container,
      ImageView icon) {
    // The 1 reserves one observed-variable slot, which the subclass fills when it registers the
    // view model.
    super((Object) _bindingComponent, _root, 1);
    this.appDualRow = appDualRow;
    this.appVolumeSeekBar = appVolumeSeekBar;
    this.container = container;
    this.icon = icon;
  }

  /**
   * Inflates app_dual_volume_row_view with no parent and no attachment, using the default binding
   * component. The caller must add the root view.
   */
  public static AppVolumeRowBinding inflate(LayoutInflater inflater) {
    return (AppVolumeRowBinding) ViewDataBinding.inflateInternal(inflater, R.layout.app_dual_volume_row_view, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(VolumeRowViewModel viewModel);
}
