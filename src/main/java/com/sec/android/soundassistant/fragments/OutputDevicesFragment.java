/*
 * Lets the user pick whether one app's audio plays on the phone or on Bluetooth, using two radio
 * preferences; the app is the uid of the package that Utils.getVelraRoAppPackage returns. onCreate
 * registers a local update receiver and a headset connection receiver, and requests the A2DP
 * profile proxy, whose callback later fills a2dpProfile and the Bluetooth summary. A radio change
 * pushes the choice to SemSoundAssistantManager and Utils storage, re-reads the stored device
 * through refreshState, and sends ACTION_INTERNAL_UPDATE. onResume re-reads state each time the
 * screen returns, and onDestroy releases the receivers and the proxy.
 */
package com.sec.android.soundassistant.fragments;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.samsung.android.media.SemSoundAssistantManager;
import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.util.Utils;
import com.sec.android.soundassistant.widget.RadioPreference;

import java.util.Iterator;
import java.util.List;

public class OutputDevicesFragment extends PreferenceFragmentCompat {

    /**
     * Uid passed to setVelraRoTargetDevice; it is -1 until refreshState resolves the package, and
     * -1 again when that package is not installed.
     */
    private int                  selectedUid                  = -1;
    private SemSoundAssistantManager soundAssistantManager    = null;
    private RadioPreference          myPhonePref;
    private RadioPreference          bluetoothPref;
    /**
     * A2DP proxy handed over by profileListener; it stays null until that callback runs, and
     * updateBluetoothSummary shows the no-connection text while it is null.
     */
    private BluetoothA2dp            a2dpProfile;
    private SharedPreferences        preferences               = null;
    private PackageManager           packageManager;
    private String                   logTag                    = OutputDevicesFragment.class.getSimpleName();
    /**
     * Handles local ACTION_INTERNAL_UPDATE broadcasts, including the ones this fragment sends
     * after a selection. The registered filter also carries ACTION_INTERNAL_VELRARO_CHANGE, but
     * only the update action refreshes here.
     */
    private BroadcastReceiver        internalUpdateReceiver    = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_INTERNAL_UPDATE")
                    && OutputDevicesFragment.this.isAdded() && OutputDevicesFragment.this.isVisible()) {
                OutputDevicesFragment.this.refreshState();
            }
        }
    };
    /**
     * Schedules a Bluetooth summary refresh on headset connection changes; the refresh is skipped
     * if the fragment is no longer added and visible when it runs.
     */
    private BroadcastReceiver mBluetoothReceiver          = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(OutputDevicesFragment.this.logTag, "mBluetoothReceiver:" + action);
            if (action.equals("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                final int state = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                Log.d(OutputDevicesFragment.this.logTag, "state = " + state);
                // Refresh the summary after a delay that depends on the new connection state
                long delay = state != 0 ? 4000L : 2000L;
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        if (OutputDevicesFragment.this.isAdded() && OutputDevicesFragment.this.isVisible()) {
                            OutputDevicesFragment.this.updateBluetoothSummary();
                        }

                    }
                }, delay);
            }
        }
    };

    /**
     * Profile 2 is BluetoothProfile.A2DP, as requested in onCreate. On connect the proxy is kept
     * and the summary built; on disconnect the summary is rebuilt while the stored proxy reference
     * stays as it was.
     */
    private BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == 2) {
                OutputDevicesFragment.this.a2dpProfile = (BluetoothA2dp)proxy;
                OutputDevicesFragment.this.updateBluetoothSummary();
            }

        }

        public void onServiceDisconnected(int profile) {
            if (profile == 2) {
                OutputDevicesFragment.this.updateBluetoothSummary();
            }

        }
    };

    /**
     * Flips the two radios so exactly one is checked, tells the sound assistant service to route
     * selectedUid to the given device code, and stores that code where refreshState reads it back.
     */
    private void selectOutput(boolean myPhone, int device) {
        this.myPhonePref.setChecked(myPhone);
        this.bluetoothPref.setChecked(!myPhone);
        this.soundAssistantManager.setVelraRoTargetDevice(this.selectedUid, device);
        Utils.saveVelraRoDevice(this.getContext(), null, device);
    }

    /**
     * In dual play mode the summary is every connected A2DP device's alias joined by ", " (devices
     * A and B give "A, B"); otherwise it is the alias of the active stream device. If no name was
     * found the old summary stays; if Bluetooth audio is off or the proxy is not connected yet, a
     * fixed no-connection string is shown.
     */
    private void updateBluetoothSummary() {
        if (Utils.isBluetoothAudioConnected() && this.a2dpProfile != null) {
            StringBuilder summary = new StringBuilder();
            if (this.a2dpProfile.semIsDualPlayMode()) {
                List<BluetoothDevice> devices = this.a2dpProfile.getConnectedDevices();
                if (devices != null && devices.size() >= 1) {
                    Iterator<BluetoothDevice> iterator = devices.iterator();

                    while(iterator.hasNext()) {
                        BluetoothDevice device = iterator.next();
                        if (summary.length() > 0) {
                            summary.append(", ");
                        }

                        summary.append(device.semGetAliasName());
                    }
                }
            } else {
                BluetoothDevice activeDevice = this.a2dpProfile.semGetActiveStreamDevice();
                if (activeDevice != null) {
                    summary.append(activeDevice.semGetAliasName());
                }
            }

            if (summary.length() > 0) {
                this.bluetoothPref.setSummary(summary);
            }
        } else {
            this.bluetoothPref.setSummary(R.string.output_audio_device_no_connected_bt);
        }

    }

    /**
     * Re-reads the stored device code and the target package uid. Code 0 checks the phone radio
     * and code 1 the Bluetooth radio; any other code leaves both radios as they are.
     */
    private void refreshState() {
        int device = Utils.getVelraRoDevice(this.getContext());

        try {
            this.selectedUid = this.packageManager.getApplicationInfo(Utils.getVelraRoAppPackage(this.getContext()), 0).uid;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(this.logTag, "Package not found");
            this.selectedUid = -1;
        }

        if (device != 0) {
            if (device == 1) {
                this.myPhonePref.setChecked(false);
                this.bluetoothPref.setChecked(true);
            }
        } else {
            this.myPhonePref.setChecked(true);
            this.bluetoothPref.setChecked(false);
        }

    }

    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The receivers registered here are unregistered in onDestroy. The proxy request returns at
     * once and profileListener runs later, so a2dpProfile can still be null when onResume first
     * builds the summary.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferences = Utils.getPreferences(this.getContext());
        this.preferences.edit();
        this.packageManager        = this.getContext().getPackageManager();
        this.soundAssistantManager = new SemSoundAssistantManager(this.getContext());
        IntentFilter filter = new IntentFilter("ACTION_INTERNAL_UPDATE");
        filter.addAction("ACTION_INTERNAL_VELRARO_CHANGE");
        LocalBroadcastManager.getInstance(this.getContext()).registerReceiver(this.internalUpdateReceiver, filter);
        this.getContext().registerReceiver(this.mBluetoothReceiver, new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
        BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.getContext(), this.profileListener, 2);
        // Preferences are inflated here after super.onCreate, and onCreatePreferences stays empty;
        // the keys "my_phone" and "bluetooth_device" must exist in this XML or the casts below
        // yield null radios.
        this.addPreferencesFromResource(R.xml.preference_audio_device);
        this.myPhonePref = (RadioPreference)this.findPreference("my_phone");
        this.myPhonePref.seslSetRoundedBg(3);
        this.myPhonePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Selects the phone, re-reads stored state, then broadcasts; this fragment's own
                // receiver also gets the broadcast and refreshes again if it is visible.
                OutputDevicesFragment.this.selectOutput(true, 1);
                OutputDevicesFragment.this.refreshState();
                Intent intent = new Intent("ACTION_INTERNAL_UPDATE");
                LocalBroadcastManager.getInstance(OutputDevicesFragment.this.getContext()).sendBroadcast(intent);
                return true;
            }
        });
        this.bluetoothPref = (RadioPreference)this.findPreference("bluetooth_device");
        this.bluetoothPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Same steps as the phone radio, but the broadcast comes before refreshState;
                // stored code 2 leaves the radios as selectOutput set them.
                OutputDevicesFragment.this.selectOutput(false, 2);
                Intent intent = new Intent("ACTION_INTERNAL_UPDATE");
                LocalBroadcastManager.getInstance(OutputDevicesFragment.this.getContext()).sendBroadcast(intent);
                OutputDevicesFragment.this.refreshState();
                return true;
            }
        });
    }

    public void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.internalUpdateReceiver);
        this.getContext().unregisterReceiver(this.mBluetoothReceiver);
        // The proxy is closed only if profileListener delivered it.
        if (this.a2dpProfile != null) {
            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(2, this.a2dpProfile);
        }
    }

    public void onDetach() {
        super.onDetach();
    }

    public void onResume() {
        super.onResume();
        // Radios and summary are re-synced on every resume, because the stored device and the
        // connections are read fresh, not cached.
        this.refreshState();
        this.updateBluetoothSummary();
        Utils.setActionBarTitle(this.getActivity(), this.getString(R.string.output_audio_device_title), false);
        if (this.getListView() != null) {
            this.getListView().seslSetLastRoundedCorner(false);
        }

    }

}
