/*
 * Draws the dB scale labels beside the equalizer grid. Eleven evenly spaced levels span
 * lineHeight, and only the top, middle and bottom ones get a label, each from its own string
 * resource. Text color comes from the theme's on-background color when a theme is given, else from
 * a color resource.
 */
package ui.equalizer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.samsung.android.soundassistant.R;

import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.context.DisplayContextWrapper;

public final class EqualizerLevelLabelView extends View {
    public final int textColor;
    public final int lineHeight;
    public final Paint textPaint;

    public EqualizerLevelLabelView(DisplayContextWrapper context, ColorThemeWrapper colorTheme) {
        super(context);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint = new Paint(1);
        this.lineHeight = context.getResources().getDimensionPixelSize(R.dimen.eq_controlbar_level_line_height);
        this.textColor = colorTheme != null ? colorTheme.getSystemColor(ThemeColor.ON_BACKGROUND)
                : getResources().getColor(R.color.eq_level_line_text_color);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Resources resources = getResources();
        if (resources != null) {
            this.textPaint.setColor(this.textColor);
            this.textPaint.setTypeface(Typeface.create("sans-serif", 0));
            this.textPaint.setTextSize(resources.getDimension(R.dimen.eq_control_bar_line_text_size));
            // Right alignment makes marginStart + 5 the right edge of each label, so labels of
            // different lengths line up on that edge.
            this.textPaint.setTextAlign(Paint.Align.RIGHT);
            float paddingTop = resources.getDimension(R.dimen.eq_controlbar_layout_padding_top);
            float marginStart = resources.getDimension(R.dimen.dbtext_margin);
            for (int i = 0; i <= 10; i++) {
                // Offset of the level from the top; lineHeight 200 puts level 5 at 100 px.
                float levelHeight = (float) (((double) i) * this.lineHeight / 10.0);
                switch (i) {
                    case 0:
                        // ascent() is negative, so subtracting half of it lowers the baseline by
                        // half the ascent, roughly centering the glyphs on the level line.
                        canvas.drawText(resources.getText(R.string.txt_10_db).toString(), marginStart + 5.0f,
                                (levelHeight - (this.textPaint.ascent() / 2.0f)) + paddingTop, this.textPaint);
                        break;
                    case 5:
                        canvas.drawText(resources.getText(R.string.txt_0_db).toString(), marginStart + 5.0f,
                                (levelHeight - (this.textPaint.ascent() / 2.0f)) + paddingTop, this.textPaint);
                        break;
                    case 10:
                        canvas.drawText(resources.getText(R.string.txt_negative_10_db).toString(),
                                marginStart + 5.0f, (levelHeight - (this.textPaint.ascent() / 2.0f)) + paddingTop,
                                this.textPaint);
                        break;
                    default:
                        // Unlabelled levels draw nothing.
                        continue;
                }
            }
        }
        canvas.restore();
    }
}
