package app.databinding.volume;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.samsung.android.soundassistant.R;

import volume.bar.VolumeBarViewModel;

/**
 * Binding for a single LinearLayout container driven by a VolumeBarViewModel.
 */
public abstract class VolumeRowContainerBinding extends ViewDataBinding {
  public static final int NO_ID;

  public VolumeBarViewModel viewModel;

  public final LinearLayout container;

  static {
    NO_ID = 0;
  }

  public VolumeRowContainerBinding(DataBindingComponent _bindingComponent, View _root,
      LinearLayout container) {
    // One observed field, reserved for the view model.
    super((Object) _bindingComponent, _root, 1);
    this.container = container;
  }

  /**
   * Inflates volume_star_standard_app_dual_window with no parent and no attachment, using the default binding
   * component. The caller must add the root view.
   */
  public static VolumeRowContainerBinding inflate(LayoutInflater inflater) {
    return (VolumeRowContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.volume_star_standard_app_dual_window, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(VolumeBarViewModel viewModel);
}
