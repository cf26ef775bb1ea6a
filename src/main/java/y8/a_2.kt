/*
 * Pairs a delegate with an abbreviation and returns a new a_2 from each transformation rather than
 * changing its own fields. E0_2 and H0 rebuild only the delegate and keep the abbreviation as it
 * is, while A0 passes the flag to both.
 */
package y8

class a_2(delegate: d0_2, abbreviation: d0_2) : p_2() {
    @JvmField
    val b: d0_2 = delegate
    @JvmField
    val f: d0_2 = abbreviation

    /**
     * Forwards to A0 so that the result is still an a_2.
     */
    override fun D0_2(flag: Boolean): d0_2 {
        return A0(flag)
    }

    override fun E0_2(newAttributes: k0): d0_2 {
        return a_2(b.E0_2(newAttributes), f)
    }

    override fun F0(): d0_2 {
        return b
    }

    override fun G0_2(refiner: z8.f_2): d0_2 {
        return B0(refiner)
    }

    override fun H0(delegate: d0_2): p_2 {
        return a_2(delegate, f)
    }

    override fun A0(flag: Boolean): a_2 {
        return a_2(b.D0_2(flag), f.D0_2(flag))
    }

    // Refinement is applied to both the delegate and the abbreviation.
    override fun B0(kotlinTypeRefiner: z8.f_2): a_2 {
        return a_2(b.G0_2(kotlinTypeRefiner), f.G0_2(kotlinTypeRefiner))
    }

    override fun y0(refiner: z8.f_2): z_2 {
        return B0(refiner)
    }
}
