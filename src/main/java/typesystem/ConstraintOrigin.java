/*
 * Names three sources a type constraint can come from.
 */
package typesystem;

public enum ConstraintOrigin {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION
}
