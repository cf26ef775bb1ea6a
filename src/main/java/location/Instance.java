/*
 * Holds one eagerly created shared instance in INSTANCE and has no other members.
 */
package location;

public final class Instance {

    // static
    public static final Instance INSTANCE = new Instance();
}
