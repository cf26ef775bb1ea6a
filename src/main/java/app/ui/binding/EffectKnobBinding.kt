/*
 * Keeps a knob preview's views in step with an observed ShapedEffectView model, using a dirty-bit
 * scheme. Setting the model, or a change to any observed field of it, ORs a bit into mDirtyFlags
 * under a lock, and a rebind follows. executeBindings then takes and clears the flags, reads from
 * the model only the values whose masks are dirty, and pushes each value onto the matching views.
 * Bit 0x400000, set by invalidateAll, is part of every mask and so forces a full pass, while bit
 * 0x1 appears in every mask except the one that fixes the knob's progress.
 */
package app.ui.binding

import android.graphics.Color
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
import app.effect.ui.ShapedEffectView
import app.raltatix.color.LayoutUtils
import app.util3.LogUtil
import app.raltatix.mode.ExtensionModel
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import knob.model.KnobShapeModel
import app.control.ControlType

class EffectKnobBinding(
    bindingComponent: DataBindingComponent?,
    root: View,
    knobView: DummyKnobView,
    faultyTintView: EffectRenderView,
    volumeKnobView: VolumeKnob,
    frameLayout: FrameLayout,
    textView: TextView,
    iconView: ImageView,
    barLayout: LinearLayout,
    tintIconView: ImageView,
    hintIconView: ImageView
) : KnobBarBinding(bindingComponent, root, knobView, faultyTintView, volumeKnobView, frameLayout, textView, iconView, barLayout, tintIconView, hintIconView) {
    /**
     * Holds one bit per observed model field (0x1 up to 0x200000) plus 0x400000 for a full
     * refresh. After construction it is read and changed only inside synchronized(this).
     */
    var mDirtyFlags: Long = 0

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    /**
     * Looks up the nine tagged views under root; the slot index of each view decides which
     * constructor argument it becomes.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, null))

    /**
     * Slot order differs from argument order: slot 1 is the FrameLayout passed fifth and slot 2
     * the render view passed second, so each cast must match the index mapBindings filled.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[0] as DummyKnobView, bindings[2] as EffectRenderView, bindings[3] as VolumeKnob, bindings[1] as FrameLayout, bindings[4] as TextView, bindings[7] as ImageView, bindings[5] as LinearLayout, bindings[8] as ImageView, bindings[6] as ImageView) {
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L
        // Slots 0 to 8 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 9) {
            (bindings[i] as View).tag = null
        }
        // Replaces the -1 set above with the single full-refresh bit, which still selects every
        // binding because each mask contains 0x400000.
        invalidateAll()
    }

    override fun invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending field bits are dropped;
                // 0x400000 alone still makes executeBindings recompute and reapply every value.
                mDirtyFlags = 0x400000L
        }
        // Schedules executeBindings instead of running it here.
        requestRebind()
    }

    /**
     * Checks only this binding's own flags; zero means nothing is waiting to be applied.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        // 57 is the one variable id this binding handles, the same id setKnobModel announces. Any
        // other id returns false, so the caller learns the variable was not taken.
        if (57 == variableId) {
            setKnobModel(variable as ShapedEffectView?)
        }
        else {
            variableSet = false
        }
            return variableSet
    }

    /**
     * localFieldId 0 is the slot the model was registered under in setKnobModel; no other slot is
     * registered, so any other slot reports no change.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 ->
                return onChangeKnobModel(`object` as ShapedEffectView?, fieldId)
        }
        return false
    }

    // Each observed field id of the model marks its own dirty bit.
    private fun onChangeKnobModel(KnobModel: ShapedEffectView?, fieldId: Int): Boolean {
        // fieldId 0 stands for a change of the whole model object and sets the same bit as
        // setKnobModel. For example, a change to field 48 sets 0x8, which lies only in mask
        // 0x400009, so only the shadow colour is recomputed and reapplied.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        else if (fieldId == 58) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        else if (fieldId == 48) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        else if (fieldId == 64) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        else if (fieldId == 56) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8000L
            }
            return true
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10000L
            }
            return true
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20000L
            }
            return true
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40000L
            }
            return true
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80000L
            }
            return true
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100000L
            }
            return true
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200000L
            }
            return true
        }
        // Field ids not listed above return false, so the data binding base class does not
        // schedule a rebind for them.
        return false
    }

    override fun setKnobModel(KnobModel: ShapedEffectView?) {
        // Makes this binding observe the model in local slot 0, so the model's field changes reach
        // onFieldChange, and drops the registration of any previous model.
        updateRegistration(0, KnobModel)
        this.model = KnobModel
        synchronized(this) {
            // Bit 0x1 marks every value except the fixed progress as dirty.
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        // Tells listeners on this binding that variable 57 changed.
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    public override fun executeBindings() {
        var dirtyFlags = 0L
        // The flags are copied and cleared in one locked step, so changes that arrive while views
        // are being updated set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Reading the model once into a local lets the whole pass use one model, even if
        // setKnobModel runs meanwhile.
        val model = this.model
        // The defaults below are what views receive when model is null: zero sizes, colours and
        // scales, null text, and visibility 0, which is View.VISIBLE.
        var modelIconScale = 0f
        var modelTextVisibility = 0
        var modelShapeHeight = 0f
        var modelEffectTypeToString: String? = null
        var modelTextureTypeToString: String? = null
        var modelShapeWidth = 0f
        var shadowColor = 0
        var modelBackgroundColor = 0
        var knobPreviewVisibility = 0
        var modelContentColor = 0
        var modelTintColor = 0
        var iconTouchPadding = 0f
        var iconContentDescription: String? = null
        var lockedIconVisibility = 0
        var containerPadding = 0f
        var modelElevation = 0f
        var modelProgressText: String? = null
        var modelTextScale = 0f
        // 0x7fffff covers every bit from 0x1 to 0x400000, so this block runs whenever any flag is
        // set.
        if ((dirtyFlags and 0x7fffffL) != 0L) {
            if ((dirtyFlags and 0x400005L) != 0L && model != null) {
                // read model.elevation
                modelElevation = model.edgePadding
            }
            if ((dirtyFlags and 0x408001L) != 0L && model != null) {
                // With a model present the hint icon is made invisible; without one it keeps the
                // default VISIBLE.
                lockedIconVisibility = View.INVISIBLE
            }
            if ((dirtyFlags and 0x480001L) != 0L && model != null) {
                iconTouchPadding = getDimension2(model.context, R.dimen.volume_icon_touch_padding)
            }
            if ((dirtyFlags and 0x402001L) != 0L && model != null) {
                // read model.textVisibility
                modelTextVisibility = model.panelVisibility
            }
            if ((dirtyFlags and 0x400011L) != 0L && model != null) {
                // shapeModel is cast to KnobShapeModel, so a model carrying a different shape type
                // throws ClassCastException here; the width step below does the same.
                modelShapeHeight = LayoutUtils.systemDpToPx((model.shapeModel as KnobShapeModel).heightDp)
            }
            if ((dirtyFlags and 0x400401L) != 0L && model != null) {
                // read model.textScale
                modelTextScale = model.shapeSizeScale
            }
            if ((dirtyFlags and 0x400081L) != 0L && model != null) {
                // read model.effectModel.effectType.toString()
                modelEffectTypeToString = model.effectModel.type.toString()
            }
            if ((dirtyFlags and 0x400101L) != 0L && model != null) {
                // read model.effectModel.textureType.toString()
                modelTextureTypeToString = model.effectModel.textureType.toString()
            }
            if ((dirtyFlags and 0x404001L) != 0L && model != null) {
                // A fixed 2 dp converted to pixels, given only when a model is set and 0
                // otherwise.
                containerPadding = LayoutUtils.systemDpToPx(2.0f)
            }
            if ((dirtyFlags and 0x400021L) != 0L && model != null) {
                modelShapeWidth = LayoutUtils.systemDpToPx((model.shapeModel as KnobShapeModel).widthDp)
            }
            if ((dirtyFlags and 0x400009L) != 0L && model != null) {
                // Chooses a white shadow colour in dark mode and black otherwise, using the
                // model's context.
                shadowColor = if (isDarkMode(model.context)) Color.WHITE else Color.BLACK
            }
            if ((dirtyFlags and 0x400041L) != 0L && model != null) {
                // read model.backgroundColor
                modelBackgroundColor = model.tintColor
            }
            if ((dirtyFlags and 0x400801L) != 0L && model != null) {
                // read model.progressText
                modelProgressText = model.progressText
            }
            if ((dirtyFlags and 0x420001L) != 0L && model != null) {
                iconContentDescription = ""
            }
            if ((dirtyFlags and 0x500001L) != 0L && model != null) {
                // read model.iconScale
                modelIconScale = model.seekBarScale
            }
            // the preview is hidden unless the current control type is a knob
            if ((dirtyFlags and 0x400003L) != 0L && model != null && ExtensionModel.DEFAULT.controlType != ControlType.KNOB) {
                // ExtensionModel.DEFAULT is not observed, so a change of its control type only
                // shows after some bit in 0x400003 is set again.
                knobPreviewVisibility = View.GONE
            }
            if ((dirtyFlags and 0x401001L) != 0L && model != null) {
                // read model.contentColor
                modelContentColor = model.onPrimaryColor
            }
            if ((dirtyFlags and 0x600001L) != 0L && model != null) {
                // read model.tintColor
                modelTintColor = model.primaryColor
            }
        }
        // In the apply phase each step tests the same mask that computed its value in the block
        // above, so a view gets a fresh value whenever its inputs were marked dirty.
        if ((dirtyFlags and 0x400003L) != 0L) {
            this.knobView.setVisibility(knobPreviewVisibility)
        }
        if ((dirtyFlags and 0x400011L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.effectRenderView, modelShapeHeight)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(this.volumeKnobView, modelShapeHeight)
        }
        if ((dirtyFlags and 0x400021L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.effectRenderView, modelShapeWidth)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(this.volumeKnobView, modelShapeWidth)
        }
        if ((dirtyFlags and 0x400041L) != 0L) {
            ViewBindingAdapter.setBackground(this.effectRenderView, Converters.convertColorToDrawable(modelBackgroundColor))
        }
        if ((dirtyFlags and 0x400081L) != 0L) {
            LogUtil.setEffectType(this.effectRenderView, modelEffectTypeToString)
        }
        if ((dirtyFlags and 0x400101L) != 0L) {
            LogUtil.setTextureType(this.effectRenderView, modelTextureTypeToString)
        }
        if ((dirtyFlags and 0x400000L) != 0L) {
            // Progress is the constant 100, and its mask has no model bit, so it is reapplied only
            // on a full refresh.
            this.volumeKnobView.progress = 100
        }
        if ((dirtyFlags and 0x400201L) != 0L) {
            // The preview knob always has touch turned off; field 56 (bit 0x200) or a model change
            // only reapplies this constant.
            this.volumeKnobView.touchEnabled = false
        }
        // Elevation setters need API 21, so on older builds the four views are left untouched.
        if ((dirtyFlags and 0x400005L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.frameLayout.setElevation(modelElevation)
            this.textView.setElevation(modelElevation)
            this.barLayout.setElevation(modelElevation)
            this.tintIconView.setElevation(modelElevation)
        }
        if ((dirtyFlags and 0x400009L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(this.frameLayout, shadowColor)
        }
        // Scaling needs API 11; X and Y get the same factor, so the text keeps its proportions.
        if ((dirtyFlags and 0x400401L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.textView.setScaleX(modelTextScale)
            this.textView.setScaleY(modelTextScale)
        }
        if ((dirtyFlags and 0x400801L) != 0L) {
            // A null model gives null text here.
            TextViewBindingAdapter.setText(this.textView, modelProgressText)
        }
        if ((dirtyFlags and 0x401001L) != 0L) {
            // The text colour is set on any API level, while the two icon tints below need API 21
            // and share the same colour.
            this.textView.setTextColor(modelContentColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                this.iconView.setImageTintList(Converters.convertColorToColorStateList(modelContentColor))
                this.hintIconView.setImageTintList(Converters.convertColorToColorStateList(modelContentColor))
            }
        }
        if ((dirtyFlags and 0x402001L) != 0L) {
            this.textView.setVisibility(modelTextVisibility)
        }
        if ((dirtyFlags and 0x410001L) != 0L) {
            // Always made non-clickable; bit 0x10000 (field 21) or a model change only reapplies
            // this.
            this.iconView.setClickable(false)
        }
        if ((dirtyFlags and 0x420001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.iconView.setContentDescription(iconContentDescription)
        }
        if ((dirtyFlags and 0x440001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            // The accessibility mode is a constant, gated on API 16 like the content description
            // is gated on API 4.
            this.iconView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO)
        }
        if ((dirtyFlags and 0x480001L) != 0L) {
            // Applies the touch padding, which stays 0 when there is no model.
            ViewBindingAdapter.setPadding(this.iconView, iconTouchPadding)
        }
        if ((dirtyFlags and 0x500001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            // Both icons share one scale factor, so the tint icon stays aligned over the base
            // icon.
            this.iconView.setScaleX(modelIconScale)
            this.iconView.setScaleY(modelIconScale)
            this.tintIconView.setScaleX(modelIconScale)
            this.tintIconView.setScaleY(modelIconScale)
        }
        if ((dirtyFlags and 0x404001L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(this.barLayout, containerPadding)
        }
        if ((dirtyFlags and 0x600001L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            // Only the tint icon takes the primary colour; the other icons use the content colour
            // set above.
            this.tintIconView.setImageTintList(Converters.convertColorToColorStateList(modelTintColor))
        }
        if ((dirtyFlags and 0x408001L) != 0L) {
            // Applies the visibility computed earlier: INVISIBLE with a model, VISIBLE without.
            this.hintIconView.setVisibility(lockedIconVisibility)
        }
    }
}
