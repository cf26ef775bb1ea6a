package scopes;

import java.util.Collection;
import java.util.Set;

import identifiers.Identifier;
import location.LocationProvider;

/** Scope that contains members. */
public interface MemberScope extends ContributionSource {
	/** Shared {@link ActionStringKey} instance. */
	public static final ActionStringKey emptyScope = ActionStringKey.instance;

	/** Returns the names of the functions contained by this scope. */
	public Set getFunctionNames();

	/** Returns the names of the variables contained by this scope. */
	public Set getVariableNames();

	/** Returns the variables with {@code name} seen from {@code location}. */
	public Collection getContributedVariables(
			Identifier name, LocationProvider location);

	/** Returns the names of the classifiers contained by this scope. */
	public Set getClassifierNames();

	/** Returns the functions with {@code name} seen from {@code location}. */
	public Collection getContributedFunctions(
			Identifier name, LocationProvider location);
}
