/*
 * Drawable that paints a moving shimmer. A linear or radial gradient shader sized from the config
 * is drawn over the bounds, and each frame rotates it by the tilt and shifts it by the animator's
 * fraction. onBoundsChange stores a zero-origin copy of the bounds, rebuilds the shader and then
 * tries to start the animation. Nothing is drawn until both a config and a shader exist. The
 * config and animator fields are public and are not assigned in this class.
 */
package shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import animators.ColorAnimatorListener;

import app.util.StringHelpers;

public final class ShimmerDrawable extends Drawable {
	public final ColorAnimatorListener updater =
			new ColorAnimatorListener(3, this);
	public final Paint paint = new Paint();
	public final Rect bounds = new Rect();
	public final Matrix matrix = new Matrix();
	public ShimmerConfig config;
	public ValueAnimator animator;

	public ShimmerDrawable() {
		this.paint.setAntiAlias(true);
	}

	/**
	 * Starts only an existing animator that has not yet started, and only when the config asks for
	 * auto start and the drawable has a callback, meaning it is attached to a host.
	 */
	public final void startAnimation() {
		ValueAnimator animator = this.animator;
		if (animator != null && !animator.isStarted()) {
			ShimmerConfig config = this.config;
			if (config != null) {
				if (config.autoStart && getCallback() != null) {
					animator.start();
				}
			}
		}
	}

	public final void updateShader() {
		Rect bounds = getBounds();
		int width = bounds.width();
		int height = bounds.height();

		// Zero-sized bounds keep the previous shader unchanged.
		if (width != 0 && height != 0) {
			Shader shader;
			ShimmerConfig config = this.config;
			if (config == null) {
				return;
			}
			// A positive fixed size wins over the ratio. For example, width 200 with ratio 0.5 and
			// no fixed width gives 100.
			int gradientWidth =
					config.fixedWidth > 0 ? config.fixedWidth : Math.round(width * config.widthRatio);
			int gradientHeight =
					config.fixedHeight > 0 ? config.fixedHeight : Math.round(height * config.heightRatio);
			if (this.config.shape != 1) {
				// Directions 1 and 3 lay the gradient out top to bottom; all other directions lay
				// it out left to right.
				boolean vertical =
						this.config.direction == 1
								|| this.config.direction == 3;
				shader =
						new LinearGradient(
								0.0F,
								0.0F,
								vertical ? 0.0F : gradientWidth,
								vertical ? gradientHeight : 0.0F,
								this.config.colors,
								this.config.positions,
								Shader.TileMode.CLAMP);
			} else {
				// The radial shape is centered in its box with radius equal to the longer side
				// divided by √2. A 100 x 60 box gives about 70.7; for a square box this reaches
				// the corners.
				float centerX = gradientWidth / 2.0F;
				float centerY = gradientHeight / 2.0F;
				float radius =
						(float)
								((double) Math.max(gradientWidth, gradientHeight)
										/ Math.sqrt(2.0D));
				shader =
						new RadialGradient(
								centerX,
								centerY,
								radius,
								this.config.colors,
								this.config.positions,
								Shader.TileMode.CLAMP);
			}

			this.paint.setShader(shader);
		}
	}

	@Override
	public final void draw(Canvas canvas) {
		if (this.config != null) {
			Paint paint = this.paint;

			if (paint.getShader() != null) {
				float dx = 0.0F;
				float dy = 0.0F;
				// Each travel distance is extended by the other side times tan(tilt). For example,
				// 100 x 50 at 20 degrees gives tan ≈ 0.364, so the height travel is 50 + 36.4 =
				// 86.4.
				float tiltTan = (float) Math.tan(Math.toRadians(this.config.tilt));
				Rect bounds = this.bounds;
				float translateHeight =
						bounds.height()
								+ (float) bounds.width()
										* tiltTan;
				float translateWidth =
						bounds.width()
								+ (float) bounds.height()
										* tiltTan;
				ValueAnimator animator = this.animator;
				float value = animator != null ? animator.getAnimatedFraction() : 0.0F;
				// Move the gradient along the configured direction by the animated fraction
				switch (this.config.direction) {
					case 1: {
						dy =
								StringHelpers.scaleOffset(translateHeight, -translateHeight, value, -translateHeight);
						break;
					}
					case 2: {
						dx =
								StringHelpers.scaleOffset(-translateWidth, translateWidth, value, translateWidth);
						break;
					}
					case 3: {
						dy =
								StringHelpers.scaleOffset(-translateHeight, translateHeight, value, translateHeight);
						break;
					}
					case 0:
					default: {
						dx =
								StringHelpers.scaleOffset(translateWidth, -translateWidth, value, -translateWidth);
					}
				}

				Matrix matrix = this.matrix;
				// The matrix is reset, then rotated about the bounds center before translating, so
				// the offset is added after the tilt.
				matrix.reset();
				matrix.setRotate(this.config.tilt, (float) bounds.width() / 2.0F, (float) bounds.height() / 2.0F);
				matrix.postTranslate(dx, dy);
				Shader shader = paint.getShader();
				shader.setLocalMatrix(matrix);
				canvas.drawRect(bounds, paint);
			}
		}
	}

	@Override
	public final void setAlpha(int i) {
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public final int getOpacity() {
		// Reports translucent when the config marks it translucent or sets alpha mode; otherwise,
		// including when there is no config, it reports opaque.
		return this.config != null && (this.config.translucent || this.config.alphaMode)
				? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
	}

	@Override
	public final void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		int width = bounds.width();
		int height = bounds.height();
		// Only the size is kept, at origin 0,0, because draw fills this rect and rotates around
		// half its width and height.
		this.bounds.set(0, 0, width, height);
		// The shader is rebuilt for the new size before the animator gets a chance to start.
		updateShader();
		startAnimation();
	}
}
