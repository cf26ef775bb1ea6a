/*
 * Helpers for Robolectric tests that start MainActivity, run the main looper until background work
 * has been delivered, click through the permission screen and the settings list, find views by
 * their text, and register fake installed apps with the shadow PackageManager. Each launch records
 * its controller in a static list, so a test that calls launch or startAtSettingsList should end
 * with closeAll. The open and current helpers only work once an activity has been started. After
 * each click, settle must run before the test reads the screen that results.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Drives the app from the launcher: start, pass the permission screen, tap through screens. */
public final class Screens {
    private Screens() {
    }

    /** Runs the main thread until the background loaders have delivered. */
    public static void settle() {
        // Twenty rounds of idling, each followed by a 20 ms sleep, give background threads about
        // 400 ms to post their results; each idle runs whatever the main looper holds at that
        // moment.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // The final idle runs anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This list is static, so it outlives a single test until closeAll clears it.
     */
    private static final List<ActivityController<MainActivity>> started = new ArrayList<>();

    /** The launcher start. */
    public static ActivityController<MainActivity> launch() {
        // setup() takes the activity through create, start, resume and visible; settle then lets
        // the loaders it started deliver their results.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller);
        settle();
        return controller;
    }

    /** Ends the started activities: their shared install receiver is counted across tests. */
    public static void closeAll() {
        for (ActivityController<MainActivity> controller : started) {
            // The check skips activities that a test has already destroyed, so they are not driven
            // through pause, stop and destroy a second time.
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        started.clear();
    }

    /** The launcher start, with Continue pressed on the permission screen. */
    public static ActivityController<MainActivity> startAtSettingsList() {
        ActivityController<MainActivity> controller = launch();
        // The button is absent when no permission screen is shown; in that case the click is
        // skipped and the app is already at the list.
        View cont = controller.get().findViewById(R.id.btn_continue);
        if (cont != null) cont.performClick();
        settle();
        return controller;
    }

    public static Fragment current(MainActivity activity) {
        // open casts this to PreferenceFragmentCompat, so it throws ClassCastException unless the
        // settings list is the fragment showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps the settings list's entry with this key. */
    public static Fragment open(MainActivity activity, String key) {
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) current(activity);
        // An unknown key makes findPreference return null, and this line then throws
        // NullPointerException.
        list.findPreference(key).performClick();
        // After settle, current gives the fragment the tap navigated to, not the list.
        settle();
        return current(activity);
    }

    /** The shown TextView with exactly this text, or null. */
    public static TextView findText(View view, CharSequence text) {
        // Only VISIBLE counts, so an INVISIBLE or GONE view stops the search for its whole
        // subtree.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Texts are compared as plain strings, so styled text matches when its characters are the
        // same.
        if (view instanceof TextView && text.toString().equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, and the first match wins when several
            // views show the same text.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the row that shows this text. */
    public static void tapRow(View root, CharSequence text) {
        // With no visible match this is null and the loop below throws NullPointerException;
        // otherwise the loop climbs to the nearest clickable ancestor, the row.
        View view = findText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    /** Installs a launchable app; mediaButton also gives it a media-button receiver. */
    public static void installApp(String packageName, String label, int uid, boolean mediaButton) {
        Context context = RuntimeEnvironment.getApplication();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.uid = uid;
        // nonLocalizedLabel lets the label load without any resources.
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        shadowOf(pm).installPackage(info);
        // This mapping lets a lookup by uid find the package.
        shadowOf(pm).setPackagesForUid(uid, packageName);
        shadowOf(pm).setApplicationIcon(packageName, new ColorDrawable(Color.GRAY));
        // This entry makes the app appear in queries for MAIN with the LAUNCHER category.
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), resolve(app, ".Main"));
        if (mediaButton) {
            // The receiver is registered twice, so that both a query by action alone and a query
            // restricted to this package find it.
            shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON), resolve(app, ".MediaButtonReceiver"));
            shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(packageName), resolve(app, ".MediaButtonReceiver"));
        }
    }

    private static ResolveInfo resolve(ApplicationInfo app, String name) {
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = app.packageName;
        // The component name is the package name plus the suffix: for example "org.example.player"
        // with ".Main" gives "org.example.player.Main".
        resolve.activityInfo.name = app.packageName + name;
        resolve.activityInfo.applicationInfo = app;
        return resolve;
    }
}
