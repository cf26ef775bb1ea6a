/*
 * Carries a class header's kind, optional version, string arrays, package name and flags, while
 * toString shows only the kind and version.
 */
package graphics

import metadata.Version

class KotlinClassHeader(
    val kind: HeaderKind,
    val version: Version?,
    val data: Array<String>?,
    val strings: Array<String>?,
    val extraStrings: Array<String>?,
    val packageName: String?,
    val flags: Int
) {
    override fun toString() = "$kind version=$version"
}
