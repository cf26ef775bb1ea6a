/*
 * Defines a non-protected package visibility that ranks other visibilities through a(), renders as
 * public with a package note, and maps to d1_2.c.
 */
package access.protection

import i7.b1_2
import i7.c1_2
import i7.d1_2
import i7.h1_2

class PackageVisibility(name: String, isProtected: Boolean) : h1_2(name, isProtected) {

    override fun a(visibility: h1_2): Int? = when {
        // Identity check, so an equal but distinct instance falls through to the later cases.
        this === visibility -> 0
        visibility === b1_2.c || visibility === c1_2.c -> 1
        else -> -1
    }

    override fun b(): String {
        return "public/*package*/"
    }

    override fun c(): h1_2 {
        return d1_2.c
    }

    companion object {
        @JvmField
        val PACKAGE = PackageVisibility("package", false)
    }
}
