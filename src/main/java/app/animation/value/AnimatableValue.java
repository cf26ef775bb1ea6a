/*
 * Contract for values that give keyframes, build a Check, and report splitting.
 */
package app.animation.value;

import keyframe.Check;

import java.util.List;

public interface AnimatableValue {
    List getKeyframes();

    Check createValue();

    boolean isSplit();
}
