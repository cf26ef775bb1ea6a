/*
 * Static helpers callable from Java through @JvmStatic. They cover string and StringBuilder
 * concatenation in fixed argument orders, a few arithmetic formulas, a null check that throws, a
 * content-description setter, and two wrappers that build a volume panel action and pass it to a
 * StoreInteractor. None of them keeps state: each result depends only on its arguments and the
 * objects passed in.
 */
package app.util

import androidx.fragment.app.Fragment
import com.samsung.android.soundassistant.widget.KnobButtonView
import com.samsung.systemui.splugins.volume.VolumePanelAction
import views.StoreInteractor
import kotlin.math.sin

object StringHelpers {

    @JvmStatic
    fun requireNull(value: Any?) {
        // Throws ClassCastException for any non-null value and returns normally for null.
        if (value != null) throw ClassCastException()
    }

    @JvmStatic
    fun setDescription(sb: StringBuilder, desc: String, view: KnobButtonView) {
        // After appending, the whole content of the builder becomes the description, including any
        // text already in sb.
        sb.append(desc)
        view.contentDescription = sb.toString()
    }

    @JvmStatic
    fun concat(a: String, b: String): String = StringBuilder(a).append(b).toString()

    /**
     * For example, angle π/2, scale 2 and base 1 give 1 + 2·1 = 3.
     */
    @JvmStatic
    fun sinLerp(angle: Double, scale: Double, base: Double): Double = base + scale * sin(angle)

    /**
     * Int.hashCode() returns the value itself, so this computes factor * (base + hash), e.g. 31 *
     * (7 + 3) = 310. Overflow wraps silently.
     */
    @JvmStatic
    fun hashStep(hash: Int, base: Int, factor: Int): Int = factor * (base + hash.hashCode())

    /**
     * For example, start 10, end 4, factor 0.5 and offset 1 give 1 + 6·0.5 = 4.
     */
    @JvmStatic
    fun scaleOffset(start: Float, end: Float, factor: Float, offset: Float): Float =
        offset + (start - end) * factor

    /**
     * An offset of 1 yields the last element. An offset of 0 or above the size throws
     * IndexOutOfBoundsException.
     */
    @JvmStatic
    fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

    /**
     * The string comes first, so (5, "x") gives "x5".
     */
    @JvmStatic
    fun concatIntStr(num: Int, str: String): String = StringBuilder(str).append(num).toString()

    /**
     * The output order is s1, a, s2, b, e.g. (3, "w=", ",h=", 4) gives "w=3,h=4".
     */
    @JvmStatic
    fun concatIntStrStrInt(a: Int, s1: String, s2: String, b: Int): String =
        StringBuilder(s1).append(a).append(s2).append(b).toString()

    /**
     * A null obj is appended as the text null.
     */
    @JvmStatic
    fun concatObject(obj: Any?, prefix: String): String =
        StringBuilder(prefix).append(obj).toString()

    @JvmStatic
    fun concatFragment(prefix: String, obj: Fragment, suffix: String): String =
        StringBuilder(prefix).append(obj).append(suffix).toString()

    @JvmStatic
    fun join(prefix: String, suffix: String): String = prefix + suffix

    @JvmStatic
    fun concat3(a: String, b: String, c: String): String =
        StringBuilder(a).append(b).append(c).toString()

    @JvmStatic
    fun appendStrings(sb: StringBuilder, a: String, b: String): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    /**
     * Appends the number first and then the suffix. sb is changed in place as well as read back.
     */
    @JvmStatic
    fun appendIntThen(sb: StringBuilder, suffix: String, num: Int): String {
        sb.append(num)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun closeWithFloat(sb: StringBuilder, suffix: String, num: Float): String {
        sb.append(num)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendCharChecked(sb: StringBuilder, ch: Char, expression: String): String {
        sb.append(ch)
        return sb.toString()
    }

    @JvmStatic
    fun newBuilderTriple(a: String, b: String, c: String): StringBuilder =
        StringBuilder(a).append(b).append(c)

    @JvmStatic
    fun builderOf(a: String, x: Int, mid: String, y: Int, tail: String): StringBuilder =
        StringBuilder(a).append(x).append(mid).append(y).append(tail)

    @JvmStatic
    fun newBuilderPair(a: String, b: String): StringBuilder =
        StringBuilder().append(a).append(b)

    @JvmStatic
    fun newBuilderIntStr(num: Int, s1: String, s2: String): StringBuilder =
        StringBuilder(s1).append(num).append(s2)

    @JvmStatic
    fun newBuilder(str: String): StringBuilder = StringBuilder().append(str)

    /**
     * The returned builder holds only the text of first, or the text null when first is null.
     */
    @JvmStatic
    fun buildWithChecks(
        sb: CharSequence, a: String, b: CharSequence, c: String, first: CharSequence?
    ): StringBuilder = StringBuilder().append(first)

    /**
     * Sets the key on builder, builds the action and dispatches it with notify in a single call.
     */
    @JvmStatic
    fun setBooleanStateAndReport(
        builder: VolumePanelAction.Builder, key: VolumePanelAction.BooleanStateKey,
        value: Boolean, reporter: StoreInteractor, notify: Boolean
    ) {
        reporter.dispatch(builder.setEnabled(key, value).build(), notify)
    }

    @JvmStatic
    fun setIntegerStateAndReport(
        builder: VolumePanelAction.Builder, key: VolumePanelAction.IntegerStateKey,
        value: Int, reporter: StoreInteractor, notify: Boolean
    ) {
        reporter.dispatch(builder.setIntegerValue(key, value).build(), notify)
    }
}
