/*
 * Hosts one category row of a chooser list, picking one of five data-binding layouts by an integer
 * view type and wiring it up. The secondary constructor inflates the layout through createBinding.
 * init then casts the binding to the matching generated class, hands it the CategoryItem, and
 * gives its inner list a ClassRegistry action listener that holds this holder. startPreview and
 * stopPreview both walk the inner list's attached child holders and set their binding variables
 * again. For the bar and knob shape rows they also show or collapse the row according to
 * ExtensionModel.DEFAULT.controlType.
 */
package fenrarex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.category.CategoryClickListener
import app.category.CategoryItem
import app.category.CategoryViewHolder
import app.prefs.PrefsLogUtils
import app.ui.binding.BarShapeChooserBinding
import app.ui.binding.ControlTypeChooserBinding
import app.ui.binding.EffectTypeChooserBinding
import app.ui.binding.KnobShapeChooserBinding
import app.ui.binding.TextureChooserBinding
import app.ui.listener.EffectItemViewHolder
import app.raltatix.mode.ExtensionModel
import app.raltatix.shape.ShapeViewHolder
import bar.shape.chooser.BarShapeViewHolder
import callback.TextureItemViewHolder
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base.CategoryListView
import app.controltype.ControlTypeViewHolder
import app.control.ControlType
import property.constants.ClassRegistry

// View types: 1 control type, 2 effect, 3 knob shape, 4 texture, any other bar shape.
class EffectCategoryViewHolder private constructor(
    val viewType: Int, val model: CategoryItem,
    clickListener: CategoryListView, val binding: ViewDataBinding
) : CategoryViewHolder(binding, clickListener) {
    /**
     * The same CategoryListView object passed to the superclass, kept here under its
     * CategoryClickListener type.
     */
    val clickListener: CategoryClickListener = clickListener

    /**
     * The binding has to exist before the primary constructor runs, so createBinding is called
     * inside the delegation; viewType 3, for example, yields a KnobShapeChooserBinding that init
     * then casts back.
     */
    constructor(context: Context, model: CategoryItem, clickListener: CategoryListView, viewType: Int) :
            this(viewType, model, clickListener, createBinding(context, viewType))

    /**
     * Each cast here relies on createBinding having used the same viewType, so both when blocks
     * must keep their cases in step; any value other than 1 to 4, including 0, falls to the bar
     * shape layout.
     */
    init {
        when (viewType) {
            1 -> {
                val controlTypeBinding = binding as ControlTypeChooserBinding
                controlTypeBinding.setModel(model)
                controlTypeBinding.chooserView.actionListener = ClassRegistry(7, this)
            }

            2 -> {
                val chooserViewBinding = binding as EffectTypeChooserBinding
                chooserViewBinding.setModel(model)
                chooserViewBinding.effectChooserView.actionListener = ClassRegistry(8, this)
            }

            3 -> {
                val chooserKnobBinding = binding as KnobShapeChooserBinding
                // The knob, texture and bar shape layouts expose the CategoryItem as an item
                // variable, while the control type and effect layouts call it model.
                chooserKnobBinding.setItem(model)
                chooserKnobBinding.chooser.actionListener = ClassRegistry(9, this)
            }

            4 -> {
                val chooserTextureBinding = binding as TextureChooserBinding
                chooserTextureBinding.setItem(model)
                chooserTextureBinding.chooserView.actionListener = ClassRegistry(10, this)
            }

            else -> {
                val chooserBinding = binding as BarShapeChooserBinding
                chooserBinding.setItem(model)
                chooserBinding.chooser.actionListener = ClassRegistry(6, this)
            }
        }
    }

    /**
     * Always the model given at construction, since it is a val.
     */
    override val categoryItem: CategoryItem
        get() = model

    /**
     * Only children currently attached to the inner list are visited; each one has its binding
     * variable set again from its own holder's view model, which makes the data-binding
     * expressions read that model anew.
     */
    override fun startPreview() {
        when (viewType) {
            // Case 0 matches the else branch of init and createBinding, the bar shape layout.
            0 -> {
                val chooserView = (binding as BarShapeChooserBinding).chooser
                var i = 0
                val size = chooserView.getChildCount()
                while (i < size) {
                    val holder = chooserView.getChildViewHolder(chooserView.getChildAt(i))
                            as BarShapeViewHolder
                    holder.binding.setModel(holder.barSizeItemViewModel)
                    i++
                }
                // controlType is read on each call, so the row follows the current choice: with
                // KNOB, isBar is false and the row gets height 0 and GONE, while with BAR it gets
                // WRAP_CONTENT and VISIBLE.
                val isBar = ExtensionModel.DEFAULT.controlType == ControlType.BAR
                this.itemView
                        .getLayoutParams().height = if (isBar) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                this.itemView.setVisibility(if (isBar) View.VISIBLE else View.GONE)
            }

            1 -> {
                val controlTypeChooserView = (binding as ControlTypeChooserBinding).chooserView
                var i = 0
                val size = controlTypeChooserView.getChildCount()
                while (i < size) {
                    val holder = controlTypeChooserView.getChildViewHolder(
                        controlTypeChooserView.getChildAt(
                            i
                        )
                    )
                            as ControlTypeViewHolder
                    // Control type holders update through their own refresh method rather than
                    // having a binding variable set here.
                    holder.refresh()
                    i++
                }
            }

            2 -> {
                val effectChooser = (binding as EffectTypeChooserBinding).effectChooserView
                var i = 0
                val size = effectChooser.getChildCount()
                while (i < size) {
                    val holder = effectChooser.getChildViewHolder(effectChooser.getChildAt(i))
                            as EffectItemViewHolder
                    // Effect items carry both a bar and a knob view model, and both are set again
                    // on every pass.
                    holder.binding.setBarModel(holder.itemBarViewModel)
                    holder.binding.setKnobModel(holder.itemKnobViewModel)
                    i++
                }
            }

            3 -> {
                val chooserShapeView = (binding as KnobShapeChooserBinding).chooser
                var i = 0
                val size = chooserShapeView.getChildCount()
                while (i < size) {
                    val holder = chooserShapeView.getChildViewHolder(chooserShapeView.getChildAt(i))
                            as ShapeViewHolder
                    holder.binding.setPresenter(holder.viewModel)
                    i++
                }
                // This mirrors the bar case: with BAR selected this knob row is collapsed and
                // hidden, and with KNOB it is shown.
                val isKnob = ExtensionModel.DEFAULT.controlType == ControlType.KNOB
                this.itemView
                        .getLayoutParams().height = if (isKnob) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                this.itemView.setVisibility(if (isKnob) View.VISIBLE else View.GONE)
            }

            else -> {
                // Reached for viewType 4, the texture layout; the cast assumes the binding was
                // made for that type.
                val chooserTextureView = (binding as TextureChooserBinding).chooserView
                var i = 0
                val size = chooserTextureView.getChildCount()
                while (i < size) {
                    val holder = chooserTextureView.getChildViewHolder(chooserTextureView.getChildAt(i))
                            as TextureItemViewHolder
                    holder.binding.setState(holder.viewModel)
                    i++
                }
            }
        }
    }

    /**
     * Stopping does the same rebinding and visibility update as starting, so calling either one
     * leaves the row in the same state.
     */
    override fun stopPreview() {
        startPreview()
    }

    companion object {
        /**
         * Picks the layout by viewType with the same mapping as init, and inflates it with no
         * parent and without attaching it.
         */
        fun createBinding(context: Context, viewType: Int): ViewDataBinding {
            val inflater: LayoutInflater = PrefsLogUtils.getInflater(context)
            return when (viewType) {
                1 -> DataBindingUtil.inflate<ControlTypeChooserBinding>(
                    inflater,
                    R.layout.raltatix_effect_ui_category_control_type,
                    null,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )

                2 -> DataBindingUtil.inflate<EffectTypeChooserBinding>(
                    inflater,
                    R.layout.raltatix_effect_ui_category_effect,
                    null,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )

                3 -> DataBindingUtil.inflate<KnobShapeChooserBinding>(
                    inflater,
                    R.layout.raltatix_effect_ui_category_shape_knob,
                    null,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )

                4 -> DataBindingUtil.inflate<TextureChooserBinding>(
                    inflater,
                    R.layout.raltatix_effect_ui_category_texture,
                    null,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )

                else -> DataBindingUtil.inflate<BarShapeChooserBinding>(
                    inflater,
                    R.layout.raltatix_effect_ui_category_shape_bar,
                    null,
                    false,
                    DataBindingUtil.getDefaultComponent()
                )
            }
        }
    }
}
