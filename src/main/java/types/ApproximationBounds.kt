/*
 * Pairs a lower and an upper value of the same type.
 */
package types

internal data class ApproximationBounds<out T>(@JvmField val lower: T, @JvmField val upper: T)
