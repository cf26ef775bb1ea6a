/*
 * Feeds a RecyclerView with one row per recordable app, each row an icon, a name and a switch
 * backed by an AppItem. getItemViewType marks a position as first, last, middle or footer.
 * onBindViewHolder turns that type into a rowType on the AppViewHolder, which DividerDecoration
 * later reads to round the row's corners. When the device-protected preference
 * soundassistant_record_voice_enabled is true, each row gets an AppToggleListener that flips and
 * saves the app's switch. Otherwise the rows are made unclickable.
 */
package app.bytecode.recorder;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsLogUtils;

import com.samsung.android.soundassistant.R;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public final Context context;
    /**
     * Raw list of AppItem. onBindViewHolder casts each entry, so any other element type fails at
     * bind time.
     */
    public final ArrayList items;
    /**
     * Always 1001000. AppToggleListener passes it as the app type when it writes a row to the
     * database.
     */
    public final int appType;
    /**
     * Set from outside and may be null, in which case a row tap skips the RecordVoiceFragment
     * call.
     */
    public RecordVoiceSwitchListener switchListener;

    public AppListAdapter(Context context, ArrayList items)
    {
        this.context = context;
        this.items = items;
        this.appType = 1001000;
        notifyItemRangeChanged(0, items.size());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        int layoutId;
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService("layout_inflater");

        // Type 3 gets the footer layout and every other type the item layout, but both are wrapped
        // in AppViewHolder.
        if (viewType == 3)
        {
            layoutId = R.layout.record_app_footer;
        }
        else
        {
            layoutId = R.layout.record_app_item;
        }

        View inflate = layoutInflater.inflate(layoutId, parent, false);
        return new AppViewHolder(inflate);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof AppViewHolder)
        {
            AppViewHolder appHolder = (AppViewHolder) holder;

            if (items != null && !items.isEmpty())
            {
                int t = getItemViewType(position);

                // The view type becomes the rowType that DividerDecoration hands to the corner
                // drawer: the first row gets 3, the last 12 and the others 0.
                if (t == 1)
                {
                    appHolder.rowType = 3;
                }
                else if (t == 2)
                {
                    appHolder.rowType = 12;
                }
                else
                {
                    appHolder.rowType = 0;
                }

                AppItem item = (AppItem) items.get(position);
                RecordAppInfo info = item.info;
                String packageName = info.packageName;
                appHolder.iconView.setImageDrawable(item.icon);
                appHolder.nameView.setText(item.label);
                // The switch shows the row's supported flag, which a tap keeps up to date.
                appHolder.switchView.setChecked(info.supported);
                String[] appPackages = RecordUtils.appPackages;

                // The master flag is read again on every bind, so rows rebound after it changes
                // pick up the new click behaviour.
                SharedPreferences prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);

                if (prefs.getBoolean("soundassistant_record_voice_enabled", false))
                {
                    appHolder.itemLayout.setOnClickListener(new AppToggleListener(this, appHolder, info, packageName));
                }
                else
                {
                    // Removing the listener and the clickable flag stops taps from reaching the
                    // row while the feature is off.
                    appHolder.itemLayout.setOnClickListener(null);
                    appHolder.itemLayout.setClickable(false);
                }
            }
        }
    }

    /**
     * Example with 3 items: position 1 gives 0, and position 3, which equals items.size(), gives
     * 3, the footer type.
     */
    @Override
    public final int getItemViewType(int position)
    {
        // Position 0 gives 1 and the last position gives 2 (which wins with a single item).
        int viewType = position == 0 ? 1 : 0;
        if (position == items.size() - 1)
        {
            return 2;
        }
        if (position == items.size())
        {
            return 3;
        }
        return viewType;
    }

    @Override
    public final int getItemCount()
    {
        return items == null ? -1 : items.size();
    }
}
