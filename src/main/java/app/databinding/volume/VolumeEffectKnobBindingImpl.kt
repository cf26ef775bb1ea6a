/*
 * Binds a volume knob row's views to a KnobViewModel using Android data binding, and turns taps on
 * the volume icon into panel actions. Model swaps and observed property changes each set one bit
 * in dirtyFlags, and requestRebind schedules executeBindings. That pass takes the flags and clears
 * them under a lock, then computes only the values whose bits are set and applies them to the nine
 * views. The bit 0x200000 from invalidateAll and the bit 0x1 from a model swap are in every mask,
 * so either one refreshes every view. A click reads the current view model and sends an icon-click
 * action for its stream.
 */
package app.databinding.volume

import app.util.StringHelpers
import labels.ProgressTextVisibility
import android.graphics.Color
import android.graphics.drawable.Drawable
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
import app.audio.AudioUtils
import app.databinding.ClickCallback
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import app.volume.model.getDimension2
import app.volume.ui.DispatchClickListener
import app.raltatix.color.LayoutUtils
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.splugins.volume.VolumePanelAction
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import knob.model.KnobShapeType
import volume.bindings.KnobViewModel

/**
 * The parent constructor takes views from fixed slots of the bindings array (for example, slot 8
 * is the volume icon and slot 6 is the container), so these indices must match the order that
 * mapBindings fills for this layout.
 */
class VolumeEffectKnobBindingImpl private constructor(
    view: View,
    bindingComponent: DataBindingComponent?,
    bindings: Array<Any?>
) : VolumeEffectKnobBinding(
    bindingComponent, view,
    bindings[0] as VolumeEffectKnobView?,
    bindings[3] as EffectRenderView?,
    bindings[4] as VolumeKnob?,
    bindings[5] as TextView?,
    bindings[8] as VolumeIcon?,
    bindings[6] as LinearLayout?,
    bindings[1] as FrameLayout?,
    bindings[2] as ImageView?,
    bindings[7] as ImageView?
), ClickCallback {
    /**
     * Built in init with this binding as its ClickCallback, and attached to the volume icon by
     * executeBindings each time the click bits are dirty.
     */
    @JvmField
    val clickHandler: DispatchClickListener

    /**
     * Holds one bit per reason to rebind: 0x1 for a model swap, 0x2 through 0x100000 for observed
     * property ids, and 0x200000 for a full invalidation. It starts at -1, but init replaces it
     * with 0x200000. Every read and write happens inside synchronized(this).
     */
    @JvmField
    var dirtyFlags: Long = -1

    /**
     * Asks mapBindings for 9 slots, one for each view the parent constructor pulls out of the
     * array.
     */
    constructor(view: View, bindingComponent: DataBindingComponent?) :
        this(view, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, view, 9, null, null))

    /**
     * Clearing the tags that mapBindings used to find the views keeps them from being read as
     * binding tags again, and setRootTag then links this binding to its root view.
     */
    init {
        knobView.setTag(null)
        knobEffectRenderer.setTag(null)
        knob.setTag(null)
        label.setTag(null)
        volumeIcon.setTag(null)
        container.setTag(null)
        frame.setTag(null)
        icon.setTag(null)
        badge.setTag(null)
        setRootTag(view)
        // This must be assigned before invalidateAll, because the rebind it requests passes
        // clickHandler to setOnClick.
        this.clickHandler = DispatchClickListener(this)
        invalidateAll()
    }

    override fun invalidateAll() {
        // The flags are replaced rather than ORed. The single bit 0x200000 is enough, because
        // every mask tested in executeBindings includes it.
        synchronized(this) { this.dirtyFlags = 0x200000L }
        requestRebind()
    }

    /**
     * Any bit still set, including one added by onFieldChange after the last pass, counts as
     * pending work.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Only variable id 57 is accepted. For any other id the method returns false without touching
     * state, so the caller knows this binding has no such variable.
     */
    override fun setVariable(index: Int, variable: Any?): Boolean {
        if (57 != index) {
            return false
        }
        setViewModel(variable as KnobViewModel?)
        return true
    }

    /**
     * Observer slot 0 is the modelIndex that onFieldChange checks. Setting bit 0x1 means the next
     * pass recomputes and reapplies every value, including the defaults left in place when
     * viewModel is null.
     */
    override fun setViewModel(viewModel: KnobViewModel?) {
        updateRegistration(0, viewModel)
        this.viewModel = viewModel
        synchronized(this) { this.dirtyFlags = this.dirtyFlags or 0x1 }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Maps a property id from the observed model to a single dirty bit. Unknown ids and any slot
     * other than 0 return false and leave the flags unchanged. For example, type 48 sets 0x8, and
     * the only masks containing 0x8 are the 0x200009 checks, so just the layout size calls run
     * again.
     */
    public override fun onFieldChange(
        modelIndex: Int,
        model: Any?,
        type: Int
    ): Boolean {
        if (modelIndex != 0) {
            return false
        }
        // Type 0 sets the same bit as a model swap, so a change to all properties refreshes every
        // view.
        model as KnobViewModel?
        if (type == 0) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x1
            }
            return true
        } else if (type == 41) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2
            }
            return true
        } else if (type == 42) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x4
            }
            return true
        } else if (type == 48) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x8
            }
            return true
        } else if (type == 64) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x10
            }
            return true
        } else if (type == 17) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x20
            }
            return true
        } else if (type == 49) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x40
            }
            return true
        } else if (type == 3) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x80
            }
            return true
        } else if (type == 12) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x100
            }
            return true
        } else if (type == 19) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x200
            }
            return true
        } else if (type == 30) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x400
            }
            return true
        } else if (type == 23) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x800
            }
            return true
        } else if (type == 31) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x1000
            }
            return true
        } else if (type == 20) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x2000
            }
            return true
        } else if (type == 32) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x4000
            }
            return true
        } else if (type == 33) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x8000
            }
            return true
        } else if (type == 21) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x10000
            }
            return true
        } else if (type == 22) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x20000
            }
            return true
        } else if (type == 24) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x40000
            }
            return true
        } else if (type == 25) {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 0x80000
            }
            return true
        } else if (type != 26) {
            return false
        }
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x100000
        }
        return true
    }

    /**
     * The flags are copied and zeroed under the lock, so a change that arrives while views are
     * being updated sets fresh bits for the next pass rather than being lost. Values start at
     * zero, false or null, and they stay that way when viewModel is null. The apply blocks below
     * still run on the same bits, so a null model pushes these defaults onto the views.
     */
    public override fun executeBindings() {
        val dirty: Long = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0
            flags
        }
        val viewModel: KnobViewModel? = this.viewModel
        var elevationPadding = 0.0f
        var elevation = 0.0f
        var iconClickable = false
        var badgeVisibility = 0
        var knobRadius = 0.0f
        var iconTouchPadding = 0.0f
        var levelVisibility = 0
        var diameter = 0.0f
        var labelScale = 0.0f
        var containerSize = 0.0f
        var trackWidth = 0.0f
        var layoutParamSize = 0
        var backgroundColor = 0
        var levelText: String? = null
        var contentDescription: String? = null
        var badgeDrawable: Drawable? = null
        var iconScale = 0.0f
        var importantForAccessibility = 0
        var paddingBottom = 0.0f
        var textColor = 0
        // 0x3FFFFF covers all 22 bits in use, so computation is skipped only when nothing is
        // dirty.
        if ((dirty and 0x3FFFFFL) != 0L) {
            if ((dirty and 0x200003L) != 0L && viewModel != null) {
                elevationPadding = getDimension2(
                    viewModel.state.pluginContext,
                    R.dimen.volume_seekbar_elevation_padding
                )
            }
            // Elevation stays 0 when the bar background is hidden or the device is a tablet.
            // Otherwise the model's dp value is converted to pixels.
            if ((dirty and 0x200041L) != 0L && viewModel != null) {
                val barBackgroundModel = viewModel.barBackgroundModel
                if (!barBackgroundModel.isHidden && !AudioUtils.isTablet()) {
                    elevation = LayoutUtils.systemDpToPx(barBackgroundModel.elevationDp)
                }
            }
            // All four conditions must hold. For example, with the a11y-stream flag on, stream
            // type 3, slider enabled and the icon-clickable key set, the icon is clickable. On
            // stream 10, or with the flag off, it is not.
            if ((dirty and 0x210001L) != 0L && viewModel != null) {
                val state = viewModel.state
                val showA11yStream = state.panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)
                // 10 is the accessibility stream
                val isA11yStream = state.rowState.streamType == 10
                val iconEnabled = state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED) ||
                    state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_ENABLED)
                val clickable = state.rowState.isEnabled(VolumePanelRow.BooleanStateKey.ICON_CLICKABLE)
                iconClickable = showA11yStream && !isA11yStream && iconEnabled && clickable
            }
            if ((dirty and 0x208001L) != 0L && viewModel != null) {
                val state = viewModel.state
                val allSoundOff = state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF)
                val zenMode = state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)
                val leBroadcasting = state.panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LE_BROADCASTING)
                // The badge is shown only while all-sound-off, zen mode or LE broadcasting is
                // enabled. With none of the three, it is GONE.
                badgeVisibility = if (!allSoundOff && !zenMode && !leBroadcasting) View.GONE else View.VISIBLE
            }
            if ((dirty and 0x200081L) != 0L && viewModel != null) {
                // The radius is half the knob width. A widthDp of 40 becomes 20 dp before
                // conversion with the plugin context's density.
                knobRadius = LayoutUtils.contextDpToPx(
                    viewModel.state.pluginContext,
                    viewModel.knobShapeModel.widthDp / 2.0f
                )
            }
            if ((dirty and 0x280001L) != 0L && viewModel != null) {
                iconTouchPadding = getDimension2(
                    viewModel.state.pluginContext,
                    R.dimen.volume_icon_touch_padding
                )
            }
            if ((dirty and 0x201001L) != 0L && viewModel != null) {
                val state = viewModel.state
                // INVISIBLE is the default rather than GONE, so the hidden label still takes its
                // space. It becomes VISIBLE only when c.E accepts the stream and the custom state
                // is an AppVolumeStore whose progress-hint flag is set.
                levelVisibility = View.INVISIBLE
                if (c.E(state.rowState.streamType)) {
                    val appVolumeStore = state.panelState.customState as? AppVolumeStore
                    if (appVolumeStore != null && appVolumeStore.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
                        levelVisibility = View.VISIBLE
                    }
                }
            }
            if ((dirty and 0x200011L) != 0L && viewModel != null) {
                diameter = LayoutUtils.contextDpToPx(viewModel.state.pluginContext, viewModel.knobShapeModel.widthDp)
            }
            if ((dirty and 0x200201L) != 0L && viewModel != null) {
                // The when covers both KnobShapeType values with no else branch, so adding a shape
                // type means updating this scale and the two below.
                labelScale = when (viewModel.knobShapeModel.type) {
                    KnobShapeType.NORMAL -> 1.0f
                    KnobShapeType.SMALL -> 0.7f
                }
            }
            if ((dirty and 0x202001L) != 0L && viewModel != null) {
                val pluginContext = viewModel.state.pluginContext
                // The 22 dp and 17 dp sizes are converted with the plugin context, so they follow
                // that context's density.
                containerSize = when (viewModel.knobShapeModel.type) {
                    KnobShapeType.NORMAL -> LayoutUtils.contextDpToPx(pluginContext, 22.0f)
                    KnobShapeType.SMALL -> LayoutUtils.contextDpToPx(pluginContext, 17.0f)
                }
            }
            if ((dirty and 0x200021L) != 0L && viewModel != null) {
                trackWidth = LayoutUtils.contextDpToPx(viewModel.state.pluginContext, viewModel.knobShapeModel.heightDp)
            }
            if ((dirty and 0x200009L) != 0L && viewModel != null) {
                // The value does not depend on the model. It is only set to -1 when the bit is
                // dirty and a model exists, and otherwise stays 0.
                layoutParamSize = -1
            }
            if ((dirty and 0x200101L) != 0L && viewModel != null) {
                backgroundColor = if (viewModel.barColorModel.isUseLightColor) 0x33333333 else 0x33DDDDDD
                val barBackgroundModel = viewModel.barBackgroundModel
                // an opaque bar drops the alpha of the background color
                if (!barBackgroundModel.isTranslucent && !barBackgroundModel.isHidden) {
                    // Only the alpha channel is replaced with 255, and the RGB channels of the
                    // chosen color are kept. A translucent or hidden bar keeps the original alpha.
                    backgroundColor = Color.argb(
                        255,
                        Color.red(backgroundColor),
                        Color.green(backgroundColor),
                        Color.blue(backgroundColor)
                    )
                }
            }
            if ((dirty and 0x200401L) != 0L && viewModel != null) {
                val state = viewModel.state
                // This follows the same stream and flag test as levelVisibility but is driven by
                // bit 0x400, so the text and the visibility can be refreshed separately. When the
                // test fails, the label text is cleared.
                levelText = ""
                if (c.E(state.rowState.streamType)) {
                    val appVolumeStore = state.panelState.customState as? AppVolumeStore
                    if (appVolumeStore != null && appVolumeStore.getBoolean(PanelFlag.IS_PROGRESS_HINT)) {
                        levelText = state.rowLevel.toString()
                    }
                }
            }
            if ((dirty and 0x220001L) != 0L && viewModel != null) {
                val state = viewModel.state
                val pluginContext = state.pluginContext
                // For streams accepted by c.G, the description depends on the icon type and the
                // vibrator flag. For other streams it names the stream label and says whether a
                // tap would mute or unmute.
                contentDescription = if (c.G(state.rowState.streamType)) {
                    if (state.rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) == 0) {
                        pluginContext.getString(R.string.volume_icon_content_description_ringtone_to_sound)
                    } else if (state.panelState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)) {
                        pluginContext.getString(R.string.volume_icon_content_description_ringtone_to_vib)
                    } else {
                        pluginContext.getString(R.string.volume_icon_content_description_ringtone_to_mute)
                    }
                } else {
                    val rowState = state.rowState
                    // A tap mutes only if the icon type is not 1, the row is not muted and its
                    // real level is nonzero. For example, real level 0 gives the unmute
                    // description even if MUTED is false.
                    val canMute = rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) != 1 &&
                        !rowState.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) &&
                        rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0
                    val streamLabel = ProgressTextVisibility.getStreamLabel(
                        state.sysUIContext,
                        state.pluginContext,
                        state.rowState,
                        state.panelState
                    )
                    if (canMute) {
                        pluginContext.getString(R.string.volume_icon_content_description_to_mute, streamLabel)
                    } else {
                        pluginContext.getString(R.string.volume_icon_content_description_to_unmute, streamLabel)
                    }
                }
            }
            if ((dirty and 0x204001L) != 0L && viewModel != null) {
                val state = viewModel.state
                val pluginContext = state.pluginContext
                // The do-not-disturb icon is used whenever all-sound-off or zen mode is on.
                // Otherwise the icon comes from AudioUtils, which is the one seen when only LE
                // broadcasting makes the badge visible.
                badgeDrawable = if (!state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ALL_SOUND_OFF) &&
                    !state.panelState.isEnabled(VolumePanelState.BooleanStateKey.ZEN_MODE)
                ) {
                    pluginContext.getDrawable(AudioUtils.getAuraCastIconRes(pluginContext))
                } else {
                    pluginContext.getDrawable(R.drawable.ic_volume_control_dnd)
                }
            }
            if ((dirty and 0x300001L) != 0L && viewModel != null) {
                iconScale = when (viewModel.knobShapeModel.type) {
                    KnobShapeType.NORMAL -> 1.0f
                    KnobShapeType.SMALL -> 0.8f
                }
            }
            if ((dirty and 0x240001L) != 0L && viewModel != null) {
                val state = viewModel.state
                // This only ever sets NO. Every other row keeps 0, which is
                // View.IMPORTANT_FOR_ACCESSIBILITY_AUTO, so the volume icon is hidden from
                // accessibility only on stream 10 while that stream is shown.
                if (state.panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM) &&
                    state.rowState.streamType == 10
                ) {
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
            if ((dirty and 0x200005L) != 0L && viewModel != null) {
                paddingBottom = getDimension2(
                    viewModel.state.pluginContext,
                    R.dimen.volume_seekbar_elevation_padding_bottom
                )
            }
            if ((dirty and 0x200801L) != 0L && viewModel != null) {
                val pluginContext = viewModel.state.pluginContext
                // One color serves both the label text and the badge tint, chosen by the model's
                // light-color flag.
                textColor = if (viewModel.barColorModel.isUseLightColor) {
                    pluginContext.getColor(R.color.volume_star_on_primary_color_white)
                } else {
                    pluginContext.getColor(R.color.volume_star_on_primary_color_black)
                }
            }
        }
        // Each apply block tests the same mask as the value it uses above, so a view is updated
        // only in a pass that also recomputed its value.
        if ((dirty and 0x200011L) != 0L) {
            c.Z(knobEffectRenderer, diameter)
            c.Z(knob, diameter)
            c.Z(icon, diameter)
        }
        if ((dirty and 0x200021L) != 0L) {
            c.Y(knobEffectRenderer, trackWidth)
            c.Y(knob, trackWidth)
            c.Y(icon, trackWidth)
        }
        if ((dirty and 0x200101L) != 0L) {
            ViewBindingAdapter.setBackground(
                knobEffectRenderer,
                Converters.convertColorToDrawable(backgroundColor)
            )
        }
        // One elevation value is applied to four views, so the renderer, knob, label and icon
        // always sit at the same height.
        if ((dirty and 0x200041L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            knobEffectRenderer.setElevation(elevation)
            knob.setElevation(elevation)
            label.setElevation(elevation)
            icon.setElevation(elevation)
        }
        if ((dirty and 0x200081L) != 0L) {
            c.b(knobEffectRenderer, knobRadius)
            c.b(icon, knobRadius)
        }
        if ((dirty and 0x200009L) != 0L) {
            c.c(knobEffectRenderer, layoutParamSize)
            c.c(frame, layoutParamSize)
            c.c(icon, layoutParamSize)
        }
        // Both axes use the same factor, so a SMALL knob shrinks the label uniformly to 0.7.
        if ((dirty and 0x200201L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            label.setScaleX(labelScale)
            label.setScaleY(labelScale)
        }
        if ((dirty and 0x200401L) != 0L) {
            TextViewBindingAdapter.setText(label, levelText)
        }
        if ((dirty and 0x200801L) != 0L) {
            label.setTextColor(textColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // The badge tint is applied only on build SDK 21 or later, while the label color
                // is set on any version.
                badge.setImageTintList(Converters.convertColorToColorStateList(textColor))
            }
        }
        if ((dirty and 0x201001L) != 0L) {
            label.setVisibility(levelVisibility)
        }
        if ((dirty and 0x220001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            volumeIcon.setContentDescription(contentDescription)
        }
        if ((dirty and 0x240001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            volumeIcon.setImportantForAccessibility(importantForAccessibility)
        }
        if ((dirty and 0x280001L) != 0L) {
            // The pixel dimension is truncated, not rounded, and the same value is used on all
            // four sides. For example, 12.7 becomes 12.
            val padding = iconTouchPadding.toInt()
            volumeIcon.setPadding(padding, padding, padding, padding)
        }
        if ((dirty and 0x300001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            volumeIcon.setScaleX(iconScale)
            volumeIcon.setScaleY(iconScale)
        }
        if ((dirty and 0x210001L) != 0L) {
            // setOnClick both attaches the handler and sets the icon's clickable state from
            // iconClickable, so a false value disables taps without removing the listener.
            ViewBindingAdapter.setOnClick(volumeIcon, clickHandler, iconClickable)
        }
        if ((dirty and 0x202001L) != 0L) {
            c.b0(container, containerSize)
        }
        if ((dirty and 0x200003L) != 0L) {
            // The same elevationPadding value goes to the frame through three calls. The bottom
            // value comes separately from bit 0x4 below.
            c.e0(frame, elevationPadding)
            c.f0(frame, elevationPadding)
            c.d0(frame, elevationPadding)
        }
        if ((dirty and 0x200005L) != 0L) {
            c.c0(frame, paddingBottom)
        }
        if ((dirty and 0x204001L) != 0L) {
            // The drawable and the visibility have separate bits (0x4000 and 0x8000), so either
            // can change without the other being reapplied.
            ImageViewBindingAdapter.setImageDrawable(badge, badgeDrawable)
        }
        if ((dirty and 0x208001L) != 0L) {
            badge.setVisibility(badgeVisibility)
        }
    }

    /**
     * The view model is read at click time, not at bind time, so the action carries the stream
     * type of the row currently bound. The sender is not used, and with no model the tap does
     * nothing.
     */
    override fun onClick(sender: View?) {
        val viewModel: KnobViewModel? = this.viewModel
        if (viewModel != null) {
            val state = viewModel.state
            val storeInteractor = state.storeInteractor
            // The action is built with the icon-click type and the row's stream, and StringHelpers
            // then receives the builder, FROM_OUTSIDE set to true, the store interactor and a
            // final false argument.
            val builder = VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_VOLUME_ICON_CLICKED)
                .setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, state.rowState.streamType)
            StringHelpers.setBooleanStateAndReport(
                builder,
                VolumePanelAction.BooleanStateKey.FROM_OUTSIDE,
                true,
                storeInteractor,
                false
            )
        }
    }
}
