/*
 * Draws a LinearLayout and then paints rounded corners on top through SeslRoundedCorner. The
 * corner helper is created in onFinishInflate, so drawing relies on XML inflation having
 * completed.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.util.SeslRoundedCorner;

public class RoundedLinearLayout extends LinearLayout {
  private SeslRoundedCorner roundedCorner;

  public RoundedLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // This runs after the children draw so that the corners cover their edges.
    this.roundedCorner.drawRoundedCorner(canvas);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    this.roundedCorner = new SeslRoundedCorner(this.getContext());
    this.roundedCorner.setRoundedCorners(15);
  }
}
