/*
 * Binds a WaveformViewModel, held in state, to an effect-category screen that contains two
 * included row bindings, effectRow and wrapperRow. setState and field-change callbacks mark bits
 * in dirtyFlags, and executeBindings copies and clears them. That pass then re-reads the view
 * model's primaryRenderer and secondaryRenderer and re-registers them for observation. It then
 * updates this layout's own views, hands the renderers to the two rows and runs the rows' pending
 * bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each cascade to both rows.
 */
package app.ui.binding

import android.media.AudioManager
import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.SeslSwitchBar
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.preset.PrimaryPresetLoader
import app.preset.SecondaryPresetLoader
import app.preset.WaveformViewModel
import app.volume.model.getDimension2
import app.volume.model.isDarkMode
import app.volume.ui.DispatchClickListener
import app.raltatix.color.LayoutUtils
import app.handler.ClickHandler
import com.samsung.android.common.ui.kinetictypography.view.KineticTypographyTextView
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.category.base.CategoryListView

/**
 * Receives eight mapped views: slot 0 is the root scroll view, slot 2 the frame holding the
 * included rows at slots 4 and 5, and slots 6 and 7 the views found by id.
 */
class FenraRexBindingImpl private constructor(component: DataBindingComponent?, view: View, bindings: Array<Any?>)
    : EffectCategoryBinding(component, view,
        bindings[7] as CategoryListView,
        bindings[6] as SeslSwitchBar,
        bindings[3] as KineticTypographyTextView,
        bindings[4] as EffectRowBinding,
        bindings[1] as LinearLayout,
        bindings[5] as KnobRowBinding,
        bindings[2] as FrameLayout), ClickHandler {

    constructor(view: View, component: DataBindingComponent?)
        : this(component, view, ViewDataBinding.mapBindings(component, view, 8, sIncludes, sViewsWithIds))

    /**
     * Its value 4 marks a new state, 2 a changed primary renderer, 32 primary field 8, 16 the
     * secondary renderer, 64 state field 53, and 128 a full refresh.
     */
    var dirtyFlags: Long = -1L
    /**
     * Built with this binding as its handler, and attached to the frame only when flag 128 is set.
     */
    val clickListener: DispatchClickListener = DispatchClickListener(5, this)

    /**
     * Clears the lookup tags on the views this binding keeps and adopts both included row bindings
     * as its children.
     */
    init {
        titleText.tag = null
        (bindings[0] as NestedScrollView).tag = null
        setContainedBinding(effectRow)
        rowContainer.tag = null
        setContainedBinding(wrapperRow)
        frame.tag = null
        setRootTag(view)
        invalidateAll()
    }

    // Shows the system volume panel for the music stream without changing the level.
    override fun onClick(view: View) {
        // Does nothing while no state is set.
        val viewModel = state
        if (viewModel != null) {
            val audioManager = viewModel.context.getSystemService(AudioManager::class.java)
            audioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI)
        }
    }

    /**
     * Renderers are read off the state only when their masks match and otherwise stay null. For
     * that reason the pushes to effectRow and wrapperRow sit under masks that lie within the masks
     * that load the renderers.
     */
    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }

        var textColor = 0
        var paddingBottom = 0f
        var secondaryRenderer: app.preset.SecondaryPresetLoader? = null
        var primaryRenderer: app.preset.PrimaryPresetLoader? = null
        val viewModel = state

        if ((dirty and 246L) != 0L) {
            // Recomputed for a new state, a full refresh or state field 53.
            if ((dirty and (128L + 64L + 4L)) != 0L && viewModel != null) {
                textColor = if (isDarkMode(viewModel.context)) -1 else -16777216
            }
            if ((dirty and (128L + 32L + 4L + 2L)) != 0L) {
                // Re-registers observer slot 1 on whichever renderer the state now holds, so that
                // renderer's changes arrive as localContext 1 in onFieldChange.
                primaryRenderer = viewModel?.primaryRenderer
                updateRegistration(1, primaryRenderer)
                if (primaryRenderer != null) {
                    // Bottom padding is 210 dp converted to pixels, plus the renderer's
                    // elevationPadding, plus a dimen resource. It stays 0f when there is no
                    // primary renderer.
                    paddingBottom = LayoutUtils.systemDpToPx(210.0f) + primaryRenderer.elevationPadding +
                            getDimension2(primaryRenderer.context,
                                R.dimen.volume_seekbar_elevation_padding_bottom)
                }
            }
            if ((dirty and (128L + 16L + 4L)) != 0L) {
                secondaryRenderer = viewModel?.secondaryRenderer
                updateRegistration(4, secondaryRenderer)
            }
        }

        if ((dirty and (128L + 64L + 4L)) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.c(titleText, textColor)
        }
        // Mask 134 leaves out flag 32, so a change to primary field 8 updates only the padding and
        // does not push the renderer to effectRow again.
        if ((dirty and 134L) != 0L) {
            effectRow.setState(primaryRenderer)
        }
        if ((dirty and (128L + 32L + 4L + 2L)) != 0L) {
            com.samsung.context.sdk.samsunganalytics.internal.sender.c.Y(rowContainer, paddingBottom)
        }
        if ((dirty and (128L + 16L + 4L)) != 0L) {
            wrapperRow.setModel(secondaryRenderer)
        }
        if ((dirty and 128L) != 0L) {
            frame.setOnClickListener(clickListener)
        }
        // The rows run after their inputs were set above, so they use the new renderers in the
        // same pass.
        ViewDataBinding.executeBindingsOn(effectRow)
        ViewDataBinding.executeBindingsOn(wrapperRow)
    }

    /**
     * Observes the view model in slot 2 and sets flag 4 so both renderers are read again. It then
     * publishes id 35, the id that setVariable accepts.
     */
    override fun setState(renderer: WaveformViewModel?) {
        updateRegistration(2, renderer)
        this.state = renderer
        synchronized(this) { dirtyFlags = dirtyFlags or 4L }
        notifyPropertyChanged(35)
        super.requestRebind()
    }

    /**
     * Pending bindings also count when either row still has unapplied changes.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (dirtyFlags != 0L) return true }
        if (effectRow.hasPendingBindings()) return true
        if (wrapperRow.hasPendingBindings()) return true
        return false
    }

    /**
     * Sets only flag 128 and cascades to both rows, so the next pass refreshes this layout and
     * both rows.
     */
    override fun invalidateAll() {
        synchronized(this) { dirtyFlags = 128L }
        effectRow.invalidateAll()
        wrapperRow.invalidateAll()
        requestRebind()
    }

    /**
     * Example: state field 6 sets flag 2, so the next pass re-reads and re-registers
     * primaryRenderer, recomputes the padding and pushes the renderer to effectRow, while the
     * secondary renderer is left alone.
     */
    override fun onFieldChange(localContext: Int, context: Any?, fieldId: Int): Boolean {
        return when (localContext) {
            1 -> {
                val renderer = context as PrimaryPresetLoader?
                when (fieldId) {
                    0 -> { synchronized(this) { dirtyFlags = dirtyFlags or 2L }; true }
                    8 -> { synchronized(this) { dirtyFlags = dirtyFlags or 32L }; true }
                    else -> false
                }
            }
            4 -> {
                val holder = context as SecondaryPresetLoader?
                when (fieldId) {
                    0 -> { synchronized(this) { dirtyFlags = dirtyFlags or 16L }; true }
                    else -> false
                }
            }
            0 -> {
                val row = context as KnobRowBinding?
                when (fieldId) {
                    0 -> { synchronized(this) { dirtyFlags = dirtyFlags or 1L }; true }
                    else -> false
                }
            }
            3 -> {
                val row = context as EffectRowBinding?
                when (fieldId) {
                    0 -> { synchronized(this) { dirtyFlags = dirtyFlags or 8L }; true }
                    else -> false
                }
            }
            2 -> {
                val waveformVm = context as WaveformViewModel?
                when (fieldId) {
                    0 -> { synchronized(this) { dirtyFlags = dirtyFlags or 4L }; true }
                    6 -> { synchronized(this) { dirtyFlags = dirtyFlags or 2L }; true }
                    29 -> { synchronized(this) { dirtyFlags = dirtyFlags or 16L }; true }
                    53 -> { synchronized(this) { dirtyFlags = dirtyFlags or 64L }; true }
                    else -> false
                }
            }
            else -> false
        }
    }

    /**
     * Passes the owner on to both included rows as well.
     */
    override fun setLifecycleOwner(owner: LifecycleOwner?) {
        super.setLifecycleOwner(owner)
        effectRow.setLifecycleOwner(owner)
        wrapperRow.setLifecycleOwner(owner)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        return when (variableId) {
            35 -> { setState(value as WaveformViewModel?); true }
            else -> false
        }
    }

    /**
     * Layout data for mapBindings, recording which slots hold included layouts and which views are
     * found by id rather than by tag.
     */
    companion object {
        private val sIncludes: ViewDataBinding.IncludedLayouts
        val sViewsWithIds: SparseIntArray
        init {
            sIncludes = ViewDataBinding.IncludedLayouts(8)
            // Slot 2 contains two includes, bound at slots 4 and 5 from the bar and knob preview
            // layouts.
            sIncludes.setIncludes(2, arrayOf("raltatix_effect_ui_preview_bar", "raltatix_effect_ui_preview_knob"),
                intArrayOf(4, 5),
                intArrayOf(R.layout.raltatix_effect_ui_preview_bar, R.layout.raltatix_effect_ui_preview_knob))
            sViewsWithIds = SparseIntArray()
            sViewsWithIds.put(R.id.custom_effect_ui_setting_switch_bar, 6)
            sViewsWithIds.put(R.id.category_list_view, 7)
        }
    }
}
