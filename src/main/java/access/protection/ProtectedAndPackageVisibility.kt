/*
 * Defines a protected visibility covering both protected and package access; a() ranks others like
 * the package-only case but returns null against y0_2.c.
 */
package access.protection

import i7.b1_2
import i7.c1_2
import i7.d1_2
import i7.h1_2
import i7.y0_2

class ProtectedAndPackageVisibility(name: String, isProtected: Boolean) : h1_2(name, isProtected) {

    override fun a(visibility: h1_2): Int? = when {
        // Uses equals rather than identity here.
        this == visibility -> 0
        // Checked before the 1 case, and kept distinct from the -1 fallback.
        visibility === y0_2.c -> null
        visibility === b1_2.c || visibility === c1_2.c -> 1
        else -> -1
    }

    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun c(): h1_2 {
        return d1_2.c
    }

    companion object {
        @JvmField
        val PROTECTED_AND_PACKAGE = ProtectedAndPackageVisibility("protected_and_package", true)
    }
}
