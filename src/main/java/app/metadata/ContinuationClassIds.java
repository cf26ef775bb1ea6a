/*
 * Holds a constant FqName for the experimental coroutines Continuation type.
 */
package app.metadata;

import app.name.FqName;

public abstract class ContinuationClassIds {
    public static final FqName CONTINUATION_CLASS_ID = new FqName("kotlin.coroutines.experimental.Continuation");
}
