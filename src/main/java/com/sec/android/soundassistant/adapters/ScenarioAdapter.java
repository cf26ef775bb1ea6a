/*
 * Binds a list of scenarios to card rows that show an icon, a title, a time range or place, and a
 * day summary, with a switch that turns each scenario on or off and saves it through the shared
 * ScenarioRepository. A long press enters selection mode. In that mode, taps toggle a scenario's
 * id in selectedPositions, and the host fragment's options menu is shown while any id is selected;
 * getSelectedIds exposes those ids. Location rows without a stored address start reverse
 * geocoding, and AddressResultReceiver writes the resolved line back into the row and the
 * repository. Turning on a location scenario while device location is off leads to a dialog that
 * offers the system location settings.
 */
package com.sec.android.soundassistant.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.bean.LocationScenario;
import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.bean.TimeScenario;
import com.sec.android.soundassistant.database.ScenarioRepository;
import com.sec.android.soundassistant.fragments.ScenarioSettingsFragment;
import com.sec.android.soundassistant.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScenarioAdapter extends RecyclerView.Adapter<ScenarioAdapter.ScenarioViewHolder> {
    static final String TAG = ScenarioAdapter.class.getSimpleName();
    List<Scenario> scenarios = null;
    Fragment fragment = null;
    FragmentManager fragmentManager = null;
    /**
     * Every use calls get() directly without a null check, so the context is expected to be alive
     * whenever rows are bound or dialogs are shown.
     */
    WeakReference<Context> contextRef = null;
    /**
     * Keyed by scenario id, not by adapter position. A key is present only while selected, because
     * toggleSelection deletes the key instead of storing false.
     */
    private SparseBooleanArray selectedPositions = null;
    //selectionMode allows selecting multiple items at once
    boolean selectionMode = false;
    /**
     * The dialog is built once and reused. dialogScenario is replaced on every call so the reused
     * positive button acts on the latest scenario, not the one from the first build.
     */
    private AlertDialog dialog;
    private Scenario dialogScenario;
    ScenarioRepository scenarioStore = null;

    public ScenarioAdapter(WeakReference<Context> contextRef, List<Scenario> scenarios, Fragment fragment, FragmentManager fragmentManager) {
        this.scenarios = scenarios;
        this.fragment = fragment;
        this.fragmentManager = fragmentManager;
        this.contextRef = contextRef;
        this.selectedPositions = new SparseBooleanArray();
        // The repository is fetched once here, so the context reference must already hold a
        // context at construction.
        this.scenarioStore = ScenarioRepository.getInstance(this.contextRef.get());
    }

    /**
     * Flips the id's presence in the set, then shows the fragment's options menu only while at
     * least one id remains. For example, selecting ids 3 and 7 and then toggling both again leaves
     * the set empty and hides the menu.
     */
    private void toggleSelection(int idx) {
        if (selectedPositions.get(idx, false)) {
            selectedPositions.delete(idx);
        } else {
            selectedPositions.put(idx, true);
        }
        if (fragment != null) {
            fragment.setHasOptionsMenu(selectedPositions.size() > 0);
        }

    }

    /**
     * Builds the localized repeat-day text. Saturday plus Sunday alone gives the weekend label.
     * All five weekdays give the weekdays label, all seven give the everyday label, and five
     * weekdays plus one weekend day list those six days in order. Any other combination lists the
     * chosen days from Sunday to Saturday, comma separated.
     */
    private String getDaysSummary(Scenario scenario) {
        StringBuilder daysSummary = new StringBuilder();
        String format;
        boolean isSunday = scenario.isSunday();
        boolean isSaturday = scenario.isSaturday();
        boolean isMonday = scenario.isMonday();
        boolean isTuesday = scenario.isTuesday();
        boolean isWednesday = scenario.isWednesday();
        boolean isThursday = scenario.isThursday();
        boolean isFriday = scenario.isFriday();

        //Day names are taken from the string resources
        String sunday = contextRef.get().getString(R.string.sunday);
        String monday = contextRef.get().getString(R.string.monday);
        String tuesday = contextRef.get().getString(R.string.tuesday);
        String wednesday = contextRef.get().getString(R.string.wednesday);
        String thursday = contextRef.get().getString(R.string.thursday);
        String friday = contextRef.get().getString(R.string.friday);
        String saturday = contextRef.get().getString(R.string.saturday);

        if (isSunday && isSaturday && !isMonday && !isTuesday && !isWednesday && !isThursday && !isFriday) {
            format = contextRef.get().getString(R.string.weekend);
            daysSummary.append(format);
        } else if (isMonday && isTuesday && isWednesday && isThursday && isFriday) {
            if (!isSunday && !isSaturday) {
                format = contextRef.get().getString(R.string.weekdays);
                daysSummary.append(format);
            } else if (isSunday && isSaturday) {
                format = contextRef.get().getString(R.string.everyday);
                daysSummary.append(format);
            } else if (isSunday) {
                daysSummary.append(sunday)
                        .append(", ")
                        .append(monday)
                        .append(", ")
                        .append(tuesday)
                        .append(", ")
                        .append(wednesday)
                        .append(", ")
                        .append(thursday)
                        .append(", ")
                        .append(friday);
            } else {
                daysSummary.append(monday)
                        .append(", ")
                        .append(tuesday)
                        .append(", ")
                        .append(wednesday)
                        .append(", ")
                        .append(thursday)
                        .append(", ")
                        .append(friday)
                        .append(", ")
                        .append(saturday);
            }
        } else {
            // Each day except Saturday appends a trailing separator that is trimmed below. For
            // example, Sunday, Monday and Saturday yield the three names joined by commas, while
            // Monday with Wednesday first yields a string ending in ", ".
            if (isSunday) {
                daysSummary.append(sunday).append(", ");
            }
            if (isMonday) {
                daysSummary.append(monday).append(", ");
            }
            if (isTuesday) {
                daysSummary.append(tuesday).append(", ");
            }
            if (isWednesday) {
                daysSummary.append(wednesday).append(", ");
            }
            if (isThursday) {
                daysSummary.append(thursday).append(", ");
            }
            if (isFriday) {
                daysSummary.append(friday).append(", ");
            }
            if (isSaturday) {
                daysSummary.append(saturday);
            }

        }
        // Drops the final separator left when Saturday is not among the chosen days. With no day
        // chosen, the result is an empty string.
        String daysSummaryStr = daysSummary.toString();
        if (daysSummaryStr.endsWith(", ")) {
            daysSummary.delete(daysSummaryStr.length() - 2, daysSummaryStr.length());
        }

        return daysSummary.toString();
    }

    /**
     * Stores the scenario first so a cached dialog's buttons act on it, then either re-shows the
     * cached dialog or builds it the first time.
     */
    final void showEnableLocationDialog(final Scenario scenario) {
        dialogScenario = scenario;
        if (dialog != null) {
            dialog.show();
        } else {

            final Context context = contextRef.get();
            // The upper-cased preferences label is used both as the positive button text and as
            // the value inserted into the message format.
            final String To_preferences = context.getString(R.string.menu_preferences).toUpperCase(Locale.getDefault());
            String currentLocationDisabledMessage = String.format(context.getString(R.string.current_location_disable_msg), To_preferences);

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            dialogBuilder.setTitle(R.string.enable_location);
            dialogBuilder.setMessage(currentLocationDisabledMessage);
            dialogBuilder.setPositiveButton(To_preferences, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming turns the scenario off and stores that before opening the system
                    // location settings. The context used is the one captured when the dialog was
                    // first built.
                    dialogScenario.setEnabled(false);
                    scenarioStore.updateScenario(dialogScenario);
                    Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(locationSettingsIntent);
                }
            });

            // Cancel only dismisses the dialog and leaves the scenario as it is.
            dialogBuilder.setNegativeButton(R.string.scenario_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog = dialogBuilder.create();
            dialog.create();
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void onBindViewHolder(ScenarioViewHolder holder, int position) {
        // Binds one row from the scenario at this position. Every listener is reset below because
        // holders are recycled between scenarios.
        Scenario currentScenario = scenarios.get(position);
        boolean isLocationScenario = currentScenario instanceof LocationScenario;
        ImageView scenarioIcon = holder.icon;

        // Location scenarios use a context-dependent icon lookup; other scenarios pick the icon
        // from mode and enabled state alone.
        int iconResourceId = isLocationScenario
                ? AppUtils.getLocationScenarioIcon(contextRef.get(), currentScenario.getMode(), currentScenario.isEnabled())
                : AppUtils.getScenarioIcon(currentScenario.getMode(), currentScenario.isEnabled());

        scenarioIcon.setImageResource(iconResourceId);

        holder.titleText.setText(AppUtils.getScenarioTitle(contextRef.get(), currentScenario));

        // Enabled scenarios get the selected card background, so the card reflects the switch
        // state after each bind.
        int cardSelectorBackgroundColor = currentScenario.isEnabled() ? R.drawable.selector_scenarios_card_selected : R.drawable.selector_scenarios_card;
        holder.root.setBackground(contextRef.get().getResources().getDrawable(cardSelectorBackgroundColor, null));
        //Time scenario: show the time range
        if (currentScenario instanceof TimeScenario) {
            String timeRange;
            // The subtitle is the start and end times joined by " - ", followed by a suffix
            // computed from both times.
            timeRange = AppUtils.formatTime(contextRef.get(), ((TimeScenario) currentScenario).getStartTime()) + " - " + AppUtils.formatTime(contextRef.get(), ((TimeScenario) currentScenario).getEndTime())
                    + AppUtils.getTimeRangeSuffix(contextRef.get(), ((TimeScenario) currentScenario).getStartTime(), ((TimeScenario) currentScenario).getEndTime());
            holder.subtitleText1.setText(timeRange);
        }
        //Location scenario: show the stored address, or resolve it from the coordinates
        else if (isLocationScenario) {
            String currentLocationSummary;
            LocationScenario currentLocationScenario = (LocationScenario) currentScenario;
            currentLocationSummary = currentLocationScenario.getAddress();

            // A stored address is shown directly, so the lookup below runs only until an address
            // has been saved once.
            if (currentLocationSummary != null) {
                holder.subtitleText1.setText(currentLocationSummary);
            } else {
                final double latitude = currentLocationScenario.getLatitude();
                final double longitude = currentLocationScenario.getLongitude();
                if (AppUtils.isValidLocation(latitude, longitude)) {
                    // The coordinates are posted to the view's message queue as a placeholder
                    // until the reverse-geocoded address replaces them.
                    holder.subtitleText1.post(() -> {
                        String shortLatLong = String.format(contextRef.get().getString(R.string.lat_long_short_format), latitude, longitude);
                        holder.subtitleText1.setText(shortLatLong);
                    });

                    Location lastKnownLocation = new Location(currentScenario.getName());
                    lastKnownLocation.setLatitude(currentLocationScenario.getLatitude());
                    lastKnownLocation.setLongitude(currentLocationScenario.getLongitude());
                    // The receiver is tied to this holder and scenario so the result can check
                    // whether the row still shows them.
                    ResultReceiver addressReceiver = new AddressResultReceiver(new Handler(), holder, currentLocationScenario);
                    //Resolve the address for the scenario's coordinates
                    AppUtils.startReverseGeocoding(contextRef.get(), lastKnownLocation, addressReceiver);

                }
            }

        }
        // The second subtitle carries the day summary for every scenario type.
        holder.subtitleText2.setText(getDaysSummary(currentScenario));
        // Removing the old listener before setChecked keeps a recycled holder from firing the
        // previous scenario's listener and saving the wrong state.
        holder.enabledSwitch.setOnCheckedChangeListener(null);
        holder.enabledSwitch.setChecked(currentScenario.isEnabled());
        // The tag records which scenario the row currently shows; AddressResultReceiver compares
        // against it by identity.
        holder.checkBox.setTag(currentScenario);
        // selectionMode is read at bind time, so a change of mode affects only rows bound after
        // the change.
        if (selectionMode) {

            holder.checkBox.setVisibility(View.VISIBLE);
            holder.root.setOnClickListener(null);
            // Switches are not clickable in selection mode
            holder.enabledSwitch.setClickable(false);
            holder.root.setOnLongClickListener(null);
            holder.root.setOnClickListener(
                    view -> {
                        // Row taps toggle by scenario id and then sync the check box with the new
                        // selection state.
                        toggleSelection(currentScenario.getId());
                        holder.checkBox.setChecked(selectedPositions.get(currentScenario.getId(), false));
                    }
            );
            holder.checkBox.setChecked(selectedPositions.get(currentScenario.getId(), false));
            // A tap on the check box has already changed its own checked state, so only the
            // selection set needs updating.
            holder.checkBox.setOnClickListener(
                    view ->
                            toggleSelection(currentScenario.getId())
            );

        } else {
            //clears previous onClicks if any
            holder.checkBox.setOnClickListener(null);
            holder.root.setOnClickListener(null);

            //Long press Listener
            holder.root.setOnLongClickListener(
                    //onLongClickListener returns true if the event is consumed
                    view -> {
                        // A long press switches the adapter into selection mode and selects this
                        // scenario.
                        selectionMode = true;
                        toggleSelection(currentScenario.getId());
                        return true;
                    }
            );
            holder.root.setOnClickListener(
                    view ->
                    {
                        // A normal tap opens the settings screen for this scenario's id.
                        Fragment scenarioSettingsFragment = ScenarioSettingsFragment.newInstance(currentScenario.getId());
                        AppUtils.showFragment(fragment, scenarioSettingsFragment);
                    }
            );
            holder.enabledSwitch.setClickable(true);
            holder.enabledSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                        // The in-memory scenario changes first and is saved once at the end of the
                        // handler.
                        currentScenario.setEnabled(isChecked);
                        if (isChecked && currentScenario instanceof LocationScenario) {
                            LocationScenario locationScenario = (LocationScenario) currentScenario;
                            double latitude = locationScenario.getLatitude();
                            double longitude = locationScenario.getLongitude();

                            if (AppUtils.isValidLocation(latitude, longitude)) {
                                // Location mode is read from secure settings. If the setting is
                                // missing, the flag stays false and location is treated as
                                // available.
                                boolean locationServicesDisabled = false;
                                try {
                                    locationServicesDisabled = Settings.Secure.getInt(contextRef.get().getContentResolver(), Settings.Secure.LOCATION_MODE) == Settings.Secure.LOCATION_MODE_OFF;
                                } catch (Settings.SettingNotFoundException e) {
                                    Log.d(TAG, String.valueOf(e.getMessage()));
                                }

                                if (locationServicesDisabled) {
                                    // setChecked(false) re-enters this listener with false, which
                                    // records the scenario as disabled and stores it before the
                                    // dialog opens.
                                    holder.enabledSwitch.setChecked(false);
                                    showEnableLocationDialog(currentScenario);
                                } else {
                                    Location lastKnownLocation = new Location(currentScenario.getName());
                                    lastKnownLocation.setLatitude(locationScenario.getLatitude());
                                    lastKnownLocation.setLongitude(locationScenario.getLongitude());
                                    // With location on, the address is looked up again for the
                                    // newly enabled scenario.
                                    ResultReceiver addressReceiver = new AddressResultReceiver(new Handler(), holder, locationScenario);
                                    //Resolve the address for the scenario's coordinates
                                    AppUtils.startReverseGeocoding(contextRef.get(), lastKnownLocation, addressReceiver);

                                }
                            } else {
                                // Coordinates that fail the validity check cannot be enabled. The
                                // switch is turned back, and the re-entrant call also stores the
                                // disabled state.
                                currentScenario.setEnabled(false);
                                holder.enabledSwitch.setChecked(false);
                            }
                        }

                        scenarioStore.updateScenario(currentScenario);
                    }
            );
        }
    }

    /**
     * Collects the selected ids in the sparse array's ascending key order. Because toggleSelection
     * deletes deselected ids, every key is a selected one.
     */
    public List<Integer> getSelectedIds() {
        List<Integer> selectedIds = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            selectedIds.add(selectedPositions.keyAt(i));
        }
        return selectedIds;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    @Override
    public int getItemCount() {
        return scenarios.size();
    }

    @Override
    public ScenarioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches rows itself.
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.scenario_settings_row, parent, false);
        return new ScenarioViewHolder(parentView);
    }

    /**
     * Receives reverse geocoding results for one row's location scenario on the handler passed in,
     * which onBindViewHolder creates on the thread it binds on.
     */
    private class AddressResultReceiver extends ResultReceiver {
        private ScenarioViewHolder viewHolder = null;
        private LocationScenario scenario;

        AddressResultReceiver(Handler handler, ScenarioViewHolder viewHolder, LocationScenario scenario) {
            super(handler);
            this.viewHolder = viewHolder;
            this.scenario = scenario;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            //Fetch address only when successful
            if (resultCode == 0) {
                // Only the first address in the returned list is used.
                List<Address> addresses = resultData.getParcelableArrayList("location_result_data_key");
                String addressLine = AppUtils.getAddressLine(addresses.get(0));
                Log.d(TAG, String.valueOf(addressLine));
                if (addressLine != null) {
                    // Update the row only if it is still shown to the user
                    if (viewHolder != null && viewHolder.itemView.isShown() && viewHolder.checkBox.getTag() == scenario) {
                        viewHolder.subtitleText1.setText(addressLine);
                    }
                    // The address is stored even when the row has moved on to another scenario, so
                    // later binds show it without a new lookup.
                    scenario.setAddress(addressLine);
                    scenarioStore.updateScenario(scenario);
                }
            } else {
                Log.d(TAG, "Can't get address, error code " + resultCode);
            }

        }
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. root and checkBox use ids
     * from library resources.
     */
    public static class ScenarioViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView icon;
        public CheckBox checkBox;
        public TextView titleText;
        public TextView subtitleText1;
        public TextView subtitleText2;
        public Switch enabledSwitch;

        public ScenarioViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(androidx.preference.R.id.list_item);
            icon = itemView.findViewById(R.id.scenario_icon);
            checkBox = itemView.findViewById(androidx.appcompat.R.id.checkbox);
            titleText = itemView.findViewById(R.id.scenario_item_title);
            subtitleText1 = itemView.findViewById(R.id.scenario_item_subtitle_1);
            subtitleText2 = itemView.findViewById(R.id.scenario_item_subtitle_2);
            enabledSwitch = itemView.findViewById(R.id.swt_scenario);
        }
    }
}
