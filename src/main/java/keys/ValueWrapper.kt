/*
 * Pairs a value with a LazyProvider. Equality and hashing use only the value, so two wrappers of
 * equal values count as one key in hash-based collections, whatever their providers.
 */
package keys

import provider.LazyProvider

class ValueWrapper(val value: Any, provider: LazyProvider) {
    val function: LazyProvider

    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // The classes must match exactly, so a subclass instance never equals a ValueWrapper.
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val valueWrapper = other as ValueWrapper
        if (this.value != valueWrapper.value) {
            return false
        }
        return true
    }

    public override fun hashCode(): Int {
        return this.value.hashCode()
    }

    init {
        this.function = provider
    }
}
