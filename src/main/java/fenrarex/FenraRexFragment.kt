package fenrarex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.audio.device.PrefsRaltaTixSettings
import app.category.CategoryClickListener
import app.category.CategoryType
import app.preset.WaveformViewModel
import app.raltatix.mode.ExtensionModel
import app.ui.binding.EffectCategoryBinding
import com.samsung.android.soundassistant.R

/**
 * The custom look editor: a switch that turns the custom look on, the live preview of a panel row
 * and the list of categories, which takes touches only while the custom look is on.
 */
class FenraRexFragment : Fragment(), CategoryClickListener {
    lateinit var binding: EffectCategoryBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_raltatix_effect_ui, container, false)
        val context = requireContext()
        val settings = PrefsRaltaTixSettings(context)
        binding.setState(WaveformViewModel(context))
        val enabled = settings.isFenraRexEnabled()
        binding.switchBar.setCheckedInternal(enabled)
        binding.categoryList.touchEnabled = enabled
        binding.categoryList.itemClickListener = this
        binding.switchBar.getSwitch().setOnBeforeCheckedChangeListener { _, isChecked ->
            settings.setFenraRexEnabled(isChecked)
            binding.switchBar.setCheckedInternal(isChecked)
            ExtensionModel.DEFAULT.isEffectViewEnabled = isChecked
            binding.categoryList.touchEnabled = isChecked
            // The model goes first so the plug-in has it when it applies the setting.
            context.sendBroadcast(
                Intent("android.intent.action.RALTATIX_EFFECT_UI_MODEL_CHANGED")
                    .putExtra("raltatix_effect_ui_model", ExtensionModel.DEFAULT)
            )
            context.sendBroadcast(Intent("android.intent.action.RALTATIX_EFFECT_UI_SETTING_CHANGED"))
            true
        }
        return binding.root
    }

    /** A pick in a category row: the preview is bound again to the model as it now stands. */
    override fun onCategoryClick(view: CategoryType) {
        binding.setState(WaveformViewModel(requireContext()))
    }
}
