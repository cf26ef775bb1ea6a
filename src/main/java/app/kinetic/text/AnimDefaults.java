/*
 * Exposes the standard duration from AnimationConstants as this package's default animation
 * duration.
 */
package app.kinetic.text;

import animation.AnimationConstants;

public abstract class AnimDefaults {
   public static final long DEFAULT_DURATION;

   static {
      DEFAULT_DURATION = AnimationConstants.STANDARD_DURATION;
   }
}
