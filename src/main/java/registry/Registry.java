/*
 * Holds one shared, raw-typed HashMap for the whole process, created empty.
 */
package registry;

import java.util.HashMap;

public abstract class Registry {
   public static final HashMap registry = new HashMap<>(0);
}
