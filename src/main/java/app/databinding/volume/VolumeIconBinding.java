/*
 * Holds the icon ImageView and the LinearLayout container of a volume icon layout, together with
 * their BarStyleHolder model. Unlike the sibling bindings it declares no inflate method, and
 * setViewModel is left to a subclass.
 */
package app.databinding.volume;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import volume.bar.BarStyleHolder;

public abstract class VolumeIconBinding extends ViewDataBinding {
  public static final int NO_ID;

  public BarStyleHolder viewModel;

  public final ImageView icon;
  public final LinearLayout container;

  static {
    NO_ID = 0;
  }

  public VolumeIconBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView icon, LinearLayout container) {
    // Reserves one observed-variable slot, for the model.
    super((Object) _bindingComponent, _root, 1);
    this.icon = icon;
    this.container = container;
  }

  public abstract void setViewModel(BarStyleHolder viewModel);
}
