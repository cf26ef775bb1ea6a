/*
 * Lookup that maps a ClassIdRef to its EffectTypeBinding through a single method.
 */
package app.metadata;

import app.name.ClassIdRef;

public interface ClassFinder {
    EffectTypeBinding findClass(ClassIdRef classId);
}
