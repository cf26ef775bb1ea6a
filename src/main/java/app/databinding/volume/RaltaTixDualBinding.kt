/*
 * Binds a volume item layout to a BarDependencies view model, keeping one dirty bit per tracked
 * input in mDirtyFlags. setViewModel, onFieldChange and invalidateAll set bits and ask for a
 * rebind. executeBindings later takes and clears the bits under the object lock, recomputes only
 * the values whose masks overlap them, and applies those to the views. The view model's model is
 * cast to BarHost, whose panel state and plugin context supply the lock-screen flag, the
 * background drawable and the two dimensions. The views come from mapBindings, through the tagged
 * slots and the sViewsWithIds id table.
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
import app.volume.model.getDimension2
import com.samsung.android.soundassistant.R
import com.samsung.systemui.splugins.volume.VolumePanelState
import app.volume.host.BarHost
import volume.bar.BarDependencies

class RaltaTixDualBinding(
    component: DataBindingComponent?,
    root: View,
    frameLayout: FrameLayout,
    imageView: ImageView,
    secondFrameLayout: FrameLayout,
    textView: TextView,
    secondImageView: ImageView,
    linearLayout: LinearLayout
) : VolumeItemBinding(component, root, frameLayout, imageView, secondFrameLayout, textView, secondImageView, linearLayout) {

    /**
     * Bit 0 means the view model was replaced or field 0 changed. Bits 1 to 4 mark field ids 10,
     * 8, 1 and 55, and bit 5 (0x20) is set by invalidateAll. Each output checks its own mask, for
     * example 0x23 (bits 0, 1 and 5) for the width.
     */
    @JvmField
    var mDirtyFlags: Long = 0

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    /**
     * mapBindings scans root into a 9-slot array, filling slots 5 to 8 by matching view ids
     * against sViewsWithIds, and the private constructor unpacks that array.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds))

    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[1] as FrameLayout, bindings[2] as ImageView, bindings[3] as FrameLayout, bindings[4] as TextView, bindings[8] as ImageView, bindings[7] as LinearLayout) {
        // All flags dirty so the first pass evaluates every binding expression.
        mDirtyFlags = -1L
        // Slots 0 to 4 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 5) {
            (bindings[i] as View).tag = null
        }
        // Overwrites the -1 with 32. Since 0x20 is in every mask that executeBindings uses, the
        // first pass still recomputes and applies all four outputs.
        invalidateAll()
    }

    public override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Taking and zeroing the flags under the lock means a change that arrives while bindings
        // run sets fresh bits and is handled in the next pass rather than lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // These defaults apply when viewModel is null: visibility 0 (View.VISIBLE), no background,
        // and zero width and height, which are still written to the views if their bits are dirty.
        var androidxDatabindingAdaptersViewVisibleGoneViewModelIsLockscreenViewModelPanelStateIsEnabledVolumeBoolean1 = 0
        var androidxDatabindingAdaptersViewBindingAdapterSetBackgroundViewModelBackgroundDrawable: Drawable? =
                null
        var dPcRaltaTixDualViewWidthViewModelViewModelPcRaltaTixDualViewWidthViewWidthT = 0.0f
        var dPcRaltaTixDualViewHeightViewModelViewModelPcRaltaTixDualViewHeightViewHeightT = 0.0f
        val viewModel = this.viewModel
        if ((dirtyFlags and 0x3fL) != 0L) {
            if ((dirtyFlags and 0x31L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.model.panelState.isEnabled(IS_LOCKSCREEN)
                    val panelState = (viewModel.model as BarHost).panelState
                    // Only the off-lock-screen case changes the value: the expand button is GONE
                    // off the lock screen and keeps visibility 0 on it.
                    if (!panelState.isEnabled(VolumePanelState.BooleanStateKey.IS_LOCKSCREEN)) {
                        androidxDatabindingAdaptersViewVisibleGoneViewModelIsLockscreenViewModelPanelStateIsEnabledVolumeBoolean1 = View.GONE
                    }
                }
            }
            if ((dirtyFlags and 0x29L) != 0L) {
                if (viewModel != null) {
                    val model = viewModel.model as BarHost
                    // Reduce-transparency is checked first, so it wins even where blur is
                    // supported, and blur in turn beats the plain background.
                    androidxDatabindingAdaptersViewBindingAdapterSetBackgroundViewModelBackgroundDrawable =
                            if (viewModel.dependency.isReduceTransparency()) {
                                model.pluginContext.getDrawable(R.drawable.volume_star_expand_bg_reduce_transparency)
                            } else if (FloatingFeatures.blurSupported) {
                                model.pluginContext.getDrawable(R.drawable.volume_star_expand_bg_blur)
                            } else {
                                model.pluginContext.getDrawable(R.drawable.volume_star_expand_bg)
                            }
                }
            }
            if ((dirtyFlags and 0x23L) != 0L) {
                if (viewModel != null) {
                    // read getDimension2(viewModel.model.pluginContext,R.dimen.volume_star_dual_view_width)
                    dPcRaltaTixDualViewWidthViewModelViewModelPcRaltaTixDualViewWidthViewWidthT =
                            getDimension2((viewModel.model as BarHost).pluginContext, R.dimen.volume_star_dual_view_width)
                }
            }
            if ((dirtyFlags and 0x25L) != 0L) {
                if (viewModel != null) {
                    // read getDimension2(viewModel.model.pluginContext,R.dimen.volume_star_dual_view_height)
                    dPcRaltaTixDualViewHeightViewModelViewModelPcRaltaTixDualViewHeightViewHeightT =
                            getDimension2((viewModel.model as BarHost).pluginContext, R.dimen.volume_star_dual_view_height)
                }
            }
        }
        // Example: a change to field 10 leaves the flags at 2. 2 and 0x23 is nonzero, so the width
        // is handed to Z for container, icon and badgeContainer. 2 and 0x25 is zero, so the height
        // step is skipped.
        if ((dirtyFlags and 0x23L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(container, dPcRaltaTixDualViewWidthViewModelViewModelPcRaltaTixDualViewWidthViewWidthT)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(icon, dPcRaltaTixDualViewWidthViewModelViewModelPcRaltaTixDualViewWidthViewWidthT)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Z(badgeContainer, dPcRaltaTixDualViewWidthViewModelViewModelPcRaltaTixDualViewWidthViewWidthT)
        }
        if ((dirtyFlags and 0x25L) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(container, dPcRaltaTixDualViewHeightViewModelViewModelPcRaltaTixDualViewHeightViewHeightT)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(icon, dPcRaltaTixDualViewHeightViewModelViewModelPcRaltaTixDualViewHeightViewHeightT)
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(badgeContainer, dPcRaltaTixDualViewHeightViewModelViewModelPcRaltaTixDualViewHeightViewHeightT)
        }
        if ((dirtyFlags and 0x29L) != 0L) {
            ViewBindingAdapter.setBackground(container, androidxDatabindingAdaptersViewBindingAdapterSetBackgroundViewModelBackgroundDrawable)
        }
        if ((dirtyFlags and 0x31L) != 0L) {
            raltaTixExpandButton.visibility = androidxDatabindingAdaptersViewVisibleGoneViewModelIsLockscreenViewModelPanelStateIsEnabledVolumeBoolean1
        }
    }

    override fun setViewModel(viewModel: BarDependencies?) {
        // Registers the new view model under local id 0, which is the only id onFieldChange
        // accepts.
        updateRegistration(0, viewModel)
        this.viewModel = viewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 1L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * True whenever any dirty bit is set, including bits from field changes that executeBindings
     * has not yet consumed.
     */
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
            // Assigns rather than ORs, because bit 5 alone is enough when every mask includes it.
            mDirtyFlags = 32L
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            return false
        }
        // Each observed field id of the view model maps to its own dirty bit. A true result makes
        // the data binding library schedule a rebind, and unknown ids return false so nothing is
        // redrawn.
        sender as BarDependencies?
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
                return true
            }
        }
        if (fieldId == 10) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 2L
                return true
            }
        }
        if (fieldId == 8) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 4L
                return true
            }
        }
        if (fieldId == 1) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 8L
                return true
            }
        }
        if (fieldId == 55) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
                return true
            }
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (57 == variableId) {
            setViewModel(variable as BarDependencies?)
            return true
        }
        return false
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            // Keys are view ids and values are slot indexes in the mapBindings array. Slot 7
            // becomes the LinearLayout and slot 8 the ImageView passed to the main constructor.
            sViewsWithIds.put(R.id.volume_star_dual_view, 5)
            sViewsWithIds.put(R.id.volume_star_expand_view_background_stroke, 6)
            sViewsWithIds.put(R.id.volume_star_row_container, 7)
            sViewsWithIds.put(R.id.volume_star_expand_button, 8)
        }
    }
}
