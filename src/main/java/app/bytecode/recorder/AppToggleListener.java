/*
 * Handles a tap on an app row. It inverts the row's switch, logs the change, updates the shared
 * RecordAppInfo and writes the new state to the database. If the adapter has a
 * RecordVoiceSwitchListener, it then calls RecordVoiceFragment.enableRecordVoice with that
 * listener's fragment context.
 */
package app.bytecode.recorder;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import app.db.SoundAssistantDb;
import app.settings.SettingsRescuer;

public final class AppToggleListener implements View.OnClickListener
{
    public final AppListAdapter adapter;
    public final AppViewHolder holder;
    public final RecordAppInfo info;
    public final String packageName;

    public AppToggleListener(AppListAdapter adapter, AppViewHolder holder, RecordAppInfo info, String packageName)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View v)
    {
        final AppToggleListener atl = this;
        AppViewHolder holder = atl.holder;
        SwitchCompat switchView = holder.switchView;
        // The new state comes from the switch rather than from info.supported. Both are set below,
        // so they stay equal.
        boolean enabled = !switchView.isChecked();

        // Char 32 is a space, so the logged text reads like "packageName : On".
        String sb = atl.info.packageName +
                ((char) 32) +
                ':' +
                ((char) 32) +
                (enabled ? "On" : "Off");

        SettingsRescuer.logEvent("SATP250", "SATE1702", sb);
        switchView.setChecked(enabled);
        // The row's record follows, so a later bind shows the new state.
        atl.info.supported = enabled;
        AppListAdapter adapter = atl.adapter;
        Context context = adapter.context;
        // The fourth argument is the installed flag, the same position RecordUtils.syncAppItems
        // uses, and it is written as true here.
        SoundAssistantDb.getInstance(context).updateAppItem(atl.packageName, adapter.appType, enabled, true);

        AppListAdapter adapter2 = atl.adapter;
        RecordVoiceSwitchListener switchListener = adapter2.switchListener;
        if (switchListener != null)
        {
            RecordVoiceFragment fragment = switchListener.fragment;
            Context context2 = fragment.context;
            RecordVoiceFragment.enableRecordVoice(context2);
        }
    }
}
