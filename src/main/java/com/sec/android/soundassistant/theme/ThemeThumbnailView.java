/*
 * Draws an outline stroke around a thumbnail image that animates into view, and grows and shrinks
 * the thumbnail when it is touched. The outline path is rebuilt from the view size on each layout.
 * onDraw strokes it with a dash effect. An ObjectAnimator drives that effect's phase from the full
 * path length down to zero, so the line appears to trace itself around the shape. setChecked shows
 * or hides the stroke and the check box icon, and setEnabled switches between the checked and
 * disabled colors. onFinishInflate must run before setChecked or setEnabled, because both use the
 * child views it looks up.
 */
package com.sec.android.soundassistant.theme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import com.samsung.android.soundassistant.R;

public class ThemeThumbnailView extends FrameLayout implements View.OnTouchListener {
    private final Context mContext;
    /**
     * Radius of the three rounded corners of the outline, read from a dimension resource.
     */
    private float mCornerRadius;
    private Path mPath;
    private Paint mStrokePaint;
    /**
     * Length of mPath, measured when the check animation starts; both the dash and the gap of the
     * pattern use it.
     */
    private float mPathLength;
    /**
     * Current dash offset, running from mPathLength (no line visible) down to 0 (full outline).
     */
    private float mPhase;
    private ImageView mCheckBox;
    private ImageView mThumbnail;
    /**
     * Two-entry color arrays for LinearGradient; both entries are the same color, so the gradient
     * paints one uniform color.
     */
    private int[] mCheckedColors;
    private int[] mDisabledColors;
    private Handler mMainHandler;

    public ThemeThumbnailView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ThemeThumbnailView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.mContext = context;
        initViews();
    }

    /**
     * An empty state set matches every view state, so the returned list applies this one color
     * whether the view is pressed, enabled or disabled.
     */
    private ColorStateList createTintList(int i) {
        return new ColorStateList(new int[][]{new int[0]}, new int[]{i});
    }

    private void initViews() {
        this.mPath = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.mStrokePaint = new Paint(1);
        this.mStrokePaint.setStyle(Paint.Style.STROKE);
        this.mStrokePaint.setStrokeWidth(this.mContext.getResources().getDimension(R.dimen.volume_theme_thumbnail_check_stroke_width));
        this.mCheckedColors = new int[]{this.mContext.getColor(R.color.volume_theme_thumbnail_check), this.mContext.getColor(R.color.volume_theme_thumbnail_check)};
        this.mDisabledColors = new int[]{this.mContext.getColor(R.color.volume_theme_disabled), this.mContext.getColor(R.color.volume_theme_disabled)};
        this.mCornerRadius = this.mContext.getResources().getDimension(R.dimen.volume_theme_thumbnail_radius);
        // FrameLayout skips onDraw by default; without this call the outline would never be
        // painted.
        setWillNotDraw(false);
        // Touch callbacks post their scale animations through this handler onto the main thread.
        this.mMainHandler = new Handler(this.mContext.getMainLooper());
    }

    private void pressDown(View pressureView) {
        springScaleUp(pressureView);
    }

    private void pressUp(View view) {
        springScaleDown(view);
    }

    private void onCheckScaleUpdate(ValueAnimator valueAnimator) {
        // Copies the check box's animated scaleX into scaleY so the icon grows evenly.
        this.mCheckBox.setScaleY(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }

    private static void applyScaleY(View view, DynamicAnimation animation, float value, float velocity) {
        view.setScaleY(value);
    }

    private static void resetScaleY(View view, DynamicAnimation animation, float value, float velocity) {
        view.setScaleY(value);
    }

    /**
     * Builds an outline with a square top-right corner and three rounded corners, starting and
     * ending at the top-right point. Each arc's bounding box is cornerSize (twice the radius)
     * wide, so the arc radius equals mCornerRadius. The method only appends to mPath, so callers
     * reset the path first.
     */
    private void buildRoundedPath() {
        int width = getWidth();
        int height = getHeight();
        float cornerSize = this.mCornerRadius * 2.0f;
        this.mPath.moveTo((float) width, 0.0f);
        float f = (float) width;
        this.mPath.lineTo(f, ((float) height) - cornerSize);
        this.mPath.arcTo(((float) width) - cornerSize, ((float) height) - cornerSize, f, (float) height, 0.0f, 90.0f, false);
        this.mPath.lineTo(0.0f + cornerSize, (float) height);
        this.mPath.arcTo(0.0f, ((float) height) - cornerSize, 0.0f + cornerSize, (float) height, 90.0f, 90.0f, false);
        this.mPath.lineTo(0.0f, cornerSize);
        this.mPath.arcTo(0.0f, 0.0f, cornerSize, cornerSize, 180.0f, 90.0f, false);
        this.mPath.lineTo(f, 0.0f);
    }

    private void startCheckAnimation() {
        // Measured on each call so the dash pattern matches the current outline size.
        this.mPathLength = new PathMeasure(this.mPath, false).getLength();
        // ObjectAnimator sets "phase" through setPhase, which triggers a redraw. Animating from
        // the length down to 0 reveals the stroke progressively over 500 ms.
        ObjectAnimator animatorSetPhase = ObjectAnimator.ofFloat(this, "phase", new float[]{this.mPathLength, 0.0f});
        animatorSetPhase.setDuration(500);

        // Pops the check box to 1.2x and back over 400 ms, while the stroke traces.
        ObjectAnimator animatorScaleVer = ObjectAnimator.ofFloat(this.mCheckBox, "scaleX", new float[]{1.0f, 1.2f, 1.0f});
        animatorScaleVer.addUpdateListener(valueAnimator -> onCheckScaleUpdate(valueAnimator));
        animatorScaleVer.setDuration(400);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorSetPhase, animatorScaleVer);
        animatorSet.start();
    }

    private void springScaleUp(View view) {
        // Animates only SCALE_X; the update listener mirrors each value into scaleY. A damping
        // ratio of 1.0 settles at 1.1 without overshoot.
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener((dynamicAnimation, f, f2) -> applyScaleY(view, dynamicAnimation, f, f2));
        springAnimation.setSpring(new SpringForce().setStiffness(300.0f).setDampingRatio(1.0f));
        springAnimation.animateToFinalPosition(1.1f);
    }

    private void springScaleDown(View view) {
        SpringAnimation springAnimation = new SpringAnimation(view, DynamicAnimation.SCALE_X);
        springAnimation.addUpdateListener((dynamicAnimation, f, f2) -> resetScaleY(view, dynamicAnimation, f, f2));
        springAnimation.setSpring(new SpringForce().setStiffness(200.0f).setDampingRatio(1.0f));
        // A softer spring (stiffness 200) brings the view back to normal size.
        springAnimation.animateToFinalPosition(1.0f);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dash and gap both equal the path length, so one dash can cover the whole outline. The
        // phase decides how much of the path falls in the gap, and at phase 0 the full line shows.
        this.mStrokePaint.setPathEffect(new DashPathEffect(new float[]{this.mPathLength, this.mPathLength}, this.mPhase));
        canvas.save();
        canvas.drawPath(this.mPath, this.mStrokePaint);
        canvas.restore();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCheckBox = findViewById(R.id.volume_theme_thumbnail_checkbox);
        this.mThumbnail = findViewById(R.id.volume_theme_thumbnail);
        // Clips the image's drawing to its outline, which by default follows its background shape.
        this.mThumbnail.setClipToOutline(true);
        // Starts hidden: the stroke alpha is 0 and the check box is transparent.
        setChecked(false);
    }

    protected void onLayout(boolean isChanged, int cLeft, int cTop, int cRight, int cBottom) {
        super.onLayout(isChanged, cLeft, cTop, cRight, cBottom);
        // Reset before rebuilding, because buildRoundedPath only appends and the size may have
        // changed.
        this.mPath.reset();
        buildRoundedPath();
        // The gradient spans the current bounds, so it is recreated here with the new size.
        this.mStrokePaint.setShader(new LinearGradient(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), isEnabled() ? this.mCheckedColors : this.mDisabledColors, null, Shader.TileMode.MIRROR));
        this.mThumbnail.setOnTouchListener(this);
        // Replays the trace after every layout pass; while unchecked, the stroke alpha of 0 keeps
        // it invisible.
        startCheckAnimation();
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // ACTION_DOWN: grow the thumbnail.
            case 0:
                this.mMainHandler.post(() -> pressDown(view));
                break;
            case 1:
            case 3:
                // MotionEvent.ACTION_UP or ACTION_CANCEL. The 100 ms delay lets a quick tap show some of the
                // scale-up before the shrink begins.
                this.mMainHandler.postDelayed(() -> pressUp(view), 100);
                break;
        }
        // Forwarding the event keeps the thumbnail's own click and press handling working. The
        // returned value tells the framework whether the event was consumed.
        return view.onTouchEvent(motionEvent);
    }

    public void setChecked(boolean checked) {
        // The stroke is hidden through its alpha; its animation is not stopped.
        this.mStrokePaint.setAlpha(checked ? 255 : 0);
        invalidate();
        this.mCheckBox.setAlpha(checked ? 1.0f : 0.0f);
        // Only checking replays the trace; unchecking just hides the stroke and icon.
        if (checked) {
            startCheckAnimation();
        }
    }

    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        this.mStrokePaint.setShader(new LinearGradient(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), isEnabled ? this.mCheckedColors : this.mDisabledColors, null, Shader.TileMode.MIRROR));
        invalidate();
        if (isEnabled) {
            this.mCheckBox.setImageTintList(createTintList(this.mCheckedColors[0]));
            // The foreground overlay is transparent when enabled. When disabled, an alpha of 100
            // out of 255 dims the thumbnail. getForeground must return a drawable here.
            this.mThumbnail.getForeground().setAlpha(0);
            return;
        }
        this.mCheckBox.setImageTintList(createTintList(this.mDisabledColors[0]));
        this.mThumbnail.getForeground().setAlpha(100);
    }

    /**
     * Setter called by the "phase" ObjectAnimator in startCheckAnimation.
     */
    public void setPhase(float f) {
        this.mPhase = f;
        invalidate();
    }
}
