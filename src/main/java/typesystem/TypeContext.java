/*
 * Adds no members; it only extends TypeCheckerContext under another name.
 */
package typesystem;

public interface TypeContext extends TypeCheckerContext {
}
