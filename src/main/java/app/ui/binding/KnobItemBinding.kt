/*
 * Keeps a knob-shaped effect preview in step with a DeviceFenraRexModelPanel through Android data
 * binding. setModel registers the model under local id 0, so each later property change reaches
 * onChangeModel and sets one of 21 bits in mDirtyFlags. invalidateAll sets the separate bit
 * 0x200000. executeBindings snapshots and clears the flags, recomputes the values whose masks are
 * hit, then writes them into the effect view, the knob, the value label, the icons and the panel.
 * Several view settings are constants that are only rewritten when their bit, a model change or a
 * full refresh marks them.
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
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import effect.DeviceFenraRexModelPanel
import app.util3.LogUtil
import knob.model.KnobShapeModel
import app.raltatix.color.LayoutUtils

class KnobItemBinding(bindingComponent: DataBindingComponent?, root: View?, dummyKnobView: DummyKnobView?, effectRenderView: EffectRenderView?, volumeKnob: VolumeKnob?, knobContainer: FrameLayout?, valueText: TextView?, iconView: ImageView?, iconContainer: LinearLayout?, iconBackground: ImageView?, iconOverlay: ImageView?) :
    KnobBinding(bindingComponent, root, dummyKnobView, effectRenderView, volumeKnob, knobContainer, valueText, iconView, iconContainer, iconBackground, iconOverlay)
{
    /**
     * Bit 0x1 means a new model or a change of all its properties. Bits 0x2 to 0x100000 each stand
     * for one property id, and 0x200000 is the full-refresh bit that every mask includes. All
     * access happens inside synchronized(this).
     */
    var mDirtyFlags: Long = 0L

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    /**
     * mapBindings gathers the 9 tagged views of root; the private constructor then casts each slot
     * to its view type.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, null))

    /**
     * Slot order does not follow parameter order: the view arguments take slots 0, 2, 3, 1, 4, 7,
     * 5, 8, 6. These indexes must stay matched to the layout's tags.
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
        invalidateAll()
    }
    /**
     * Reports true until executeBindings has consumed every set bit.
     */
    override fun hasPendingBindings(): Boolean
    {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Sets only 0x200000, which every mask in executeBindings contains; it is also the only bit
     * that reaches the knob.progress line.
     */
    override fun invalidateAll()
    {
        synchronized(this) {
            mDirtyFlags = 0x200000L
        }
        requestRebind()
    }

    /**
     * Accepts variable id 57 only and routes it through setModel so that the listener registration
     * happens; other ids return false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean
    {
        if (57 == variableId)
        {
            setModel(variable as DeviceFenraRexModelPanel?)
            return true
        }
        return false
    }

    /**
     * updateRegistration(0, model) moves the change listener to the new model under local id 0
     * before the field is replaced. Bit 0x1 then makes every model-derived block rerun, and
     * notifyPropertyChanged(57) tells observers of this binding that the variable changed.
     */
    override fun setModel(model: DeviceFenraRexModelPanel?)
    {
        updateRegistration(0, model)
        this.model = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Only local id 0 is registered, so only callbacks from the model are handled.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean
    {
        when (localFieldId)
        {
            0 -> return onChangeModel(`object` as DeviceFenraRexModelPanel?, fieldId)
        }
        return false
    }

    /**
     * Maps each property id to its own bit, and the bit then selects the blocks that read that
     * property. For example, fieldId 30 sets 0x400, and only mask 0x200401 holds it. The next pass
     * therefore rereads progressText and sets the label text, and touches nothing else. Ids not
     * listed return false, so no rebind is requested.
     */
    private fun onChangeModel(modelObj: DeviceFenraRexModelPanel?, fieldId: Int): Boolean
    {
        if (fieldId == 0)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        else if (fieldId == 49)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        else if (fieldId == 48)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        else if (fieldId == 64)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        else if (fieldId == 17)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        else if (fieldId == 12)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        else if (fieldId == 14)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        else if (fieldId == 54)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        else if (fieldId == 56)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        else if (fieldId == 19)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        else if (fieldId == 30)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        else if (fieldId == 23)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        else if (fieldId == 31)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1000L
            }
            return true
        }
        else if (fieldId == 20)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2000L
            }
            return true
        }
        else if (fieldId == 33)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4000L
            }
            return true
        }
        else if (fieldId == 21)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8000L
            }
            return true
        }
        else if (fieldId == 22)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10000L
            }
            return true
        }
        else if (fieldId == 24)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20000L
            }
            return true
        }
        else if (fieldId == 25)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40000L
            }
            return true
        }
        else if (fieldId == 26)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80000L
            }
            return true
        }
        else if (fieldId == 16)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100000L
            }
            return true
        }
        return false
    }

    /**
     * Flags are taken and zeroed under the lock before anything is read, so changes made during
     * the pass land in the next one. Every value starts at 0, 0f or null and keeps that default
     * when the model is null. The view writes below still run and push those defaults.
     */
    public override fun executeBindings()
    {
        var elevation = 0f
        var overlayVisibility = 0
        var iconTouchPadding = 0f
        var valueTextVisibility = 0
        var knobWidth = 0f
        var valueTextScale = 0f
        var effectType: String? = null
        var textureType: String? = null
        var twoDpInPx = 0f
        var knobHeight = 0f
        var contrastColor = 0
        var backgroundColor = 0
        var valueText: String? = null
        var iconContentDescription: String? = null
        var iconScale = 0f
        var textColor = 0
        var iconBackgroundTint = 0
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val model = this.model
        // 0x3fffff covers all 22 bits, so nothing is computed when no bit is set.
        if (dirtyFlags and 0x3fffffL != 0L)
        {
            if (dirtyFlags and 0x200003L != 0L)
            {
                if (model != null)
                {
                    // edgePadding becomes the elevation of the four views written further down.
                    elevation = model.edgePadding
                }
            }
            if (dirtyFlags and 0x204001L != 0L)
            {
                if (model != null)
                {
                    // Fixed at 4 whenever a model exists and left at 0 without one; only the
                    // endIcon visibility reads it.
                    overlayVisibility = 4
                }
            }
            if (dirtyFlags and 0x240001L != 0L)
            {
                if (model != null)
                {
                    iconTouchPadding = getDimension2(
                        model.context,
                        R.dimen.volume_icon_touch_padding
                    )
                }
            }
            if (dirtyFlags and 0x201001L != 0L)
            {
                if (model != null)
                {
                    valueTextVisibility = model.panelVisibility
                }
            }
            if (dirtyFlags and 0x200009L != 0L)
            {
                if (model != null)
                {
                    // Requires shapeModel to be a KnobShapeModel; any other type makes this cast
                    // throw ClassCastException, and the same holds for the height cast below.
                    knobWidth = LayoutUtils.systemDpToPx((model.shapeModel as KnobShapeModel).widthDp)
                }
            }
            if (dirtyFlags and 0x200201L != 0L)
            {
                if (model != null)
                {
                    valueTextScale = model.shapeSizeScale
                }
            }
            if (dirtyFlags and 0x200041L != 0L)
            {
                if (model != null)
                {
                    effectType = model.effectModel.type.toString()
                }
            }
            if (dirtyFlags and 0x200081L != 0L)
            {
                if (model != null)
                {
                    textureType = model.effectModel.textureType.toString()
                }
            }
            if (dirtyFlags and 0x202001L != 0L)
            {
                if (model != null)
                {
                    // The argument does not depend on the model, yet the value is set only when a
                    // model exists; it is passed to c.b0 together with the panel.
                    twoDpInPx = LayoutUtils.systemDpToPx(2.0f)
                }
            }
            if (dirtyFlags and 0x200011L != 0L)
            {
                if (model != null)
                {
                    knobHeight = LayoutUtils.systemDpToPx((model.shapeModel as KnobShapeModel).heightDp)
                }
            }
            if (dirtyFlags and 0x200005L != 0L)
            {
                if (model != null)
                {
                    contrastColor = if (isDarkMode(model.context)) -1 else -16777216
                }
            }
            if (dirtyFlags and 0x200021L != 0L)
            {
                if (model != null)
                {
                    backgroundColor = model.tintColor
                }
            }
            if (dirtyFlags and 0x200401L != 0L)
            {
                if (model != null)
                {
                    valueText = model.progressText
                }
            }
            if (dirtyFlags and 0x210001L != 0L)
            {
                if (model != null)
                {
                    iconContentDescription = ""
                }
            }
            if (dirtyFlags and 0x280001L != 0L)
            {
                if (model != null)
                {
                    iconScale = model.seekBarScale
                }
            }
            if (dirtyFlags and 0x200801L != 0L)
            {
                if (model != null)
                {
                    textColor = model.onPrimaryColor
                }
            }
            if (dirtyFlags and 0x300001L != 0L)
            {
                if (model != null)
                {
                    iconBackgroundTint = model.primaryColor
                }
            }
        }
        // effectView and knob receive the same knobWidth here and the same knobHeight in the next
        // block, so both follow properties 64 and 17 alike.
        if (dirtyFlags and 0x200009L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(
                effectView,
                knobWidth
            )
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(
                knob,
                knobWidth
            )
        }
        if (dirtyFlags and 0x200011L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(
                effectView,
                knobHeight
            )
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(
                knob,
                knobHeight
            )
        }
        if (dirtyFlags and 0x200021L != 0L)
        {
            ViewBindingAdapter.setBackground(
                effectView,
                Converters.convertColorToDrawable(backgroundColor)
            )
        }
        if (dirtyFlags and 0x200041L != 0L)
        {
            LogUtil.setEffectType(
                effectView,
                effectType
            )
        }
        if (dirtyFlags and 0x200081L != 0L)
        {
            LogUtil.setTextureType(
                effectView,
                textureType
            )
        }
        // Mask 0x200000 has no model bit, so progress 100 is written only after invalidateAll, not
        // when the model is replaced.
        if (dirtyFlags and 0x200000L != 0L)
        {
            knob.progress = 100
        }
        // The value never varies; it is rewritten on property 56, a model change or a full
        // refresh.
        if (dirtyFlags and 0x200101L != 0L)
        {
            knob.touchEnabled = false
        }
        if (dirtyFlags and 0x200003L != 0L)
        {
            // Written only at platform level 21 or higher; on older levels the four views keep
            // their own elevation.
            if (ViewDataBinding.getBuildSdkInt() >= 21)
            {
                frame.elevation = elevation
                label.elevation = elevation
                panel.elevation = elevation
                startIcon.elevation = elevation
            }
        }
        if (dirtyFlags and 0x200005L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(
                frame,
                contrastColor
            )
        }
        if (dirtyFlags and 0x200201L != 0L)
        {
            if (ViewDataBinding.getBuildSdkInt() >= 11)
            {
                label.scaleX = valueTextScale
                label.scaleY = valueTextScale
            }
        }
        if (dirtyFlags and 0x200401L != 0L)
        {
            TextViewBindingAdapter.setText(
                label,
                valueText
            )
        }
        // One color serves three views: the label's text and, at level 21 or higher, the icon and
        // endIcon tints all follow onPrimaryColor.
        if (dirtyFlags and 0x200801L != 0L)
        {
            label.setTextColor(textColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21)
            {
                icon.imageTintList =
                    Converters.convertColorToColorStateList(textColor)
                endIcon.imageTintList =
                    Converters.convertColorToColorStateList(textColor)
            }
        }
        if (dirtyFlags and 0x201001L != 0L)
        {
            label.visibility = valueTextVisibility
        }
        // Like the other constant settings, clickability is reapplied on property 21, a model
        // change or a full refresh.
        if (dirtyFlags and 0x208001L != 0L)
        {
            icon.isClickable = false
        }
        if (dirtyFlags and 0x210001L != 0L)
        {
            if (ViewDataBinding.getBuildSdkInt() >= 4)
            {
                icon.contentDescription = iconContentDescription
            }
        }
        if (dirtyFlags and 0x220001L != 0L)
        {
            if (ViewDataBinding.getBuildSdkInt() >= 16)
            {
                icon.importantForAccessibility = 0
            }
        }
        if (dirtyFlags and 0x240001L != 0L)
        {
            ViewBindingAdapter.setPadding(icon, iconTouchPadding)
        }
        // icon and startIcon share seekBarScale, so they are always scaled by the same factor.
        if (dirtyFlags and 0x280001L != 0L)
        {
            if (ViewDataBinding.getBuildSdkInt() >= 11)
            {
                icon.scaleX = iconScale
                icon.scaleY = iconScale
                startIcon.scaleX = iconScale
                startIcon.scaleY = iconScale
            }
        }
        if (dirtyFlags and 0x202001L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b0(
                panel,
                twoDpInPx
            )
        }
        // startIcon is tinted with primaryColor while icon uses onPrimaryColor above; both tints
        // apply only at level 21 or higher.
        if (dirtyFlags and 0x300001L != 0L)
        {
            if (ViewDataBinding.getBuildSdkInt() >= 21)
            {
                startIcon.imageTintList =
                    Converters.convertColorToColorStateList(iconBackgroundTint)
            }
        }
        // endIcon gets the overlayVisibility computed above, which is 4 with a model and 0
        // without.
        if (dirtyFlags and 0x204001L != 0L)
        {
            endIcon.visibility = overlayVisibility
        }
    }
}
