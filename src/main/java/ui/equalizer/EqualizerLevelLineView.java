/*
 * Draws eleven horizontal grid lines spread evenly over lineHeight, each spanning the anchor
 * layout's width less 10 px. Levels 0, 5 and 10 use the bold stroke width from resources (level 0
 * doubled) at alpha 100; the rest use the normal width at alpha 60. Every line takes the theme's
 * secondary color when a theme is given, else a color resource.
 */
package ui.equalizer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.soundassistant.R;

import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.context.DisplayContextWrapper;

public final class EqualizerLevelLineView extends View {
    public final int lineColor;
    public final int lineHeight;
    public final Paint linePaint;
    /**
     * Must be set and laid out before drawing, since onDraw reads its width.
     */
    public LinearLayout anchorLayout;

    public EqualizerLevelLineView(DisplayContextWrapper context, LinearLayout layout, ColorThemeWrapper colorTheme) {
        super(context);
        this.linePaint = new Paint(1);
        this.anchorLayout = null;
        this.anchorLayout = layout;
        this.lineHeight = context.getResources().getDimensionPixelSize(R.dimen.eq_controlbar_level_line_height);
        this.lineColor = colorTheme != null ? colorTheme.getSystemColor(ThemeColor.SECONDARY)
                : getResources().getColor(R.color.eq_level_bold_line_color, null);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float totalWidth = this.anchorLayout.getWidth() - 10;
        Resources resources = getResources();
        if (resources != null) {
            this.linePaint.setColor(resources.getColor(R.color.eq_level_line_color));
            this.linePaint.setTextSize(resources.getDimension(R.dimen.eq_control_bar_line_text_size));
            int boldLine = resources.getInteger(R.integer.bold);
            int normalLine = resources.getInteger(R.integer.normal);
            for (int i = 0; i <= 10; i++) {
                // lineHeight 200 gives a line every 20 px, with level 10 at 200.
                float levelHeight = (((float) i) * ((float) this.lineHeight)) / 10.0f;
                int color = this.lineColor;
                if (i == 0 || i == 5 || i == 10) {
                    if (i == 0) {
                        this.linePaint.setStrokeWidth((float) (boldLine * 2));
                        this.linePaint.setColor(color);
                    } else {
                        this.linePaint.setStrokeWidth((float) boldLine);
                        this.linePaint.setColor(color);
                    }
                    // Alpha is set after setColor because setColor replaces the paint's alpha with
                    // the color's own.
                    this.linePaint.setAlpha(100);
                } else {
                    this.linePaint.setStrokeWidth((float) normalLine);
                    this.linePaint.setColor(color);
                    this.linePaint.setAlpha(60);
                }
                // All lines share one paint, so each iteration resets stroke width, color and
                // alpha before drawing.
                canvas.drawLine(0.0f, levelHeight, totalWidth, levelHeight, this.linePaint);
            }
        }
    }
}
