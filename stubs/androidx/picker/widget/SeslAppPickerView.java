// Stand-in for the vendor app picker's SeslAppPickerView, built on the stock RecyclerView: shows
// the apps it is given (label and icon taken from the PackageManager where the row lacks them),
// sorted by label unless the order is 0, each with a radio button or a check box; reports each
// tap to its OnStateChangeListener and filters the rows by a search query.
package androidx.picker.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.picker.model.AppData;
import androidx.picker.model.AppInfo;
import androidx.picker.model.AppInfoData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * submitList keeps every row in allItems, casting each AppData to AppInfoData, and fills a missing
 * label or icon once. refresh rebuilds shownItems whenever the order or the query changes: it
 * sorts a copy, so allItems keeps the order the rows were given in. The adapter puts the optional
 * header at position 0 and shifts the app rows by headerCount; setState adds the same offset
 * before it redraws one row. shownItems and the adapter's rows hold the same AppInfoData objects
 * as allItems, so a tap in onItemClicked changes the row in every list. A radio row clears every
 * other radio row, including rows the filter hides, and always reports true; a check-box row flips
 * its state. String.valueOf turns a null label into the text null for sorting and matching.
 */
public class SeslAppPickerView extends RecyclerView {

    /** Told how many apps match, once a search filter has been applied. */
    public interface OnSearchFilterListener {
        void onSearchFilterCompleted(int itemCount);
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_APP = 1;

    private final List<AppInfoData> allItems = new ArrayList<>();
    private final List<AppInfoData> shownItems = new ArrayList<>();
    private final PickerAdapter pickerAdapter = new PickerAdapter();
    private AppPickerState.OnStateChangeListener onStateChangeListener;
    private String header;
    private String query = "";
    private int appListOrder;

    public SeslAppPickerView(Context context) {
        this(context, null);
    }

    public SeslAppPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeslAppPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(pickerAdapter);
    }

    public void submitList(List<? extends AppData> list) {
        allItems.clear();
        for (AppData data : list) {
            allItems.add((AppInfoData) data);
        }
        fillFromPackageManager();
        refresh();
    }

    /** 0 keeps the order the apps were given in; any other order sorts them by label. */
    public void setAppListOrder(int order) {
        appListOrder = order;
        refresh();
    }

    public void addHeader(String text) {
        header = text;
        pickerAdapter.notifyDataSetChanged();
    }

    public void setOnStateChangeListener(AppPickerState.OnStateChangeListener listener) {
        onStateChangeListener = listener;
    }

    /** Checks or unchecks the app's rows without telling the OnStateChangeListener. */
    public void setState(AppInfo appInfo, boolean state) {
        for (AppInfoData data : allItems) {
            if (data.getAppInfo().equals(appInfo) && data.isSelected() != state) {
                data.setSelected(state);
                int index = shownItems.indexOf(data);
                if (index >= 0) {
                    pickerAdapter.notifyItemChanged(index + headerCount());
                }
            }
        }
    }

    /** Shows only the apps whose label holds the query, ignoring case; an empty query shows all. */
    public void setSearchFilter(String query, OnSearchFilterListener listener) {
        this.query = query == null ? "" : query;
        refresh();
        if (listener != null) {
            listener.onSearchFilterCompleted(shownItems.size());
        }
    }

    // Visual vendor extras (fill below the last row, corner rounding): a device without them
    // draws the plain list.
    public void seslSetFillBottomEnabled(boolean enabled) {
    }

    public void semSetRoundedCorners(int corners) {
    }

    public void semSetRoundedCornerColor(int corners, int color) {
    }

    private void fillFromPackageManager() {
        PackageManager pm = getContext().getPackageManager();
        for (AppInfoData data : allItems) {
            if (data.getLabel() != null && data.getIcon() != null) {
                continue;
            }
            try {
                ApplicationInfo info = pm.getApplicationInfo(data.getAppInfo().getPackageName(), 0);
                if (data.getLabel() == null) {
                    data.setLabel(info.loadLabel(pm).toString());
                }
                if (data.getIcon() == null) {
                    data.setIcon(info.loadIcon(pm));
                }
            } catch (PackageManager.NameNotFoundException e) {
                if (data.getLabel() == null) {
                    data.setLabel(data.getAppInfo().getPackageName());
                }
            }
        }
    }

    private void refresh() {
        List<AppInfoData> ordered = new ArrayList<>(allItems);
        if (appListOrder != 0) {
            Collator collator = Collator.getInstance();
            ordered.sort((a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));
        }
        shownItems.clear();
        String needle = query.toLowerCase(Locale.getDefault());
        for (AppInfoData data : ordered) {
            if (needle.isEmpty() || String.valueOf(data.getLabel()).toLowerCase(Locale.getDefault()).contains(needle)) {
                shownItems.add(data);
            }
        }
        pickerAdapter.notifyDataSetChanged();
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    private void onItemClicked(AppInfoData data) {
        boolean state = data.getType() == AppInfoData.TYPE_RADIO_BUTTON || !data.isSelected();
        if (data.getType() == AppInfoData.TYPE_RADIO_BUTTON) {
            for (AppInfoData other : allItems) {
                if (other != data && other.getType() == AppInfoData.TYPE_RADIO_BUTTON) {
                    other.setSelected(false);
                }
            }
        }
        data.setSelected(state);
        pickerAdapter.notifyDataSetChanged();
        if (onStateChangeListener != null) {
            onStateChangeListener.onStateChanged(data.getAppInfo(), state);
        }
    }

    private final class PickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return headerCount() + shownItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCount() ? VIEW_TYPE_HEADER : VIEW_TYPE_APP;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            int padding = dp(context, 16);
            if (viewType == VIEW_TYPE_HEADER) {
                TextView text = new TextView(context);
                text.setPadding(padding, padding, padding, padding);
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(text) {
                };
            }
            return new AppViewHolder(context, padding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AppViewHolder) {
                ((AppViewHolder) holder).bind(shownItems.get(position - headerCount()));
            } else {
                ((TextView) holder.itemView).setText(header);
            }
        }
    }

    private final class AppViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout row;
        private final RadioButton radioButton;
        private final CheckBox checkBox;
        private final ImageView icon;
        private final TextView label;

        AppViewHolder(Context context, int padding) {
            super(new LinearLayout(context));
            row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(context, 56));
            row.setPadding(padding, 0, padding, 0);
            radioButton = new RadioButton(context);
            checkBox = new CheckBox(context);
            for (CompoundButton button : new CompoundButton[]{radioButton, checkBox}) {
                button.setClickable(false);
                button.setFocusable(false);
                row.addView(button);
            }
            icon = new ImageView(context);
            int iconSize = dp(context, 40);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.setMarginStart(padding);
            iconParams.setMarginEnd(padding);
            row.addView(icon, iconParams);
            label = new TextView(context);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        void bind(AppInfoData data) {
            boolean radio = data.getType() == AppInfoData.TYPE_RADIO_BUTTON;
            radioButton.setVisibility(radio ? View.VISIBLE : View.GONE);
            checkBox.setVisibility(radio ? View.GONE : View.VISIBLE);
            (radio ? radioButton : checkBox).setChecked(data.isSelected());
            icon.setImageDrawable(data.getIcon());
            label.setText(data.getLabel());
            row.setOnClickListener(v -> onItemClicked(data));
        }
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
