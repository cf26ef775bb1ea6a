/*
 * Common contract for ripple effects: play starts one run, given two coordinates.
 */
package app.effect.ripple;

public interface Effect {
    void play(float x, float y);
}
