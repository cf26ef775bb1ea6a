package scopes;

import java.util.Collection;

import calls.CallBody;
import declarations.TypeDeclaration;
import identifiers.Identifier;
import location.LocationProvider;

/** Provides contributed descriptors and classifiers. */
public interface ContributionSource {
	/** Returns the descriptors matching the given binding and filter. */
	public Collection getContributedDescriptors(
			EffectTypeBinding effect_type_binding,
			CallBody point);

	/** Returns the classifier with the specified name. */
	public TypeDeclaration getContributedClassifier(
			Identifier name, LocationProvider location);
}
