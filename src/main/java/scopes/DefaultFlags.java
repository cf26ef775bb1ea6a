package scopes;

/** Flag source whose mask is the full mask without the two excluded masks. */
public final class DefaultFlags extends FlagSource {
	/** Single instance of {@code DefaultFlags} class. */
	public static final DefaultFlags instance = new DefaultFlags();

	/** Mask returned by {@link #getFlags()}. */
	public static final int mask;

	static {
		// Computed once at class load. Example: fullMask 0b1111 with excluded masks 0b0001 and
		// 0b0100 gives 0b1010.
		mask =
				EffectTypeBinding.fullMask
						& ~(EffectTypeBinding.firstExcludedMask | EffectTypeBinding.secondExcludedMask);
	}

	@Override
	public final int getFlags() {
		return mask;
	}
}
