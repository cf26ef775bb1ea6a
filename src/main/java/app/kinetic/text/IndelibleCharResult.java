/*
 * An immutable value that pairs a character with its index and x position in a previous text and
 * in a next text. equals, hashCode and toString cover all five fields, so two results with the
 * same values can stand in for each other as map keys or set members.
 */
package app.kinetic.text;

import app.util.StringHelpers;

public final class IndelibleCharResult {
   public final char character;
   public final int prevIndex;
   public final int nextIndex;
   public final float prevCharX;
   public final float nextCharX;

   public IndelibleCharResult(char character, int prevIndex, int nextIndex, float prevCharX, float nextCharX) {
      this.character = character;
      this.prevIndex = prevIndex;
      this.nextIndex = nextIndex;
      this.prevCharX = prevCharX;
      this.nextCharX = nextCharX;
   }

   @Override
   public final String toString() {
      return StringHelpers.closeWithFloat(new StringBuilder("IndelibleCharResult(character=").append(this.character).append(", prevIndex=").append(this.prevIndex).append(", nextIndex=").append(this.nextIndex).append(", prevCharX=").append(this.prevCharX).append(", nextCharX="), ")", this.nextCharX);
   }

   @Override
   public final int hashCode() {
      // The fields are folded in order, character first and nextCharX last, so changing that order
      // changes every hash.
      int hash = Character.hashCode(this.character) * 31;
      int withPrevIndex = StringHelpers.hashStep(this.prevIndex, hash, 31);
      int withNextIndex = StringHelpers.hashStep(this.nextIndex, withPrevIndex, 31);
      int withPrevCharX = (Float.hashCode(this.prevCharX) + withNextIndex) * 31;
      return Float.hashCode(this.nextCharX) + withPrevCharX;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof IndelibleCharResult)) {
         return false;
      } else {
         IndelibleCharResult that = (IndelibleCharResult)other;
         if (this.character != that.character) {
            return false;
         } else if (this.prevIndex != that.prevIndex) {
            return false;
         } else if (this.nextIndex != that.nextIndex) {
            return false;
         } else if (Float.compare(this.prevCharX, that.prevCharX) != 0) {
            return false;
         } else {
            return Float.compare(this.nextCharX, that.nextCharX) == 0;
         }
      }
   }
}
