/*
 * Wraps any value; toString shows AppPickerFragment2 values plainly, others as Value(x).
 */
package app.result

@JvmInline
value class Outcome(val value: Any?) {
    companion object

    override fun toString(): String = when (value) {
        is AppPickerFragment2 -> value.toString()
        else -> "Value($value)"
    }
}
