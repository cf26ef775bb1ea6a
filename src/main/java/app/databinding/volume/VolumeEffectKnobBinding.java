/*
 * Gives typed access to the nine views of the volume_star_volume_effect_knob layout and to the
 * KnobViewModel they display. These are the knob view and the knob control, an effect render view,
 * a label, a volume icon, a container, a frame, an icon and a badge. The constructor stores the
 * views handed over by a concrete subclass. inflate() asks the data binding runtime to build the
 * layout and return that subclass. Pushing model values into the views is left to the subclass's
 * setViewModel.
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

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import volume.bindings.KnobViewModel;

public abstract class VolumeEffectKnobBinding extends ViewDataBinding {
  public static final int NO_ID;

  public KnobViewModel viewModel;

  public final VolumeEffectKnobView knobView;
  /**
   * The same EffectRenderView type that the effect bar binding uses, here attached to the knob.
   */
  public final EffectRenderView knobEffectRenderer;
  public final VolumeKnob knob;
  public final TextView label;
  public final VolumeIcon volumeIcon;
  public final LinearLayout container;
  public final FrameLayout frame;
  public final ImageView icon;
  public final ImageView badge;

  static {
    NO_ID = 0;
  }

  public VolumeEffectKnobBinding(DataBindingComponent _bindingComponent, View _root,
      VolumeEffectKnobView knobView, EffectRenderView knobEffectRenderer, VolumeKnob knob,
      TextView label, VolumeIcon volumeIcon, LinearLayout container, FrameLayout frame,
      ImageView icon, ImageView badge) {
    // Reserves one observed-variable slot, for the view model.
    super((Object) _bindingComponent, _root, 1);
    this.knobView = knobView;
    this.knobEffectRenderer = knobEffectRenderer;
    this.knob = knob;
    this.label = label;
    this.volumeIcon = volumeIcon;
    this.container = container;
    this.frame = frame;
    this.icon = icon;
    this.badge = badge;
  }

  /**
   * Inflates volume_star_volume_effect_knob with no parent and no attachment, using the default
   * binding component. The caller must add the root view.
   */
  public static VolumeEffectKnobBinding inflate(LayoutInflater inflater) {
    return (VolumeEffectKnobBinding) ViewDataBinding.inflateInternal(inflater, R.layout.volume_star_volume_effect_knob, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(KnobViewModel viewModel);
}
