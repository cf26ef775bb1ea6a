/*
 * Runs one toolbar update chosen by an action code, posted as a Runnable by ToolbarClickListener
 * or by case 1 of this class. Some cases change which output-path buttons are visible and then
 * call updateButtonWidths. Others dispatch an output-path change through the row's StoreInteractor
 * or set the default sound output device on the row's data source.
 */
package app.toolbar.action;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.raltatix.view.expand.toolbar.ToolbarRowView;

import app.audio.device.MainHandlerKt;
import app.volume.animation.VolumeAction;
import app.volume.animation.VolumeKey;
import app.volume.animation.VolumeSettingsStore;
import collections.Maps;
import views.StoreInteractor;

import java.util.HashMap;

public final class ToolbarTask implements Runnable {
    public final int action;
    public final ToolbarRowView toolbar;

    public ToolbarTask(final ToolbarRowView toolbar, final int action) {
        this.action = action;
        this.toolbar = toolbar;
    }

    @Override
    public void run() {
        ToolbarRowView row = this.toolbar;
        // Codes 0 to 4 have their own cases, while 5, as posted by ToolbarClickListener, and any
        // other value take the default branch.
        switch (this.action) {
            case 0:
                row.changePathButtonContainer.setVisibility(View.GONE);
                row.speakerButton.setVisibility(View.GONE);
                row.bluetoothButton.setVisibility(View.GONE);
                // Widths are recomputed after every visibility change, in cases 0, 2 and 3.
                row.updateButtonWidths();
                return;
            case 1:
                boolean captionEnabled = row.captionEnabled;
                if (captionEnabled) {
                    // The visibility update is posted as task 2 when captions are enabled and as
                    // task 3 otherwise, instead of running inline.
                    MainHandlerKt.post2(new ToolbarTask(row, 2));
                } else {
                    MainHandlerKt.post2(new ToolbarTask(row, 3));
                }
                boolean captionEnabled2 = row.captionEnabled;
                // The dispatched output device follows the same flag: 8 when captionEnabled is
                // true and 2 when it is false.
                int outputDevice = captionEnabled2 ? 8 : 2;
                StoreInteractor interactor = row.stateListener;
                VolumePanelAction.Builder builder = new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM);
                VolumeAction action = VolumeAction.ACTION_MAIN_OUTPUT_PATH_CHANGED;
                VolumeSettingsStore store = new VolumeSettingsStore();

                // intValues must be a map before the put below writes to it directly.
                store.intValues = new HashMap<>();
                store.booleanValues = new HashMap<>();
                store.stringValues = Maps.newMap();
                new HashMap<>();
                store.action = action;
                VolumeKey key = VolumeKey.MAIN_OUTPUT_DEVICE;
                store.intValues.put(key, outputDevice);
                builder.setCustomAction(store);
                VolumePanelAction action2 = builder.build();
                interactor.dispatch(action2, true);
                return;
            case 2:
                row.changePathButtonContainer.setVisibility(View.VISIBLE);
                // Cases 2 and 3 pass the same two buttons to PathButtonSwap in swapped order.
                new PathButtonSwap(row.bluetoothButton, row.speakerButton).run();
                row.updateButtonWidths();
                return;
            case 3:
                row.changePathButtonContainer.setVisibility(View.VISIBLE);
                new PathButtonSwap(row.speakerButton, row.bluetoothButton).run();
                row.updateButtonWidths();
                return;
            case 4:
                // Unlike the default case, this case sets the device without checking what is
                // connected.
                row.dataSource.setDefaultSoundOutputDevice(1);
                return;
            default:
                // Only switch when a Bluetooth A2DP output is connected, otherwise tell the user
                AudioManager audioManager = row.captionSupport.audioManager;
                AudioDeviceInfo[] devices = audioManager.getDevices(2);
                for (AudioDeviceInfo info : devices) {
                    // The first matching device ends the search, and an empty array or no match
                    // falls through to the toast.
                    if (info.getType() == 8) {
                        row.dataSource.setDefaultSoundOutputDevice(2);
                        return;
                    }
                }
                Context context = row.context;
                String string = context.getString(R.string.need_bt_device_info);
                Context context2 = row.context;
                Toast.makeText(context2, string, 0).show();
                return;
        }
    }
}
