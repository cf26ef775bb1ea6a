/*
 * Shows the custom vibration patterns held by the settings app's PersonalVibrationProvider in two
 * lists, index 0 for calls and 1 for notifications. Each onResume calls loadPatterns, which
 * queries the provider, rebuilds both adapters and divider decorations, marks the pattern in use
 * and saves the custom counts to shared preferences. Rows and the pattern card open the system
 * vibration settings screen through OptionClickListener. Any vibrator preview is cancelled on
 * pause, on view destruction and before each new preview or launch.
 */
package app.volume.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.reflect.view.SeslViewReflector;
import androidx.reflect.widget.SeslRecyclerViewReflector;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.Analytics;
import app.settings.BackgroundTask;
import app.appbar.AppBarHelper;
import app.audio.CustomVibrationUtil;
import app.audio.device.SettingsHelper;
import app.context.ViewFactory;
import app.prefs.PrefsLogUtils;
import app.vibration.ListDividerDecoration;
import app.vibration.PatternListAdapter;
import app.vibration.CommandType;

import com.samsung.android.soundassistant.R;
import sem.SemVibrationEffect;

import java.util.ArrayList;
import java.util.List;

public class VibrationPickerFragment extends PreferenceFragmentCompat {
    public static final int DEFAULT_TYPE = 0;
    public View cardLayout;
    public Context context = null;
    public ContentResolver contentResolver = null;
    public SettingsHelper vibrationHelper;
    /**
     * All the two-element arrays share one index: 0 is the call list, backed by the registerinfo
     * URI and ring_recycler, and 1 is the notification list, backed by the notification URI and
     * noti_recycler.
     */
    public final RecyclerView[] recyclerViews = new RecyclerView[2];
    public final PatternListAdapter[] adapters = new PatternListAdapter[2];
    /**
     * patternCounts holds preset (is_custom=0) row counts and customCounts the counts from
     * CustomVibrationUtil. selectedPositions holds the adapter row of the pattern in use, or -1
     * for none.
     */
    public final int[] patternCounts = new int[2];
    public final int[] selectedPositions = new int[2];
    public final int[] customCounts = new int[2];
    /**
     * Holds two lists of CommandType, one per index, each starting with a header item followed by
     * one item per custom row. It is rebuilt on every load.
     */
    public final ArrayList patternGroups = new ArrayList<>();
    /**
     * One shared click listener is given to both adapters on every load.
     */
    public final SelectionHighlighter adapterListener = new SelectionHighlighter(this);
    public String settingsActivityName;
    public Vibrator vibrator;

    /**
     * Sets the corner value and paints those corners in the widget background color. context must
     * already be set by onCreate.
     */
    public final void setRoundedCorners(View view, int roundedCorners) {
        SeslViewReflector.semSetRoundedCorners(view, roundedCorners);
        SeslViewReflector.semSetRoundedCornerColor(view, roundedCorners, context.getColor(R.color.sec_widget_round_and_bgcolor));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = getContext();
        vibrationHelper = new SettingsHelper(context);
        contentResolver = context.getContentResolver();
        PrefsLogUtils.getDeviceProtectedPrefs(getContext()).edit();
        // Kept for previews. onPause, onDestroyView, openVibrationSettings and vibrate all cancel
        // it to stop a running pattern.
        vibrator = (Vibrator) context.getSystemService("vibrator");
        // Activity class that openVibrationSettings launches inside the com.android.settings
        // package.
        settingsActivityName = "com.samsung.android.settings.asbase.vibration.VibPickerContainer";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vibrationInflater = inflater.inflate(R.layout.sec_vibpicker, container, false);
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.vibration_pattern_title), false);
        setHasOptionsMenu(true);

        // Only the views are stored here. Layout managers, decorations and adapters are attached
        // later by loadPatterns, which must run after this.
        recyclerViews[0] = (RecyclerView) vibrationInflater.findViewById(R.id.ring_recycler);
        recyclerViews[1] = (RecyclerView) vibrationInflater.findViewById(R.id.noti_recycler);

        View linearLayout = vibrationInflater.findViewById(R.id.move_settings_card);
        setRoundedCorners(linearLayout, 15);
        // OptionClickListener actions 0 and 1 come from the two settings rows and action 2 from
        // the pattern card. The card view is kept so loadPatterns can change its corners.
        vibrationInflater.findViewById(R.id.move_ringtone_settings_row).setOnClickListener(new OptionClickListener(this, 0));
        vibrationInflater.findViewById(R.id.move_notification_settings_row).setOnClickListener(new OptionClickListener(this, 1));

        View patternCard = vibrationInflater.findViewById(R.id.pattern_card);
        this.cardLayout = patternCard;
        patternCard.setOnClickListener(new OptionClickListener(this, 2));
        return vibrationInflater;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops any preview still playing once the screen's views are gone.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_clear, menu);
        MenuItem resetItem = menu.findItem(R.id.action_reset);
        resetItem.setOnMenuItemClickListener(new ResetPatternMenuListener(this));
    }

    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.i("m", "onResume()");
        // Reloading here picks up patterns changed while the fragment was paused, such as in the
        // settings screen started by openVibrationSettings.
        loadPatterns();
        Analytics.log(new ViewFactory(14, "SATP240"));
    }

    public final void loadPatterns() {
        Cursor cursor;
        // Each pass reads one list's preset count. All list building waits for the pass with i ==
        // 1, so it runs once, after both counts are known.
        for (int i = 0; i < 2; i++) {
            // Cleared first so a pattern that no longer matches is not left marked. It is set
            // again only where a match is found below.
            this.selectedPositions[i] = -1;
            String uri = "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
            int count = 0;
            try {
                if (i == 0) {
                    uri = "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo";
                }
                // Number of preset (non-custom) patterns
                cursor = this.contentResolver.query(Uri.parse(uri), null, "is_custom=?", new String[]{"0"}, null);
                try {
                    count = cursor.getCount();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.patternCounts[i] = count;
            this.customCounts[i] = 0;
            if (i == 1) {
                this.patternGroups.clear();
                for (int i2 = 0; i2 < 2; i2++) {
                    // The header item holds the list's subtitle string and index and always comes
                    // first in its group.
                    CommandType builder = new CommandType(getString(i2 == 0 ? R.string.call_vibration_sub_title : R.string.notification_vibration_sub_title), i2, null, 0, 0);
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(builder);
                    this.patternGroups.add(arrayList);
                    try {
                        String uri2 = i2 == 0
                                ? "content://com.android.settings.personalvibration.PersonalVibrationProvider/registerinfo"
                                : "content://com.android.settings.personalvibration.PersonalVibrationProvider/notification";
                        // Custom rows (is_custom=1) are read in provider order. Each becomes an
                        // item carrying the name, the vibration_type value and the
                        // vibration_pattern value.
                        cursor = this.contentResolver.query(Uri.parse(uri2), null, "is_custom=?", new String[]{"1"}, null);
                        try {
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex("_id");
                                int columnIndex2 = cursor.getColumnIndex("vibration_name");
                                int columnIndex3 = cursor.getColumnIndex("vibration_pattern");
                                int columnIndex4 = cursor.getColumnIndex("vibration_type");
                                do {
                                    cursor.getInt(columnIndex);
                                    String customName = cursor.getString(columnIndex2);
                                    int customPattern = cursor.getInt(columnIndex3);
                                    int customPatternBackup = cursor.getInt(columnIndex4);
                                    cursor.getPosition();
                                    CommandType patternItem = new CommandType(null, customPatternBackup, customName, 1, customPattern);
                                    ((ArrayList) this.patternGroups.get(i2)).add(patternItem);
                                } while (cursor.moveToNext());
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The count comes from CustomVibrationUtil, not from the rows just read. It is
                    // what goes into headerVisibility and into the new adapter.
                    this.customCounts[i2] = CustomVibrationUtil.getCustomVibrationCount(this.context.getContentResolver(), i2);
                    // On a repeat load, the adapters from the previous load are still set and are
                    // refreshed here before being replaced below. On the first load they are null
                    // and this step is skipped.
                    if (this.adapters[i2] != null) {
                        this.adapters[i2].headerVisibility = this.customCounts[i2];
                        this.adapters[i2].notifyDataSetChanged();
                        PatternListAdapter patternListAdapter = this.adapters[i2];
                        patternListAdapter.selectedIndex = this.selectedPositions[i2];
                        this.adapters[i2].notifyItemChanged(this.selectedPositions[i2]);
                    }
                }
                // The card's corner value depends on whether either list has a custom pattern: 15
                // when neither does, 3 otherwise.
                if (customCounts[0] + customCounts[1] == 0) {
                    setRoundedCorners(cardLayout, 15);
                } else {
                    setRoundedCorners(cardLayout, 3);
                }

                Resources resources = context.getResources();
                int radius = (int) resources.getDimension(R.dimen.sec_tab_widget_height);
                int padding = (int) resources.getDimension(R.dimen.sec_widget_list_margin_inner);
                Drawable drawable = resources.getDrawable(R.drawable.sec_widget_list_divider);
                // A single decoration instance is shared by both lists, sized from the tab widget
                // height and the inner list margin dimensions.
                ListDividerDecoration dividerDecoration = new ListDividerDecoration(drawable, radius, padding, context);

                for (int i4 = 0; i4 < 2; i4++) {
                    final RecyclerView recyclerView = this.recyclerViews[i4];
                    recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
                    // Earlier dividers are removed from the end backward so indices stay valid and
                    // repeated loads do not stack dividers.
                    for (int d = recyclerView.getItemDecorationCount() - 1; d >= 0; d--) {
                        if (recyclerView.getItemDecorationAt(d) instanceof ListDividerDecoration) {
                            recyclerView.removeItemDecorationAt(d);
                        }
                    }
                    recyclerView.addItemDecoration(dividerDecoration);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setSoundEffectsEnabled(false);
                    SeslRecyclerViewReflector.seslSetFillBottomEnabled(recyclerView, true);
                    SeslRecyclerViewReflector.seslSetLastRoundedCorner(recyclerView, false);
                    // The notification list always gets value 12. The call list gets it only when
                    // the notification list has no custom patterns.
                    if (i4 == 1 || this.customCounts[1] == 0) {
                        setRoundedCorners(recyclerView, 12);
                    }
                    this.adapters[i4] = new PatternListAdapter((ArrayList) this.patternGroups.get(i4), this.customCounts[i4]);
                    this.recyclerViews[i4].setAdapter(this.adapters[i4]);
                    PatternListAdapter patternListAdapter2 = this.adapters[i4];
                    patternListAdapter2.itemClickListener = this.adapterListener;
                    // getVibrationSepIndex gives the pattern in use for this list. Only values
                    // from 100001 to 120000 are looked up among the items.
                    int vibrationSepIndex = this.vibrationHelper.getVibrationSepIndex(i4);

                    int isSync;
                    ContentResolver contentResolver;

                    if (i4 == 0) {
                        contentResolver = vibrationHelper.resolver;
                        // A missing setting counts as 1, so sync is on by default and no row is
                        // marked unless the setting is 0.
                        isSync = Settings.System.getInt(contentResolver, "sync_vibration_with_ringtone", 1) == 1 ? 1 : 0;
                    } else {
                        contentResolver = vibrationHelper.resolver;
                        isSync = Settings.System.getInt(contentResolver, "sync_vibration_with_notification", 1) == 1 ? 1 : 0;
                    }

                    boolean customVibrationCheck = 100001 <= vibrationSepIndex && vibrationSepIndex <= 120000;
                    int position = -1;
                    // Scans the adapter items for the first whose value equals the index. For
                    // example, index 100004 matching the item at row 2 gives position 2, and no
                    // match leaves -1.
                    if (customVibrationCheck && isSync == 0) {
                        List<CommandType> customVibrationPatterns = adapters[i4].items;
                        for (int i5 = 0; i5 < customVibrationPatterns.size(); i5++) {
                            CommandType pattern = customVibrationPatterns.get(i5);
                            if (pattern.value == vibrationSepIndex) {
                                position = i5;
                                break;
                            }
                        }
                        Log.i("m", "getSelectedPosition() position : " + position);
                    }
                    // Only a found position is stored and redrawn; otherwise selectedPositions
                    // keeps the -1 set at the start of the load.
                    if (this.recyclerViews[i4] != null && position != -1) {
                        this.selectedPositions[i4] = position;
                        if (this.adapters[i4] != null) {
                            PatternListAdapter adapter = adapters[i4];
                            adapter.selectedIndex = this.selectedPositions[i4];
                            adapter.notifyItemChanged(this.selectedPositions[i4]);
                        }
                    }
                }
                Context context = getContext();
                // Both counts are queried again and saved as decimal strings, one preference file
                // per list.
                context.getSharedPreferences("customize_ringtone_patterns", 0).edit().putString("SATS5190", Integer.toString(CustomVibrationUtil.getCustomVibrationCount(this.contentResolver, 0))).apply();
                context = getContext();
                context.getSharedPreferences("customize_notification_patterns", 0).edit().putString("SATS5191", Integer.toString(CustomVibrationUtil.getCustomVibrationCount(this.contentResolver, 1))).apply();
                // The fragment's own preference list, when it exists, also has its last rounded
                // corner turned off.
                if (getListView() != null) {
                    SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Stops any preview, then opens the settings screen for list vibrationType. Analytics are logged only for
     * 0 and 1.
     */
    public final void openVibrationSettings(int vibrationType) {
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }
        Intent intent = new Intent("android.intent.action.MAIN");
        // If the settings activity is already running in the task, these flags clear the
        // activities above it and deliver this intent to it instead of creating another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClassName("com.android.settings", this.settingsActivityName);
        intent.putExtra("vibration_type", vibrationType);
        startActivity(intent);
        if (vibrationType == 0) {
            Analytics.log(new BackgroundTask(0, "SATP240", "SATE1602"));
        } else if (vibrationType == 1) {
            Analytics.log(new BackgroundTask(0, "SATP240", "SATE1605"));
        }
    }

    /**
     * Cancels any preview still playing so two patterns do not overlap, then plays pattern at
     * maximum magnitude. Type 0 passes 0 as the waveform's second argument and every other type
     * passes -1.
     */
    public static void vibrate(VibrationPickerFragment vibrationPickerFragment, int type, int pattern) {
        if (vibrationPickerFragment.vibrator != null) {
            vibrationPickerFragment.vibrator.cancel();
        }
        vibrationPickerFragment.vibrator.vibrate(SemVibrationEffect.semCreateWaveform(pattern, type == 0 ? 0 : -1, SemVibrationEffect.SemMagnitudeType.TYPE_MAX));
    }
}
