/*
 * Abstract base for a type value whose subclasses supply its kind, parts, optional flag, source
 * constructor, member scope and annotation source, while equality, hashing and annotations are
 * fixed here. Equality checks identity, then the optional flag, then compares sources with
 * TypeUtils.areEqual under the default KotlinTypeChecker. Hashing instead mixes kind, parts and
 * the optional flag, and caches the result in cachedHashCode.
 */
package app.conflict;

import java.util.List;

import annotations.Annotations;
import annotations.TypeParameterContext;
import checker.KotlinTypeChecker;
import checker.KotlinTypeRefiner;
import scopes.MemberScope;
import typesystem.TypeBound;

public abstract class AnnotatedType implements TypeParameterContext, TypeBound {
    /**
     * Zero marks a hash not yet computed, so a hash that really comes out zero is computed again
     * on each call.
     */
    public int cachedHashCode;

    public abstract MemberScope getConfig();

    public abstract TypeAttributes getAnnotationSource();

    public abstract List getParts();

    public abstract VolumeSyncTask getKind();

    public abstract boolean isOptional();

    public abstract TypeConstructor getSource();

    public abstract AnnotatedType substitute(KotlinTypeRefiner refiner);

    @Override // Overrides method `equals` from base class `Object`
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return ((other instanceof AnnotatedType)
                && isOptional()
                == ((AnnotatedType) other).isOptional()
                && TypeUtils.areEqual(
                KotlinTypeChecker.defaultChecker,
                getSource(),
                ((AnnotatedType) other).getSource()));
    }

    @Override
    public final Annotations getAnnotations() {
        return ActionIntKey.toAnnotations(
                getAnnotationSource());
    }

    @Override // Overrides method `hashCode` from base class `Object`
    public final int hashCode() {
        // 0 means the hash has not been computed yet
        if (cachedHashCode != 0) {
            return cachedHashCode;
        }
        int result;
        if (!TypeUtils.usesIdentityHash(this)) {
            // For example, a kind hash of 2, a parts hash of 5 and an optional type give
            // 31*2+5=67, then 31*67+1=2078.
            result = 31 * getKind().hashCode() + getParts().hashCode();
            result = 31 * result + (isOptional() ? 1 : 0);
        } else {
            // Types flagged for identity hashing fall back to Object's identity hash.
            result = super.hashCode();
        }
        cachedHashCode = result;
        return result;
    }
}
