/*
 * Binds an icon layout to a BarStyleHolder view model with a dirty-bit scheme. setViewModel,
 * onFieldChange and invalidateAll set bits in mDirtyFlags, and executeBindings clears them under
 * the lock and updates only the outputs whose masks match. It computes three values for the icon.
 * A scale comes from the view model's shape width, and a top margin from a dimension resource read
 * through host2's DisplayContextWrapper context. The tint color depends on
 * ExtensionModel.DEFAULT.isEffectViewEnabled.
 */
package app.databinding.volume

import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.Converters
import app.volume.model.getDimension2
import app.raltatix.mode.ExtensionModel
import app.context.DisplayContextWrapper
import app.audio.device.ThemeColor
import com.samsung.android.soundassistant.R
import volume.bar.BarStyleHolder

class RaltaTixSingleBinding(
    component: DataBindingComponent?,
    root: View,
    imageView: ImageView,
    linearLayout: LinearLayout
) : VolumeIconBinding(component, root, imageView, linearLayout) {

    /**
     * Bit 0 is the view model itself or field 0, bits 1 to 3 are field ids 15, 26 and 16, and bit
     * 4 (16) is set by invalidateAll. The masks are 0x13 for the margin, 0x15 for the scale and
     * 0x19 for the tint.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[1] as ImageView, bindings[2] as LinearLayout) {
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L
        // Slots 0 to 1 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 2) {
            (bindings[i] as View).tag = null
        }
        // Replaces the -1 with 16, which is in all three masks, so the first pass still sets the
        // margin, scale and tint.
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // With a null viewModel these stay 0, so when their bits are dirty the icon gets scale 0,
        // a zero top margin and tint color 0.
        var dPcRaltaTixDualIconMarginViewModelViewModelPcRaltaTixIconMarginF = 0.0f
        var viewModelScale = 0.0f
        var colorHost11 = 0
        val viewModel = this.viewModel
        if ((dirtyFlags and 0x1fL) != 0L) {
            if ((dirtyFlags and 0x15L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.cornerRadius.value
                    viewModelScale = when {
                        // Example: with effect view enabled, a widthDp of 30 gives 0.7, while 35
                        // or more gives 1.0. With effect view disabled the scale is always 1.0.
                        ExtensionModel.DEFAULT.isEffectViewEnabled -> when (viewModel.shape.widthDp < 35.0f) { true -> 0.7f else -> 1.0f }
                        else -> 1.0f
                    }
                }
            }
            if ((dirtyFlags and 0x13L) != 0L) {
                if (viewModel != null) {
                    // read getDimension2(viewModel.host.context,R.dimen.volume_star_icon_margin)
                    dPcRaltaTixDualIconMarginViewModelViewModelPcRaltaTixIconMarginF =
                            getDimension2(viewModel.host2.context as DisplayContextWrapper, R.dimen.volume_star_icon_margin)
                }
            }
            if ((dirtyFlags and 0x19L) != 0L) {
                if (viewModel != null) {
                    val host = viewModel.host2
                    // With effect view enabled the tint is a fixed white or black chosen by
                    // isUseLightColor. Otherwise it follows the system ON_PRIMARY theme color.
                    colorHost11 = if (ExtensionModel.DEFAULT.isEffectViewEnabled) when {
                        viewModel.color.isUseLightColor -> (host.context as DisplayContextWrapper).getColor(R.color.volume_star_on_primary_color_white)
                        else -> (host.context as DisplayContextWrapper).getColor(R.color.volume_star_on_primary_color_black)
                    } else viewModel.colorDependency.getSystemColor(ThemeColor.ON_PRIMARY)
                }
            }
        }
        if ((dirtyFlags and 0x13L) != 0L) {
            // apply the top margin only when the view has margin layout params
            val view: View = icon
            val layoutParams = view.layoutParams
            val marginParams = layoutParams as? ViewGroup.MarginLayoutParams
            var params: ViewGroup.MarginLayoutParams? = null
            if (marginParams != null) {
                // toInt drops the fraction, so 12.7 becomes 12.
                marginParams.topMargin = dPcRaltaTixDualIconMarginViewModelViewModelPcRaltaTixIconMarginF.toInt()
                params = marginParams
            }
            view.layoutParams = params
        }
        if ((dirtyFlags and 0x15L) != 0L) {
            // The SDK checks guard setters that older platform levels lack: setScaleX and
            // setScaleY need 11, and setImageTintList needs 21.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                icon.scaleX = viewModelScale
                icon.scaleY = viewModelScale
            }
        }
        if ((dirtyFlags and 0x19L) != 0L) {
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                // Wraps the single color in a ColorStateList so the same tint applies in every
                // view state.
                icon.imageTintList = Converters.convertColorToColorStateList(colorHost11)
            }
        }
    }

    override fun setViewModel(viewModel: BarStyleHolder?) {
        updateRegistration(0, viewModel)
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 16L
        }
        requestRebind()
    }

    /**
     * Only the registration made under local id 0 in setViewModel is tracked. Field ids other than
     * 0, 15, 26 and 16 return false and trigger no rebind.
     */
    public override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            return false
        }
        sender as BarStyleHolder?
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
                return true
            }
        }
        if (fieldId == 15) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
                return true
            }
        }
        if (fieldId == 26) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4L
                return true
            }
        }
        if (fieldId == 16) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8L
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (57 == variableId) {
            setViewModel(variable as BarStyleHolder?)
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Slot 2 of the mapBindings array is found by this id and becomes the LinearLayout
            // passed to the main constructor.
            sViewsWithIds.put(R.id.volume_star_row_container, 2)
        }
    }
}
