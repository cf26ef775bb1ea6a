/*
 * An immutable value holding a start and an end index in a previous text, and a start and an end
 * index in a next text. equals compares all four ints and hashCode folds the same four fields, so
 * equal results always hash equally.
 */
package app.kinetic.text;

import app.util.StringHelpers;

public final class TextSegmentResult {
   public final int prevStartIndex;
   public final int prevEndIndex;
   public final int nextStartIndex;
   public final int nextEndIndex;

   public TextSegmentResult(int prevStartIndex, int prevEndIndex, int nextStartIndex, int nextEndIndex) {
      this.prevStartIndex = prevStartIndex;
      this.prevEndIndex = prevEndIndex;
      this.nextStartIndex = nextStartIndex;
      this.nextEndIndex = nextEndIndex;
   }

   @Override
   public final String toString() {
      return StringHelpers.builderOf("TextSegmentResult(prevStartIndex=", this.prevStartIndex, ", prevEndIndex=", this.prevEndIndex, ", nextStartIndex=").append(this.nextStartIndex).append(", nextEndIndex=").append(this.nextEndIndex).append(")").toString();
   }

   @Override
   public final int hashCode() {
      // The fields are folded from prevStartIndex to nextEndIndex; reordering the steps changes
      // every hash.
      int hash = Integer.hashCode(this.prevStartIndex) * 31;
      int withPrevEnd = StringHelpers.hashStep(this.prevEndIndex, hash, 31);
      int withNextStart = StringHelpers.hashStep(this.nextStartIndex, withPrevEnd, 31);
      return Integer.hashCode(this.nextEndIndex) + withNextStart;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TextSegmentResult)) {
         return false;
      } else {
         TextSegmentResult that = (TextSegmentResult)other;
         // Returns false at the first field that differs, checking them in declaration order.
         if (this.prevStartIndex != that.prevStartIndex) {
            return false;
         } else if (this.prevEndIndex != that.prevEndIndex) {
            return false;
         } else if (this.nextStartIndex != that.nextStartIndex) {
            return false;
         } else {
            return this.nextEndIndex == that.nextEndIndex;
         }
      }
   }
}
