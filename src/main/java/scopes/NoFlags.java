package scopes;

/** Flag source with no flags. */
public final class NoFlags extends FlagSource {
	/** Single instance of {@code NoFlags} class. */
	public static final NoFlags instance = new NoFlags();

	@Override
	public final int getFlags() {
		// Always zero, so no bit is ever set for this source.
		return 0;
	}
}
