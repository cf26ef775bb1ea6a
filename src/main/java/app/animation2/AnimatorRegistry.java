/*
 * Process-wide concurrent map that AnimatorStateListener fills when an animation starts and
 * empties when it ends.
 */
package app.animation2;

import java.util.concurrent.ConcurrentHashMap;

public abstract class AnimatorRegistry {
    public static final ConcurrentHashMap animatorMap = new ConcurrentHashMap();
}
