package version

import version.base.VersionComponents

/**
 * The components hold a copy of the passed numbers, not the caller's array.
 */
class VersionNumber(vararg numbers: Int) : VersionComponents(numbers.copyOf()) {
    companion object {
        /**
         * Version 1.0.7, exposed to Java as a static field.
         */
        @JvmField
        val CURRENT = VersionNumber(1, 0, 7)

        init {
            // An empty version is built once while the class initializes; the instance is not kept.
            VersionNumber()
        }
    }
}
