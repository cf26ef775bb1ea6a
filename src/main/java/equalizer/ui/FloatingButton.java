package equalizer.ui;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * The floating handle's own overlay window. FloatingButtonController builds rootView and
 * handleView, and moves the window through updatePosition; the window is added to and removed from
 * the screen through ViewOverlayManager.
 */
public final class FloatingButton {
    public final Context context;
    public final LayoutInflater inflater;
    public LinearLayout rootView;
    public View handleView;
    public final int handleSize;
    public final int pivotY;
    public final WindowManager.LayoutParams layoutParams;
    /** The gap between the layout params and the on-screen position, set by the controller. */
    public Point windowOffset = new Point();
    public Point screenSize = new Point();
    public Insets insets = Insets.NONE;
    public boolean attached = false;

    public FloatingButton(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.handleSize = Math.round(48.0f * context.getResources().getDisplayMetrics().density);
        this.pivotY = handleSize / 2;
        // An overlay window that takes no focus and may reach past the screen edges.
        this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.layoutParams.setTitle("SoundAssistant Floating Button");
    }

    public synchronized void attach() {
        if (!attached) {
            rootView.setTag("SoundAssistant Floating Button");
            ViewOverlayManager.getInstance(context).addView(rootView, layoutParams);
            attached = true;
        }
    }

    public synchronized void detach() {
        if (attached) {
            ViewOverlayManager.getInstance(context).removeView(rootView);
            attached = false;
        }
    }

    /**
     * Keeps the handle on screen vertically: y between the top inset and the bottom inset less the
     * handle. x is kept, as the docked positions reach past the edges on purpose.
     */
    public Point adjustPosition(int x, int y) {
        int maxY = screenSize.y - insets.bottom - handleSize;
        return new Point(x, Math.max(insets.top, Math.min(maxY, y)));
    }

    /** Moves the window; with adjust the position is kept on screen first. */
    public void updatePosition(int x, int y, boolean adjust) {
        Point point = adjust ? adjustPosition(x, y) : new Point(x, y);
        layoutParams.x = point.x;
        layoutParams.y = point.y;
        if (attached) {
            ViewOverlayManager.getInstance(context).updateViewLayout(rootView, layoutParams);
        }
    }

    public void setTouchListener(View.OnTouchListener listener) {
        if (rootView != null) {
            rootView.setOnTouchListener(listener);
        }
    }
}
