/*
 * A fixed scale-up spec that starts at scale 1.5 with both pivots at -1. It has no fields, so all
 * instances are equal and share one hash built from those constants.
 */
package app.kinetic.text;

public final class ScaleUpAnim {
   @Override
   public final String toString() {
      return "ScaleUpAnim(from=1.5, pivotX=-1.0, pivotY=-1.0)";
   }

   @Override
   public final int hashCode() {
      int fromHash = Float.hashCode(1.5F);
      int pivotXHash = Float.hashCode(-1.0F);
      return (fromHash * 31 + pivotXHash) * 31 + Float.hashCode(-1.0F);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ScaleUpAnim)) {
         return false;
      } else {
         if (Float.compare(1.5F, 1.5F) != 0) {
            return false;
         } else if (Float.compare(-1.0F, -1.0F) != 0) {
            return false;
         } else {
            return Float.compare(-1.0F, -1.0F) == 0;
         }
      }
   }
}
