/*
 * Fills the host view with the host effect's paint. Each draw reads the view's current width and
 * height, so the rectangle follows resizes without a cached size.
 */
package app.effect.ripple;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;

import effect.render.CanvasDrawable;

public final class BackgroundDrawer implements CanvasDrawable {
    public final RingSpreadEffect host;

    public BackgroundDrawer(final RingSpreadEffect host) {
        this.host = host;
    }

    @Override
    public void draw(final Canvas canvas) {
        RingSpreadEffect host = this.host;
        // host.view is cast to EffectRenderView, so any other view type there makes draw throw
        // ClassCastException.
        EffectRenderView effectRenderView = (EffectRenderView) host.view;
        int width = effectRenderView.getWidth();
        int height = effectRenderView.getHeight();
        canvas.drawRect(0.0f, 0.0f, (float)width, (float)height, (Paint) host.paint);
    }
}
