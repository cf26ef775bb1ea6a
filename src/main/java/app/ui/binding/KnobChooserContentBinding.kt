/*
 * Binds a VolumeEffectShapeView, held as mKnob, to the eight views of a knob chooser cell: an
 * effect render view, a VolumeKnob, and the container, label, icon, badge and layout around them.
 * Each observed model field has its own bit in dirtyFlags. Bit 0x1 (model replaced or field 0) and
 * bit 0x100000 (invalidateAll) are in every guard in executeBindings except the one for progress.
 * A full pass therefore refreshes every view, while a single field change touches only the views
 * that read that field. Each value is computed and applied under the same mask, so a default 0 or
 * null reaches a view only when the model is null.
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
import app.util3.LogUtil
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import app.volume.view.VolumeEffectShapeView
import app.raltatix.color.LayoutUtils
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob.DummyKnobView
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import com.samsung.systemui.raltatix.extension.view.knob.VolumeKnob
import knob.model.KnobShapeModel

class KnobChooserContentBinding(param: DataBindingComponent?, root: View, raltatix: DummyKnobView,
    system: EffectRenderView, uiElement: VolumeKnob, uiHandler: FrameLayout, settings: TextView,
    checked: ImageView, property: LinearLayout, timeStamp: ImageView
) :
    ControlTypeChooserItemKnobBinding(
        param,
        root,
        raltatix,
        system,
        uiElement,
        uiHandler,
        settings,
        checked,
        property,
        timeStamp
    ) {
    /**
     * Bit layout: 0x1 for a new model or field 0, 0x2 through 0x80000 one per field id as mapped
     * in onChangeKnob, and 0x100000 for invalidateAll.
     */
    @JvmField
    var dirtyFlags: Long = 0

    init {
        // Stores this binding on the root view, so the binding can later be looked up from it.
        setRootTag(root)
    }

    /**
     * Eight slots are read from the root's tagged views, with no included layouts.
     */
    constructor(root: View, bindingComponent: DataBindingComponent?) :
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, null))

    /**
     * Slot order differs from the superclass parameter order: slots 0 to 3 are the DummyKnobView,
     * the FrameLayout, the EffectRenderView and the VolumeKnob, slot 4 is the TextView, slot 5 the
     * LinearLayout, and slots 7 and 6 fill the two ImageView parameters in that order.
     */
    private constructor(bindingComponent: DataBindingComponent?, root: View, bindings: Array<Any?>) :
        this(bindingComponent, root, bindings[0] as DummyKnobView, bindings[2] as EffectRenderView, bindings[3] as VolumeKnob, bindings[1] as FrameLayout, bindings[4] as TextView, bindings[7] as ImageView, bindings[5] as LinearLayout, bindings[6] as ImageView) {
        // All flags dirty so the first pass evaluates every binding expression.
        dirtyFlags = -1L
        // Slots 0 to 7 were found through their tags, which are cleared now that the
        // binding holds the views.
        for (i in 0 until 8) {
            (bindings[i] as View).tag = null
        }
        // This overwrites the -1 with 0x100000 and requests the first pass; the root was already
        // tagged by the init block.
        invalidateAll()
    }

    /**
     * Local id 0 routes the knob's field changes into onChangeKnob, and bit 0x1 makes the next
     * pass touch every guarded view, so setting null pushes 0 or null defaults into all of them.
     */
    override fun setKnob(knob: VolumeEffectShapeView?) {
        updateRegistration(0, knob)
        this.mKnob = knob
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(57)
        super.requestRebind()
    }

    /**
     * No included bindings exist here, so only this binding's own flags count.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x100000 is bit 20, the top bit of the 0x1fffff check in executeBindings, and it is
            // in every guard there.
            dirtyFlags = 0x100000L
        }
        requestRebind()
    }

    /**
     * Only the knob is registered, under local id 0, so any other id is ignored.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        if (localFieldId != 0) {
            return false
        }
        return onChangeKnob(
            obj as VolumeEffectShapeView?,
            fieldId
        )
    }

    /**
     * Each field id sets one bit, for example 49 sets 0x2, 48 sets 0x4, 64 sets 0x8, up to 26
     * setting 0x80000; field 0 sets 0x1. Ids not listed return false and set nothing.
     */
    private fun onChangeKnob(knob: VolumeEffectShapeView?, fieldId: Int): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        } else if (fieldId == 49) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        } else if (fieldId == 48) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        } else if (fieldId == 64) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        } else if (fieldId == 17) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        } else if (fieldId == 12) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20L
            }
            return true
        } else if (fieldId == 14) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40L
            }
            return true
        } else if (fieldId == 54) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80L
            }
            return true
        } else if (fieldId == 56) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x100L
            }
            return true
        } else if (fieldId == 19) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x200L
            }
            return true
        } else if (fieldId == 30) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x400L
            }
            return true
        } else if (fieldId == 23) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x800L
            }
            return true
        } else if (fieldId == 31) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1000L
            }
            return true
        } else if (fieldId == 20) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2000L
            }
            return true
        } else if (fieldId == 33) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4000L
            }
            return true
        } else if (fieldId == 21) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8000L
            }
            return true
        } else if (fieldId == 22) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10000L
            }
            return true
        } else if (fieldId == 24) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x20000L
            }
            return true
        } else if (fieldId == 25) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x40000L
            }
            return true
        } else if (fieldId == 26) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x80000L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, obj: Any?): Boolean {
        if (57 != variableId) {
            return false
        }
        setKnob(obj as VolumeEffectShapeView?)
        return true
    }

    /**
     * Example: a change of field 48 leaves j at 0x4. The 0x1fffff check passes, and knobColor is
     * recomputed because its mask 0x100005 shares bit 0x4. The other values keep defaults, but
     * their guards lack 0x4, so only c.c on knobContainer runs and no other view is touched.
     */
    override fun executeBindings() {
        val j: Long
        val elevation: Float
        val trailingIconVisibility: Int
        val iconPadding: Float
        val labelVisibility: Int
        val strokeWidth: Float
        val shapeSizeScale: Float
        val effectType: String?
        val textureType: String?
        val smallPadding: Float
        val glowRadius: Float
        val knobColor: Int
        val tintColor: Int
        val progressText: String?
        val contentDescription: String?
        val iconScale: Float
        val onPrimaryColor: Int
        synchronized(this) {
            j = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val volumeEffectShapeView = this.mKnob
        // 0x1fffff spans bits 0 to 20, so any pending flag enters this branch; the else defaults
        // are never applied, because with j at 0 no guard below matches.
        if (j and 0x1fffffL != 0L) {
            // The model's edgePadding becomes the elevation of the container, the label and the
            // layout further down.
            elevation = if (j and 0x100003L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.edgePadding
            } else {
                0.0f
            }
            trailingIconVisibility = if (j and 0x104001L != 0L && volumeEffectShapeView != null) {
                View.INVISIBLE
            } else {
                0
            }
            iconPadding = if (j and 0x140001L != 0L && volumeEffectShapeView != null) {
                getDimension2(volumeEffectShapeView.context, R.dimen.volume_icon_touch_padding)
            } else {
                0.0f
            }
            labelVisibility = if (j and 0x101001L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.panelVisibility
            } else {
                0
            }
            strokeWidth = if (j and 0x100009L != 0L && volumeEffectShapeView != null) {
                // shapeModel must be a KnobShapeModel, or the cast throws ClassCastException; its
                // widthDp goes through LayoutUtils.systemDpToPx, and heightDp does the same for
                // glowRadius below.
                LayoutUtils.systemDpToPx((volumeEffectShapeView.shapeModel as KnobShapeModel).widthDp)
            } else {
                0.0f
            }
            shapeSizeScale = if (j and 0x100201L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.shapeSizeScale
            } else {
                0.0f
            }
            effectType = if (j and 0x100041L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.effectModel.type.toString()
            } else {
                null
            }
            textureType = if (j and 0x100081L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.effectModel.textureType.toString()
            } else {
                null
            }
            smallPadding = if (j and 0x102001L != 0L && volumeEffectShapeView != null) {
                LayoutUtils.systemDpToPx(2.0f)
            } else {
                0.0f
            }
            glowRadius = if (j and 0x100011L != 0L && volumeEffectShapeView != null) {
                LayoutUtils.systemDpToPx((volumeEffectShapeView.shapeModel as KnobShapeModel).heightDp)
            } else {
                0.0f
            }
            knobColor = if (j and 0x100005L != 0L && volumeEffectShapeView != null) {
                // -1 is chosen when isDarkMode reports true for the model's context, -16777216
                // otherwise.
                if (isDarkMode(volumeEffectShapeView.context)) -1 else -16777216
            } else {
                0
            }
            tintColor = if (j and 0x100021L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.tintColor
            } else {
                0
            }
            progressText = if (j and 0x100401L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.progressText
            } else {
                null
            }
            contentDescription = if (j and 0x110001L != 0L && volumeEffectShapeView != null) {
                ""
            } else {
                null
            }
            iconScale = if (j and 0x180001L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.seekBarScale
            } else {
                0.0f
            }
            onPrimaryColor = if (j and 0x100801L != 0L && volumeEffectShapeView != null) {
                volumeEffectShapeView.onPrimaryColor
            } else {
                0
            }
        } else {
            elevation = 0.0f
            strokeWidth = 0.0f
            shapeSizeScale = 0.0f
            glowRadius = 0.0f
            iconScale = 0.0f
            smallPadding = 0.0f
            progressText = null
            onPrimaryColor = 0
            contentDescription = null
            labelVisibility = 0
            effectType = null
            textureType = null
            knobColor = 0
            tintColor = 0
            trailingIconVisibility = 0
            iconPadding = 0.0f
        }
        // strokeWidth goes to c.Z and glowRadius to c.Y for both effectView and volumeKnob, each
        // guarded by its own field bit (0x8 for field 64, 0x10 for field 17).
        if (j and 0x100009L != 0L) {
            c.Z(effectView, strokeWidth)
            c.Z(this.volumeKnob, strokeWidth)
        }
        if (j and 0x100011L != 0L) {
            c.Y(effectView, glowRadius)
            c.Y(this.volumeKnob, glowRadius)
        }
        if (j and 0x100021L != 0L) {
            ViewBindingAdapter.setBackground(effectView, Converters.convertColorToDrawable(tintColor))
        }
        if (j and 0x100041L != 0L) {
            LogUtil.setEffectType(effectView, effectType)
        }
        if (j and 0x100081L != 0L) {
            LogUtil.setTextureType(effectView, textureType)
        }
        // This guard lacks bit 0x1, so progress is forced to 100 only by invalidateAll, not by a
        // new model.
        if (j and 0x100000L != 0L) {
            this.volumeKnob.progress = 100
        }
        // The same false is written again on a new model or on field 56 (0x100).
        if (j and 0x100101L != 0L) {
            this.volumeKnob.touchEnabled = false
        }
        // Elevation needs API 21, so below that these views keep their previous elevation.
        if (j and 0x100003L != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            knobContainer.elevation = elevation
            knobLabel.elevation = elevation
            knobLayout.elevation = elevation
        }
        if (j and 0x100005L != 0L) {
            c.c(knobContainer, knobColor)
        }
        // Scale needs API 11, and a null model sets scale 0.0 on the label.
        if (j and 0x100201L != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            knobLabel.scaleX = shapeSizeScale
            knobLabel.scaleY = shapeSizeScale
        }
        if (j and 0x100401L != 0L) {
            TextViewBindingAdapter.setText(knobLabel, progressText)
        }
        // The label text colour is set at any API level, but the icon and badge tints only on API
        // 21 and above.
        if (j and 0x100801L != 0L) {
            knobLabel.setTextColor(onPrimaryColor)
            if (ViewDataBinding.getBuildSdkInt() >= 21) {
                knobIcon.imageTintList = Converters.convertColorToColorStateList(onPrimaryColor)
                knobBadge.imageTintList = Converters.convertColorToColorStateList(onPrimaryColor)
            }
        }
        if (j and 0x101001L != 0L) {
            knobLabel.visibility = labelVisibility
        }
        // These constant writes are keyed to their own field bits: clickable to field 21 (0x8000)
        // and importantForAccessibility to field 24 (0x20000).
        if (j and 0x108001L != 0L) {
            knobIcon.isClickable = false
        }
        if (j and 0x110001L != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            knobIcon.contentDescription = contentDescription
        }
        if (j and 0x120001L != 0L && ViewDataBinding.getBuildSdkInt() >= 16) {
            knobIcon.importantForAccessibility = 0
        }
        if (j and 0x140001L != 0L) {
            ViewBindingAdapter.setPadding(knobIcon, iconPadding)
        }
        if (j and 0x180001L != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            knobIcon.scaleX = iconScale
            knobIcon.scaleY = iconScale
        }
        // smallPadding is LayoutUtils.systemDpToPx(2.0f), passed to c.b0 for knobLayout on field
        // 20 (0x2000).
        if (j and 0x102001L != 0L) {
            c.b0(knobLayout, smallPadding)
        }
        // With a model the badge gets View.INVISIBLE, and with a null model it gets 0, which is
        // View.VISIBLE; field 33 (0x4000) also triggers this.
        if (j and 0x104001L != 0L) {
            knobBadge.visibility = trailingIconVisibility
        }
    }
}
