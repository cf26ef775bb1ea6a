/*
 * Draws an animated outline stroke around a theme thumbnail and shows a check box over it.
 * onLayout rebuilds the outline path for the current size, sets the gradient shader and starts
 * playCheckAnimation. That method measures the path and animates phase from the full length down
 * to zero while the check box pulses sideways; each setPhase call invalidates, and onDraw turns
 * phase into a dash offset. setChecked shows or hides the stroke and the check box through alpha,
 * and setEnabled swaps checked and disabled colors. onFinishInflate must run first, because it
 * finds the child views that every later step uses.
 */
package com.samsung.android.soundassistant.volumepanel.themepark.ui.thumbnail;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.animation.AnimatedValueUpdateListener;

import com.samsung.android.soundassistant.R;

public class ThemeThumbnailView extends FrameLayout implements View.OnTouchListener {
    public static final int DEFAULT_STATE = 0;
    public ImageView checkBox;
    /**
     * Two entries because LinearGradient needs at least two colors; both hold the same color, so
     * the gradient paints one flat color.
     */
    public final int[] checkedColors;
    public final int[] disabledColors;
    public final Handler mainHandler;
    public final Paint paint;
    public final Path path;
    /**
     * Measured length of path, set by playCheckAnimation and read by onDraw as both the dash and
     * the gap length.
     */
    public float pathLength;
    /**
     * Dash offset driven by the animator through setPhase: at pathLength no stroke shows, and at
     * zero the whole outline shows.
     */
    public float phase;
    public final float radius;
    public ImageView thumbnail;

    public ThemeThumbnailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.path = new Path();
        // Anti-aliasing smooths the rounded corners of the stroke.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(context.getResources().getDimension(R.dimen.volume_theme_thumbnail_check_stroke_width));
        this.checkedColors = new int[]{context.getColor(R.color.volume_theme_thumbnail_check), context.getColor(R.color.volume_theme_thumbnail_check)};
        this.disabledColors = new int[]{context.getColor(R.color.volume_theme_disabled), context.getColor(R.color.volume_theme_disabled)};
        this.radius = context.getResources().getDimension(R.dimen.volume_theme_thumbnail_radius);
        // A FrameLayout skips onDraw by default, so this flag must be cleared for the outline to
        // be drawn.
        setWillNotDraw(false);
        // Handler on the main looper, used by onTouch to post scale tasks to the UI thread.
        this.mainHandler = new Handler(context.getMainLooper());
    }

    public final void playCheckAnimation() {
        // Measured again on every call, so the animation range always matches the path built by
        // the latest onLayout.
        float length = new PathMeasure(this.path, false).getLength();
        this.pathLength = length;
        AnimatorSet animatorSet = new AnimatorSet();
        // ObjectAnimator finds setPhase by reflection from the property name, so renaming setPhase
        // would break the animation.
        ObjectAnimator phaseAnimator = ObjectAnimator.ofFloat(this, "phase", length, 0.0f);
        phaseAnimator.setDuration(500);
        // Runs alongside the 500 ms stroke, taking the check box to 1.2 times its width and back
        // over 400 ms.
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(this.checkBox, "scaleX", 1.0f, 1.2f, 1.0f);
        scaleAnimator.addUpdateListener(new AnimatedValueUpdateListener(10, this));
        scaleAnimator.setDuration(400);
        animatorSet.playTogether(phaseAnimator, scaleAnimator);
        animatorSet.start();
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float length = this.pathLength;
        // With intervals {L, L}, drawing starts phase pixels into the pattern. For L = 400 and
        // phase = 150, the first 250 pixels of the path are drawn and the rest falls in the gap,
        // so the stroke grows from the path start as phase falls.
        this.paint.setPathEffect(new DashPathEffect(new float[]{length, length}, this.phase));
        canvas.save();
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onFinishInflate() {
        super.onFinishInflate();
        this.checkBox = findViewById(R.id.volume_theme_thumbnail_checkbox);
        this.thumbnail = findViewById(R.id.volume_theme_thumbnail);
        this.thumbnail.setClipToOutline(true);
        // Starts unchecked, hiding both the stroke and the check box; checkBox must be assigned
        // above because setChecked uses it.
        setChecked(false);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reset first so each layout pass builds a fresh outline instead of appending to the old
        // one.
        this.path.reset();
        float width = getWidth();
        float height = getHeight();
        float diameter = this.radius * 2.0f;
        // Outline traced from the top-right corner; the other three corners are rounded.
        this.path.moveTo(width, 0.0f);
        this.path.lineTo(width, height - diameter);
        // Each arcTo uses a square of side diameter in its corner and sweeps 90 degrees clockwise:
        // 0 to 90 for bottom-right, 90 to 180 for bottom-left, 180 to 270 for top-left. With
        // forceMoveTo false, each arc joins the line before it.
        this.path.arcTo(width - diameter, height - diameter, width, height, 0.0f, 90.0f, false);
        this.path.lineTo(0.0f + diameter, height);
        this.path.arcTo(0.0f, height - diameter, diameter + 0.0f, height, 90.0f, 90.0f, false);
        this.path.lineTo(0.0f, 0.0f + diameter);
        this.path.arcTo(0.0f, 0.0f, diameter + 0.0f, diameter + 0.0f, 180.0f, 90.0f, false);
        this.path.lineTo(width, 0.0f);
        float gradientEndX = (float) getWidth();
        float gradientEndY = (float) getHeight();
        int[] colors = this.checkedColors;
        // Colors follow the current enabled state, matching setEnabled, because the gradient must
        // be rebuilt whenever the size changes.
        if (!isEnabled()) {
            colors = this.disabledColors;
        }
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, gradientEndX, gradientEndY, colors, null, Shader.TileMode.MIRROR));
        this.thumbnail.setOnTouchListener(this);
        // Replays the outline animation on every layout pass; while unchecked the stroke stays
        // invisible because setChecked set the paint alpha to zero.
        playCheckAnimation();
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The up task runs 100 ms later.
        if (action == MotionEvent.ACTION_DOWN) {
            // Posted rather than run inline, so the task runs after this touch dispatch returns.
            this.mainHandler.post(new com.google.android.material.bottomappbar.ScaleSpringTask(this, view, 2));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.mainHandler.postDelayed(new com.google.android.material.bottomappbar.ScaleSpringTask(this, view, 3), 100);
        }
        // Passing the event on to the touched view keeps its own press and click handling.
        return view.onTouchEvent(motionEvent);
    }

    public void setChecked(boolean checked) {
        int alpha;
        if (checked) {
            alpha = 255;
        } else {
            alpha = 0;
        }
        // Alpha 255 shows the stroke and 0 hides it; the shader colors are kept either way.
        this.paint.setAlpha(alpha);
        invalidate();
        this.checkBox.setAlpha(checked ? 1.0f : 0.0f);
        if (checked) {
            playCheckAnimation();
        }
    }

    @Override // android.view.View
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int[] colors = this.checkedColors;
        if (!enabled) {
            colors = this.disabledColors;
        }
        // Built from the current size; onLayout builds the shader again with the size it has at
        // each layout.
        this.paint.setShader(new LinearGradient(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), colors, null, Shader.TileMode.MIRROR));
        invalidate();
        if (enabled) {
            ImageView imageView = this.checkBox;
            // A single empty state set matches every state, so the tint applies whether the view
            // is pressed, focused or neither.
            int[][] states = {new int[0]};
            imageView.setImageTintList(new ColorStateList(states, new int[]{this.checkedColors[0]}));
            // Alpha 0 hides the thumbnail foreground; the disabled branch below sets 100 of 255,
            // about 39 percent opacity.
            this.thumbnail.getForeground().setAlpha(0);
            return;
        }
        ImageView imageView2 = this.checkBox;
        int[][] disabledStates = {new int[0]};
        imageView2.setImageTintList(new ColorStateList(disabledStates, new int[]{this.disabledColors[0]}));
        this.thumbnail.getForeground().setAlpha(100);
    }

    public void setPhase(float phase) {
        this.phase = phase;
        // Invalidating on each animator frame makes onDraw rebuild the dash effect with the new
        // offset.
        invalidate();
    }
}
