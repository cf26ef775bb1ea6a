package scopes;

import java.util.Set;

import sets.EmptySetHolder;

/** Set provider that returns empty name sets. */
public final class EmptySetProvider extends SetProvider {
	/** Single instance of {@code EmptySetProvider} class. */
	public static final EmptySetProvider instance = new EmptySetProvider();

	/**
	 * All three getters return the one shared EmptySetHolder.EMPTY object, never a new set.
	 */
	@Override
	public final Set getFunctionNames() {
		return EmptySetHolder.EMPTY;
	}

	@Override
	public final Set getVariableNames() {
		return EmptySetHolder.EMPTY;
	}

	@Override
	public final Set getClassifierNames() {
		return EmptySetHolder.EMPTY;
	}
}
