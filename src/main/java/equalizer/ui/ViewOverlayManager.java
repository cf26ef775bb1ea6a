/*
 * Process-wide wrapper around the WindowManager that records the views it adds so they can be
 * updated or removed later, one at a time or all at once. getInstance lazily creates the single
 * instance. addView, removeView and updateViewLayout forward to the WindowManager and keep the
 * addedViews list in step, and removeAllViews detaches every recorded view. Window errors are
 * caught and printed instead of thrown, and add and remove change the list only after the
 * WindowManager call returns.
 */
package equalizer.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

public final class ViewOverlayManager implements ViewManager {
    /**
     * Created at most once, under the class lock in getInstance.
     */
    public static ViewOverlayManager mInstance;
    public final ArrayList<View> addedViews;
    public final WindowManager windowManager;

    public ViewOverlayManager(WindowManager windowManager) {
        this.windowManager = windowManager;
        this.addedViews = new ArrayList<>();
    }

    public static synchronized ViewOverlayManager getInstance(Context context) {
        Object systemService;
        ViewOverlayManager viewOverlayManager;
        Objects.requireNonNull(context, "context");
        if (mInstance == null) {
            // Uses the application context when there is one, and otherwise the context passed in.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = context;
            }
            systemService = applicationContext.getSystemService("window");
            if (systemService == null) {
                throw new IllegalStateException("WindowManager is not available");
            }
            mInstance = new ViewOverlayManager((WindowManager) systemService);
        }
        viewOverlayManager = mInstance;
        return viewOverlayManager;
    }

    @Override // android.view.ViewManager
    public synchronized void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // A view is recorded only after WindowManager.addView returns without throwing.
        synchronized (this.addedViews) {
            try {
                // The hardware layer type is set before the view is attached to the window.
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                this.windowManager.addView(view, layoutParams);
                this.addedViews.add(view);
                Log.i("c", view.getTag().toString() + " added");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        logViews();
    }

    public void logViews() {
        synchronized (this.addedViews) {
            Iterator<View> it = this.addedViews.iterator();
            while (it.hasNext()) {
                View next = it.next();
                Object tag = next.getTag();
                if (tag != null) {
                    Log.i("c", tag.toString());
                } else {
                    Log.i("c", "view " + next);
                }
            }
        }
    }

    public synchronized void removeAllViews() {
        Log.i("c", "removeAllView start");
        WindowManager wm = this.windowManager;
        synchronized (this.addedViews) {
            Iterator<View> it = this.addedViews.iterator();
            while (it.hasNext()) {
                // Every recorded view is tried in turn; a failure is logged as already removed and
                // the loop goes on, and the list is cleared at the end in either case.
                View next = it.next();
                try {
                    wm.removeView(next);
                    Log.i("c", String.valueOf(next.getTag()) + " Removed");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("c", String.valueOf(next.getTag()) + " Already Removed");
                }
            }
            this.addedViews.clear();
        }
        Log.i("c", "removeAllView end");
    }

    @Override // android.view.ViewManager
    public synchronized void removeView(View view) {
        synchronized (this.addedViews) {
            // A view that was not added through this manager is never passed to the WindowManager;
            // it is only logged.
            if (this.addedViews.contains(view)) {
                try {
                    this.windowManager.removeView(view);
                    this.addedViews.remove(view);
                    Log.i("c", view.getTag().toString() + " Removed");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.i("c", "No " + String.valueOf(view.getTag()) + " in mAddedViewList");
            }
            logViews();
        }
    }

    @Override // android.view.ViewManager
    public synchronized void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        // A null view, null params or a view that is not recorded are ignored without any message.
        if (view != null) {
            if (layoutParams != null) {
                synchronized (this.addedViews) {
                    if (this.addedViews.contains(view)) {
                        try {
                            this.windowManager.updateViewLayout(view, layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
