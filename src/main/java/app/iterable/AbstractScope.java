package app.iterable;

/**
 * Adds no members; subclasses get only what AnimationConstants provides.
 */
public abstract class AbstractScope extends base.AnimationConstants {

}
