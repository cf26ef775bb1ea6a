/*
 * Settings screen for voice recording: a master switch bar, an auto-record card, a file-path card
 * and a list of apps loaded from the app database. onCreate must run before the view is built,
 * because it loads the device-protected SharedPreferences that onCreateView and refreshAppList
 * read. Each onResume calls refreshAppList, which syncs and reloads the app rows and creates a
 * fresh adapter wired to switchListener. It also dims and disables the cards and list while the
 * enabled preference is false. The static enableRecordVoice starts RecordVoiceService when its
 * conditions hold.
 */
package app.bytecode.recorder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.reflect.view.SeslViewReflector;
import androidx.reflect.widget.SeslRecyclerViewReflector;

import app.db.SoundAssistantDb;
import app.appbar.AppBarHelper;
import app.context.ViewFactory;
import app.graphics.ActiveAppFilter;
import app.pattern.PrefsChangeListener;
import app.prefs.PrefsLogUtils;
import app.settings.Analytics;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.util.ArrayList;

public class RecordVoiceFragment extends PreferenceFragmentCompat {
    public Context context = null;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;

    public SoundAssistantDb repository = null;
    /**
     * Replaced by a new list from the repository on every refresh, so it holds only the latest
     * filtered entries.
     */
    public ArrayList<RecordAppInfo> appEntries = new ArrayList<>();
    /**
     * Final and refilled in place; the same list instance is passed to each new AppListAdapter.
     */
    public final ArrayList<AppItem> listItems = new ArrayList<>();

    public SeslSwitchBar switchBar = null;
    public SeslToggleSwitch switchToggle = null;
    public CardView autoRecordLayout = null;
    public SwitchCompat autoRecordSwitch = null;
    public CardView filePathLayout = null;
    public TextView appsInfoText = null;
    public RecyclerView recyclerView = null;

    public AppListAdapter adapter = null;

    /**
     * Kept in a field because SharedPreferences holds change listeners only weakly; a listener not
     * referenced elsewhere could be collected and stop firing. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    public final PrefsChangeListener prefsListener =
            new PrefsChangeListener(this, 3);
    /**
     * Attached to every adapter built in refreshAppList, and cleared from the adapter in
     * onDestroy.
     */
    public final RecordVoiceSwitchListener switchListener =
            new RecordVoiceSwitchListener(this);

    public RecordVoiceFragment() {
    }

    /**
     * Left empty because the screen comes from a layout in onCreateView, not from a preference
     * resource.
     */
    @Override
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        // context
        context = getContext();
        if (context != null) {
            prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        }

        // prefs
        prefsEditor = prefs.edit();

        // db
        if (repository == null) {
            // Fetched once per fragment instance and used by refreshAppList to load all app items.
            repository = SoundAssistantDb.getInstance(context);
        }

        // listeners
        prefs.registerOnSharedPreferenceChangeListener(prefsListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View view = inflater.inflate(R.layout.fragment_record_voice, container, false);

        // toolbar
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.record_voice), false);

        // auto record switch
        autoRecordLayout = view.findViewById(R.id.auto_record_layout);
        autoRecordSwitch = view.findViewById(R.id.auto_record_switch);
        // Only the initial checked state comes from the preference. Clicks go to the whole card
        // through RecordVoiceClickListener mode 0; the file-path card uses mode 1.
        boolean autoRecord = prefs.getBoolean("soundassistant_record_voice_auto_record", false);
        autoRecordSwitch.setChecked(autoRecord);

        autoRecordLayout.setOnClickListener(new RecordVoiceClickListener(this, 0));

        // file path
        filePathLayout = view.findViewById(R.id.file_path_layout);
        filePathLayout.setOnClickListener(new RecordVoiceClickListener(this, 1));

        // recycler view
        recyclerView = view.findViewById(R.id.record_voice_recyclerview);

        // apps info text
        appsInfoText = view.findViewById(R.id.record_voice_apps_info);

        // main switch
        switchBar = view.findViewById(R.id.switch_bar);

        // If the layout has no switch_bar, switchToggle stays null and onDetach skips both calls.
        if (switchBar != null) {
            boolean enabled = prefs.getBoolean("soundassistant_record_voice_enabled", false);
            // The saved state is applied before the before-change listener is attached on the next
            // lines.
            switchBar.setCheckedInternal(enabled);

            switchToggle = switchBar.getSwitch();
            // A separate RecordVoiceSwitchListener instance, distinct from the switchListener
            // field given to the adapter.
            switchToggle.setOnBeforeCheckedChangeListener(new RecordVoiceSwitchListener(this));
        }

        return view;
    }

    @Override
    public final void onResume() {
        // The list is rebuilt every time the screen returns to the foreground.
        super.onResume();

        // analytics
        Analytics.log(new ViewFactory(14, "SATP250"));

        // list
        refreshAppList();
    }

    @Override
    public final void onDestroy() {
        // listeners
        prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
        // adapter is still null if refreshAppList never ran.
        if (adapter != null) {
            adapter.switchListener = null;
        }

        // super
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();

        // switch
        if (switchBar != null) {
            // Runs after onDestroy in the fragment lifecycle. It hides the shared bar and removes
            // this fragment's listener from the switch.
            switchBar.hide();
            switchToggle.setOnBeforeCheckedChangeListener(null);
        }
    }

    public final void refreshAppList() {
        // Read outside the lock and used only for the enabled state and alpha applied after the
        // rebuild.
        boolean enabled = prefs.getBoolean("soundassistant_record_voice_enabled", false);

        // Serialises the rebuild of appEntries, listItems and the adapter against other code that
        // locks this fragment.
        synchronized (this) {
            // sync
            RecordUtils.syncAppItems(context);

            // data
            appEntries.clear();
            listItems.clear();
            // removeIf drops every entry that ActiveAppFilter(22) matches before any row is built.
            appEntries = repository.getAllAppItems();
            appEntries.removeIf(new ActiveAppFilter(22));
            for (RecordAppInfo e : appEntries) {
                PackageManager pm = context.getPackageManager();
                String packageName = e.packageName;

                Drawable icon = null;
                // If packageName is null or the package is not installed, icon stays null and name
                // stays an empty string, but the row is still added.
                if (packageName != null) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        icon = info.loadIcon(pm);
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                // name
                String name = "";
                if (packageName != null) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        name = info.loadLabel(pm).toString();
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                // uid
                if (packageName != null) {
                    try {
                        ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                        int uid = info.uid;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
                // The row wraps the database entry itself, together with the icon and label looked
                // up above.
                RecordAppInfo appInfo = e;

                listItems.add(new AppItem(appInfo, icon, name));
            }

            // recycler view
            int height = (int) context.getResources().getDimension(R.dimen.sec_tab_widget_height);
            int margin = (int) context.getResources()
                    .getDimension(R.dimen.sec_widget_list_margin_inner);
            Drawable drawable = context.getResources()
                    .getDrawable(R.drawable.sec_widget_list_divider, null);
            // Built on each refresh, but added only when the list has no decoration yet, so
            // repeated resumes do not stack dividers.
            DividerDecoration decoration = new DividerDecoration(drawable, height, margin, context);

            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(decoration);
            }

            // A new layout manager and adapter are installed on each refresh, replacing the
            // previous ones.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setSoundEffectsEnabled(false);
            SeslRecyclerViewReflector.seslSetFillBottomEnabled(recyclerView, true);
            SeslRecyclerViewReflector.seslSetLastRoundedCorner(recyclerView, false);
            // 15: all four corners
            SeslViewReflector.semSetRoundedCorners(recyclerView, 15);
            SeslViewReflector.semSetRoundedCornerColor(recyclerView, 15,
                    getResources().getColor(R.color.sec_widget_round_and_bgcolor, null));

            adapter = new AppListAdapter(context, listItems);
            adapter.switchListener = switchListener;
            recyclerView.setAdapter(adapter);

            // getListView is the preference fragment's own list, separate from recyclerView, and
            // gets the same last-corner setting.
            if (getListView() != null) {
                SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
            }
        }

        // auto record layout
        if (autoRecordLayout != null) {
            // Disabled rows stay visible at half opacity: alpha 1.0 when enabled, 0.5 otherwise.
            autoRecordLayout.setEnabled(enabled);
            autoRecordLayout.setAlpha(enabled ? 1.0f : 0.5f);
        }

        // file path layout
        if (filePathLayout != null) {
            filePathLayout.setEnabled(enabled);
            filePathLayout.setAlpha(enabled ? 1.0f : 0.5f);
        }

        // apps info
        if (appsInfoText != null) {
            // The info text is only dimmed, never disabled.
            appsInfoText.setAlpha(enabled ? 1.0f : 0.5f);
        }

        // list
        if (recyclerView != null) {
            recyclerView.setEnabled(enabled);
            recyclerView.setAlpha(enabled ? 1.0f : 0.5f);
        }
    }

    public static void enableRecordVoice(Context context) {
        final SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        // Reads a different key from the fragment's enabled switch, the one ending in _service.
        boolean enabled1 = prefs.getBoolean("soundassistant_record_voice_service", false);

        // && binds tighter than ||, so the service starts when the _service preference is true, or
        // when both isVoipRecording and isRecordVoiceAllowed are true. For example, false, true
        // and false gives no start.
        if (enabled1 || RecordUtils.isVoipRecording(context) && RecordUtils.isRecordVoiceAllowed(context)) {
           try {
               final Intent service = new Intent(context, RecordVoiceService.class);
               // Any exception from startService, such as the IllegalStateException Android throws
               // for disallowed background starts, is dropped, and the method returns with nothing
               // started.
               context.startService(service);
           } catch (Exception ignored) {
           }
        }
    }
}
