/*
 * Holds one fully qualified name constant, built once when the class loads.
 */
package classifier.scope;

import names.FqName;

public abstract class StandardNames {
    public static final FqName PLATFORM_DEPENDENT = new FqName("kotlin.internal.PlatformDependent");
}
