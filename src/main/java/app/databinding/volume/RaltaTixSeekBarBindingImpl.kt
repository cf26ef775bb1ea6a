/*
 * Binds a VolumeStreamViewModel to one volume slider row: title, volume icon, seek bar and the two
 * spacers around it. The view model's state drives dimensions, content descriptions, the enabled
 * state, a background and elevation. Fourteen observed property ids each set their own dirty bit
 * in onChangeViewModel. Bit 1 (view model replaced or all properties changed) and bit 0x8000
 * (invalidateAll) are part of every mask. executeBindings takes and clears the flags, recomputes
 * only the values whose masks match, then writes only those values to the views. Many values
 * depend on whether the row is expanded, so expanded and collapsed rows get different resources.
 */
package app.databinding.volume

import android.graphics.drawable.Drawable
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.ViewBindingAdapter
import app.audio.device.FloatingFeatures
import app.audio.device.SeekBarDrawable
import app.volume.animation.AppVolumeStore
import app.volume.animation.PanelFlag
import app.volume.panel.VolumeStreamViewModel
import app.volume.model.getDimension2
import com.samsung.systemui.splugins.BR
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.splugins.volume.VolumePanelRow
import com.samsung.systemui.splugins.volume.VolumePanelState
import com.samsung.systemui.raltatix.statusbar.VolumeIcon
import com.samsung.systemui.raltatix.view.VolumeOrigSeekBar
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView

class RaltaTixSeekBarBindingImpl(
    bindingComponent: DataBindingComponent?,
    root: View,
    rowTitle: TextView,
    volumeIcon: VolumeIcon,
    container1: LinearLayout,
    raltaTixExpandView: RaltaTixRowView,
    seekBar: VolumeOrigSeekBar,
    volumeEndSpacer: FrameLayout,
    volumeStartSpacer: FrameLayout,
    volumeExpandButton: ImageView
) : RaltaTixRowBinding(
    bindingComponent,
    root,
    rowTitle,
    volumeIcon,
    container1,
    raltaTixExpandView,
    seekBar,
    volumeEndSpacer,
    volumeStartSpacer,
    volumeExpandButton
) {
    @JvmField
    var mDirtyFlags: Long = 0L

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds))

    /**
     * Slot order does not follow parameter order: for example, slot 1 becomes the start spacer,
     * slot 2 the end spacer and slot 12 the expand button.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[4] as TextView, bindings[6] as VolumeIcon, bindings[5] as LinearLayout, bindings[0] as RaltaTixRowView, bindings[3] as VolumeOrigSeekBar, bindings[2] as FrameLayout, bindings[1] as FrameLayout, bindings[12] as ImageView) {
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L
        // Slots 0 to 6 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 7) {
            (bindings[i] as View).tag = null
        }
        // Replaces the -1 set just above with 0x8000 alone, which every mask in executeBindings
        // contains, so the first pass still writes every view.
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (57 == variableId) {
            setViewModel(variable as VolumeStreamViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: VolumeStreamViewModel?) {
        // Registration under local id 0 routes this view model's property changes into
        // onFieldChange.
        updateRegistration(0, viewModel)
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        // Announces the variable change under id 57, the same id setVariable accepts.
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // A single bit is enough because every mask in executeBindings includes 0x8000.
            mDirtyFlags = 32768
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModel(`object` as VolumeStreamViewModel?, fieldId)
        }
        return false
    }

    private fun onChangeViewModel(viewModel: VolumeStreamViewModel?, fieldId: Int): Boolean {
        // Each recognised field id ORs in one bit, from 0x2 up to 0x4000, and returns true so the
        // runtime schedules a rebind; unknown ids return false and leave the flags unchanged. For
        // example, field 42 sets 0x8, which only the mask 0x8009 tests, so only the start spacer's
        // bottom value is recomputed and rewritten.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        } else if (fieldId == 41) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        } else if (fieldId == 43) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        } else if (fieldId == 42) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        } else if (fieldId == 37) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        } else if (fieldId == 38) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        } else if (fieldId == 45) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        } else if (fieldId == 46) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        } else if (fieldId == 18) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        else if (fieldId == 20) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        else if (fieldId == 63) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        else if (fieldId == 60) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        else if (fieldId == 59) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        else if (fieldId == 61) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        else if (fieldId == 62) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // Reading and clearing the flags under the lock means changes posted during this pass are
        // kept for the next pass.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        var isSeekbarEnabled = false
        var volumeIconContentDescription: String? = null
        val containerPaddingHorizontal: Float
        val seekbarElevation: Float
        val raltaTixIconSpacing: Float
        val seekbarStreamDescription: String?
        val iconTouchHeight: Float
        val iconPadding: Float
        val iconTouchWidth: Float
        val elevationPaddingBottom: Float
        val containerPaddingBottom: Float
        val backgroundDrawable: Drawable?
        val iconMarginBottom: Float
        val containerPaddingTop: Float
        // Each dirty bit marks a changed view model property; bit 0x8000 forces a full rebind.
        if (dirtyFlags and 0xffffL != 0L) {
            // Horizontal padding is 0 when expanded. When collapsed and not in dual mode it uses
            // the elevation padding, unless the custom state is an AppVolumeStore with
            // DUAL_MUSIC_CALL_VOLUME on, in which case it uses the dual minimum. In dual mode it
            // always uses the dual minimum.
            containerPaddingHorizontal = if (dirtyFlags and 0x8003L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    0.0f
                } else if (!viewModel.dualState.isDualMode) {
                    val appVolumeStore = model.panelState.customState as? AppVolumeStore
                    if (appVolumeStore == null || !appVolumeStore.getBoolean(PanelFlag.DUAL_MUSIC_CALL_VOLUME)) {
                        getDimension2(model.pluginContext, R.dimen.volume_seekbar_elevation_padding)
                    } else {
                        getDimension2(model.pluginContext, R.dimen.volume_star_app_dual_horizontal_padding_min)
                    }
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_star_app_dual_horizontal_padding_min)
                }
            } else {
                0.0f
            }
            // Elevation is taken from resources only for a collapsed row; an expanded row gets 0.
            seekbarElevation = if (dirtyFlags and 0x8021L != 0L && viewModel != null && !viewModel.isExpanded()) {
                getDimension2(viewModel.model.pluginContext, R.dimen.volume_seekbar_elevation)
            } else {
                0.0f
            }
            // A collapsed row uses four times the hint text size. For example, a resolved 12.0f
            // becomes 48.0f, while an expanded row keeps 12.0f.
            raltaTixIconSpacing = if (dirtyFlags and 0x8101L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.custom_seekbar_hint_text_size)
                } else {
                    getDimension2(model.pluginContext, R.dimen.custom_seekbar_hint_text_size) * 4.0f
                }
            } else {
                0.0f
            }
            // Gives an empty string when SHOW_A11Y_STREAM is off and the stream label when it is
            // on. null only occurs when this mask does not match, and then the value is never
            // written.
            seekbarStreamDescription = if (dirtyFlags and 0x8041L != 0L && viewModel != null) {
                val panelState = viewModel.model.panelState
                if (panelState.isEnabled(VolumePanelState.BooleanStateKey.SHOW_A11Y_STREAM)) viewModel.getStreamLabel() else ""
            } else {
                null
            }
            // Expanded rows use separate touch height and width resources, while collapsed rows
            // use one touch size for both.
            iconTouchHeight = if (dirtyFlags and 0x8801L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_height)
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_size)
                }
            } else {
                0.0f
            }
            iconPadding = if (dirtyFlags and 0xa001L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.volume_star_icon_margin_touch_expanded)
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_padding)
                }
            } else {
                0.0f
            }
            iconTouchWidth = if (dirtyFlags and 0x8401L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_width)
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_size)
                }
            } else {
                0.0f
            }
            elevationPaddingBottom = if (dirtyFlags and 0x8201L != 0L && viewModel != null && !viewModel.isExpanded()) {
                getDimension2(viewModel.model.pluginContext, R.dimen.volume_seekbar_elevation_padding_bottom)
            } else {
                0.0f
            }
            containerPaddingBottom = if (dirtyFlags and 0x8009L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.volume_star_expand_seekbar_container_padding_bottom)
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_seekbar_elevation_padding_bottom)
                }
            } else {
                0.0f
            }
            // Only collapsed rows get a background. The blur variant is chosen when
            // reduce-transparency is off and either blur feature flag is set; otherwise the plain
            // variant is used. Expanded rows get null, which clears the end spacer's background.
            backgroundDrawable = if (dirtyFlags and 0x8011L != 0L && viewModel != null) {
                val colorTheme = viewModel.colorTheme
                if (!viewModel.isExpanded()) {
                    if (!viewModel.blurState.isReduceTransparency() &&
                        (FloatingFeatures.blurSupported || FloatingFeatures.supportsCapturedBlur)
                    ) {
                        colorTheme.getSystemDrawable(SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND_BLUR)
                    } else {
                        colorTheme.getSystemDrawable(SeekBarDrawable.SINGLE_SEEK_BAR_BACKGROUND)
                    }
                } else {
                    null
                }
            } else {
                null
            }
            if (dirtyFlags and 0x9001L != 0L && viewModel != null) {
                val model = viewModel.model
                // When c.G is true for the row's stream type, one of three ringtone descriptions
                // is picked: icon type 0 first, then whether the device has a vibrator. Other
                // streams say "to mute" only if the icon type is not 1, the row is not muted and
                // the real level is nonzero; otherwise they say "to unmute".
                if (c.G(model.rowState.streamType)) {
                    if (model.rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) == 0) {
                        volumeIconContentDescription = model.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_sound)
                    } else if (model.panelState.isEnabled(VolumePanelState.BooleanStateKey.HAS_VIBRATOR)) {
                        volumeIconContentDescription = model.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_vib)
                    } else {
                        volumeIconContentDescription = model.pluginContext
                            .getString(R.string.volume_icon_content_description_ringtone_to_mute)
                    }
                } else if (model.rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.ICON_TYPE) != 1 &&
                    !model.rowState.isEnabled(VolumePanelRow.BooleanStateKey.MUTED) &&
                    model.rowState.getIntegerValue(VolumePanelRow.IntegerStateKey.REAL_LEVEL) != 0
                ) {
                    volumeIconContentDescription = model.pluginContext
                        .getString(R.string.volume_icon_content_description_to_mute, viewModel.getStreamLabel())
                } else {
                    volumeIconContentDescription = model.pluginContext
                        .getString(R.string.volume_icon_content_description_to_unmute, viewModel.getStreamLabel())
                }
            }
            if (dirtyFlags and 0x8081L != 0L && viewModel != null) {
                // Stays false when the view model is null, so a missing view model disables the
                // seek bar.
                isSeekbarEnabled = viewModel.model.rowState.isEnabled(VolumePanelRow.BooleanStateKey.SLIDER_ENABLED)
            }
            iconMarginBottom = if (dirtyFlags and 0xc001L != 0L && viewModel != null) {
                val model = viewModel.model
                if (viewModel.isExpanded()) {
                    getDimension2(model.pluginContext, R.dimen.volume_star_icon_margin_bottom_expanded)
                } else {
                    getDimension2(model.pluginContext, R.dimen.volume_icon_touch_padding)
                }
            } else {
                0.0f
            }
            // Top padding, like elevation and bottom elevation padding, is 0 for an expanded row.
            containerPaddingTop = if (dirtyFlags and 0x8005L != 0L && viewModel != null && !viewModel.isExpanded()) {
                getDimension2(viewModel.model.pluginContext, R.dimen.volume_seekbar_elevation_padding)
            } else {
                0.0f
            }
        } else {
            // Assigning every val here keeps definite assignment satisfied; these values are never
            // written to views, since all masks below fall inside 0xffff.
            isSeekbarEnabled = false
            volumeIconContentDescription = null
            backgroundDrawable = null
            seekbarStreamDescription = null
            iconMarginBottom = 0.0f
            containerPaddingHorizontal = 0.0f
            seekbarElevation = 0.0f
            raltaTixIconSpacing = 0.0f
            iconTouchHeight = 0.0f
            iconTouchWidth = 0.0f
            iconPadding = 0.0f
            containerPaddingTop = 0.0f
            elevationPaddingBottom = 0.0f
            containerPaddingBottom = 0.0f
        }
        // Each write below repeats the mask that computed its value, so a view changes only when
        // one of its inputs, bit 1 or bit 0x8000 is dirty.
        if (dirtyFlags and 0x8101L != 0L) {
            c.f0(rowTitle, raltaTixIconSpacing)
        }
        if (dirtyFlags and 0x8401L != 0L) {
            c.Z(volumeIcon, iconTouchWidth)
        }
        if (dirtyFlags and 0x8801L != 0L) {
            c.Y(volumeIcon, iconTouchHeight)
        }
        if (dirtyFlags and 0x9001L != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            volumeIcon.setContentDescription(volumeIconContentDescription)
        }
        if (dirtyFlags and 0xa001L != 0L) {
            // The same iconPadding value is applied through three c calls on the icon.
            c.e0(volumeIcon, iconPadding)
            c.d0(volumeIcon, iconPadding)
            c.c0(volumeIcon, iconPadding)
        }
        if (dirtyFlags and 0xc001L != 0L) {
            c.f0(volumeIcon, iconMarginBottom)
        }
        if (dirtyFlags and 0x8201L != 0L) {
            c.b0(container, elevationPaddingBottom)
        }
        if (dirtyFlags and 0x8041L != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            seekBar.setContentDescription(seekbarStreamDescription)
        }
        if (dirtyFlags and 0x8081L != 0L) {
            seekBar.setEnabled(isSeekbarEnabled)
        }
        if (dirtyFlags and 0x8011L != 0L) {
            ViewBindingAdapter.setBackground(endSpacer, backgroundDrawable)
        }
        // View.setElevation exists only from API 21, so older builds skip it.
        if (dirtyFlags and 0x8021L != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            endSpacer.setElevation(seekbarElevation)
        }
        if (dirtyFlags and 0x8003L != 0L) {
            // The start spacer gets the horizontal value through two c calls, and its top and
            // bottom values follow under their own masks.
            c.e0(startSpacer, containerPaddingHorizontal)
            c.d0(startSpacer, containerPaddingHorizontal)
        }
        if (dirtyFlags and 0x8005L != 0L) {
            c.f0(startSpacer, containerPaddingTop)
        }
        if (dirtyFlags and 0x8009L != 0L) {
            c.c0(startSpacer, containerPaddingBottom)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            // These ids fill slots 7 to 12, after the seven tagged slots 0 to 6.
            val ids = SparseIntArray()
            sViewsWithIds = ids
            ids.put(R.id.volume_star_captured_blur, 7)
            ids.put(R.id.volume_seekbar_outline_stroke, 8)
            ids.put(R.id.volume_seekbar_outline_stroke_expand, 9)
            ids.put(R.id.volume_star_bluetooth_device_icon, 10)
            ids.put(R.id.volume_star_status_icon, 11)
            ids.put(R.id.volume_star_expand_button, 12)
        }
    }
}
