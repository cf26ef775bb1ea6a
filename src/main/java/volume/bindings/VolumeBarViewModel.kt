/*
 * Observable binding model for one volume bar row. At construction it takes its shape, background,
 * color, progress, effect, layout and window models from ExtensionModel.DEFAULT. It builds
 * streamLabelLazy through c.K with a ViewFactory bound to this model. The stream label, dual-app
 * state and expansion flag are derived from the row context on every read. The dual state is false
 * whenever the panel's custom state is not an AppVolumeStore.
 */
package volume.bindings

import androidx.databinding.BaseObservable
import app.context.ViewFactory
import app.model.parcel.VolumeEffectModel
import app.raltatix.mode.ExtensionModel
import app.window.StandardWindowModel
import bar.BarBackgroundModelProvider
import bar.BarColor
import bar.BarLayoutModel
import shape.BarShape
import bar.ModelStore
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import app.volume.panel.VolumeStreamViewModel
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.splugins.volume.VolumePanelState
import labels.ProgressTextVisibility
import volume.panel.isDualAudioActive
import row.VolumeRowContext

class VolumeBarViewModel(val state: VolumeRowContext) : BaseObservable() {

  /**
   * Only shape, background and layout are var, so only they can be replaced after construction.
   */
  var barShapeModel: BarShape = ExtensionModel.DEFAULT.barShapeModel
  var barBackgroundModel: BarBackgroundModelProvider = ExtensionModel.DEFAULT.barbackgroundModel
  val barColorModel: BarColor = ExtensionModel.DEFAULT.barColorModel
  val barProgressModel: ModelStore = ExtensionModel.DEFAULT.barProgressModel
  val effectModel: VolumeEffectModel = ExtensionModel.DEFAULT.volumeEffectModel
  var barLayoutModel: BarLayoutModel = ExtensionModel.DEFAULT.barLayoutModel
  val standardWindowModel: StandardWindowModel = ExtensionModel.DEFAULT.standardWindowModel

  /**
   * Built once here and kept, unlike the streamLabel getter below.
   */
  val streamLabelLazy = c.K(ViewFactory(13, this))
  /**
   * Recomputed on each read from the row's contexts and states; nothing is cached.
   */
  val streamLabel: String
    get() = ProgressTextVisibility.getStreamLabel(state.sysUIContext, state.pluginContext, state.rowState, state.panelState)

  /** Whether the pinned app's row is shown beside this one. */
  val dualState: VolumeStreamViewModel.DualState
    get() = VolumeStreamViewModel.DualState((state.panelState.customState as? AppVolumeStore)?.getBoolean(PanelFlag.DUAL_APP_VOLUME) == true)

  /**
   * True when either source says so; for example, a collapsed panel with dual audio active still
   * gives true.
   */
  val isPanelExpanded get() =
    state.panelState.isEnabled(VolumePanelState.BooleanStateKey.EXPANDED) ||
      state.panelState.isDualAudioActive()
}
