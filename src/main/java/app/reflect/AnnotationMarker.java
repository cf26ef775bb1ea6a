/*
 * Abstract base with no members of its own that only declares y7.c.
 */
package app.reflect;

public abstract class AnnotationMarker implements y7.c {

}
