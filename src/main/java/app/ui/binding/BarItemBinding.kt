/*
 * Keeps a bar-shaped effect preview in step with an EffectViewModel through Android data binding.
 * setModel or setVariable stores the model and registers it under local id 0, so later property
 * changes reach onChangeModel, which turns each property id into one bit of mDirtyFlags.
 * requestRebind then schedules executeBindings. That method takes and clears the flags under the
 * lock, recomputes only the values whose masks are hit, and writes them into the container,
 * render, progress and row views. Bit 0x1000 is set by invalidateAll and is part of every mask, so
 * a full invalidation refreshes everything.
 */
package app.ui.binding

import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import androidx.databinding.adapters.ViewBindingAdapter
import com.samsung.android.soundassistant.R
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.bar.BarProgressRenderView
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import app.util3.LogUtil
import app.raltatix.color.LayoutUtils
import app.effect2.EffectViewModel

class BarItemBinding(bindingComponent: DataBindingComponent?, root: View?, rootContainer: FrameLayout?, effectRenderView: EffectRenderView?, progressView: BarProgressRenderView?, barContainer: FrameLayout?) :
    TextureChooserItemBarBinding(bindingComponent, root, rootContainer, effectRenderView, progressView, barContainer)
{
    /**
     * Pending-change bits, read and written only inside synchronized(this). Bit 0x1 means the
     * model was replaced or all of its properties changed. Bits 0x2 to 0x800 each stand for one
     * model property id (see onChangeModel), and 0x1000 means a full refresh.
     */
    var mDirtyFlags: Long = 0L

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    /**
     * mapBindings collects the 4 tagged views of root into an array that the private constructor
     * unpacks.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, null))

    /**
     * Slot order differs from parameter order: slot 0 goes to the first view parameter and slot 1
     * to the last, so these indexes must stay matched to the layout's tags.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[0] as FrameLayout, bindings[2] as EffectRenderView, bindings[3] as BarProgressRenderView, bindings[1] as FrameLayout) {
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L
        // Slots 0 to 3 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 4) {
            (bindings[i] as View).tag = null
        }
        // Replaces the flags with the full-refresh bit and schedules the first pass.
        invalidateAll()
    }
    /**
     * True while any bit is still set, that is, until executeBindings has consumed the change.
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
     * Overwrites rather than ORs the flags, because 0x1000 alone already selects every block in
     * executeBindings.
     */
    override fun invalidateAll()
    {
        synchronized(this) {
            mDirtyFlags = 0x1000L
        }
        requestRebind()
    }

    /**
     * Only variable id 57 is handled; any other id returns false so the caller knows this binding
     * has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean
    {
        if (57 == variableId)
        {
            setModel(variable as EffectViewModel?)
            return true
        }
        return false
    }

    /**
     * updateRegistration(0, model) moves the change listener to the new model under local id 0,
     * which onFieldChange uses to route callbacks. Bit 0x1 is in every mask, so a new model
     * recomputes all values.
     */
    override fun setModel(model: EffectViewModel?)
    {
        updateRegistration(0, model)
        this.mModel = model
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Local id 0 is the only registration made here, so every other id is ignored and returns
     * false.
     */
    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean
    {
        when (localFieldId)
        {
            0 -> return onChangeModel(`object` as EffectViewModel?, fieldId)
        }
        return false
    }

    /**
     * Each known property id sets exactly one bit, which narrows the next pass to the views that
     * read it. For example, fieldId 64 sets 0x2, and only masks 0x101f, 0x1007 and 0x1003 hold it.
     * So only the padding, the root width and the render and progress widths are redone. fieldId
     * 0, which data binding sends when every property changed, sets 0x1 like a new model. Unknown
     * ids return false and schedule nothing.
     */
    private fun onChangeModel(modelObj: EffectViewModel?, fieldId: Int): Boolean
    {
        if (fieldId == 0)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        else if (fieldId == 64)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        else if (fieldId == 39)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x4L
            }
            return true
        }
        else if (fieldId == 17)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x8L
            }
            return true
        }
        else if (fieldId == 42)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            return true
        }
        else if (fieldId == 5)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            return true
        }
        else if (fieldId == 49)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x40L
            }
            return true
        }
        else if (fieldId == 3)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x80L
            }
            return true
        }
        else if (fieldId == 48)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x100L
            }
            return true
        }
        else if (fieldId == 12)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x200L
            }
            return true
        }
        else if (fieldId == 14)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x400L
            }
            return true
        }
        else if (fieldId == 54)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x800L
            }
            return true
        }
        return false
    }

    /**
     * Snapshots and clears the flags under the lock, so a change arriving during the pass sets
     * bits for the next pass instead of being lost. Values are computed first and written to views
     * afterwards. With a null model every value keeps its zero or null default, and those defaults
     * are still written to the views.
     */
    public override fun executeBindings()
    {
        var backgroundColor = 0
        var textureType: String? = null
        var barWidth = 0f
        var barElevation = 0f
        var elevationPadding = 0f
        var barCornerRadius = 0f
        var barHeight = 0f
        var rootHeight = 0f
        var rootScale = 0f
        var rootWidth = 0f
        var effectType: String? = null
        var contrastColor = 0
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val model = this.mModel
        // 0x1fff covers every bit, so computing is skipped only when nothing is dirty.
        if (dirtyFlags and 0x1fffL != 0L)
        {
            if (dirtyFlags and 0x1041L != 0L)
            {
                if (model != null)
                {
                    // Recomputed only under bit 0x40, 0x1 or 0x1000, so a theme change reaches the
                    // elevation only through one of those bits.
                    barElevation = if (isDarkMode(model.context)) LayoutUtils.systemDpToPx(5.0f) else LayoutUtils.systemDpToPx(10.0f)
                }
            }
            // Declared out here because the rootWidth block below reads it. It is filled only when
            // 0x1007 is dirty, and that mask lies inside 0x101f.
            var doubledElevationPadding = 0f
            // Must run before the rootHeight and rootWidth blocks, which both add
            // elevationPadding. 0x101f contains every bit of 0x101d, 0x1007 and 0x1005, so the
            // padding is fresh whenever those sums or the row padding are redone.
            if (dirtyFlags and 0x101fL != 0L)
            {
                if (model != null)
                {
                    elevationPadding = getDimension2(
                        model.context,
                        R.dimen.volume_seekbar_elevation_padding
                    )
                }
                if (dirtyFlags and 0x1007L != 0L)
                {
                    doubledElevationPadding = 2.0f * elevationPadding
                }
            }
            if (dirtyFlags and 0x1081L != 0L)
            {
                if (model != null)
                {
                    barCornerRadius = LayoutUtils.systemDpToPx(model.barShapeModel.cornerRadiusDp)
                }
            }
            if (dirtyFlags and 0x101dL != 0L)
            {
                var bottomPadding = 0f
                if (model != null)
                {
                    bottomPadding = getDimension2(
                        model.context,
                        R.dimen.volume_seekbar_elevation_padding_bottom
                    )
                    barHeight = LayoutUtils.systemDpToPx(120.0f)
                }
                // Worked example: barHeight 300, elevationPadding 12 and bottomPadding 8 give
                // rootHeight 320; with a null model all three stay 0.
                rootHeight = barHeight + elevationPadding + bottomPadding
            }
            if (dirtyFlags and 0x1021L != 0L)
            {
                if (model != null)
                {
                    rootScale = 1.2f
                }
            }
            if (dirtyFlags and 0x1007L != 0L)
            {
                if (model != null)
                {
                    barWidth = LayoutUtils.systemDpToPx(120.0f)
                }
                // Padding is added on both sides: barWidth 300 with elevationPadding 12 gives
                // rootWidth 300 + 24 = 324.
                rootWidth = barWidth + doubledElevationPadding
            }
            if (dirtyFlags and 0x1401L != 0L)
            {
                if (model != null)
                {
                    effectType = model.effectModel.type.toString()
                }
            }
            if (dirtyFlags and 0x1801L != 0L)
            {
                if (model != null)
                {
                    // Prefers the current item's backgroundStyle and falls back to the effect
                    // model's textureType when there is no current item or its style is null. If
                    // both are null, Kotlin's toString yields the text null.
                    textureType = (model.currentItem?.backgroundStyle ?: model.effectModel.textureType).toString()
                }
            }
            if (dirtyFlags and 0x1101L != 0L)
            {
                if (model != null)
                {
                    contrastColor = if (isDarkMode(model.context)) -1 else -16777216
                }
            }
            if (dirtyFlags and 0x1201L != 0L)
            {
                if (model != null)
                {
                    val tintColor = if (model.barColorModel.isUseLightColor) 0x33333333 else 0x33DDDDDD
                    val backgroundMode = model.barBackgroundModel
                    // Without transparency or blur the tint is drawn fully opaque
                    backgroundColor = if (!backgroundMode.isTranslucent && !backgroundMode.isOutlined)
                        // Keeps the tint's red, green and blue but forces alpha to 255; the
                        // translucent or outlined cases keep the tint as it is, alpha included.
                        Color.argb(255, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor))
                    else
                        tintColor
                }
            }
        }
        // From here each block writes one group of computed values. Each mask is a subset of the
        // mask its value was computed under, so a view is touched only when its source value was
        // just recomputed.
        if (dirtyFlags and 0x1007L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(
                barContainer,
                rootWidth
            )
        }
        if (dirtyFlags and 0x101dL != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(
                barContainer,
                rootHeight
            )
        }
        if (dirtyFlags and 0x1021L != 0L)
        {
            // Scale is written only at platform level 11 or higher; below that rootScale is
            // computed but not applied.
            if (ViewDataBinding.getBuildSdkInt() >= 11)
            {
                barContainer.scaleX = rootScale
                barContainer.scaleY = rootScale
            }
        }
        // The render and progress views receive the same barWidth, and in the next block the same
        // barHeight, so both follow properties 64 and 17 together.
        if (dirtyFlags and 0x1003L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(
                renderView,
                barWidth
            )
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(
                progressView,
                barWidth
            )
        }
        if (dirtyFlags and 0x1009L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(
                renderView,
                barHeight
            )
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(
                progressView,
                barHeight
            )
        }
        if (dirtyFlags and 0x1201L != 0L)
        {
            // The color is wrapped into a drawable before being set; 0 is written when the model
            // is null.
            ViewBindingAdapter.setBackground(
                renderView,
                Converters.convertColorToDrawable(backgroundColor)
            )
        }
        if (dirtyFlags and 0x1401L != 0L)
        {
            LogUtil.setEffectType(
                renderView,
                effectType
            )
        }
        if (dirtyFlags and 0x1801L != 0L)
        {
            LogUtil.setTextureType(
                renderView,
                textureType
            )
        }
        if (dirtyFlags and 0x1005L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.a0(
                rowContainer,
                elevationPadding
            )
        }
        if (dirtyFlags and 0x1041L != 0L)
        {
            // Elevation is written only at platform level 21 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 21)
            {
                rowContainer.elevation = barElevation
            }
        }
        if (dirtyFlags and 0x1081L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.b(
                rowContainer,
                barCornerRadius
            )
        }
        if (dirtyFlags and 0x1101L != 0L)
        {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(
                rowContainer,
                contrastColor
            )
        }
    }
}
