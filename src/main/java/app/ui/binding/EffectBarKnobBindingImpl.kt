/*
 * Binds a knob preview row to one SecondaryPresetLoader model. setModel and onFieldChange record
 * what changed as bits in dirtyFlags, and a later executeBindings pass reads and clears those
 * bits. That pass first computes values from the model and then pushes them onto the nine views.
 * Bit 0 stands for the model object, bits 1 to 21 each for one model field, and bit 22 for a full
 * refresh. Every view update except the fixed progress checks bit 22, bit 0 and its own field bit,
 * so swapping the model refreshes every view except the progress.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.adapters.ViewBindingAdapter
import app.preset.SecondaryPresetLoader
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import app.raltatix.color.LayoutUtils
import app.raltatix.mode.ExtensionModel
import knob.model.KnobShapeModel
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import app.control.ControlType

/**
 * The superclass takes the nine views in its own parameter order, and the private constructor
 * fills that order from binding slots arranged differently.
 */
class EffectBarKnobBindingImpl(
    component: DataBindingComponent?, view: View,
    knobView: DummyKnobView,
    effectView: EffectRenderView,
    volumeKnob: VolumeKnob,
    container: FrameLayout,
    label: TextView,
    icon: ImageView,
    panel: LinearLayout,
    startIcon: ImageView,
    endIcon: ImageView
) : KnobRowBinding(component, view, knobView, effectView, volumeKnob, container, label, icon, panel, startIcon, endIcon) {

    /**
     * Holds the bit set of pending updates, with bit 22 set by invalidateAll as the full-refresh
     * bit. Once the binding is built, it is read and written only inside synchronized(this).
     */
    var dirtyFlags: Long = 0L

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(view)
    }

    /**
     * Finds the nine tagged views under root and passes them on as an array, where each view's
     * slot is fixed by its tag in the layout.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, null))

    /**
     * Slot 1 is the container, 4 the label, 5 the panel, 6 the end icon, 7 the icon and 8 the
     * start icon, so the argument order here differs from the slot order.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[0] as DummyKnobView, bindings[2] as EffectRenderView, bindings[3] as VolumeKnob, bindings[1] as FrameLayout, bindings[4] as TextView, bindings[7] as ImageView, bindings[5] as LinearLayout, bindings[8] as ImageView, bindings[6] as ImageView) {
        // All flags dirty so the first pass evaluates every binding expression.
        dirtyFlags = -1L
        // Slots 0 to 8 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 9) {
            (bindings[i] as View).tag = null
        }
        // This overwrites the all-ones value with bit 22 alone. Every mask in executeBindings
        // includes bit 22, so the first pass still refreshes every view.
        invalidateAll()
    }

    /**
     * Copies the flags and clears them under the lock, so a change that arrives during the pass
     * sets new bits for the next pass rather than being lost. The same mask guards each computed
     * value and the step that applies it.
     */
    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }

        var elevation = 0f
        var endIconVisibility = 0
        var iconTouchPadding = 0f
        var labelVisibility = 0
        var knobRadiusValue = 0f
        var labelScale = 0f
        var effectTypeStr: String? = null
        var textureTypeStr: String? = null
        var panelSpacing = 0f
        var shapeSize = 0f
        var containerColor = 0
        var backgroundColor = 0
        var progressString: String? = null
        var contentDescription: String? = null
        var iconScale = 0f
        var knobVisibility = 0
        var tintTextColor = 0
        var startIconTint = 0
        // With a null model every value below keeps its default (0, 0f or null), and those
        // defaults are still applied. For example, the label text becomes null and the knob view's
        // visibility becomes 0.
        val vsbModel = model

        // 8388607 covers bits 0 to 22, so this block runs for any pending change. Each inner mask
        // is bit 22, bit 0 and one field bit. For example, 4194369 = 4194304 + 64 + 1 adds field
        // 12 (bit 6) and drives the background color.
        if ((dirty and 8388607L) != 0L) {
            if ((dirty and 4194309L) != 0L && vsbModel != null) {
                elevation = vsbModel.edgePadding
            }
            if ((dirty and 4227073L) != 0L && vsbModel != null) {
                endIconVisibility = 4
            }
            if ((dirty and 4718593L) != 0L && vsbModel != null) {
                iconTouchPadding = getDimension2(vsbModel.context, R.dimen.volume_icon_touch_padding)
            }
            if ((dirty and 4202497L) != 0L && vsbModel != null) {
                labelVisibility = vsbModel.panelVisibility
            }
            if ((dirty and 4194321L) != 0L && vsbModel != null) {
                // Converts half the shape's width in dp to pixels, so a width of 40 dp gives a
                // radius of 20 dp. The cast throws if the shape model is not a KnobShapeModel.
                knobRadiusValue = LayoutUtils.systemDpToPx((vsbModel.shapeModel as KnobShapeModel).widthDp / 2)
            }
            if ((dirty and 4195329L) != 0L && vsbModel != null) {
                labelScale = vsbModel.shapeSizeScale
            }
            if ((dirty and 4194433L) != 0L && vsbModel != null) {
                effectTypeStr = vsbModel.effectModel.type.toString()
            }
            if ((dirty and 4194561L) != 0L && vsbModel != null) {
                textureTypeStr = vsbModel.effectModel.textureType.toString()
            }
            if ((dirty and 4210689L) != 0L && vsbModel != null) {
                panelSpacing = LayoutUtils.systemDpToPx(2.0f)
            }
            if ((dirty and 4194337L) != 0L && vsbModel != null) {
                shapeSize = LayoutUtils.systemDpToPx((vsbModel.shapeModel as KnobShapeModel).widthDp)
            }
            if ((dirty and 4194313L) != 0L && vsbModel != null) {
                // Picks one of two fixed colors, depending on isDarkMode for the model's context.
                containerColor = if (isDarkMode(vsbModel.context)) -1 else -16777216
            }
            if ((dirty and 4194369L) != 0L && vsbModel != null) {
                backgroundColor = vsbModel.onPrimaryColor
            }
            if ((dirty and 4196353L) != 0L && vsbModel != null) {
                progressString = vsbModel.progressText
            }
            if ((dirty and 4325377L) != 0L && vsbModel != null) {
                contentDescription = ""
            }
            if ((dirty and 5242881L) != 0L && vsbModel != null) {
                iconScale = vsbModel.seekBarScale
            }
            // The dummy knob is hidden unless the knob control type is active.
            if ((dirty and 4194307L) != 0L && vsbModel != null &&
                ExtensionModel.DEFAULT.controlType != ControlType.KNOB) {
                knobVisibility = 8
            }
            if ((dirty and 4198401L) != 0L && vsbModel != null) {
                tintTextColor = vsbModel.primaryColor
            }
            if ((dirty and 6291457L) != 0L && vsbModel != null) {
                startIconTint = vsbModel.tintColor
            }
        }

        // Each view setter below runs only when its own mask matches, so a single field change
        // touches only the views that depend on it.
        if ((dirty and 4194307L) != 0L) {
            knobView.setVisibility(knobVisibility)
        }
        if ((dirty and 4194321L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(effectView, knobRadiusValue)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(volumeKnob, knobRadiusValue)
        }
        if ((dirty and 4194337L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(effectView, shapeSize)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(volumeKnob, shapeSize)
        }
        if ((dirty and 4194369L) != 0L) {
            ViewBindingAdapter.setBackground(effectView, Converters.convertColorToDrawable(backgroundColor))
        }
        if ((dirty and 4194433L) != 0L) {
            app.util3.LogUtil.setEffectType(effectView, effectTypeStr)
        }
        if ((dirty and 4194561L) != 0L) {
            app.util3.LogUtil.setTextureType(effectView, textureTypeStr)
        }
        // This mask is bit 22 alone, so the fixed progress of 100 is set only on a full refresh,
        // never on a field change or a model swap.
        if ((dirty and 4194304L) != 0L) {
            volumeKnob.progress = 100
        }
        if ((dirty and 4194817L) != 0L) {
            volumeKnob.touchEnabled = false
        }
        // Below SDK 21 these calls are skipped and the views keep whatever elevation they already
        // had.
        if ((dirty and 4194309L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            container.setElevation(elevation)
            label.setElevation(elevation)
            panel.setElevation(elevation)
            startIcon.setElevation(elevation)
        }
        if ((dirty and 4194313L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(container, containerColor)
        }
        if ((dirty and 4195329L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            label.setScaleX(labelScale)
            label.setScaleY(labelScale)
        }
        if ((dirty and 4196353L) != 0L) {
            TextViewBindingAdapter.setText(label, progressString)
        }
        // The same primary color tints the label text and, from SDK 21 on, both the icon and the
        // end icon.
        if ((dirty and 4198401L) != 0L) {
            label.setTextColor(tintTextColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                icon.setImageTintList(Converters.convertColorToColorStateList(tintTextColor))
                endIcon.setImageTintList(Converters.convertColorToColorStateList(tintTextColor))
            }
        }
        if ((dirty and 4202497L) != 0L) {
            label.setVisibility(labelVisibility)
        }
        if ((dirty and 4259841L) != 0L) {
            icon.setClickable(false)
        }
        if ((dirty and 4325377L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            icon.setContentDescription(contentDescription)
        }
        if ((dirty and 4456449L) != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            icon.setImportantForAccessibility(0)
        }
        if ((dirty and 4718593L) != 0L) {
            ViewBindingAdapter.setPadding(icon, iconTouchPadding)
        }
        if ((dirty and 5242881L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            icon.setScaleX(iconScale)
            icon.setScaleY(iconScale)
            startIcon.setScaleX(iconScale)
            startIcon.setScaleY(iconScale)
        }
        if ((dirty and 4210689L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(panel, panelSpacing)
        }
        if ((dirty and 6291457L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            startIcon.setImageTintList(Converters.convertColorToColorStateList(startIconTint))
        }
        if ((dirty and 4227073L) != 0L) {
            endIcon.setVisibility(endIconVisibility)
        }
    }

    /**
     * Returns true while any flag bit is set, including bits queued after the last
     * executeBindings.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true }
        return false
    }

    /**
     * Registers the model in observer slot 0, so its property changes come back through
     * onFieldChange with localContext 0. It then sets bit 0 and requests a rebind; 57 is the same
     * id that setVariable accepts for this model.
     */
    override fun setModel(vsbModel: SecondaryPresetLoader?) {
        updateRegistration(0, vsbModel)
        this.model = vsbModel
        synchronized(this) { dirtyFlags = dirtyFlags or 1L }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Replaces any pending bits with bit 22 alone instead of adding to them; every mask still
     * matches that bit.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 4194304L }
        requestRebind()
    }

    /**
     * Maps a model field id to its flag bit. For example, field 30 gives 2048 (bit 11), which
     * later matches mask 4196353 and resets the label text. Unknown field ids and other observer
     * slots return false and leave the flags unchanged.
     */
    override fun onFieldChange(localContext: Int, context: Any?, fieldId: Int): Boolean {
        return when (localContext) {
            0 -> {
                val changedModel = context as SecondaryPresetLoader?
                val flag: Long = when (fieldId) {
                    0 -> 1L
                    58 -> 2L
                    49 -> 4L
                    48 -> 8L
                    64 -> 16L
                    17 -> 32L
                    12 -> 64L
                    14 -> 128L
                    54 -> 256L
                    56 -> 512L
                    19 -> 1024L
                    30 -> 2048L
                    23 -> 4096L
                    31 -> 8192L
                    20 -> 16384L
                    33 -> 32768L
                    21 -> 65536L
                    22 -> 131072L
                    24 -> 262144L
                    25 -> 524288L
                    26 -> 1048576L
                    16 -> 2097152L
                    else -> 0L
                }
                if (flag != 0L) {
                    synchronized(this) { dirtyFlags = dirtyFlags or flag }
                    true
                } else false
            }
            else -> false
        }
    }

    /**
     * Accepts only variable id 57; any other id returns false without touching the binding.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return when (variableId) {
            57 -> { setModel(value as SecondaryPresetLoader?); true }
            else -> false
        }
    }
}
