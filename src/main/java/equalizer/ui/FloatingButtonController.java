/*
 * Runs a floating overlay handle for a service. It builds the handle and panel views, follows
 * touch drags, snaps the handle to the left or right screen edge, and stores its height as a
 * fraction of screen height together with its side. A press goes down, move and up through
 * onTouch. A release becomes either a click, which hides the handle and shows the system volume
 * UI, or a drop that snapToEdge animates through a PathController. screenSize, systemInsets, side,
 * yRatio and the button's windowOffset are shared by all these steps. initialize builds the views
 * before showHandle attaches them, and destroyController unregisters the receivers.
 */
package equalizer.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.services.FloatingButtonService;
import androidx.constraintlayout.helper.widget.SharedRunnable;
import app.audio.AudioUtils;
import app.audio.device.DisplayHelper;
import app.audio.device.PrefsRaltaTixSettings;
import app.prefs.PrefsLogUtils;
import app.volume.ui.SwitchAnimatorListener;
import property.constants.ClassRegistry;
import app.anim.PathController;
import app.motion.PointPath;

public final class FloatingButtonController implements View.OnTouchListener, View.OnClickListener {
    /**
     * Read once at class load and passed to the default-height lookup in initialize.
     */
    public static final boolean useLegacyPosition = AudioUtils.isTablet();

    /**
     * 0 places the handle at the right edge and 1 at the left edge, as computeTargetX and
     * updateSideFromPosition read it.
     */
    public int side;
    public final Context context;
    public final FloatingButtonService service;
    public final PrefsRaltaTixSettings settings;
    /**
     * One editor is reused for every save, and each savePosition applies it.
     */
    public final SharedPreferences.Editor prefsEditor;
    public final SharedPreferences sharedPrefs;
    public final DisplayHelper displayHelper;
    public PathController container;
    public Point screenSize;
    /**
     * Vertical position as a fraction of screenSize.y, so it survives size changes; for example, y
     * 600 on a 2400 px screen gives 0.25.
     */
    public float yRatio;
    /**
     * Cleared on each press and set once the drag passes 50 px; on release it decides between a
     * click and a drop.
     */
    public boolean moved = false;
    public FloatingButton button;
    public FloatingPanel panel;

    /**
     * Posted 350 ms after a press and removed on release or cancel, so it runs only for a long
     * hold.
     */
    public final OverlayActionTask pendingMoveAction = new OverlayActionTask(this, 0);

    public final OverlayActionTask pendingHideAction = new OverlayActionTask(this, 1);

    /**
     * Bound to the main looper so every posted task runs on the UI thread.
     */
    public final Handler handler;

    /**
     * Stays NONE until updateScreenBounds reads the real system insets.
     */
    public Insets systemInsets = Insets.NONE;

    public FloatingButtonController(FloatingButtonService service) {
        Log.d("h", "Instance Creation");
        this.service = service;
        context = service.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        container = new PathController();
        settings = new PrefsRaltaTixSettings(context);
        displayHelper = new DisplayHelper(context);

        sharedPrefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        prefsEditor = sharedPrefs.edit();

        // Field initializers such as the receivers and tasks have already run by now, and
        // initialize also reads settings, sharedPrefs and displayHelper, which are assigned just
        // above.
        initialize();
    }

    /**
     * Posted 167 ms after showHandle, and cancelled when a new press starts.
     */
    public final SharedRunnable showHandleTask = new SharedRunnable(15, this);

    /**
     * Attached to the path controller in snapToEdge before its animation starts.
     */
    public final SwitchAnimatorListener positionTask = new SwitchAnimatorListener(1, this);

    public final ClassRegistry sideTask = new ClassRegistry(18, this);

    /**
     * Raw screen point of the last press, used as the origin of the 50 px move test; initialize
     * sets it to null and onTouch recreates it.
     */
    public Point downPoint = new Point();

    public Point lastTouchPoint = new Point();

    /**
     * Touch position inside the handle view, subtracted from raw coordinates so the handle keeps
     * the spot where it was grabbed.
     */
    public Point touchOffset = new Point();

    public int targetX;

    /**
     * Cancels any pending hideTask and broadcasts the change only in the handle-enabled mode; a
     * null handler makes it do nothing.
     */
    public static void sendPositionChanged(FloatingButtonController controller) {
        Handler handler = controller.handler;
        if (handler != null) {
            handler.removeCallbacks(controller.hideTask);
            if (controller.isHandleEnabled()) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.RALTATIX_POSITION_CHANGED");
                controller.context.sendBroadcast(intent);
            }
        }
    }

    public final OverlayActionTask hideTask = new OverlayActionTask(this, 2);

    /**
     * Rounds the magnitude and then puts the sign back, so negative values round the same way; at
     * density 3, 35 dp gives 105 px and -13 dp gives -39 px.
     */
    public static int dpToPx(Context context, double dp) {
        float density = context.getResources().getDisplayMetrics().density;
        double px = Math.round(Math.abs(dp) * density);
        return (int) (dp < 0.0 ? px * -1.0 : px);
    }

    /**
     * Every path returns false, so the touch is never consumed here. Action codes are 0 down, 1
     * up, 2 move and 3 cancel.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        OverlayActionTask pendingMove = pendingMoveAction;
        Handler handler = this.handler;
        int action = event.getAction();
        // Up and cancel fall through to the shared release handling below, move is handled inside,
        // and any other action is ignored.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    FloatingButton button = this.button;
                    if (button != null && view.equals(button.rootView)) {
                        if (lastTouchPoint == null) {
                            lastTouchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                        } else {
                            lastTouchPoint.set((int) event.getRawX(), (int) event.getRawY());
                        }
                        Point k = this.button.windowOffset;
                        // Layout position is the raw touch minus the grab offset plus
                        // windowOffset; a raw x of 500, offset 20 and window offset 0 gives 480.
                        this.button.updatePosition(lastTouchPoint.x - touchOffset.x + k.x, lastTouchPoint.y - touchOffset.y + k.y, false);
                        FloatingPanel panel = this.panel;
                        if (panel != null) {
                            // The panel is refreshed on every move with the handle's new position.
                            panel.updateState(this.button);
                        }
                        if (!moved) {
                            // For example, dx 30 and dy 40 give 50, which still counts as a click,
                            // while dx 36 and dy 48 give 60 and mark a move.
                            int dx = downPoint.x - lastTouchPoint.x;
                            int dy = downPoint.y - lastTouchPoint.y;
                            // The drag only counts as a move once it leaves a small radius.
                            if ((int) Math.sqrt(dy * dy + dx * dx) > 50) {
                                moved = true;
                                return false;
                            }
                        }
                        return false;
                    }
                    // A move reported for any view other than the handle rebuilds the whole
                    // layout.
                    resetLayout();
                    return false;
                }
                if (action != 3) {
                    return false;
                }
            }
            // Removing the 350 ms task here stops it from firing after a short tap.
            handler.removeCallbacks(pendingMove);
            FloatingButton button = this.button;
            if (button != null && view.equals(button.rootView)) {
                FloatingButton current = this.button;
                if (current.handleView != null) {
                    boolean attached;
                    // attached is read under the button's monitor.
                    synchronized (current) {
                        attached = current.attached;
                    }
                    // A detached or hidden handle ignores the release.
                    if (attached && this.button.rootView.getVisibility() == View.VISIBLE) {
                        if (lastTouchPoint == null) {
                            lastTouchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                        } else {
                            lastTouchPoint.set((int) event.getRawX(), (int) event.getRawY());
                        }

                        Point windowOffset = this.button.windowOffset;
                        int handleX = (int) event.getRawX() - this.touchOffset.x + windowOffset.x;
                        int handleY = (int) event.getRawY() - this.touchOffset.y + windowOffset.y;
                        // While the panel is open, the release is decided by the panel's pending
                        // drop target, and the panel is then closed.
                        if (panel.hiding) {
                            if (!moved) {
                                // A tap without a drag closes the panel and then acts as a plain
                                // click.
                                panel.hide(true);
                                onHandleClick();
                                return false;
                            }
                            switch (panel.pendingState) {
                                default: {
                                    break;
                                }
                                case OUT: {
                                    snapToEdge(handleX, handleY);
                                    break;
                                }
                                case REMOVE: {
                                    // Dropping on the remove target stops the hosting service.
                                    service.stopSelf();
                                    break;
                                }
                            }
                            panel.hide(true);
                            return false;
                        } else {
                            if (!moved) {
                                onHandleClick();
                                return false;
                            }
                            // With no panel open, a drop snaps from the handle's window position.
                            snapToEdge(handleX, handleY);
                            return false;
                        }
                    }
                    return false;
                }
            }
            // A release on any view other than the handle rebuilds the layout.
            resetLayout();
            return false;
        }
        FloatingButton button = this.button;
        // A press on any view other than the handle rebuilds the layout and starts nothing.
        if (button == null || !view.equals(button.rootView)) {
            resetLayout();
            return false;
        }
        if (downPoint == null) {
            downPoint = new Point((int) event.getRawX(), (int) event.getRawY());
        } else {
            downPoint.set((int) event.getRawX(), (int) event.getRawY());
        }
        touchOffset = new Point((int) event.getX(), (int) event.getY());
        moved = false;
        FloatingButton current = this.button;
        boolean attached;
        synchronized (current) {
            attached = current.attached;
        }
        // Only an attached, visible handle starts a press: the show task and the running animation
        // are stopped, the scale is reset, and the long-hold task is scheduled.
        if (attached && this.button.rootView.getVisibility() == View.VISIBLE) {
            handler.removeCallbacks(showHandleTask);
            this.button.handleView.animate().cancel();
            animateHandleScale(1.0f, 0);
            handler.postDelayed(pendingMove, 350L);
            Point windowOffset = this.button.windowOffset;
            int handleX = (int) event.getRawX() - this.touchOffset.x + windowOffset.x;
            int handleY = (int) event.getRawY() - this.touchOffset.y + windowOffset.y;
            // The first press after initialize only creates lastTouchPoint. Later presses start a
            // fresh one-point path at the handle's window position, which snapToEdge extends and
            // animates from.
            if (lastTouchPoint == null) {
                lastTouchPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                return false;
            } else {
                lastTouchPoint.set((int) event.getRawX(), (int) event.getRawY());
                PathController container1 = container;
                PointPath points = new PointPath(1);
                container1.points = points;
                points.push(new PointF((float) handleX, (float) handleY));
                container1.startPoint = new Point(handleX, handleY);
            }
        }
        return false;
    }

    /**
     * An open panel is closed before everything is rebuilt.
     */
    public final void resetLayout() {
        FloatingPanel panel = this.panel;
        if (panel != null && panel.hiding) {
            panel.hide(true);
        }
        initialize();
    }

    /**
     * The order matters: drop pending callbacks, detach the old views, clear the touch state, then
     * rebuild. Receivers are registered on the first call only.
     */
    public final void initialize() {
        Log.d("h", "initialize");
        // These metrics are used only for the log lines below.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        float density = service.getResources().getDisplayMetrics().density;
        Log.d("h", "Screen DP Resolution : " + ((float) displayMetrics.widthPixels / density) + ", " + ((float) displayMetrics.heightPixels / density));
        Log.d("h", "Screen Pixel Resolution : " + displayMetrics.widthPixels + ", " + displayMetrics.heightPixels);
        if (handler != null) {
            // Passing null drops every pending task and message, so no old callback acts on views
            // that are about to be removed.
            handler.removeCallbacksAndMessages(null);
        }
        updateScreenBounds();
        if (button != null) {
            button.detach();
            button = null;
        }
        if (panel != null) {
            panel.removeFromWindow();
            panel = null;
        }
        // onTouch recreates these points lazily on the next press.
        downPoint = null;
        lastTouchPoint = null;
        container = new PathController();
        // screenSize must be current before the default height is turned into a ratio below.
        updateScreenBounds();
        // Always true at this point, because panel was cleared just above.
        if (panel == null) {
            panel = new FloatingPanel(context);
        }
        if (button == null) {
            float lastPos = -1;
            int lastSide = -1;

            // In the handle-enabled mode the saved floating position is ignored, and the position
            // comes from settings.
            if (!isHandleEnabled()) {
                lastPos = sharedPrefs.getFloat("floating_position", -1);
                lastSide = sharedPrefs.getInt("floating_side", -1);
            }

            // With nothing saved, the height comes from settings or from the display-type default;
            // for example, 600 on a 2400 px screen gives a ratio of 0.25, and the side comes from
            // settings.getAligned.
            if (lastPos == -1 && lastSide == -1) {
                int y = settings.getYLocation() != -1 ? settings.getYLocation() : PrefsLogUtils.getDefaultYPosition(context, displayHelper.getDisplayType(), useLegacyPosition);

                lastPos = (float) y / screenSize.y;
                lastSide = settings.getAligned();
            }

            yRatio = lastPos;
            side = lastSide;

            button = new FloatingButton(context);
            button.rootView = new LinearLayout(button.context);
            // The handle is inflated into a new root layout as a square of handleSize.
            FrameLayout.LayoutParams handleParams = new FrameLayout.LayoutParams(button.handleSize, button.handleSize);
            View handle = button.handleView = button.inflater.inflate(R.layout.layout_handle, null);
            button.rootView.addView(handle, handleParams);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.RALTATIX_SETTING_CHANGED");
        intentFilter.addAction("android.intent.action.SOUNDASSISTANT_SETTING_CHANGED");

        IntentFilter enableIntentFilter = new IntentFilter("enable_floating_button");
        // The flag makes registration happen once; destroyController clears it. The enable
        // receiver is not exported, while the settings receiver is exported but only accepts
        // senders that hold the given permission.
        if (!receiversRegistered) {
            receiversRegistered = true;
            context.registerReceiver(enableReceiver, enableIntentFilter, Context.RECEIVER_NOT_EXPORTED);

            context.registerReceiver(settingChangedReceiver, intentFilter, "com.samsung.systemui.permission.SPLUGIN", null, Context.RECEIVER_EXPORTED);
        }
    }

    public final boolean isHandleEnabled() {
        // Floating state 2 selects the mode in which position is kept in settings and changes are
        // broadcast.
        return settings.getFloatingState() == 2;
    }

    /**
     * Plays the click sound and hides the handle with INVISIBLE. adjustVolume with ADJUST_SAME (0)
     * and FLAG_SHOW_UI then shows the volume UI without changing the level.
     */
    public final void onHandleClick() {
        Log.d("h", "onHandleClick");
        button.handleView.playSoundEffect(0);
        Log.d("h", "HideHandle");
        if (button != null && button.rootView != null) {
            button.rootView.setVisibility(View.INVISIBLE);
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).adjustVolume(0, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * The side is saved as it stands, so snapToEdge saves first and updateSideFromPosition saves
     * again only if the side flips.
     */
    public final void savePosition(int x, int y) {
        Point pos = button.adjustPosition(x, y);
        yRatio = (float) pos.y / screenSize.y;
        SharedPreferences.Editor editor = prefsEditor;
        editor.putFloat("floating_position", yRatio);
        editor.putInt("floating_side", side);
        editor.apply();
    }

    public final void updateSideFromPosition(int x, int y) {
        int windowWidth = button.handleSize;
        if (side == 0) {
            // The test compares the handle's centre with half the screen width. On a 1080 px
            // screen with a 100 px handle, x 400 gives 900 < 1080, so it moves to the left edge
            // (1); x 600 gives 1300 > 1080, so it moves to the right edge (0).
            if (x * 2 + windowWidth < screenSize.x) {
                side = 1;
                savePosition(x, y);
            }
        } else if (x * 2 + windowWidth > screenSize.x) {
            side = 0;
            savePosition(x, y);
        }
    }

    /**
     * Maps each settings key to the matching action and extra and then broadcasts it.
     */
    public final void sendSettingChanged(String key) {
        Intent intent = new Intent();

        switch (key) {
            case "key_raltatix_layout":
                intent.setAction("android.intent.action.RALTATIX_SETTING_CHANGED");
                intent.putExtra("changed_setting", "raltatix_aligned");
                break;
            case "key_raltatix_y_location":
                intent.setAction("android.intent.action.RALTATIX_SETTING_CHANGED");
                intent.putExtra("changed_setting", "raltatix_y_location");
                break;
        }

        context.sendBroadcast(intent);
    }

    /**
     * Moves the handle to its edge and saves the position.
     */
    public final void snapToEdge(int currentX, int currentY) {
        // The drop position is saved first, and the side flips only if the handle's centre has
        // crossed the middle.
        savePosition(button.layoutParams.x, button.layoutParams.y);
        updateSideFromPosition(button.layoutParams.x, button.layoutParams.y);
        ((PointPath) container.points).push(new PointF((float) currentX, (float) currentY));
        // Both listeners are set before startAnimation so they receive its updates.
        container.positionListener = positionTask;
        container.sideListener = sideTask;
        animateHandleScale(1.0f, 0);
        PathController container1 = container;
        targetX = computeTargetX(side);
        Point point2 = new Point(targetX, (int) (yRatio * (float) screenSize.y));
        // The end point keeps the handle's current layout Y, so the snap mainly changes X.
        PointF point3 = new PointF((float) point2.x, (float) button.layoutParams.y);
        // A failure to read the path or to start the animation is printed, and the handle stays
        // where it was dropped.
        try {
            PointF last = (PointF) ((PointPath) container1.points).getLast();
            container1.startAnimation(last, point3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the handle at once at its edge X and at yRatio times the height; 0.25 on 2400 px
     * gives 600.
     */
    public final void updateHandlePosition() {
        targetX = computeTargetX(side);
        Point point = new Point(targetX, (int) (yRatio * (float) screenSize.y));
        button.updatePosition(point.x, point.y, true);

        if (isHandleEnabled()) {
            int y = button.layoutParams.y;
            // A stored Y of 0 is written as 1.
            if (y == 0) {
                y += 1;
            }
            settings.setYLocation(y);
            sendSettingChanged("key_raltatix_y_location");
            sendSettingChanged("key_raltatix_layout");
        }
    }

    /**
     * The pivot is set on the edge the handle hugs (0 for the left side, handleSize otherwise), so
     * scaling pulls it toward that edge.
     */
    public final void animateHandleScale(float scale, int duration) {
        if (button != null && button.handleView != null) {
            if (side == 1) {
                button.handleView.setPivotX(0.0f);
            } else {
                button.handleView.setPivotX((float) button.handleSize);
            }
            button.handleView.setPivotY((float) button.pivotY);
            // A duration of 0 cancels any animation and applies the values at once. Scale 1 gives
            // full alpha, and any other scale gives 0.9 alpha at scale times 0.8333333; for
            // example, 0.5 gives 0.4166667.
            if (duration == 0) {
                if (scale == 1.0f) {
                    button.handleView.animate().cancel();
                    button.handleView.setScaleX(0.8333333f);
                    button.handleView.setScaleY(0.8333333f);
                    button.handleView.setAlpha(1.0f);
                } else {
                    button.handleView.animate().cancel();
                    View handle = button.handleView;
                    float s = scale * 0.8333333f;
                    handle.setScaleX(s);
                    button.handleView.setScaleY(s);
                    button.handleView.setAlpha(0.9f);
                }
            } else if (scale == 1.0f) {
                button.handleView.animate().scaleX(0.8333333f * scale).scaleY(0.8333333f * scale).alpha(1.0f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long) duration);
            } else {
                button.handleView.animate().scaleX(0.8333333f * scale).scaleY(0.8333333f * scale).alpha(0.9f).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration((long) duration);
            }
        }

        // windowOffset is recomputed as layout position minus on-screen position; onTouch adds it
        // to raw touch points to get layout coordinates.
        if (button != null) {
            int[] locationOnScreen = new int[2];
            button.rootView.getLocationOnScreen(locationOnScreen);
            int x = button.layoutParams.x - locationOnScreen[0];
            int y = button.layoutParams.y - locationOnScreen[1];
            button.windowOffset = new Point(x, y);
        }
    }

    /**
     * Computes the target X coordinate based on the side.
     */
    public final int computeTargetX(int side) {
        int x;
        if (side == 0) {
            x = (screenSize.x - dpToPx(context, 35.0d)) - systemInsets.left - systemInsets.right;
        } else {
            x = -dpToPx(context, 13.0d);
        }
        if (isHandleEnabled()) {
            settings.setAligned(side);
        }
        return x;
    }

    public final void showHandle() {
        SharedRunnable task = showHandleTask;
        Handler handler = this.handler;
        // Runs only when the panel and button exist and the floating button setting is on.
        if (this.panel != null && button != null && settings.isFloatingButtonEnabled()) {
            Log.d("h", "ShowHandle : 222");
            updateScreenBounds();

            try {
                Log.d("h", "ShowHandle : SHOW_IMMEDIATE_ANIM");
                handler.removeCallbacks(task);
                if (button != null && button.rootView != null) {
                    button.rootView.setVisibility(View.VISIBLE);
                }
                // It is attached before its scale, listeners and position are set, and the show
                // task is posted only after it has been placed.
                button.attach();
                animateHandleScale(1.0f, 0);
                button.setTouchListener(this);
                this.panel.panelLayout.setOnClickListener(this);
                updateHandlePosition();
                handler.postDelayed(task, 167L);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onClick(View v) {
    }

    public final void updateScreenBounds() {
        // Insets and bounds come from the maximum window metrics, which size the handle against
        // the whole display area; the button receives the same values.
        systemInsets = ((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getMaximumWindowMetrics().getWindowInsets().getSystemWindowInsets();

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Rect bounds = windowManager.getMaximumWindowMetrics().getBounds();
        screenSize = new Point(bounds.width(), bounds.height());
        if (button != null) {
            button.screenSize = screenSize;
            button.insets = systemInsets != null ? systemInsets : Insets.NONE;
        }
    }

    /**
     * Removes pending tasks and all overlay views, then unregisters both receivers.
     * receiversRegistered is cleared so a later initialize registers them again.
     */
    public final synchronized void destroyController() {
        Log.d("h", "destroyController start");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ViewOverlayManager.getInstance(context).removeAllViews();
        context.unregisterReceiver(enableReceiver);
        receiversRegistered = false;

        if (settingChangedReceiver != null) {
            context.unregisterReceiver(settingChangedReceiver);
            settingChangedReceiver = null;
        }

        button = null;
        panel = null;
        Log.d("h", "destroyController end");
    }

    /**
     * Mode 0 listens for the enable broadcast, and mode 1 listens for the two settings-changed
     * actions; both are registered in initialize.
     */
    public final SettingsReceiver enableReceiver = new SettingsReceiver(this, 0);

    public SettingsReceiver settingChangedReceiver = new SettingsReceiver(this, 1);

    private boolean receiversRegistered = false;

    /**
     * Bounds are refreshed and the panel is taken off the window, but the panel reference is kept.
     * The handle is re-placed from yRatio, so 0.25 maps to 600 on a 2400 px height and to 270 on
     * 1080 px.
     */
    public final void onConfigurationChanged() {
        Log.d("h", "updateLayoutByConfigurationChange");

        Log.d("h", "removeViews");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getApplicationContext().getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
        float density = service.getResources().getDisplayMetrics().density;
        Log.d("h", "Screen DP Resolution : " + ((float) displayMetrics.widthPixels / density) + ", " + ((float) displayMetrics.heightPixels / density));
        Log.d("h", "Screen Pixel Resolution : " + displayMetrics.widthPixels + ", " + displayMetrics.heightPixels);

        updateScreenBounds();
        if (panel != null) {
            panel.removeFromWindow();
        }
        updateHandlePosition();
    }
}
