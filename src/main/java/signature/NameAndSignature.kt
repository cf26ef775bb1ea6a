/*
 * Value pair of a member name and a signature string; two instances are equal when both fields are
 * equal.
 */
package signature

import names.MemberName

class NameAndSignature(val name: MemberName, val signature: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NameAndSignature) return false

        if (name != other.name) return false
        if (signature != other.signature) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Uses the usual 31-multiplier combination, so hashCode agrees with equals.
        result = 31 * result + signature.hashCode()
        return result
    }

    override fun toString(): String {
        return "NameAndSignature(name=$name, signature=$signature)"
    }
}
