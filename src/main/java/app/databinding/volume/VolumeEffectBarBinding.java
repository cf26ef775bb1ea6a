/*
 * Gives typed access to the twelve views of the volume_star_volume_effect_bar layout and to the
 * VolumeBarViewModel bound to them. Besides the bar view, seek bar, hint text, icons and buttons,
 * it holds three render views, for effect, progress and outline drawing. The constructor only
 * stores the views passed in by a concrete subclass. inflate() has the data binding runtime build
 * the layout and return that subclass. setViewModel is abstract, so how and when model values
 * reach these views is decided there.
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
import com.samsung.systemui.raltatix.extension.view.bar.BarOutlineRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView;
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectSeekBar;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;
import volume.bindings.VolumeBarViewModel;

public abstract class VolumeEffectBarBinding extends ViewDataBinding {
  /**
   * This VolumeBarViewModel comes from volume.bindings, not from the volume.bar class of the same
   * name that VolumeRowContainerBinding uses.
   */
  public VolumeBarViewModel viewModel;

  public final VolumeEffectBarView barView;
  public final EffectRenderView effectRenderer;
  public final BarProgressRenderView progressRenderer;
  public final TextView hintText;
  public final VolumeIcon volumeIcon;
  public final LinearLayout container;
  public final BarOutlineRenderView outlineRenderer;
  public final VolumeEffectSeekBar seekBar;
  public final FrameLayout spacer;
  public final ImageView pinButton;
  public final ImageView muteButton;
  public final ImageView badge;

  public VolumeEffectBarBinding(DataBindingComponent _bindingComponent, View _root,
      VolumeEffectBarView barView, EffectRenderView effectRenderer,
      BarProgressRenderView progressRenderer, TextView hintText, VolumeIcon volumeIcon,
      LinearLayout container, BarOutlineRenderView outlineRenderer, VolumeEffectSeekBar seekBar,
      FrameLayout spacer, ImageView pinButton, ImageView muteButton, ImageView badge) {
    // Reserves one observed-variable slot, for the view model.
    super((Object) _bindingComponent, _root, 1);
    this.barView = barView;
    this.effectRenderer = effectRenderer;
    this.progressRenderer = progressRenderer;
    this.hintText = hintText;
    this.volumeIcon = volumeIcon;
    this.container = container;
    this.outlineRenderer = outlineRenderer;
    this.seekBar = seekBar;
    this.spacer = spacer;
    this.pinButton = pinButton;
    this.muteButton = muteButton;
    this.badge = badge;
  }

  /**
   * Builds the layout with no parent and no attachment, using the default binding component; the
   * caller must add the root view.
   */
  public static VolumeEffectBarBinding inflate(LayoutInflater inflater) {
    return (VolumeEffectBarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.volume_star_volume_effect_bar, null, false,
        DataBindingUtil.getDefaultComponent());
  }

  public abstract void setViewModel(VolumeBarViewModel viewModel);
}
