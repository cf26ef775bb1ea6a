/*
 * A fixed fade spec that runs from 255 down to 0 and is never rapid. It has no state, so every
 * instance equals every other and all share one hash code, derived only from those constants.
 */
package app.kinetic.text;

import app.util.StringHelpers;

public final class FadeOutAnim implements FadeAnimSpec {
   @Override
   public final int getFrom() {
      return 255;
   }

   @Override
   public final boolean isRapid() {
      return false;
   }

   @Override
   public final int getTo() {
      return 0;
   }

   @Override
   public final String toString() {
      return "FadeOutAnim(from=255, to=0, rapid=false)";
   }

   @Override
   public final int hashCode() {
      int hash = StringHelpers.hashStep(0, Integer.hashCode(255) * 31, 31);
      return Boolean.hashCode(false) + hash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof FadeOutAnim)) {
         return false;
      } else {
         // There are no fields to compare, so any FadeOutAnim matches.
         return true;
      }
   }
}
