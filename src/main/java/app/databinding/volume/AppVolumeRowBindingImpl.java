/*
 * Pushes values from a VolumeRowViewModel into the row's views using dirty bits. setViewModel and
 * onChangeViewModel set bits in mDirtyFlags and ask for a rebind. executeBindings then takes and
 * clears those bits, works out the padding, widths and background only for the bits that are set,
 * and applies them. Both public constructors lead to one that finds the views through mapBindings
 * and marks every binding dirty. Every read and write of mDirtyFlags holds the lock on this
 * binding.
 */
package app.databinding.volume;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.raltatix.view.expand.appvolume.AppVolumeSeekBar;
import com.samsung.systemui.raltatix.view.standard.appdualview.AppDualVolumeRowView;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.FloatingFeatures;
import app.audio.device.SeekBarDrawable;
import app.volume.panel.VolumeRowViewModel;
import app.raltatix.color.LayoutUtils;

public final class AppVolumeRowBindingImpl extends AppVolumeRowBinding {
  /**
   * Maps layout ids to slots 4 to 8 of the array that mapBindings fills; those views are located
   * but kept in no field here.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static  {
    sViewsWithIds.put(R.id.app_volume_pin_toggle_button, 4);
    sViewsWithIds.put(R.id.volume_seekbar_container, 5);
    sViewsWithIds.put(R.id.text_progress_hint, 6);
    sViewsWithIds.put(R.id.volume_icon_area, 7);
    sViewsWithIds.put(R.id.app_volume_row_icon, 8);
  }

  // Bit 0: view model replaced, bits 1-4: its observed fields changed, bit 5: everything invalidated
  public long mDirtyFlags;

  public AppVolumeRowBindingImpl(DataBindingComponent bindingComponent, View root,
      AppDualVolumeRowView appDualRow, AppVolumeSeekBar appVolumeSeekBar, FrameLayout container,
      ImageView icon) {
    super(bindingComponent, root, appDualRow, appVolumeSeekBar, container, icon);
    // Stores this binding on the root view, so the binding can later be looked up from it.
    setRootTag(root);
  }

    public AppVolumeRowBindingImpl(View root, DataBindingComponent bindingComponent) {
        // 9 is the slot count: slots 0 to 3 hold the tagged views kept as fields, and slots 4 to 8
        // hold the ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private AppVolumeRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is 0 dual row, 1 icon, 2 container, 3 seek bar; a change to the layout must
        // keep these casts in step.
        this(bindingComponent, root, (AppDualVolumeRowView) bindings[0], (AppVolumeSeekBar) bindings[3], (FrameLayout) bindings[2], (ImageView) bindings[1]);
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L;
        // Slots 0 to 3 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (int i = 0; i < 4; i++) {
            ((View) bindings[i]).setTag(null);
        }
        // invalidateAll replaces the -1 with 32 (bit 5), and every mask in executeBindings
        // includes 32, so the first pass still evaluates everything.
        invalidateAll();
    }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      // Any set bit, including the 32 left by invalidateAll, counts as pending.
      if (mDirtyFlags != 0)     return true;
      return false;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      // Overwrites rather than ORs, because bit 5 alone already satisfies every mask in
      // executeBindings.
      mDirtyFlags = 32L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long _dirtyFlags = 0L;
    // The flags are copied and cleared under the lock, while the views are updated outside it, so
    // a change that arrives during a pass sets fresh bits and gets its own later pass.
    synchronized (this) {
      _dirtyFlags = mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    VolumeRowViewModel _viewModel = this.viewModel;
    Drawable _viewModelRowBackground = null;
    float _viewModelViewModelIconMinWidth = 0f;
    float _viewModelViewModelSliderWidth = 0f;
    float _viewModelViewModelRowPadding = 0f;
    // 63 covers bits 0 to 5. Each inner mask is bit 0 plus bit 5 plus one field bit: 35 adds bit
    // 1, 37 bit 2, 41 bit 3 and 49 bit 4. For example, a change to field 17 sets 4, and 4 & 37 is
    // non-zero, so only the 170 dp value is recomputed and reapplied.
    if ((_dirtyFlags & 63) != 0) {
      if ((_dirtyFlags & 35) != 0) {
              // With no view model the values keep their defaults, 0 and a null background, and
              // those defaults are still applied below.
              if (_viewModel != null) {
          _viewModelViewModelRowPadding = LayoutUtils.contextDpToPx(_viewModel.plugin.getPluginContext(), _viewModel.style.rowPadding);
        }
      }
      if ((_dirtyFlags & 41) != 0) {
              if (_viewModel != null) {
          ColorThemeWrapper theme = _viewModel.theme;
          // Uses the blur background only when the blur policy does not reduce transparency and
          // the device supports either kind of blur; otherwise it uses the plain single seek bar
          // background.
          _viewModelRowBackground = !_viewModel.blurPolicy.isReduceTransparency()
              && (FloatingFeatures.blurSupported || FloatingFeatures.supportsCapturedBlur)
              ? theme.getSystemDrawable(SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND_BLUR)
              : theme.getSystemDrawable(SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND);
        }
      }
      if ((_dirtyFlags & 49) != 0) {
              if (_viewModel != null) {
          // A fixed 50 dp, converted to pixels with the plugin's context, not a value read from
          // the model's style.
          _viewModelViewModelSliderWidth = LayoutUtils.contextDpToPx(_viewModel.plugin.getPluginContext(), 50.0F);
        }
      }
      if ((_dirtyFlags & 37) != 0) {
              if (_viewModel != null) {
          _viewModelViewModelIconMinWidth = LayoutUtils.contextDpToPx(_viewModel.plugin.getPluginContext(), 170.0F);
        }
      }
    }
    // The apply steps use the same masks as the computations above, so a view is updated exactly
    // when the bits for its value are dirty.
    if ((_dirtyFlags & 35) != 0) {
      com.samsung.context.sdk.samsunganalytics.internal.sender.c.c0(this.appDualRow, _viewModelViewModelRowPadding);
    }
    if ((_dirtyFlags & 37) != 0) {
      com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.appVolumeSeekBar, _viewModelViewModelIconMinWidth);
      com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.container, _viewModelViewModelIconMinWidth);
      com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.icon, _viewModelViewModelIconMinWidth);
    }
    if ((_dirtyFlags & 49) != 0) {
      com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.appVolumeSeekBar, _viewModelViewModelSliderWidth);
    }
    if ((_dirtyFlags & 41) != 0) {
      // A null drawable from the no-model case is passed through unchanged.
      ViewBindingAdapter.setBackground(this.container, _viewModelRowBackground);
    }
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // 57 is the only variable id accepted; any other id returns false and changes nothing. A value
    // of the wrong type throws ClassCastException at the cast.
    if (57 == variableId) {
      setViewModel((VolumeRowViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(VolumeRowViewModel ViewModel) {
    // Registers the model under local field 0, which is how its later field changes arrive in
    // onFieldChange with localFieldId 0.
    updateRegistration(0, ViewModel);
    this.viewModel = ViewModel;
    synchronized(this) {
      // Bit 0 alone is enough, because every mask in executeBindings includes it, so a new model
      // recomputes every value.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(57);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((VolumeRowViewModel) object, fieldId);
    }
    return false;
  }

  /**
   * Returning true marks the change as relevant so that a rebind follows; unknown field ids return
   * false and leave the flags alone. Field 0 is treated like a new model, 42 sets bit 1 (row
   * padding), 17 sets bit 2 (the 170 dp value), 37 sets bit 3 (background) and 64 sets bit 4 (the
   * 50 dp value).
   */
  private boolean onChangeViewModel(VolumeRowViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
                this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 42) {
      synchronized(this) {
                this.mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 17) {
      synchronized(this) {
                this.mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 37) {
      synchronized(this) {
                this.mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 64) {
      synchronized(this) {
                this.mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
}
