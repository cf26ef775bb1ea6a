/*
 * An input filter that checks name text typed into one of two fragments, chosen by mode. Mode 0
 * handles the voice-changer fragment and shows or hides its info text. Any other mode handles the
 * vibration-pattern fragment and shows a toast. Text that fails the pattern makes the field reset
 * to its previous content, with the caret at the end, and the filter returns null.
 */
package app.pattern

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.vibration.CreateVibrationPatternFragment
import com.samsung.android.soundassistant.R
import java.util.regex.Pattern

class PatternNameFilter(val owner: Fragment, val mode: Int) : InputFilter {
    override fun filter(sequence: CharSequence?, start: Int, end : Int, spanned: Spanned, dstart: Int, dend: Int): CharSequence? {
        var result : CharSequence? = sequence
        when(mode) {
            0 -> {
                // This cast throws ClassCastException if mode is 0 but the owner is some other
                // fragment.
                val voiceFragment : CreateVoiceChangerFragment = this.owner as CreateVoiceChangerFragment
                // The pattern is anchored and uses `*`, so empty input, as from a deletion,
                // matches and the info text is hidden.
                if (Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u4E00-\\u9FA5\\u318D\\u119E\\u11A2\\u2025\\u00B7\\uFE55]*\$").matcher(sequence).matches()) {
                    voiceFragment.infoText.visibility = View.GONE
                } else { //input is invalid
                    // spanned is the field's content before this edit, so the rejected characters
                    // are dropped and the caret moves to the end.
                    voiceFragment.nameInput.setText(spanned)
                    voiceFragment.nameInput.setSelection(spanned.length)
                    voiceFragment.infoText.visibility = View.VISIBLE
                    voiceFragment.infoText.setText(R.string.voice_changer_guide_for_wrong_pattern_name)
                    result = null
                    }
                }
                else -> {
            val vibrationFragment : CreateVibrationPatternFragment  = owner as CreateVibrationPatternFragment
            // This pattern has no CJK ideograph range, unlike the mode 0 one. A character such as
            // 中 passes in mode 0 but fails here.
            if (!Pattern.compile("^[a-zA-Z0-9가-힣ㄱ-ㅎㅏ-ㅣ\\u318D\\u119E\\u11A2\\u2025\\u00B7\\uFE55]*\$").matcher(sequence).matches()) {
                vibrationFragment.patternNameEntry.setText(spanned)
                vibrationFragment.patternNameEntry.setSelection(spanned.length)
                Toast.makeText(vibrationFragment.requireContext(), R.string.guide_for_wrong_pattern_name, Toast.LENGTH_SHORT).show()
                result = null
            }
        }
        }
        return result
    }
}
