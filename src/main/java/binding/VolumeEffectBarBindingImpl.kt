/*
 * Binds a VolumeBarViewModel to the views of a volume effect bar: sizes, corner radius, colors,
 * elevation, hint text, icon touch area, accessibility flags, badge and the click on the volume
 * icon. Changes arrive through setViewModel or onFieldChange, which turn each observed property id
 * into one bit of dirtyFlags. executeBindings then takes and clears those bits under the object
 * lock, recomputes only the values whose mask matches, and pushes them to the views. Bit 0 stands
 * for the view model itself and bit 31 for invalidateAll, and every mask includes both, so either
 * one refreshes everything. A tap on the volume icon goes through clickCallback back into onClick,
 * which reports an icon-click action for the row's stream.
 */
package binding

import app.audio.device.ColorThemeWrapper
import app.databinding.volume.VolumeEffectBarBinding
import app.util.StringHelpers
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ImageViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import app.databinding.ClickCallback
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.bar.BarOutlineRenderView
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView
import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectSeekBar
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import app.raltatix.mode.ExtensionModel
import app.audio.AudioUtils
import app.util3.LogUtil
import app.raltatix.color.LayoutUtils
import app.volume.ui.DispatchClickListener
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import app.audio.device.ThemeColor
import volume.bindings.VolumeBarViewModel

/**
 * Holds twelve typed views taken from the mapped layout and implements ClickCallback so that
 * DispatchClickListener can route volume icon taps back into onClick.
 */
class VolumeEffectBarBindingImpl : VolumeEffectBarBinding, ClickCallback {
    /**
     * Pending-change bit set, always read and written inside synchronized(this). Bit 0 means the
     * view model was replaced or property id 0 changed; bits 1 to 30 each belong to one observed
     * property (see onFieldChange); bit 31 (2147483648) is set by invalidateAll. The starting
     * value -1 marks every bit, but the constructor's invalidateAll overwrites it with bit 31
     * alone.
     */
    @JvmField
    var dirtyFlags: Long = -1L

    /**
     * Passed to ViewBindingAdapter.setOnClick for the volume icon on each matching bind; it calls
     * onClick of this binding. It is assigned in the constructor before invalidateAll, so it is
     * already set when the first bind runs.
     */
    @JvmField
    val clickCallback: DispatchClickListener

    companion object {
        // Views that have an id but no binding expression
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.volume_seekbar_outline_stroke, 12)
        }
    }

    /**
     * Public entry point. mapBindings scans the view tree into 13 slots, and the private
     * constructor then casts each slot to its view type.
     */
    constructor(view: View?, component: DataBindingComponent?) : this(
        component, view, ViewDataBinding.mapBindings(
            component,
            view, 13, null, sViewsWithIds
        )
    )

    /**
     * The super arguments are not in slot order (0, 3, 5, 7, 10, 8, 6, 4, 1, 2, 11, 9), so each
     * index must match the position the layout assigns to that view. A wrong index either binds
     * the wrong view or fails the cast with a ClassCastException.
     */
    private constructor(component: DataBindingComponent?, view: View?, bindings: Array<Any?>) : super(
        component, view, bindings[0] as VolumeEffectBarView?,
        bindings[3] as EffectRenderView?, bindings[5] as BarProgressRenderView?,
        bindings[7] as TextView?, bindings[10] as VolumeIcon?, bindings[8] as LinearLayout?,
        bindings[6] as BarOutlineRenderView?, bindings[4] as VolumeEffectSeekBar?,
        bindings[1] as FrameLayout?, bindings[2] as ImageView?,
        bindings[11] as ImageView?, bindings[9] as ImageView?
    ) {
        // The layout tags were only needed to find the views during mapBindings, so they are
        // cleared here. setRootTag then tags the root with this binding.
        this.barView.setTag(null)
        this.effectRenderer.setTag(null)
        this.progressRenderer.setTag(null)
        this.hintText.setTag(null)
        this.volumeIcon.setTag(null)
        this.container.setTag(null)
        this.outlineRenderer.setTag(null)
        this.seekBar.setTag(null)
        this.spacer.setTag(null)
        this.pinButton.setTag(null)
        this.muteButton.setTag(null)
        this.badge.setTag(null)
        setRootTag(view)
        clickCallback = DispatchClickListener(this)
        // Sets only bit 31 and requests the first full bind.
        invalidateAll()
    }

    /**
     * Reads the view model at tap time, so if it was set to null after binding, the tap does
     * nothing. Otherwise it builds an ACTION_VOLUME_ICON_CLICKED action that carries the row's
     * current stream type. It passes that action, with FROM_OUTSIDE set to true and the store
     * interactor, to StringHelpers.setBooleanStateAndReport.
     */
    override fun onClick(view: View) {
        val viewModel = viewModel
        if (viewModel != null) {
            val context = viewModel.state
            val storeInteractor = context.storeInteractor
            // The stream type comes from the row state as it is at tap time, not from the last
            // bind.
            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                .setIntegerValue(
                    VolumePanelAction.IntegerStateKey.STREAM,
                    context.rowState.streamType
                )
            StringHelpers.setBooleanStateAndReport(
                builder, VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true, storeInteractor, false
            )
        }
    }

    /**
     * Copies and clears dirtyFlags inside the lock, so changes that arrive during the bind set
     * fresh bits for a later pass instead of being lost. Each value is computed only when its mask
     * matches, and its view setter runs under the same mask, so views whose values did not change
     * are left alone. Each mask is bit 31, bit 0 and one property bit. For example, 0x80000021
     * matches invalidateAll, a new view model, or property 17 (bit 5, barHeight).
     */
    protected override fun executeBindings() {
        val dirty: Long = synchronized(this) {
            val pending = dirtyFlags
            dirtyFlags = 0L
            pending
        }
        // Read once per pass. When it is null, each matching value keeps its default (0, 0.0f,
        // false or null) and those defaults are still pushed to the views. For example,
        // hintVisibility stays 0, so the hint is shown, and hintLabel stays null, so null is set
        // as the text.
        val viewModel = viewModel
        var backgroundColor = 0
        var iconMarginBottom = 0.0f
        var iconTouchHeight = 0.0f
        var hintVisibility = 0
        var barWidth = 0.0f
        var outlineVisibility = 0
        var strokeColor = 0
        var iconScale = 0.0f
        var importantForAccessibility = 0
        var spacerBottomPadding = 0.0f
        var onPrimaryColor = 0
        var sliderEnabled = false
        var muteButtonTint = 0
        var seekBarDescription: String? = null
        var seekbarElevationPadding = 0.0f
        var spacerHorizontalPadding = 0.0f
        var elevation = 0.0f
        var iconClickable = false
        var hintMarginBottom = 0.0f
        var badgeVisibility = 0
        var cornerRadius = 0.0f
        var effectType: String? = null
        var iconPadding = 0.0f
        var textureType: String? = null
        var iconTouchWidth = 0.0f
        var containerBottomPadding = 0.0f
        var barHeight = 0.0f
        var hintLabel: String? = null
        var iconDescription: String? = null
        var badgeDrawable: Drawable? = null
        // 0xffffffff covers bits 0 to 31, which are all the flags this class sets, so the compute
        // phase runs whenever anything is dirty.
        if (dirty and 0xffffffffL != 0L) {
            // Expanded panels use a dedicated touch height. Collapsed panels use
            // volume_icon_touch_size, the same dimension iconTouchWidth uses, so a collapsed icon
            // gets the same width and height.
            iconTouchHeight = if (dirty and 0x81000001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(state.pluginContext, R.dimen.volume_icon_touch_height)
                } else {
                    LayoutUtils.getDimension(state.pluginContext, R.dimen.volume_icon_touch_size)
                }
            } else {
                0.0f
            }
            // Visible (0) only when c.E accepts the row's stream type and the panel's custom state
            // is an AppVolumeStore with IS_PROGRESS_HINT set. Otherwise it is INVISIBLE (4), which
            // keeps the hint's layout space. hintLabel tests the same conditions, so the two must
            // change together.
            hintVisibility = if (dirty and 0x80080001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (c.E(state.rowState.streamType)) {
                    val customState = state.panelState.customState as? AppVolumeStore
                    if (customState != null && customState.getBoolean(PanelFlag.IS_PROGRESS_HINT)) 0 else 4
                } else {
                    4
                }
            } else {
                0
            }
            // The width in dp from barShapeModel is converted to px with the plugin context. It is
            // tied to bit 4 (property 64) and applied to five views further down.
            barWidth = if (dirty and 0x80000011L != 0L && viewModel != null) {
                LayoutUtils.contextDpToPx(viewModel.state.pluginContext, viewModel.barShapeModel.widthDp)
            } else {
                0.0f
            }
            // GONE (8) when the background model is not outlined. Otherwise it is VISIBLE (0),
            // which is also the result for a null view model.
            outlineVisibility =
                if (dirty and 0x80004001L != 0L && viewModel != null && !viewModel.barBackgroundModel.isOutlined) 8 else 0
            // Every matching bind that has a view model yields the constant -1; only a null view
            // model gives 0.
            strokeColor = if (dirty and 0x80000101L != 0L && viewModel != null) -1 else 0
            // Bars narrower than 35 dp shrink the hint text, icon and mute button. A width of 30
            // dp gives 0.7, and 35 dp or more gives 1.0. The value is used as both the X and the Y
            // scale.
            iconScale = if (dirty and 0x80010001L != 0L && viewModel != null) {
                if (viewModel.barShapeModel.widthDp < 35.0f) 0.7f else 1.0f
            } else {
                0.0f
            }
            // 2 (IMPORTANT_FOR_ACCESSIBILITY_NO) only when SHOW_A11Y_STREAM is on and the row's
            // stream type is 10; otherwise 0 (AUTO). iconClickable tests the same two inputs but
            // requires the stream type not to be 10.
            importantForAccessibility = if (dirty and 0x88000001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (state.panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)
                    && state.rowState.streamType == 10
                ) {
                    2
                } else {
                    0
                }
            } else {
                0
            }
            // Uses the expanded container bottom padding when expanded and the collapsed elevation
            // bottom padding when collapsed. containerBottomPadding reuses that collapsed
            // dimension for the container, but only when collapsed.
            spacerBottomPadding = if (dirty and 0x80000009L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(
                        state.pluginContext,
                        R.dimen.volume_star_expand_seekbar_container_padding_bottom
                    )
                } else {
                    LayoutUtils.getDimension(
                        state.pluginContext,
                        R.dimen.volume_seekbar_elevation_padding_bottom
                    )
                }
            } else {
                0.0f
            }
            // Light-color bars take the white on-primary resource, and all others take the black
            // one. The result colors the hint text and tints the badge image.
            onPrimaryColor = if (dirty and 0x80040001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.barColorModel.isUseLightColor) {
                    state.pluginContext.getColor(R.color.volume_star_on_primary_color_white)
                } else {
                    state.pluginContext.getColor(R.color.volume_star_on_primary_color_black)
                }
            } else {
                0
            }
            // Copies the row's SLIDER_ENABLED flag to the seek bar's enabled state.
            sliderEnabled = if (dirty and 0x80002001L != 0L && viewModel != null) {
                viewModel.state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
            } else {
                false
            }
            // When ExtensionModel.DEFAULT has the effect view enabled, the tint is always the
            // white on-primary resource and barColorModel is ignored. Otherwise it is the
            // ON_PRIMARY system color taken from streamLabelLazy's value as a ColorThemeWrapper.
            muteButtonTint = if (dirty and 0xc0000001L != 0L && viewModel != null) {
                if (ExtensionModel.DEFAULT.isEffectViewEnabled) {
                    viewModel.state.pluginContext.getColor(R.color.volume_star_on_primary_color_white)
                } else {
                    (viewModel.streamLabelLazy.value as ColorThemeWrapper).getSystemColor(ThemeColor.ON_PRIMARY)
                }
            } else {
                0
            }
            // The stream label becomes the seek bar's content description.
            seekBarDescription = if (dirty and 0x80001001L != 0L && viewModel != null) {
                viewModel.streamLabel
            } else {
                null
            }
            // Collapsed panels get the elevation padding and expanded panels get 0. The value is
            // passed to c.f0 on the spacer.
            seekbarElevationPadding =
                if (dirty and 0x80000005L != 0L && viewModel != null && !viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(
                        viewModel.state.pluginContext,
                        R.dimen.volume_seekbar_elevation_padding
                    )
                } else {
                    0.0f
                }
            // Expanded panels use no side padding. Otherwise dual mode, or a custom state with
            // DUAL_MUSIC_CALL_VOLUME, uses the dual minimum. A missing or non-AppVolumeStore
            // custom state falls back to elevation padding.
            spacerHorizontalPadding = if (dirty and 0x80000003L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.isPanelExpanded) {
                    0.0f
                } else if (viewModel.dualState.isDualMode) {
                    LayoutUtils.getDimension(
                        state.pluginContext,
                        R.dimen.volume_star_app_dual_horizontal_padding_min
                    )
                } else {
                    val customState = state.panelState.customState as? AppVolumeStore
                    if (customState == null || !customState.getBoolean(PanelFlag.DUAL_MUSIC_CALL_VOLUME)) {
                        LayoutUtils.getDimension(
                            state.pluginContext,
                            R.dimen.volume_seekbar_elevation_padding
                        )
                    } else {
                        LayoutUtils.getDimension(
                            state.pluginContext,
                            R.dimen.volume_star_app_dual_horizontal_padding_min
                        )
                    }
                }
            } else {
                0.0f
            }
            // Elevation in px comes from elevationDp only when the background is translucent or
            // not hidden and the device is not a tablet. A hidden opaque background gets 0, and so
            // does any tablet.
            elevation = if (dirty and 0x80000041L != 0L && viewModel != null) {
                val state = viewModel.state
                val background = viewModel.barBackgroundModel
                if ((background.isTranslucent || !background.isHidden) && !AudioUtils.isTablet()) {
                    LayoutUtils.contextDpToPx(
                        state.pluginContext,
                        viewModel.barBackgroundModel.elevationDp
                    )
                } else {
                    0.0f
                }
            } else {
                0.0f
            }
            // All four conditions must hold: SHOW_A11Y_STREAM is on, the stream type is not 10,
            // the slider or the icon is enabled, and ICON_CLICKABLE is set. For example, if
            // ICON_CLICKABLE is set but both SLIDER_ENABLED and ICON_ENABLED are off, the result
            // is false. The result becomes the clickable flag given to setOnClick.
            iconClickable = if (dirty and 0x82000001L != 0L && viewModel != null) {
                val state = viewModel.state
                val showA11yStream = state.panelState
                    .isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)
                val isA11yStream = state.rowState.streamType == 10
                val rowEnabled = state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
                        || state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED)
                val iconClickableState = state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE)
                showA11yStream && !isA11yStream && rowEnabled && iconClickableState
            } else {
                false
            }
            // barLayoutModel.marginBottom is in dp and is converted to px before it reaches c.f0
            // on the hint text.
            hintMarginBottom = if (dirty and 0x80008001L != 0L && viewModel != null) {
                LayoutUtils.contextDpToPx(
                    viewModel.state.pluginContext,
                    viewModel.barLayoutModel.marginBottom
                )
            } else {
                0.0f
            }
            // Visible (0) only in a collapsed panel that has at least one of ALL_SOUND_OFF,
            // ZEN_MODE or IS_LE_BROADCASTING; otherwise GONE (8). A null view model leaves the
            // default 0.
            badgeVisibility = if (dirty and 0x80400001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (!viewModel.isPanelExpanded && (state.panelState
                        .isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF) || state.panelState
                        .isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE) || state.panelState
                        .isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING))
                ) {
                    0
                } else {
                    8
                }
            } else {
                0
            }
            // The radius in dp is converted to px and passed to c.b for four views: the three
            // renderers and the pin button.
            cornerRadius = if (dirty and 0x80000081L != 0L && viewModel != null) {
                LayoutUtils.contextDpToPx(
                    viewModel.state.pluginContext,
                    viewModel.barShapeModel.cornerRadiusDp
                )
            } else {
                0.0f
            }
            // The effect model's type is passed on as its toString() text. It is null only when
            // there is no view model.
            effectType = if (dirty and 0x80000401L != 0L && viewModel != null) {
                viewModel.effectModel.type.toString()
            } else {
                null
            }
            // Expanded panels use the expanded touch margin and collapsed panels use
            // volume_icon_touch_padding. The value is passed to c.e0, c.d0 and c.c0 on the icon.
            iconPadding = if (dirty and 0x90000001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(
                        state.pluginContext,
                        R.dimen.volume_star_icon_margin_touch_expanded
                    )
                } else {
                    LayoutUtils.getDimension(
                        state.pluginContext,
                        R.dimen.volume_icon_touch_padding
                    )
                }
            } else {
                0.0f
            }
            textureType = if (dirty and 0x80000801L != 0L && viewModel != null) {
                viewModel.effectModel.textureType.toString()
            } else {
                null
            }
            // The width counterpart of iconTouchHeight, with its own bit (property 63, bit 23).
            iconTouchWidth = if (dirty and 0x80800001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(state.pluginContext, R.dimen.volume_icon_touch_width)
                } else {
                    LayoutUtils.getDimension(state.pluginContext, R.dimen.volume_icon_touch_size)
                }
            } else {
                0.0f
            }
            // Only collapsed panels get the elevation bottom padding; expanded panels get 0. The
            // value is passed to c.b0 on the container.
            containerBottomPadding =
                if (dirty and 0x80100001L != 0L && viewModel != null && !viewModel.isPanelExpanded) {
                    LayoutUtils.getDimension(
                        viewModel.state.pluginContext,
                        R.dimen.volume_seekbar_elevation_padding_bottom
                    )
                } else {
                    0.0f
                }
            // The height in dp is converted to px and shares bit 5 (property 17).
            barHeight = if (dirty and 0x80000021L != 0L && viewModel != null) {
                LayoutUtils.contextDpToPx(
                    viewModel.state.pluginContext,
                    viewModel.barShapeModel.heightDp
                )
            } else {
                0.0f
            }
            // One of two color constants is chosen by isUseLightColor. When the background is
            // neither translucent nor hidden, the alpha is forced to 255 and the red, green and
            // blue parts are kept, which makes the fill opaque. Without a view model the color
            // stays 0. Converters.convertColorToDrawable wraps the result for the effect
            // renderer's background.
            if (dirty and 0x80000201L != 0L && viewModel != null) {
                backgroundColor = if (viewModel.barColorModel.isUseLightColor) 858993459 else 870178269
                val background = viewModel.barBackgroundModel
                if (!background.isTranslucent && !background.isHidden) {
                    backgroundColor = Color.argb(
                        255,
                        Color.red(backgroundColor),
                        Color.green(backgroundColor),
                        Color.blue(backgroundColor)
                    )
                }
            }
            // Uses the same conditions as hintVisibility. When the hint shows, it displays the row
            // level as decimal text, so level 7 gives "7"; otherwise the text is empty. The value
            // is null only when there is no view model.
            hintLabel = if (dirty and 0x80020001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (c.E(state.rowState.streamType)) {
                    val customState = state.panelState.customState as? AppVolumeStore
                    if (customState != null && customState.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
                        state.rowLevel.toString()
                    } else {
                        ""
                    }
                } else {
                    ""
                }
            } else {
                null
            }
            // The order of the branches decides the text. If c.G accepts the stream type,
            // ICON_TYPE 0 gives ringtone_to_sound, otherwise HAS_VIBRATOR gives ringtone_to_vib,
            // otherwise ringtone_to_mute. If c.G does not accept it, ICON_TYPE 1 or MUTED gives
            // to_unmute, a nonzero REAL_LEVEL gives to_mute, and level 0 falls back to to_unmute.
            // For example, ICON_TYPE 2, not muted and REAL_LEVEL 5 gives to_mute with the stream
            // label filled in.
            iconDescription = if (dirty and 0x84000001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (c.G(state.rowState.streamType)) {
                    if (state.rowState
                            .getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) == 0
                    ) {
                        state.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_sound)
                    } else if (state.panelState
                            .isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)
                    ) {
                        state.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_vib)
                    } else {
                        state.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_mute)
                    }
                } else if (state.rowState
                        .getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) == 1
                ) {
                    state.pluginContext.getString(
                        R.string.volume_icon_content_description_to_unmute,
                        viewModel.streamLabel
                    )
                } else if (state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.MUTED)) {
                    state.pluginContext.getString(
                        R.string.volume_icon_content_description_to_unmute,
                        viewModel.streamLabel
                    )
                } else if (state.rowState
                        .getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0
                ) {
                    state.pluginContext.getString(
                        R.string.volume_icon_content_description_to_mute,
                        viewModel.streamLabel
                    )
                } else {
                    state.pluginContext.getString(
                        R.string.volume_icon_content_description_to_unmute,
                        viewModel.streamLabel
                    )
                }
            } else {
                null
            }
            // ALL_SOUND_OFF and ZEN_MODE share the dnd icon. Otherwise the resource from
            // AudioUtils.getAuraCastIconRes is loaded even when no badge flag is set, because
            // badgeVisibility is what hides the badge.
            badgeDrawable = if (dirty and 0x80200001L != 0L && viewModel != null) {
                val state = viewModel.state
                if (state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)) {
                    state.pluginContext.getDrawable(R.drawable.ic_volume_control_dnd)
                } else if (state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)) {
                    state.pluginContext.getDrawable(R.drawable.ic_volume_control_dnd)
                } else {
                    state.pluginContext.getDrawable(AudioUtils.getAuraCastIconRes(state.pluginContext))
                }
            } else {
                null
            }
            // Uses the expanded margin when expanded. When collapsed it uses
            // volume_icon_touch_padding, the same dimension iconPadding uses when collapsed.
            if (dirty and 0xa0000001L != 0L && viewModel != null) {
                iconMarginBottom = if (viewModel.isPanelExpanded) LayoutUtils.getDimension(
                    viewModel.state.pluginContext,
                    R.dimen.volume_star_icon_margin_bottom_expanded
                ) else LayoutUtils.getDimension(
                    viewModel.state.pluginContext,
                    R.dimen.volume_icon_touch_padding
                )
            }
        }
        // Each block in the apply phase uses the same mask as its compute step, so a view is
        // written only when its value was recomputed. barWidth goes through c.Z for four views but
        // through c.Y for the seek bar.
        if (dirty and 0x80000011L != 0L) {
            c.Z(this.effectRenderer, barWidth)
            c.Z(this.progressRenderer, barWidth)
            c.Z(this.outlineRenderer, barWidth)
            c.Y(this.seekBar, barWidth)
            c.Z(this.pinButton, barWidth)
        }
        // The pairing is reversed for height: barHeight goes through c.Y for four views and
        // through c.Z for the seek bar. When editing, keep this block in step with the width block
        // above.
        if (dirty and 0x80000021L != 0L) {
            c.Y(this.effectRenderer, barHeight)
            c.Y(this.progressRenderer, barHeight)
            c.Y(this.outlineRenderer, barHeight)
            c.Z(this.seekBar, barHeight)
            c.Y(this.pinButton, barHeight)
        }
        if (dirty and 0x80000201L != 0L) {
            ViewBindingAdapter.setBackground(
                this.effectRenderer,
                Converters.convertColorToDrawable(backgroundColor)
            )
        }
        // setElevation is available from SDK 21, so older builds skip this block. Five views get
        // the same elevation.
        if (dirty and 0x80000041L != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.effectRenderer.setElevation(elevation)
            this.progressRenderer.setElevation(elevation)
            this.outlineRenderer.setElevation(elevation)
            this.pinButton.setElevation(elevation)
            this.muteButton.setElevation(elevation)
        }
        if (dirty and 0x80000401L != 0L) {
            LogUtil.setEffectType(this.effectRenderer, effectType)
        }
        if (dirty and 0x80000801L != 0L) {
            LogUtil.setTextureType(this.effectRenderer, textureType)
        }
        if (dirty and 0x80000081L != 0L) {
            c.b(this.effectRenderer, cornerRadius)
            c.b(this.progressRenderer, cornerRadius)
            c.b(this.outlineRenderer, cornerRadius)
            c.b(this.pinButton, cornerRadius)
        }
        // strokeColor reaches only the effect renderer and the pin button.
        if (dirty and 0x80000101L != 0L) {
            c.c(this.effectRenderer, strokeColor)
            c.c(this.pinButton, strokeColor)
        }
        if (dirty and 0x80008001L != 0L) {
            c.f0(this.hintText, hintMarginBottom)
        }
        // The same scale is applied to both axes of the hint text, volume icon and mute button, so
        // 0.7 shrinks them evenly.
        if (dirty and 0x80010001L != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.hintText.setScaleX(iconScale)
            this.hintText.setScaleY(iconScale)
            this.volumeIcon.setScaleX(iconScale)
            this.volumeIcon.setScaleY(iconScale)
            this.muteButton.setScaleX(iconScale)
            this.muteButton.setScaleY(iconScale)
        }
        if (dirty and 0x80020001L != 0L) {
            TextViewBindingAdapter.setText(this.hintText, hintLabel)
        }
        // The hint text color is always set, but the badge tint is applied only on SDK 21 and
        // later, where setImageTintList is available.
        if (dirty and 0x80040001L != 0L) {
            this.hintText.setTextColor(onPrimaryColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.badge.setImageTintList(Converters.convertColorToColorStateList(onPrimaryColor))
            }
        }
        if (dirty and 0x80080001L != 0L) {
            this.hintText.setVisibility(hintVisibility)
        }
        if (dirty and 0x80800001L != 0L) {
            c.Z(this.volumeIcon, iconTouchWidth)
        }
        if (dirty and 0x81000001L != 0L) {
            c.Y(this.volumeIcon, iconTouchHeight)
        }
        if (dirty and 0x84000001L != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.volumeIcon.setContentDescription(iconDescription)
        }
        // The setter requires SDK 16, so older builds keep whatever the layout declares.
        if (dirty and 0x88000001L != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            this.volumeIcon.setImportantForAccessibility(importantForAccessibility)
        }
        if (dirty and 0x90000001L != 0L) {
            c.e0(this.volumeIcon, iconPadding)
            c.d0(this.volumeIcon, iconPadding)
            c.c0(this.volumeIcon, iconPadding)
        }
        if (dirty and 0xa0000001L != 0L) {
            c.f0(this.volumeIcon, iconMarginBottom)
        }
        // The same clickCallback is passed on every bind; only the clickable flag changes with
        // iconClickable.
        if (dirty and 0x82000001L != 0L) {
            ViewBindingAdapter.setOnClick(this.volumeIcon, this.clickCallback, iconClickable)
        }
        if (dirty and 0x80100001L != 0L) {
            c.b0(this.container, containerBottomPadding)
        }
        if (dirty and 0x80004001L != 0L) {
            this.outlineRenderer.setVisibility(outlineVisibility)
        }
        if (dirty and 0x80001001L != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.seekBar.setContentDescription(seekBarDescription)
        }
        if (dirty and 0x80002001L != 0L) {
            this.seekBar.setEnabled(sliderEnabled)
        }
        // The spacer's paddings use three separate bits (1, 2 and 3), so a change to one of them
        // leaves the other two untouched.
        if (dirty and 0x80000003L != 0L) {
            c.e0(this.spacer, spacerHorizontalPadding)
            c.d0(this.spacer, spacerHorizontalPadding)
        }
        if (dirty and 0x80000005L != 0L) {
            c.f0(this.spacer, seekbarElevationPadding)
        }
        if (dirty and 0x80000009L != 0L) {
            c.c0(this.spacer, spacerBottomPadding)
        }
        // The mute button tint is applied only on SDK 21 and later, like the badge tint.
        if (dirty and 0xc0000001L != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.muteButton.setImageTintList(Converters.convertColorToColorStateList(muteButtonTint))
        }
        // The badge drawable and the badge visibility use separate bits (21 and 22), so each can
        // be refreshed without the other.
        if (dirty and 0x80200001L != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.badge, badgeDrawable)
        }
        if (dirty and 0x80400001L != 0L) {
            this.badge.setVisibility(badgeVisibility)
        }
    }

    /**
     * updateRegistration(0, ...) moves the observation to the new model at local field 0, so its
     * property changes return through onFieldChange with i equal to 0. Setting bit 0 marks every
     * binding dirty, because every mask includes bit 0. notifyPropertyChanged(57) reports the
     * variable change, and requestRebind schedules executeBindings.
     */
    override fun setViewModel(viewModel: VolumeBarViewModel?) {
        updateRegistration(0, viewModel)
        this.viewModel = viewModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * True while any bit is set, including bit 31 alone right after invalidateAll.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (dirtyFlags != 0L) true else false
        }
    }

    /**
     * Overwrites the flags instead of adding to them and leaves only bit 31, which every mask
     * contains. The next pass therefore recomputes and reapplies every value.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2147483648L
        }
        requestRebind()
    }

    /**
     * i is the local field id, and only 0 (the view model registered in setViewModel) is watched.
     * i2 is the changed property id and is mapped to one dirty bit. Returning true asks for a
     * rebind, and false means the id affects nothing here. For example, i2 equal to 17 sets 32
     * (bit 5), which matches barHeight's mask 0x80000021.
     */
    override fun onFieldChange(i: Int, obj: Any?, i2: Int): Boolean {
        if (i != 0) {
            return false
        }
        val viewModel = obj as VolumeBarViewModel?
        if (i2 == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1
                return true
            }
        } else if (i2 == 41) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2
                return true
            }
        } else if (i2 == 43) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4
                return true
            }
        } else if (i2 == 42) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8
                return true
            }
        } else if (i2 == 64) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 16
                return true
            }
        } else if (i2 == 17) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 32
                return true
            }
        } else if (i2 == 49) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 64
                return true
            }
        } else if (i2 == 3) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 128
                return true
            }
        } else if (i2 == 48) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 256
                return true
            }
        } else if (i2 == 12) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 512
                return true
            }
        } else if (i2 == 14) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1024
                return true
            }
        } else if (i2 == 54) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2048
                return true
            }
        } else if (i2 == 44) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4096
                return true
            }
        } else if (i2 == 46) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8192
                return true
            }
        } else if (i2 == 34) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 16384
                return true
            }
        } else if (i2 == 18) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 32768
                return true
            }
        } else if (i2 == 26) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 65536
                return true
            }
        } else if (i2 == 30) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 131072
                return true
            }
        } else if (i2 == 23) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 262144
                return true
            }
        } else if (i2 == 31) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 524288
                return true
            }
        } else if (i2 == 20) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1048576
                return true
            }
        } else if (i2 == 32) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 2097152
                return true
            }
        } else if (i2 == 33) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 4194304
                return true
            }
        } else if (i2 == 63) {
            // Ids 63 and 60 map to bits 23 and 24, which drive the icon's touch width and touch
            // height separately.
            synchronized(this) {
                dirtyFlags = dirtyFlags or 8388608
                return true
            }
        } else if (i2 == 60) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 16777216
                return true
            }
        } else if (i2 == 21) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 33554432
                return true
            }
        } else if (i2 == 22) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 67108864
                return true
            }
        } else if (i2 == 24) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 134217728
                return true
            }
        } else if (i2 == 61) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 268435456
                return true
            }
        } else if (i2 == 62) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 536870912
                return true
            }
        } else if (i2 != 16) {
            return false
        } else {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1073741824
                return true
            }
        }
    }

    /**
     * Only variable id 57, the id that setViewModel reports, is accepted. Any other id returns
     * false, which tells the caller this layout has no such variable.
     */
    override fun setVariable(i: Int, obj: Any?): Boolean {
        if (57 != i) {
            return false
        }
        setViewModel(obj as VolumeBarViewModel?)
        return true
    }
}
