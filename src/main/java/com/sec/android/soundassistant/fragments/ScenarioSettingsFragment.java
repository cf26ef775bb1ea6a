/*
 * Edits a single Scenario through a settings screen and writes it to ScenarioDatabase when the
 * Done menu item is chosen. The scenario is either an existing one passed in the arguments or a
 * new time scenario. onCreate settles on the working copy mScenario, taking it from saved state
 * first, then from a clone of the argument, and otherwise building a new default. onCreateView
 * copies its fields into the views. The click listeners and the onTimeSet and onIconPicked
 * callbacks then change mScenario and the matching view together, while mOriginalScenario stays
 * untouched so that an unchanged edit can skip the database write. Vibrate and media/ringtone mute
 * are kept mutually exclusive, and mute requires notification policy access, which is requested
 * through a dialog and checked again in onActivityResult.
 */
package com.sec.android.soundassistant.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.bean.Scenario;
import com.sec.android.soundassistant.bean.TimeScenario;
import com.sec.android.soundassistant.database.ScenarioDatabase;
import com.sec.android.soundassistant.listener.IconPickListener;
import com.sec.android.soundassistant.listener.TimeSetListener;
import com.sec.android.soundassistant.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Implements TimeSetListener and IconPickListener so that the TimePickerFragment and
 * IconSelectFragment it opens, each with this fragment set as its target, can report back through
 * onTimeSet and onIconPicked.
 */
public class ScenarioSettingsFragment extends Fragment implements TimeSetListener, IconPickListener {

    private static final String TAG = "ScenarioSettingsFragment";
    /**
     * Used under two meanings: in the arguments it holds the scenario to edit, and in saved
     * instance state it holds the edited working copy, which onCreate prefers.
     */
    private static final String BUNDLE_SCENARIO = "scenario";
    /**
     * Argument read only for a new scenario; it decides whether mIsSummaryScenarios stays true and
     * so whether a TimeScenario is created. When the key is absent, the field's default of true
     * applies.
     */
    private static final String BUNDLE_IS_TIME_SCENARIO = "is_time_scenario";
    /**
     * Tells TimePickerFragment whether it is editing the start time (true) or the end time
     * (false); onTimeSet receives the same flag back.
     */
    private static final String BUNDLE_START_TIME = "start_time";
    /**
     * Hour and minute values parsed from the scenario's "HH:mm" string, used to preset the picker.
     */
    private static final String BUNDLE_HOUR = "hour";
    private static final String BUNDLE_MINUTE = "minute";
    /**
     * Local broadcast action; when it arrives, mTimeFormatReceiver re-renders both time labels in
     * the current format.
     */
    private static final String ACTION_INTERNAL_TIME_FORMAT_CHANGE = "ACTION_INTERNAL_TIME_FORMAT_CHANGE";
    /**
     * Key under which AddressResultReceiver expects a parcelable list of Address results.
     */
    private static final String LOCATION_RESULT_DATA_KEY = "location_result_data_key";
    // Fragments
    private static final String SCENARIOS_SELECT_ICON_FRAGMENT = "scenarios_select_icon_fragment";
    /**
     * Ties the result of the notification policy access settings screen, opened by
     * showPolicyDialog, back to onActivityResult.
     */
    private static final int REQUEST_CODE_DND_PERMISSION = 231;
    private TextView mStartTimeTxt, mEndTimeTxt;
    private FrameLayout mSundayContainer, mMondayContainer, mTuesdayContainer,
            mWednesdayContainer, mThursdayContainer, mFridayContainer, mSaturdayContainer;
    private LinearLayout mVibrateLayout, mMediaRingtoneMuteLayout, mVibrateVolZeroLayout, mEarphoneConnectedLayout;
    private CheckBox mScenarioVibrateCheck, mCbMediaRingtoneMute, mVibrateVolZeroCheck, mEarphoneConnectedCheck;
    private TextView mNameTxt;
    /**
     * Working copy that every listener mutates; it is saved to state and written to the database
     * on Done.
     */
    private Scenario mScenario = null;
    /**
     * Scenario exactly as received in the arguments; it stays null for new scenarios and is
     * compared with mScenario to detect changes.
     */
    private Scenario mOriginalScenario = null;
    /**
     * Set in onAttach; every formatting call dereferences it with get().
     */
    private WeakReference<Context> mContext = null;
    private ScenarioDatabase mDb = null;
    private ImageView mIconView;
    private AlertDialog mPermissionDialog;
    /**
     * When true, mScenario is treated as a TimeScenario: times are shown, location views are
     * hidden, and the interval is checked and scheduled on save. Every cast to TimeScenario
     * depends on this flag.
     */
    private boolean mIsSummaryScenarios = true;
    /**
     * True when no scenario argument was given; it selects the title and chooses addScenario over
     * updateScenario on save.
     */
    private boolean mIsNew = false;
    /**
     * Holds -1 until an icon is picked; onIconPicked records the id here so that onCreate can
     * reapply it to a scenario restored from saved state.
     */
    private int mPendingIcon = -1;
    private LinearLayout mLocationTextLayout;
    private View mLocationDivider;
    private TextView mLocationSearchTxt;
    /**
     * Swaps this fragment for IconSelectFragment, targeting this fragment so onIconPicked receives
     * the choice. The back stack entry lets Back return here, and nothing happens when the
     * fragment is detached from its activity.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Replace fragment with icon picker
            Fragment iconSelectFragment = new IconSelectFragment();
            iconSelectFragment.setTargetFragment(ScenarioSettingsFragment.this, 0);
            if (getActivity() != null) {
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.setCustomAnimations(R.anim.fadein_delayed, R.anim.fadeout_delayed, R.anim.fadein, R.anim.fadeout);
                transaction.replace(R.id.fragment, iconSelectFragment, SCENARIOS_SELECT_ICON_FRAGMENT);
                transaction.addToBackStack(SCENARIOS_SELECT_ICON_FRAGMENT);
                transaction.commit();
            }
        }
    };
    /**
     * Only TimeScenario has times to redraw. The end label appends a suffix that getEndTimeSuffix
     * derives from both times, so it must be rebuilt together with the start label.
     */
    private BroadcastReceiver mTimeFormatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_INTERNAL_TIME_FORMAT_CHANGE:
                    if (mScenario instanceof TimeScenario) {
                        TimeScenario scenario = (TimeScenario) mScenario;
                        mStartTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getStartTime()));
                        mEndTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getEndTime())
                                + Utils.getEndTimeSuffix(mContext.get(), scenario.getStartTime(), scenario.getEndTime()));
                    }
                    break;
            }
        }
    };


    /**
     * The click lands on the row layout, so the checkbox is flipped by hand. Turning vibrate
     * either on or off clears media/ringtone mute, which keeps the two options exclusive.
     */
    View.OnClickListener vibrateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isVibrate = !mScenarioVibrateCheck.isChecked();
            mScenarioVibrateCheck.setChecked(isVibrate);
            mCbMediaRingtoneMute.setChecked(false);
            mScenario.setVibrate(isVibrate);
            mScenario.setMediaRingtoneMute(false);
        }
    };

    /**
     * Without notification policy access the checkbox is left unchanged and the permission dialog
     * is shown instead. With access, the toggle also clears vibrate.
     */
    View.OnClickListener mediaRingtoneMuteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.hasNotificationPolicyAccess(getContext())) {
                boolean isMediaRingtoneMute = !mCbMediaRingtoneMute.isChecked();
                mCbMediaRingtoneMute.setChecked(isMediaRingtoneMute);
                mScenarioVibrateCheck.setChecked(false);
                mScenario.setMediaRingtoneMute(isMediaRingtoneMute);
                mScenario.setVibrate(false);
            } else {
                showPolicyDialog();
            }
        }
    };

    /**
     * Independent toggle; it has no effect on the other action options.
     */
    View.OnClickListener vibrateVolZeroClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isVibrateVolAsZero = !mVibrateVolZeroCheck.isChecked();
            mVibrateVolZeroCheck.setChecked(isVibrateVolAsZero);
            mScenario.setVibrateVolZero(isVibrateVolAsZero);
        }
    };

    /**
     * Independent toggle that records whether the scenario is tied to connected earphones.
     */
    View.OnClickListener earphoneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isEarphoneConnected = !mEarphoneConnectedCheck.isChecked();
            mEarphoneConnectedCheck.setChecked(isEarphoneConnected);
            mScenario.setEarphoneConnected(isEarphoneConnected);
        }
    };

    /**
     * Presets the picker with the current start time. For "08:00", indexOf(":") is 2, so the hour
     * parses from "08" to 8 and the minute from "00" to 0. The cast holds because this listener is
     * attached only when mIsSummaryScenarios is true.
     */
    View.OnClickListener startTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TimePickerFragment newFragment = new TimePickerFragment();
            newFragment.setTargetFragment(ScenarioSettingsFragment.this, 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_START_TIME, true);
            TimeScenario scenario = (TimeScenario) mScenario;
            bundle.putInt(BUNDLE_HOUR, Integer.parseInt(scenario.getStartTime().substring(0,
                    scenario.getStartTime().indexOf(":"))));
            bundle.putInt(BUNDLE_MINUTE, Integer.parseInt(scenario.getStartTime().substring(
                    scenario.getStartTime().indexOf(":") + 1,
                    scenario.getStartTime().length())));
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), "timePicker");

        }
    };


    /**
     * Opens a text dialog preset with the current name and with the cursor placed at its end.
     */
    private View.OnClickListener nameClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            @SuppressLint("InflateParams")
            View dialogLayout = LayoutInflater.from(mContext.get()).inflate(R.layout.dialog_input_text, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext.get());
            builder.setView(dialogLayout);
            final EditText editText = dialogLayout.findViewById(R.id.edit_text);
            if (mNameTxt != null) {
                editText.setText(mNameTxt.getText());
                editText.setSelection(editText.getText().length());
            }

            // Null listeners here mean the real button handlers are attached in onShow. This keeps
            // the dialog open when OK is pressed with a blank name, where the default handling
            // would dismiss it.
            builder.setPositiveButton(R.string.scenarios_ok, null);
            builder.setNegativeButton(R.string.scenarios_cancel, null);

            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    AlertDialog dialog = (AlertDialog) dialogInterface;
                    Button okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    if (okButton != null) {
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The text is trimmed first, so input made only of spaces counts
                                // as empty; a toast is shown and the dialog stays open.
                                if (editText.getText().toString().trim().length() == 0) {
                                    Toast.makeText(getContext(), R.string.scenarios_name_not_empty,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mNameTxt != null && mScenario != null) {
                                        // The label and the scenario both receive the same trimmed
                                        // text, so leading and trailing spaces are never stored.
                                        mNameTxt.setText(editText.getText().toString().trim());
                                        mScenario.setName(editText.getText().toString().trim());
                                        dialogInterface.dismiss();
                                    }
                                }
                            }
                        });
                    }
                    Button cancelButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    if (cancelButton != null) {
                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogInterface.dismiss();
                            }
                        });
                    }
                }
            });
            // Asking for the soft input to be visible brings up the keyboard as soon as the dialog
            // opens.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.show();
            }

        }
    };
    /**
     * Mirrors the start time listener, using the end time. For "17:00" it presets hour 17 and
     * minute 0, and passes false under BUNDLE_START_TIME.
     */
    View.OnClickListener endTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TimePickerFragment newFragment = new TimePickerFragment();
            newFragment.setTargetFragment(ScenarioSettingsFragment.this, 0);
            Bundle bundle = new Bundle();
            bundle.putBoolean(BUNDLE_START_TIME, false);
            TimeScenario scenario = (TimeScenario) mScenario;
            bundle.putInt(BUNDLE_HOUR, Integer.parseInt(scenario.getEndTime().substring(0,
                    scenario.getEndTime().indexOf(":"))));
            bundle.putInt(BUNDLE_MINUTE, Integer.parseInt(scenario.getEndTime().substring(
                    scenario.getEndTime().indexOf(":") + 1,
                    scenario.getEndTime().length())));
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), "timePicker");
        }
    };

    /**
     * The container's selected state serves as both the visual marker and the stored value. It is
     * flipped first, and the new state is then written to the weekday setter chosen by the view
     * id.
     */
    View.OnClickListener dayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v instanceof FrameLayout) {
                FrameLayout container = (FrameLayout) v;
                v.setSelected(!v.isSelected());
                boolean mSelected = v.isSelected();
                switch (container.getId()) {
                    case R.id.sunday_container:
                        mScenario.setSunday(mSelected);
                        break;
                    case R.id.monday_container:
                        mScenario.setMonday(mSelected);
                        break;
                    case R.id.tuesday_container:
                        mScenario.setTuesday(mSelected);
                        break;
                    case R.id.wednesday_container:
                        mScenario.setWednesday(mSelected);
                        break;
                    case R.id.thursday_container:
                        mScenario.setThursday(mSelected);
                        break;
                    case R.id.friday_container:
                        mScenario.setFriday(mSelected);
                        break;
                    case R.id.saturday_container:
                        mScenario.setSaturday(mSelected);
                        break;

                }
            }
        }
    };

    /**
     * Asks for notification policy access. The positive button opens the system settings for a
     * result, and the negative button unchecks mute; setCancelable(false) forces the user to
     * choose one of the two.
     */
    private void showPolicyDialog() {
        Context context = getContext();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.SavePresetAlert);
        builder.setTitle(context.getString(R.string.permission_policy_dialog_title));
        builder.setMessage(context.getString(R.string.permission_policy_text));
        builder.setCancelable(false);

        builder.setPositiveButton(context.getString(R.string.permission_policy_positive_button_title),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivityForResult(intent, REQUEST_CODE_DND_PERMISSION);
                    }
                });

        builder.setNegativeButton(context.getString(R.string.permission_policy_negative_button_title),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Scenario won't be available, because user not set permission for do not disturb.");
                        mCbMediaRingtoneMute.setChecked(false);
                        dialog.dismiss();
                    }
                });
        // The dialog is created only once and then reused. Later calls still build a new builder,
        // but the first dialog and its listeners are kept.
        if (mPermissionDialog == null) {
            mPermissionDialog = builder.create();
        }
        if (mPermissionDialog != null && !mPermissionDialog.isShowing() || mScenarioVibrateCheck.isChecked()) {
            mPermissionDialog.show();
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; state
     * arrives through the arguments and the saved Bundle instead.
     */
    public ScenarioSettingsFragment() {
        // Required empty public constructor
    }

    // handles time picker result
    @Override
    public void onTimeSet(boolean isStartTime, int hour, int minute) {
        // Zero-pads both parts into the "HH:mm" form that the click listeners parse back. For
        // example, hour 7 and minute 5 become "07:05".
        String hourStr = hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour);
        String minuteStr = minute < 10 ? "0" + String.valueOf(minute) : String.valueOf(minute);
        String timeStr = hourStr + ":" + minuteStr;
        TimeScenario scenario = (TimeScenario) mScenario;
        // Changing the start time also rewrites the end label, because the end suffix depends on
        // both times; changing the end time leaves the start label as it is.
        if (isStartTime) {
            scenario.setStartTime(timeStr);
            mStartTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getStartTime()));
            mEndTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getEndTime())
                    + Utils.getEndTimeSuffix(mContext.get(), scenario.getStartTime(), scenario.getEndTime()));
        } else {
            scenario.setEndTime(timeStr);
            mEndTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getEndTime())
                    + Utils.getEndTimeSuffix(mContext.get(), scenario.getStartTime(), scenario.getEndTime()));
        }
    }

    // handles icon picker results
    @Override
    public void onIconPicked(int iconId) {
        // Applies the icon to the live scenario and also stores it in mPendingIcon for onCreate to
        // use on a restored scenario.
        Log.d(TAG, "onPickIcon(" + iconId + ")");
        if (mScenario != null) {
            mScenario.setIcon(iconId);
        }
        mPendingIcon = iconId;
    }

    /**
     * Access is checked again rather than relying on resultCode. If it was granted, mute is
     * checked and vibrate is cleared; any other outcome, including another request code, unchecks
     * mute. The final line copies the checkbox state into the scenario.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_DND_PERMISSION && Utils.hasNotificationPolicyAccess(getContext())) {
            mScenarioVibrateCheck.setChecked(false);
            mScenario.setVibrate(false);
            mCbMediaRingtoneMute.setChecked(true);
        } else {
            mCbMediaRingtoneMute.setChecked(false);
        }
        mScenario.setMediaRingtoneMute(mCbMediaRingtoneMute.isChecked());
    }

    /**
     * Throws a RuntimeException unless the host implements OnFragmentInteractionListener. The
     * receiver is registered while mIsSummaryScenarios holds its field default of true.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            OnFragmentInteractionListener mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        mContext = new WeakReference<>(context);
        // onDetach unregisters the receiver whatever mIsSummaryScenarios holds by then.
        if (mIsSummaryScenarios) {
            // Register receiver
            IntentFilter intentFilter = new IntentFilter(ACTION_INTERNAL_TIME_FORMAT_CHANGE);
            LocalBroadcastManager.getInstance(getContext())
                    .registerReceiver(mTimeFormatReceiver, intentFilter);
        }
    }

    /**
     * Order matters here: saved state is read first, so edits survive recreation, and the
     * arguments only fill mScenario when nothing was restored. The database handle is fetched
     * before the branch that counts scenarios.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        mDb = ScenarioDatabase.getInstance(getContext());
        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_SCENARIO)) {
            //restore from bundle
            mScenario = (Scenario) savedInstanceState.getSerializable(BUNDLE_SCENARIO);
            // Reapplies an icon picked before the state was restored, so the choice is not lost to
            // the serialized copy.
            if (mPendingIcon != -1) {
                mScenario.setIcon(mPendingIcon);
            }
            if (mScenario instanceof TimeScenario) {
                mIsSummaryScenarios = true;
            }
        }
        //opening scenario
        if (arguments != null && arguments.containsKey(BUNDLE_SCENARIO)) {
            mOriginalScenario = (Scenario) arguments.getSerializable(BUNDLE_SCENARIO);
            mIsNew = false;
            if (mScenario == null) {
                // The argument is cloned so that edits never touch mOriginalScenario, which the
                // save step compares against.
                mScenario = (Scenario) mOriginalScenario.clone();
                if (mScenario instanceof TimeScenario) {
                    mIsSummaryScenarios = true;
                }
            }
        } else {
            mIsNew = true;
        }
        // A new scenario takes a default name numbered by the stored count plus one; with 3
        // scenarios stored, the name uses 4. It runs from 08:00 to 17:00. If
        // BUNDLE_IS_TIME_SCENARIO is false, mScenario stays null here.
        if (mIsNew && mScenario == null) {
            //create new scenario
            int scenariosNumber = mDb.getScenariosCount();
            if (arguments != null && arguments.containsKey(BUNDLE_IS_TIME_SCENARIO)) {
                mIsSummaryScenarios = arguments.getBoolean(BUNDLE_IS_TIME_SCENARIO, true);
            }
            if (mIsSummaryScenarios) {
                mScenario = new TimeScenario(getString(R.string.scenarios_default_name,
                        (scenariosNumber + 1)), "08:00", "17:00", true);
            }
        }
    }

    /**
     * Adds the Done item, which onOptionsItemSelected handles.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_done, menu);
    }

    /**
     * Finds all views and fills them from mScenario. The action and day listeners are attached
     * even when mScenario is null, but the name, icon and time listeners are not.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_scenario_settings, container, false);

        String title = getString(mIsNew ? R.string.scenarios_new : R.string.scenarios_edit);
        Utils.setActionBarTitle(getActivity(), title, false);

        mIconView = view.findViewById(R.id.scenario_icon);
        ImageView iconBackground = view.findViewById(R.id.icon_background);
        FrameLayout iconContainer = view.findViewById(R.id.icon_container);

        mLocationTextLayout = view.findViewById(R.id.scenario_location);
        mLocationDivider = view.findViewById(R.id.location_divider);
        mLocationSearchTxt = view.findViewById(R.id.scenario_location_search);

        GridLayout timeContainer = view.findViewById(R.id.scenario_time);
        View timeDivider = view.findViewById(R.id.time_divider);

        mNameTxt = view.findViewById(R.id.txt_name);
        mStartTimeTxt = view.findViewById(R.id.txt_time1);
        mEndTimeTxt = view.findViewById(R.id.txt_time2);

        mVibrateLayout = view.findViewById(R.id.scenario_vibrate);
        mMediaRingtoneMuteLayout = view.findViewById(R.id.scenario_media_ringtone_mute);
        mVibrateVolZeroLayout = view.findViewById(R.id.scenario_vibrate_vol_zero);
        mEarphoneConnectedLayout = view.findViewById(R.id.scenario_earphone_connected);

        mScenarioVibrateCheck = view.findViewById(R.id.cb_scenario_vibrate);
        mCbMediaRingtoneMute = view.findViewById(R.id.cb_media_ringtone_mute);
        mVibrateVolZeroCheck = view.findViewById(R.id.cb_vibrate_vol_zero);
        mEarphoneConnectedCheck = view.findViewById(R.id.cb_earphone_connected);

        TextView vibrateVolZeroTxt = view.findViewById(R.id.txt_vibrate_vol_zero);
        TextView earphoneConnectedTxt = view.findViewById(R.id.txt_earphone_connected);

        mSundayContainer = view.findViewById(R.id.sunday_container);
        mMondayContainer = view.findViewById(R.id.monday_container);
        mTuesdayContainer = view.findViewById(R.id.tuesday_container);
        mWednesdayContainer = view.findViewById(R.id.wednesday_container);
        mThursdayContainer = view.findViewById(R.id.thursday_container);
        mFridayContainer = view.findViewById(R.id.friday_container);
        mSaturdayContainer = view.findViewById(R.id.saturday_container);

        if (mScenario != null) {
            mNameTxt.setText(Utils.getScenarioName(getContext(), mScenario));
            // A new scenario with no icon chosen (-1) shows a placeholder folder icon on a gray
            // background, with a bounce animation to draw attention to it.
            if (mIsNew && mScenario.getIcon() == -1) {
                mIconView.setImageResource(R.drawable.ic_folder_white);
                iconBackground.setImageResource(R.drawable.scenario_icon_background_gray);
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce);
                mIconView.startAnimation(animation);

            } else {
                mIconView.setImageResource(Utils.getScenarioIconResource(mScenario.getIcon(), true));
            }
            // Time scenarios hide the location row and show formatted start and end times; only
            // they get the time pickers.
            if (mIsSummaryScenarios) {
                mLocationTextLayout.setVisibility(View.GONE);
                mLocationDivider.setVisibility(View.GONE);
                TimeScenario scenario = (TimeScenario) mScenario;
                mStartTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getStartTime()));
                mEndTimeTxt.setText(Utils.formatTime(mContext.get(), scenario.getEndTime())
                        + Utils.getEndTimeSuffix(mContext.get(), scenario.getStartTime(), scenario.getEndTime()));
                mStartTimeTxt.setOnClickListener(startTimeClickListener);
                mEndTimeTxt.setOnClickListener(endTimeClickListener);
            }
            // When neither vibrate nor mute is set, both checkboxes keep the state the layout
            // gives them.
            if (mScenario.isVibrate()) {
                mScenarioVibrateCheck.setChecked(true);
                mCbMediaRingtoneMute.setChecked(false);
            } else if (mScenario.isMediaRingtoneMute()) {
                mScenarioVibrateCheck.setChecked(false);
                mCbMediaRingtoneMute.setChecked(true);
            }
            mVibrateVolZeroCheck.setChecked(mScenario.isVibrateVolZero());
            mEarphoneConnectedCheck.setChecked(mScenario.isEarphoneConnected());

            mSundayContainer.setSelected(mScenario.isSunday());
            mMondayContainer.setSelected(mScenario.isMonday());
            mTuesdayContainer.setSelected(mScenario.isTuesday());
            mWednesdayContainer.setSelected(mScenario.isWednesday());
            mThursdayContainer.setSelected(mScenario.isThursday());
            mFridayContainer.setSelected(mScenario.isFriday());
            mSaturdayContainer.setSelected(mScenario.isSaturday());

            // Name and icon can only be edited for editable scenarios; otherwise their views get
            // no click listener.
            if (mScenario.isEditable()) {
                mNameTxt.setOnClickListener(nameClickListener);
                iconContainer.setOnClickListener(iconClickListener);
            }
        }

        mVibrateLayout.setOnClickListener(vibrateClickListener);
        mMediaRingtoneMuteLayout.setOnClickListener(mediaRingtoneMuteClickListener);
        mVibrateVolZeroLayout.setOnClickListener(vibrateVolZeroClickListener);
        mEarphoneConnectedLayout.setOnClickListener(earphoneClickListener);

        mSundayContainer.setOnClickListener(dayClickListener);
        mMondayContainer.setOnClickListener(dayClickListener);
        mTuesdayContainer.setOnClickListener(dayClickListener);
        mWednesdayContainer.setOnClickListener(dayClickListener);
        mThursdayContainer.setOnClickListener(dayClickListener);
        mFridayContainer.setOnClickListener(dayClickListener);
        mSaturdayContainer.setOnClickListener(dayClickListener);

        // Registers the options menu so that onCreateOptionsMenu and the Done handler take part.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDetach() {
        // Unregisters unconditionally, matching the registration made in onAttach.
        super.onDetach();
        if (mTimeFormatReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mTimeFormatReceiver);
        }
    }

    /**
     * Checks in order: at least one weekday, at least one action, and for time scenarios a long
     * enough interval (the message is formatted with 10). Each failure shows its own toast and
     * keeps the screen open.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            if (mScenario.isSunday() || mScenario.isMonday() || mScenario.isTuesday() || mScenario.isWednesday()
                    || mScenario.isThursday() || mScenario.isFriday() || mScenario.isSaturday()) {
                if (mScenario.isVibrate() || mScenario.isVibrateVolZero() || mScenario.isEarphoneConnected()
                        || mScenario.isMediaRingtoneMute()) {
                    if (mIsSummaryScenarios && Utils.isIntervalTooShort((TimeScenario) mScenario)) {
                        Toast.makeText(mContext.get(), getResources().getString(R.string.select_interval_more_longer, 10), Toast.LENGTH_SHORT).show();
                    } else {
                        if (mIsNew) {
                            // A new scenario saved with no icon chosen is stored with icon 0
                            // instead of -1.
                            if (mScenario.getIcon() == -1) {
                                mScenario.setIcon(0);
                            }
                            mDb.addScenario(mScenario);
                            if (getActivity() == null) return true;
                            getActivity().onBackPressed();
                            return true;
                        } else {
                            if (mOriginalScenario == null) {
                                Log.d(TAG, "Should not be here, mOriginalScenario null");
                                return true;
                            }
                            // When nothing changed, the fragment returns without writing to the
                            // database.
                            if (!Utils.isScenarioChanged(mScenario, mOriginalScenario)) {
                                Log.d(TAG, "Scenario without changes. Do not need to update db");
                                if (getActivity() == null) return true;
                                getActivity().onBackPressed();
                                return true;
                            }
                            mDb = ScenarioDatabase.getInstance(getContext());
                            ArrayList<Scenario> scenariosList = mDb.getAllScenarios();
                            Scenario conflictScenario = Utils.findConflictingScenario(mScenario, scenariosList);
                            // The update goes ahead when nothing conflicts or when the scenario is
                            // disabled, since a disabled scenario is never applied. A conflict
                            // shows a toast naming the other scenario and keeps the screen open.
                            if (conflictScenario == null || !mScenario.isEnabled()) {
                                mDb.updateScenario(mScenario);
                                if (mScenario.isEnabled()) { //update current scenario only if it enabled
                                    if (mIsSummaryScenarios) {
                                        // A time scenario is re-applied right away only when it is
                                        // the one currently active, matched by id; it is
                                        // rescheduled either way. Other scenarios are applied
                                        // directly.
                                        Scenario currentScenario = Utils.getCurrentScenario(mContext.get());
                                        if (currentScenario != null && currentScenario.getId() == mScenario.getId()) {
                                            Utils.applyScenario(getContext(), mScenario);
                                        }
                                        Utils.scheduleScenario(getContext(), (TimeScenario) mScenario, false);
                                    } else {
                                        Utils.applyScenario(getContext(), mScenario);
                                    }
                                }
                                if (getActivity() == null) return true;
                                getActivity().onBackPressed();
                                return true;
                            } else {
                                Toast.makeText(mContext.get(), mContext.get().getString(R.string.scenario_conflicts_disable, Utils.getScenarioName(mContext.get(), conflictScenario)), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } else {
                    Toast.makeText(mContext.get(), getResources().getString(R.string.select_at_least_one_action_item), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext.get(), getResources().getString(R.string.select_at_least_one_week_item), Toast.LENGTH_SHORT).show();
            }
        }
        // Returns true for every item, including ones other than Done, so this fragment consumes
        // them all.
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the working copy, not the original, so onCreate can restore unsaved edits.
        outState.putSerializable(BUNDLE_SCENARIO, mScenario);
        super.onSaveInstanceState(outState);
    }

    /**
     * The receiver is built with a null handler, so onReceiveResult runs on the thread that sends
     * the result. That is why the text update is posted to the view.
     */
    private class AddressResultReceiver extends ResultReceiver {

        ScenarioSettingsFragment owner;

        protected AddressResultReceiver() {
            super((Handler) null);
        }

        @Override
        protected void onReceiveResult(final int resultCode, final Bundle resultData) {
            // Result code 0 is treated as success, and only the first Address in the list is
            // formatted.
            if (resultCode == 0) {
                final String address = Utils.getAddressString(resultData.<Address>getParcelableArrayList(
                        LOCATION_RESULT_DATA_KEY).get(0));
                Log.d(TAG, address);
                owner.mLocationSearchTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sets the text only while the owning fragment is still added and visible
                        // when the posted runnable runs.
                        if (owner.isAdded() && owner.isVisible()) {
                            owner.mLocationSearchTxt.setText(address);
                        }
                    }
                });

            } else {
                Log.d(TAG, "Can't get address, error code " + resultCode);
            }
        }
    }

    /**
     * Empty marker interface; onAttach requires the host context to implement it.
     */
    public interface OnFragmentInteractionListener {
    }
}
