/*
 * Binds a VolumeBarViewModel to a row whose root is a FrameLayout, and gives that root the same
 * padding on all four sides whenever the view model is set, replaced or reports a change. Setters
 * and change callbacks only record dirty bits under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and applies the padding. Bit 1 marks a new
 * view model or a change to all of its properties, bit 2 marks property 9, and bit 4 marks a full
 * invalidation.
 */
package app.databinding.volume

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import volume.bar.VolumeBarViewModel
import app.raltatix.color.LayoutUtils
import com.samsung.systemui.splugins.BR
import com.samsung.android.soundassistant.R

class RaltaTixRowBindingImpl private constructor(
    bindingComponent: DataBindingComponent?,
    root: View,
    bindings: Array<Any?>
) : VolumeRowContainerBinding(
    bindingComponent,
    root,
    bindings[1] as LinearLayout
) {
    @JvmField
    var mDirtyFlags: Long = -1L

    @JvmField
    val mboundView0: FrameLayout = bindings[0] as FrameLayout

    constructor(root: View, bindingComponent: DataBindingComponent?) : this(
        bindingComponent,
        root,
        ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds)
    )

    init {
        // Clears the tag that mapBindings used to find the root, now that the binding holds the
        // view.
        mboundView0.setTag(null as Any?)
        setRootTag(root)
        invalidateAll()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (57 == variableId) {
            setViewModel(variable as VolumeBarViewModel?)
            return true
        }
        return false
    }

    override fun setViewModel(viewModel: VolumeBarViewModel?) {
        // Registering under local id 0 makes property changes of this view model arrive in
        // onFieldChange with localFieldId 0.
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
            return if (mDirtyFlags != 0L) {
                true
            } else {
                false
            }
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing into them, because bit 4 alone already falls
            // inside the mask 7 that executeBindings tests.
            mDirtyFlags = 4
        }
        requestRebind()
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModel(`object` as VolumeBarViewModel?, fieldId)
        }
        return false
    }

    private fun onChangeViewModel(model: VolumeBarViewModel?, fieldId: Int): Boolean {
        // A change to all properties sets bit 1 and a change to property 9 sets bit 2. Returning
        // true tells the data binding runtime to schedule a rebind; any other field id is ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1L
            }
            return true
        } else if (fieldId == 9) {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    public override fun executeBindings() {
        // Reads and clears the flags in one locked step, so a change that arrives during this pass
        // sets bits for the next pass instead of being lost.
        val dirtyFlags = synchronized(this) {
            val flags = mDirtyFlags
            mDirtyFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        // Mask 7 covers bits 1, 2 and 4, so a new view model, a change to property 9 and
        // invalidateAll all lead to the same padding update.
        val changed = dirtyFlags and 7L
        // With a null view model the padding is 0. Otherwise the plugin context and 16.0f go to
        // LayoutUtils.contextDpToPx.
        val padding = if (changed != 0L && viewModel != null) {
            LayoutUtils.contextDpToPx(viewModel.model.pluginContext, 16.0f)
        } else {
            0.0f
        }
        if (changed != 0L) {
            // toInt truncates, so a result of 42.75f gives 42 px on every side.
            val paddingPx = padding.toInt()
            mboundView0.setPadding(paddingPx, paddingPx, paddingPx, paddingPx)
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            val ids = SparseIntArray()
            sViewsWithIds = ids
            // Only the container gets an id-based slot; the root is found through its tag instead.
            ids.put(R.id.volume_star_row_container, 1)
        }
    }
}
