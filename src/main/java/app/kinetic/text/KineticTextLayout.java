/*
 * Lays out the current text one character at a time so that each character can be placed on its
 * own. layoutChars measures the whole string and then each character with the shared paint. It
 * then centers the text in the view's measured width and records each character's left x in charX.
 */
package app.kinetic.text;

import android.graphics.Paint;
import android.graphics.Rect;

import com.samsung.android.common.ui.kinetictypography.view.KineticTypographyTextView;

public final class KineticTextLayout {
   public CharSequence text = (CharSequence)"";
   /**
    * Fixed at 100 entries and indexed by character position, so the text must stay within 100
    * characters.
    */
   public final float[] charX = new float[100];
   public final float[] charWidths = new float[100];
   public float textWidth;
   public float startX;
   public float endX;
   public float baseline;
   public boolean animated;
   public final Rect bounds = new Rect();
   public final Paint paint = (new Paint(1));

   public final void layoutChars(KineticTypographyTextView textView) {
      CharSequence currentText = this.text;
      int length = this.text.length();
      float x = 0.0F;
      this.paint.getTextBounds(currentText, 0, length, this.bounds);
      this.textWidth = this.paint.measureText(this.text.toString());
      Rect charBounds = new Rect();
      int count = this.text.length();

      int i;
      for(i = 0; i < count; ++i) {
         this.charWidths[i] = this.paint.measureText(String.valueOf(this.text.charAt(i)));
         this.paint.getTextBounds(String.valueOf(this.text.charAt(i)), 0, 1, charBounds);
      }

      // Center the text horizontally and lay the characters out from there
      float measuredWidth = (float)textView.getMeasuredWidth();
      // For a measured width of 200 and a text width of 80, startX is 60; with character widths 10
      // and 20 the characters sit at 60 and 70. A view not yet measured has width 0, which gives a
      // negative start.
      this.startX = x = (measuredWidth - this.textWidth) / 2.0F;
      i = 0;

      for(count = this.text.length(); i < count; ++i) {
         this.charX[i] = x;
         x += this.charWidths[i];
      }

   }

   @Override
   public final String toString() {
      return this.text.toString();
   }
}
