/*
 * A callable that reads a constant for a key from a ConstantSource, choosing one of two maps by
 * mode.
 */
package property.constants

internal class ConstantLoader private constructor(
    private val mode: Int) :
    (ConstantSource, VolumeStepChangeListener) -> Any? {

    companion object {
        val LOAD_PROPERTY_CONSTANT = ConstantLoader(0)
        val LOAD_DEFAULT_CONSTANT = ConstantLoader(1)
    }

    override fun invoke(
        source: ConstantSource,
        key: VolumeStepChangeListener
    ): Any? {
        return when (mode) {
            // Mode 0 reads propertyConstants; any other mode reads defaultConstants.
            0 -> source.propertyConstants[key]
            else -> source.defaultConstants[key]
        }
    }
}
