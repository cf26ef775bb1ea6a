/*
 * Holds the shared EASE_IN_OUT curve, a cubic Bezier PathInterpolator with control points (0.33,
 * 0) and (0.3, 1), created once at class load.
 */
package app.kinetic.text;

import android.view.animation.PathInterpolator;

public abstract class Interpolators {
   public static final PathInterpolator EASE_IN_OUT;

   static {
      new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
      new PathInterpolator(0.17F, 0.17F, 0.2F, 1.0F);
      new PathInterpolator(0.33F, 0.0F, 0.4F, 1.0F);
      EASE_IN_OUT = new PathInterpolator(0.33F, 0.0F, 0.3F, 1.0F);
      new PathInterpolator(0.4F, 0.2F, 0.0F, 1.0F);
      new PathInterpolator(0.22F, 0.25F, 0.0F, 1.0F);
   }
}
