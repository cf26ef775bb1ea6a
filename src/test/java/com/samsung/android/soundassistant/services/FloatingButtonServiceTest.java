/*
 * Drives the floating button service through its overlay handle. A tap hides the handle while the
 * volume panel shows, and a new start command shows it again. A vertical drag moves the handle,
 * and the new height is still there after the service is restarted. Holding the handle and
 * dropping it on the remove target stops the service. Stopping right after a display size change
 * leaves no overlay views, and without overlay permission nothing is attached. Before each test
 * the overlay manager singleton is cleared, overlay drawing is allowed and the floating state is
 * set to 1. Touches are given in screen coordinates and shifted into view coordinates before
 * dispatch.
 */
package com.samsung.android.soundassistant.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.audio.FloatingButtonIntents;
import app.audio.device.PrefsRaltaTixSettings;
import equalizer.ui.FloatingButton;
import equalizer.ui.FloatingButtonController;
import equalizer.ui.ViewOverlayManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatingButtonServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void enable() {
        // The overlay manager is a static singleton, and its addedViews list would otherwise carry
        // views from an earlier test into the emptiness checks.
        ViewOverlayManager.mInstance = null;
        ShadowSettings.setCanDrawOverlays(true);
        new PrefsRaltaTixSettings(context).setFloatingState(1);
    }

    /**
     * Builds the service with the floating button intent, runs onCreate and onStartCommand with
     * start id 1, then idles so the posted attach work runs.
     */
    private static ServiceController<FloatingButtonService> start() {
        ServiceController<FloatingButtonService> controller = Robolectric.buildService(FloatingButtonService.class,
                FloatingButtonIntents.floatingButtonServiceIntent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** A touch at x, y on the screen. */
    private static void touch(View view, int action, Point at) {
        int[] window = new int[2];
        view.getLocationOnScreen(window);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
        // MotionEvent coordinates are relative to the view that receives them, so the screen point
        // is shifted by the view's screen offset. recycle returns the event to the shared pool.
        event.offsetLocation(-window[0], -window[1]);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static Point center(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Integer halves of the width and height are added to the screen origin, so a
        // 101-pixel-wide view has its center 50 pixels in.
        return new Point(location[0] + view.getWidth() / 2, location[1] + view.getHeight() / 2);
    }

    @Test
    public void theHandleShowsTheVolumePanelAndKeepsItsDraggedHeight() {
        ServiceController<FloatingButtonService> controller = start();
        FloatingButton button = controller.get().toolkitController.button;
        assertTrue(button.attached);
        Point handle = center(button.handleView);

        touch(button.rootView, MotionEvent.ACTION_DOWN, handle);
        touch(button.rootView, MotionEvent.ACTION_UP, handle);
        assertEquals(View.INVISIBLE, button.rootView.getVisibility()); // the volume panel shows instead
        controller.startCommand(0, 2); // as the volume panel's dismissal starts it again
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.rootView.getVisibility());

        // A 120-pixel drag straight down must move the window's y by exactly 120, after one second
        // of looper time lets any settling work run.
        int y = button.layoutParams.y;
        Point lower = new Point(handle.x, handle.y + 120);
        touch(button.rootView, MotionEvent.ACTION_DOWN, handle);
        touch(button.rootView, MotionEvent.ACTION_MOVE, lower);
        touch(button.rootView, MotionEvent.ACTION_UP, lower);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(y + 120, button.layoutParams.y);
        controller.destroy();

        // A fresh service must bring the handle back at the dragged height, so the position is
        // kept across destroy rather than held only in the old instance.
        assertEquals(y + 120, start().get().toolkitController.button.layoutParams.y);
    }

    @Test
    public void aHeldHandleDroppedOnTheRemoveTargetStopsTheService() {
        ServiceController<FloatingButtonService> controller = start();
        FloatingButtonController buttons = controller.get().toolkitController;
        View handle = buttons.button.rootView;
        touch(handle, MotionEvent.ACTION_DOWN, center(buttons.button.handleView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // held: the remove target shows
        Point target = center(buttons.panel.targetView);

        // The first move and the idle let the panel run whatever it posts when the handle reaches
        // the target. The second move and the up then complete the drop onto it.
        touch(handle, MotionEvent.ACTION_MOVE, target);
        shadowOf(Looper.getMainLooper()).idle();
        touch(handle, MotionEvent.ACTION_MOVE, target);
        touch(handle, MotionEvent.ACTION_UP, target);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void aStopSoonAfterADisplaySizeChangeLeavesNoHandleShown() {
        ServiceController<FloatingButtonService> controller = start();
        // Notifying the forced display size setting triggers the service's observer. Destroying
        // right after that and then idling four seconds checks that no delayed re-adding of the
        // handle outlives the service.
        context.getContentResolver().notifyChange(Settings.Global.getUriFor("display_size_forced"), null);
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ViewOverlayManager.getInstance(context).addedViews.isEmpty());
    }

    @Test
    public void withoutOverlayPermissionNothingIsAdded() {
        // This overrides the permission granted in the Before method, so only this test runs
        // without overlay permission.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(start().get().toolkitController.button.attached);
        assertTrue(ViewOverlayManager.getInstance(context).addedViews.isEmpty());
    }
}
