/*
 * Binds one knob-style entry of the control-type chooser to a VolumeEffectShapeView model and a
 * ControlTypeItem effect, through a frame, a check box and an included
 * ControlTypeChooserItemKnobBinding. Setters and field-change callbacks mark bits in dirtyFlags
 * under the lock and request a rebind. executeBindings consumes those bits to update the container
 * size, the check box, the click listener and the knob binding. Clicking uiHandler forwards
 * mEffect to the model's onItemClick, and construction ends in invalidateAll so the first pass
 * applies everything.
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
import app.volume.view.VolumeEffectShapeView
import app.raltatix.color.LayoutUtils
import app.raltatix.mode.ExtensionModel
import com.samsung.android.soundassistant.R
import com.samsung.context.sdk.samsunganalytics.internal.sender.c

class EffectKnobChooserItemBinding private constructor(
    any: DataBindingComponent?,
    view: View,
    bindings: Array<Any?>
) : KnobPanelBinding(any, view, bindings[1] as LinearLayout, bindings[4] as ControlTypeChooserItemKnobBinding), ClickHandler {
    /**
     * Bit meanings: 1 from field 0 of the included knob binding, 2 from a new model or model field
     * 0, 4 from setEffect, 8 from model field 11, 16 from model field 7, and 32 from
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
     * Five slots are read from the view tags; sIncludes makes slot 4 the included knob binding,
     * and slot 1 becomes the superclass LinearLayout.
     */
    constructor(view: View, any: DataBindingComponent?) :
        this(any, view, ViewDataBinding.mapBindings(any, view, 5, sIncludes, null))

    /**
     * The tags that mapBindings used to find slots 0, 2 and 3 and the container are cleared, and
     * knobBinding is registered as contained before invalidateAll marks the first full pass.
     */
    init {
        container.tag = null
        uiHandler = bindings[0] as FrameLayout
        uiHandler.tag = null
        (bindings[2] as FrameLayout).tag = null
        system = bindings[3] as AppCompatCheckBox
        system.tag = null
        setContainedBinding(knobBinding)
        setRootTag(view)
        // The listener holds this binding as its handler and is set on uiHandler only in passes
        // carrying bit 32.
        clickListener = DispatchClickListener(5, this)
        invalidateAll()
    }

    /**
     * The effect is stored for onClick and announced under variable id 27.
     */
    override fun setEffect(mEffect: ControlTypeItem?) {
        this.mEffect = mEffect
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        notifyPropertyChanged(27)
        super.requestRebind()
    }

    override fun setModel(mModel: VolumeEffectShapeView?) {
        // Local id 1 routes the model's property changes into onChangeUiElement.
        updateRegistration(1, mModel)
        this.mModel = mModel
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * Pending when this binding has any flag set, or when knobBinding still has work queued.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return knobBinding.hasPendingBindings()
    }

    override fun invalidateAll() {
        synchronized(this) {
            // All masks in executeBindings contain bit 32, so assigning it on its own still
            // refreshes every view.
            dirtyFlags = 32
        }
        knobBinding.invalidateAll()
        requestRebind()
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeUiHandler(obj as ControlTypeChooserItemKnobBinding?, fieldId)
            1 -> return onChangeUiElement(obj as VolumeEffectShapeView?, fieldId)
            else -> return false
        }
    }

    private fun onChangeUiHandler(view: ControlTypeChooserItemKnobBinding?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            return true
        }
        return false
    }

    /**
     * Model field 0 sets bit 2 like a new model, field 11 sets bit 8 and field 7 sets bit 16; any
     * other id returns false.
     */
    private fun onChangeUiElement(bar: VolumeEffectShapeView?, fieldId: Int): Boolean {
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
        knobBinding.lifecycleOwner = lifecycleOwner
    }

    override fun setVariable(variableId: Int, obj: Any?): Boolean {
        when (variableId) {
            27 -> {
                setEffect(obj as ControlTypeItem?)
                return true
            }
            57 -> {
                setModel(obj as VolumeEffectShapeView?)
                return true
            }
            else -> return false
        }
    }

    /**
     * Example with a model set, after invalidateAll: j is 32, so z2 comes from the identity check
     * on controlType and f from LayoutUtils.systemDpToPx(190.0f). The container is passed to c.Z,
     * the listener is attached, the box is set and knobBinding gets the model. Only the container,
     * not uiHandler, goes to c.Z here.
     */
    override fun executeBindings() {
        val j: Long
        val z: Boolean
        synchronized(this) {
            j = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val volumeEffectShapeView = this.mModel
        var f = 0.0f
        var z2 = false
        if (j and 0x3aL != 0L) {
            // z2 stays false for a null model, and setChecked runs only under the same 0x32 mask,
            // so that false reaches the box only when a pass covers it.
            if (j and 0x32L != 0L && volumeEffectShapeView != null) {
                z2 = volumeEffectShapeView.currentItem?.controlType ===
                        ExtensionModel.DEFAULT.controlType
            }
            if (j and 0x2aL != 0L && volumeEffectShapeView != null) {
                f = LayoutUtils.systemDpToPx(190.0f)
            }
        }
        if (j and 0x2aL != 0L) {
            c.Z(container, f)
        }
        if (j and 0x20L != 0L) {
            uiHandler.setOnClickListener(clickListener)
        }
        if (j and 0x32L != 0L) {
            z = z2
            CompoundButtonBindingAdapter.setChecked(system, z)
        }
        if (j and 0x22L != 0L) {
            // setKnob comes before executeBindingsOn, so the knob binding applies the new model
            // within this pass.
            knobBinding.setKnob(volumeEffectShapeView)
        }
        ViewDataBinding.executeBindingsOn(knobBinding)
    }

    /**
     * With a model present, mEffect must not be null, or the !! assertion throws.
     */
    override fun onClick(view: View) {
        val controlTypeItem = mEffect
        val volumeEffectShapeView = mModel
        if (volumeEffectShapeView != null) {
            volumeEffectShapeView.onItemClick(view, controlTypeItem!!)
        }
    }

    companion object {
        // The knob item layout is included at binding index 4 inside the container at index 2.
        private val sIncludes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(5)

        /**
         * The include is set up in the companion init, before mapBindings first reads sIncludes.
         */
        init {
            sIncludes.setIncludes(
                2,
                arrayOf("raltatix_effect_ui_control_type_chooser_item_knob"),
                intArrayOf(4),
                intArrayOf(R.layout.raltatix_effect_ui_control_type_chooser_item_knob)
            )
        }
    }
}
