/*
 * Binds one checkable row of a texture chooser: a checkbox, a name label and an included bar whose
 * binding is held as innerBinding. setItem supplies the BarItem whose name fills the label.
 * setState supplies the EffectViewModel that decides the checked state and is forwarded to
 * innerBinding.setModel. executeBindings applies this row's changes and then always runs the inner
 * binding. The container's click listener is mCallback1, built with this object as its handler.
 */
package app.ui.binding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LifecycleOwner
import app.handler.ClickHandler
import com.samsung.android.soundassistant.R
import app.volume.ui.DispatchClickListener
import app.raltatix.mode.ExtensionModel
import callback.BarItem
import app.effect2.EffectViewModel

class TextureChooserItemBinding private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<out Any?>) :
    CheckableRowBinding(bindingComponent, root, bindings[2] as AppCompatCheckBox?, bindings[0] as LinearLayout?, bindings[3] as TextureChooserItemBarBinding?), ClickHandler
{
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null))

    // Starts with all bits set, and the init block replaces that with 0x10. The bits are: 0x1
    // inner binding changed, 0x2 state replaced or all its properties changed, 0x4 item set, 0x8
    // state property 7, 0x10 full refresh.
    var mDirtyFlags: Long = -1L
    val mValueTextView: TextView
    val mCallback1: DispatchClickListener

    // Does nothing without a state.
    override fun onClick(view: View)
    {
        // item is force-unwrapped below, so a click with a state but no item throws
        // NullPointerException.
        val item = this.mItem
        val state = this.mState
        if (state != null)
        {
            state.bindView(view, item!!)
        }
    }

    // Pending if this row or the included bar still has unapplied changes.
    override fun hasPendingBindings(): Boolean
    {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return if (innerBinding.hasPendingBindings()) {
            true
        } else false
    }

    // The included binding is invalidated too, so a full refresh reaches the bar as well.
    override fun invalidateAll()
    {
        synchronized(this) {
            mDirtyFlags = 0x10L
        }
        innerBinding.invalidateAll()
        requestRebind()
    }

    private fun onChangeState(stateObj: EffectViewModel?, fieldId: Int): Boolean
    {
        if (fieldId == 0)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x2L
            }
            return true
        }
        else
        {
            if (fieldId == 7)
            {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L
                }
                return true
            }
        }
        return false
    }

    private fun onChangeBingInner(innerObj: TextureChooserItemBarBinding?, fieldId: Int): Boolean
    {
        if (fieldId == 0)
        {
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean
    {
        if (27 == variableId)
        {
            setItem(variable as BarItem?)
            return true
        }
        else if (57 == variableId)
        {
            setState(variable as EffectViewModel?)
            return true
        }
        return false
    }

    // The item is not registered for changes, so an updated name shows only after setItem is
    // called again or after a full refresh.
    override fun setItem(item: BarItem?)
    {
        this.mItem = item
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x4L
        }
        notifyPropertyChanged(27)
        super.requestRebind()
    }

    // Registered under local id 1, which onFieldChange routes to onChangeState.
    override fun setState(state: EffectViewModel?)
    {
        updateRegistration(1, state)
        this.mState = state
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x2L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    override fun setLifecycleOwner(owner: LifecycleOwner?)
    {
        super.setLifecycleOwner(owner)
        innerBinding.setLifecycleOwner(owner)
    }

    public override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean
    {
        when (localFieldId)
        {
            0 -> return onChangeBingInner(`object` as TextureChooserItemBarBinding?, fieldId)
            1 -> return onChangeState(`object` as EffectViewModel?, fieldId)
        }
        return false
    }

    // The click listener (bit 0x10) is set only on a full refresh. executeBindingsOn runs the
    // inner binding last, after setModel has handed it the new state, so it computes with the
    // current model.
    public override fun executeBindings()
    {
        var dirtyFlags: Long
        var itemName: String? = null
        var isSelected = false
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val item = this.mItem
        val state = this.mState
        if (dirtyFlags and 0x14L != 0L)
        {
            if (item != null)
            {
                itemName = item.name
            }
        }
        if (dirtyFlags and 0x1aL != 0L)
        {
            if (state != null)
            {
                val defaultTextureType = ExtensionModel.DEFAULT.volumeEffectModel.textureType
                val textureItem = state.currentItem
                // Identity comparison: the box is checked only when the current item's
                // backgroundStyle is the same object as the default texture type. A null current
                // item gives null, which matches only if the default type is also null.
                isSelected = defaultTextureType === textureItem?.backgroundStyle
            }
        }
        if (dirtyFlags and 0x1aL != 0L)
        {
            CompoundButtonBindingAdapter.setChecked(
                checkBox,
                isSelected
            )
        }
        if (dirtyFlags and 0x10L != 0L)
        {
            container.setOnClickListener(mCallback1)
        }
        if (dirtyFlags and 0x14L != 0L)
        {
            TextViewBindingAdapter.setText(
                mValueTextView,
                itemName
            )
        }
        if (dirtyFlags and 0x12L != 0L)
        {
            innerBinding.setModel(state)
        }
        executeBindingsOn(innerBinding)
    }

    companion object
    {
        // Filled once by the companion's init when the class loads, before any constructor hands
        // it to mapBindings. It declares that the view in slot 0 includes the bar layout, whose
        // binding lands in slot 3.
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(4)

        init
        {
            sIncludes.setIncludes(
                0,
                arrayOf("raltatix_effect_ui_texture_chooser_item_bar"),
                intArrayOf(3),
                intArrayOf(R.layout.raltatix_effect_ui_texture_chooser_item_bar)
            )
        }
    }

    // Runs after the base constructor and the field initializers, so checkBox, container and
    // innerBinding already exist. setContainedBinding ties the included binding to this one before
    // invalidateAll reaches it.
    init
    {
        checkBox.tag = null
        container.tag = null
        mValueTextView = bindings[1] as TextView
        mValueTextView.tag = null
        setContainedBinding(innerBinding)
        setRootTag(root)
        mCallback1 = DispatchClickListener(5, this)
        invalidateAll()
    }
}
