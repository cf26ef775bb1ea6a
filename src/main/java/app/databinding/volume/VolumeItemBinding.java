package app.databinding.volume;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import volume.bar.BarDependencies;

/**
 * Holds the item views (container, icon, badge, label, arrow, footer) and their BarDependencies
 * model.
 */
public abstract class VolumeItemBinding extends ViewDataBinding {
  public static final int NO_ID;

  public BarDependencies viewModel;

  public final FrameLayout container;
  public final ImageView icon;
  public final FrameLayout badgeContainer;
  public final TextView label;
  public final ImageView arrow;
  public final LinearLayout footer;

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
    this.arrow = arrow;
    this.footer = footer;
  }

  public abstract void setViewModel(BarDependencies viewModel);
}
