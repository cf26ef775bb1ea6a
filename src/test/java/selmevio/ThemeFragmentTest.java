/*
 * Robolectric tests of the theme list fragment inside MainActivity. open marks the permission
 * check as done in the device-protected preferences, builds and resumes the activity, clicks the
 * "pref_key_selmevio" preference, and takes the ThemeFragment tagged "f0" from the child fragments
 * of the fragment that replaces the preference list. Each test prepares the package manager
 * (installDesigner, installThemes) or PresetDao before calling open, finds rows through item, and
 * drives the list with clicks, taps, the long-press listener and activity results. closeTheApp
 * destroys the activity after each test, so every test must call open.
 */
package selmevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceFragmentCompat;

import app.audio2.ThemePreset;
import app.base.PresetItem;
import app.base.ThemePackageItem;
import app.base.TitleItem;
import app.preset.PresetDao;
import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import viewpager.FragmentData;

@RunWith(RobolectricTestRunner.class)
public class ThemeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After
    public void closeTheApp() {
        // controller is only assigned in open, so a test that never opens the screen would throw
        // NullPointerException here.
        controller.destroy();
    }

    private ThemeFragment open() {
        // commit writes synchronously, so the flag is already stored when the activity reads it on
        // creation, and the main screen comes up past the permission check.
        PrefsLogUtils.getDeviceProtectedPrefs(app).edit().putBoolean("soundassistant_permission_check_state", true).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        PreferenceFragmentCompat list = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        // Clicking the preference swaps in the theme screen; idling runs the pending fragment
        // transaction so the lookups below can find it.
        list.onPreferenceTreeClick(list.findPreference("pref_key_selmevio"));
        shadowOf(Looper.getMainLooper()).idle();
        FragmentData host = (FragmentData) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        return (ThemeFragment) host.getChildFragmentManager().findFragmentByTag("f0");
    }

    private ThemePackageItem item(ThemeFragment fragment, String packageName) {
        // Returns the first package row with that name, or null if there is none; the add slot's
        // null package name never matches because the call is packageName.equals(null).
        for (Object row : fragment.adapter.items) {
            if (row instanceof ThemePackageItem && packageName.equals(((ThemePackageItem) row).getPackageName())) return (ThemePackageItem) row;
        }
        return null;
    }

    private ComponentName installDesigner() throws Exception {
        // Registers an activity with a MAIN and LAUNCHER filter and a version name; the add button
        // in the tests below starts this component for a result.
        ComponentName designer = new ComponentName("com.samsung.android.themedesigner", "com.samsung.android.themedesigner.Main");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.addActivityIfNotPresent(designer);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(designer, launcher);
        packages.getInternalMutablePackageInfo(designer.getPackageName()).versionName = "1.0.9.0";
        return designer;
    }

    private void installThemes(String... names) {
        for (String name : names) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Each package is an overlay that targets com.android.systemui in this category; the
            // tests show every such package as a row of its own in the list.
            info.overlayTarget = "com.android.systemui";
            info.overlayCategory = "com.samsung.android.themedesigner.volumepanel";
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** A finger's tap on the middle of the view. */
    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same moment at the centre of the view, in its own coordinates; idling
        // afterwards runs any click work that was posted.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theListShowsThePresetsAndAnAddedThemeComesBackChecked() throws Exception {
        ComponentName designer = installDesigner();
        ThemeFragment fragment = open();

        // Package title, the add slot, preset title, then every preset.
        assertEquals(3 + ThemePreset.values().length, fragment.adapter.getItemCount());
        assertTrue(fragment.adapter.items.get(0) instanceof TitleItem);
        assertNull(((ThemePackageItem) fragment.adapter.items.get(1)).getPackageName());
        assertSame(ThemePreset.values()[0], ((PresetItem) fragment.adapter.items.get(3)).getPreset());

        View addSlot = fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        addSlot.findViewById(R.id.volume_theme_add).performClick();
        // The add button starts the designer for a result rather than a plain start.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(designer, request.getComponent());
        // Pausing before the result and resuming after follows the lifecycle of returning from
        // another activity; the idle then lets the list reload.
        controller.pause();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("package_name", "theme.generated").putExtra("uid", "7"));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();

        // The returned package is stored first in the DAO and marked applied, and its list row is
        // marked applied as well.
        assertTrue(new PresetDao(app).getPresets().get(0).isApplied());
        assertTrue(item(fragment, "theme.generated").isApplied());
    }

    @Test
    public void aLongPressEntersEditModeAndBackLeavesItFirst() {
        // Three stored themes, of which only the first is applied.
        new PresetDao(app).addPreset(new ThemePackageItem("theme.applied", true, null, "1"));
        new PresetDao(app).addPreset(new ThemePackageItem("theme.one", false, null, "2"));
        new PresetDao(app).addPreset(new ThemePackageItem("theme.two", false, null, "3"));
        ThemeFragment fragment = open();
        ThumbnailViewHolder row = (ThumbnailViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1);

        // The rows wire the long press only to a thumbnail; the listener is the one they set.
        assertTrue(new PackageLongClickListener(row, item(fragment, "theme.one")).onLongClick(row.itemView));
        // In edit mode the adapter's loading flag is set, it holds 4 items, and the remove button
        // shows.
        assertTrue(fragment.adapter.loading);
        assertEquals(4, fragment.adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.removeButton.getVisibility());
        // Removing deletes theme.one from the DAO and the list, leaving two stored themes, and
        // ends edit mode.
        fragment.removeButton.performClick();
        assertEquals(2, new PresetDao(app).getPresets().size());
        assertNull(item(fragment, "theme.one"));
        assertFalse(fragment.adapter.loading);

        new PackageLongClickListener(row, item(fragment, "theme.two")).onLongClick(row.itemView);
        // Back during edit mode only ends edit mode: the same fragment is still the child tagged
        // f0, so the screen was not left.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(fragment.adapter.loading);
        assertSame(fragment, ((FragmentData) activity.getSupportFragmentManager().findFragmentById(R.id.fragment)).getChildFragmentManager().findFragmentByTag("f0"));
    }

    @Test
    public void installedThemePackagesAreListedAndASelectedOneIsStoredAndMarked() {
        installThemes("theme.installed.one", "theme.installed.two");
        ThemeFragment fragment = open();

        // Two installed packages add two rows to the three fixed items and the presets.
        assertEquals(5 + ThemePreset.values().length, fragment.adapter.getItemCount());
        assertFalse(item(fragment, "theme.installed.one").isApplied());
        int position = fragment.adapter.items.indexOf(item(fragment, "theme.installed.two"));
        // Clicking the second theme's thumbnail stores it first in the DAO as applied and marks
        // only that row applied, leaving the other installed theme unapplied.
        fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.volume_theme_thumbnail).performClick();

        assertEquals("theme.installed.two", new PresetDao(app).getPresets().get(0).getPackageName());
        assertTrue(new PresetDao(app).getPresets().get(0).isApplied());
        assertTrue(item(fragment, "theme.installed.two").isApplied());
        assertFalse(item(fragment, "theme.installed.one").isApplied());
    }

    @Test
    public void anInstalledTileShowsAPlaceholderOverTheAddButtonThatOnlyTheAddSlotShows() throws Exception {
        ComponentName designer = installDesigner();
        installThemes("theme.installed");
        ThemeFragment fragment = open();
        // With one installed theme, its tile is at position 1, which moves the add slot to
        // position 2.
        View tile = fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        Bitmap placeholder = item(fragment, "theme.installed").getThumbnailBitmap();
        // The placeholder thumbnail is as wide as the tile and opaque at its centre, so it covers
        // the add button inside the tile.
        assertEquals(tile.getWidth(), placeholder.getWidth());
        assertEquals(255, Color.alpha(placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2)));

        // Tapping the add slot still starts the designer, while tapping the installed tile applies
        // its theme instead.
        tap(fragment.recyclerView.findViewHolderForAdapterPosition(2).itemView);
        assertEquals(designer, shadowOf(activity).getNextStartedActivityForResult().intent.getComponent());
        tap(tile);
        assertTrue(item(fragment, "theme.installed").isApplied());
    }

    @Test
    public void anInstalledThemeIsRemovedThroughItsUninstallAndLeavesTheList() {
        installThemes("theme.installed");
        ThemeFragment fragment = open();
        ThumbnailViewHolder row = (ThumbnailViewHolder) fragment.recyclerView.findViewHolderForAdapterPosition(1);
        // For an installed package, removing in edit mode starts the platform uninstall for a
        // result, with the package name as the scheme-specific part of the data URI.
        new PackageLongClickListener(row, item(fragment, "theme.installed")).onLongClick(row.itemView);
        fragment.removeButton.performClick();

        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("theme.installed", uninstall.getData().getSchemeSpecificPart());
        // The system's uninstaller removes the package, then the screen comes back.
        shadowOf(app.getPackageManager()).deletePackage("theme.installed");
        controller.pause();
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(item(fragment, "theme.installed"));
    }
}
