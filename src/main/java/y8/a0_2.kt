/*
 * A one-argument lambda that, given a z8.f_2, calls a() on the stored target and returns null;
 * each constructor keeps the list and target and fixes the tag a.
 */
package y8

import kotlin.jvm.internal.Lambda

class a0_2 : Lambda<Any?>, t6.b {
    @JvmField
    val a: Int
    @JvmField
    val b: p0_2
    @JvmField
    val f: List<*>

    /**
     * Sets tag 1; source, attributes and flag are not stored.
     */
    constructor(list: List<*>, source: r8.n_2, attributes: k0, target: p0_2, flag: Boolean) : super(1) {
        a = 1
        b = target
        f = list
    }

    override fun invoke(o: Any?): Any? {
        when (a) {
            0 -> {
                o as z8.f_2
                b.a()
            }
            else -> {
                o as z8.f_2
                b.a()
            }
        }
        return null
    }

    constructor(list: List<*>, attributes: k0, target: p0_2, flag: Boolean) : super(1) {
        a = 0
        b = target
        f = list
    }
}
