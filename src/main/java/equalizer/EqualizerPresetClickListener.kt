/*
 * Click handler for the equalizer chooser screen. In mode 0 it gathers the selected preset into a
 * parameter map and hands each entry, together with a string map, to VolumeRowConsumer. It
 * serializes that string map to JSON under "intent_params", returns it with RESULT_OK and closes
 * the activity.
 */
package equalizer

import android.app.Activity
import android.content.Intent
import android.view.View
import app.routine.sdk.ParameterType
import app.routine.sdk.RoutineParameter
import com.samsung.android.soundassistant.action.ui.EqualizerChooseActivity
import org.json.JSONObject
import volume.VolumeRowConsumer

// Mode 0 returns the selected preset to the caller; any other mode just closes the screen.
class EqualizerPresetClickListener(val activity: EqualizerChooseActivity, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.run {
                var parameterItems: MutableMap<String, RoutineParameter> = HashMap<String, RoutineParameter>()
                // With no adapter or an empty selection, nothing is added, so the result still
                // returns RESULT_OK with an empty JSON object.
                if ((presetAdapter != null) && (presetAdapter!!.selectedValue.length > 0)) {
                    val preset: String? = presetAdapter?.selectedValue
                    val defaultParameter: RoutineParameter = RoutineParameter()
                    defaultParameter.value = preset!!
                    defaultParameter.type = ParameterType.STRING
                    parameterItems["equalizer_preset"] = defaultParameter
                }
                val resultIntent = Intent()
                val map = HashMap<String, String>()
                parameterItems.entries.forEach(VolumeRowConsumer(2, map))
                // The map is serialized only after forEach has visited every entry.
                resultIntent.putExtra("intent_params", JSONObject(map as Map<*, *>).toString())
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }
            else -> activity.run {
                finish()
            }
        }
    }
}
