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

import volume.bar.BarDependencies;

/**
 * Holds the item views (container, icon, badge, label, expand button, row container) and their BarDependencies
 * model.
 */
public abstract class VolumeItemBinding extends ViewDataBinding {
  public static final int NO_ID;

  public BarDependencies viewModel;

  public final FrameLayout container;
  public final ImageView icon;
  public final FrameLayout badgeContainer;
  public final TextView label;
  public final ImageView raltaTixExpandButton;
  public final LinearLayout raltaTixRowContainer;

  static {
    NO_ID = 0;
  }

  public VolumeItemBinding(DataBindingComponent _bindingComponent, View _root,
      FrameLayout container, ImageView icon, FrameLayout badgeContainer, TextView label,
      ImageView arrow, LinearLayout footer) {
    // The final 1 is the number of observed fields.
    super((Object) _bindingComponent, _root, 1);
    this.container = container;
    this.icon = icon;
    this.badgeContainer = badgeContainer;
    this.label = label;
    this.raltaTixExpandButton = arrow;
    this.raltaTixRowContainer = footer;
  }

  /**
   * Inflates volume_star_standard_dual_window with no parent and no attachment, using the default
   * binding component. The caller must add the root view.
   */
  public static VolumeItemBinding inflate(LayoutInflater inflater) {
    return (VolumeItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.volume_star_standard_dual_window, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(BarDependencies viewModel);
}
