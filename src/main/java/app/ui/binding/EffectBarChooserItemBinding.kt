/*
 * Binds one bar-style entry of a control-type chooser to a VolumeEffectBackgroundView model and a
 * ControlTypeItem effect. The entry is made of a clickable frame, a check box and an included bar
 * item binding. Setters and model change callbacks only OR bits into dirtyFlags under the object
 * lock and request a rebind. executeBindings later takes and clears those bits and pushes only the
 * affected values into the views and into the included bar binding. A click on uiHandler hands the
 * stored effect to the model's onItemClick, and construction ends with invalidateAll so the first
 * pass applies every binding.
 */
package app.ui.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.CompoundButtonBindingAdapter
import androidx.lifecycle.LifecycleOwner
import app.handler.ClickHandler
import app.controltype.ControlTypeItem
import app.volume.ui.DispatchClickListener
import app.volume.view.VolumeEffectBackgroundView
import app.raltatix.color.LayoutUtils
import app.raltatix.mode.ExtensionModel
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c

class EffectBarChooserItemBinding private constructor(
    any: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : ControlTypeChooserItemBarLayoutBinding(any, view, bindings[1] as LinearLayout, bindings[4] as ControlTypeChooserItemBarBinding), ClickHandler {
    /**
     * Pending-change bits: 1 from field 0 of the included bar binding, 2 from a new model or model
     * field 0, 4 from setEffect, 8 from model field 11, 16 from model field 7, and 32 from
     * invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = -1
    @JvmField
    val uiHandler: FrameLayout
    @JvmField
    val system: AppCompatCheckBox
    @JvmField
    val clickListener: DispatchClickListener

    /**
     * mapBindings collects five slots from the tagged views of the layout, and sIncludes makes it
     * inflate the included bar layout into slot 4; slots 1 and 4 then go to the superclass through
     * the private constructor.
     */
    constructor(view: View, any: DataBindingComponent?) :
        this(any, view, ViewDataBinding.mapBindings(any, view, 5, sIncludes, null))

    /**
     * Slots 0, 2 and 3 and the container were found by their tags, so those tags are cleared once
     * the binding holds the views; barRow is registered as a contained binding of this one before
     * the first invalidation.
     */
    init {
        container.tag = null
        uiHandler = bindings[0] as FrameLayout
        uiHandler.tag = null
        (bindings[2] as FrameLayout).tag = null
        system = bindings[3] as AppCompatCheckBox
        system.tag = null
        setContainedBinding(barRow)
        setRootTag(view)
        // The listener is built with this binding as its handler, but it is only attached to
        // uiHandler in a pass where bit 32 is set.
        clickListener = DispatchClickListener(5, this)
        invalidateAll()
    }

    /**
     * The effect is kept for onClick, which passes it to the model, and the change is announced
     * under variable id 27.
     */
    override fun setEffect(mEffect: ControlTypeItem?) {
        this.mEffect = mEffect
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        notifyPropertyChanged(27)
        super.requestRebind()
    }

    override fun setModel(mModel: VolumeEffectBackgroundView?) {
        // Registering the model under local id 1 routes its property changes through onFieldChange
        // into onChangeModel.
        updateRegistration(1, mModel)
        this.mModel = mModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Pending when this binding has any flag set, or when the included bar binding has pending
     * work of its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return barRow.hasPendingBindings()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigning 32 rather than OR-ing still covers every update, because each mask tested
            // in executeBindings contains bit 32.
            dirtyFlags = 32
        }
        barRow.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeVolume(obj as ControlTypeChooserItemBarBinding?, fieldId)
            1 -> return onChangeModel(obj as VolumeEffectBackgroundView?, fieldId)
            else -> return false
        }
    }

    private fun onChangeVolume(view: ControlTypeChooserItemBarBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    /**
     * Model field 0 maps to bit 2, the same bit as a model replacement, field 11 maps to bit 8 and
     * field 7 to bit 16; any other field id sets nothing and returns false.
     */
    private fun onChangeModel(bar: VolumeEffectBackgroundView?, fieldId: Int): Boolean {
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 2
                }
                return true
            }
            11 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 8
                }
                return true
            }
            7 -> {
                synchronized(this) {
                    dirtyFlags = dirtyFlags or 16
                }
                return true
            }
            else -> return false
        }
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        barRow.lifecycleOwner = lifecycleOwner
    }

    override fun setVariable(variableId: Int, obj: Any?): Boolean {
        when (variableId) {
            27 -> {
                setEffect(obj as ControlTypeItem?)
                return true
            }
            57 -> {
                setModel(obj as VolumeEffectBackgroundView?)
                return true
            }
            else -> return false
        }
    }

    /**
     * The flags are taken and cleared under the lock, so a change that arrives during the pass
     * sets fresh bits for the next pass. Mask 0x32 (bits 32, 16, 2) refreshes the check box, 0x2a
     * (32, 8, 2) the size passed to c.Z, and 0x22 (32, 2) hands the model to barRow. Example:
     * after model field 7 changes, j is 16, so isDefaultMode is recomputed and setChecked runs,
     * while c.Z is skipped because 16 and 0x2a share no bit.
     */
    override fun executeBindings() {
        val j: Long
        val isDefaultMode: Boolean
        synchronized(this) {
            j = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val volumeEffectBackgroundView = this.mModel
        var f = 0.0f
        if (j and 0x3aL != 0L) {
            // The === is an identity comparison, so only the very object held by
            // ExtensionModel.DEFAULT.controlType checks the box; a null model gives false.
            isDefaultMode = if (j and 0x32L != 0L) {
                val volumeEffectBackgroundView2 = volumeEffectBackgroundView
                if (volumeEffectBackgroundView2 != null) {
                    volumeEffectBackgroundView2.currentItem?.controlType ===
                            ExtensionModel.DEFAULT.controlType
                } else {
                    false
                }
            } else {
                false
            }
            if (j and 0x2aL != 0L && volumeEffectBackgroundView != null) {
                // With a null model f stays 0.0, and that 0.0 is still passed to c.Z whenever the
                // 0x2a mask matches.
                f = LayoutUtils.systemDpToPx(150.0f)
            }
        } else {
            isDefaultMode = false
        }
        if (j and 0x2aL != 0L) {
            c.Z(container, f)
            c.Z(uiHandler, f)
        }
        if (j and 0x20L != 0L) {
            uiHandler.setOnClickListener(clickListener)
        }
        if (j and 0x32L != 0L) {
            CompoundButtonBindingAdapter.setChecked(system, isDefaultMode)
        }
        if (j and 0x22L != 0L) {
            barRow.setModel(volumeEffectBackgroundView)
        }
        // This runs last, so barRow applies the model it was given earlier in this same pass.
        ViewDataBinding.executeBindingsOn(barRow)
    }

    /**
     * Once a model is set, mEffect must be non-null, because the !! assertion throws otherwise.
     */
    override fun onClick(view: View) {
        val controlTypeItem = mEffect
        val volumeEffectBackgroundView = mModel
        // With no model the click is dropped.
        if (volumeEffectBackgroundView != null) {
            volumeEffectBackgroundView.onItemClick(view, controlTypeItem!!)
        }
    }

    companion object {
        // The bar item layout is included at binding index 4 inside the container at index 2.
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(5)

        /**
         * The include is registered in the companion init, which runs before any constructor
         * passes sIncludes to mapBindings.
         */
        init {
            sIncludes.setIncludes(
                2,
                arrayOf("raltatix_effect_ui_control_type_chooser_item_bar"),
                intArrayOf(4),
                intArrayOf(R.layout.raltatix_effect_ui_control_type_chooser_item_bar)
            )
        }
    }
}
