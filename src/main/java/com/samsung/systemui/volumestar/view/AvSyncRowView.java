/*
 * Shows an AV sync slider whose center mark stands for zero, tied to one Bluetooth device address.
 * Dragging sets syncLevel to the distance from the bar's center. Releasing dispatches
 * ACTION_SET_AV_SYNC with the address and level, snaps the bar to the nearest hundred, broadcasts
 * the level and stores an on or off flag in preferences. AvSyncController callbacks about
 * enablement and connection switch the title text and whether the slider accepts input, while
 * address changes arrive as custom panel states.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.ActionFactory;
import com.samsung.systemui.volumestar.ComponentProvider;
import com.samsung.systemui.volumestar.VolumeCustomState;
import com.samsung.systemui.volumestar.VolumeCustomState.CustomVolumeIntKey;
import com.samsung.systemui.volumestar.VolumeCustomState.CustomVolumeStringKey;
import com.samsung.systemui.volumestar.store.VolumeStateSource;
import com.samsung.systemui.volumestar.util.BluetoothController;
import com.samsung.systemui.volumestar.util.ColorProvider;
import com.samsung.systemui.volumestar.util.DelayedRunner;
import com.sec.android.soundassistant.constants.AvSyncPreferenceValues;
import com.sec.android.soundassistant.controller.AvSyncController;
import com.sec.android.soundassistant.listener.AvSyncListener;
import com.sec.android.soundassistant.widget.AvSyncCenterMarkerSeekBar;

import java.util.ArrayList;

public class AvSyncRowView extends LinearLayout
        implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState>,
        AvSyncListener {

    private final class AvSyncSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the level, so setProgress calls from bind and onChanged leave
            // syncLevel untouched. With a max of 2000, centerOffset is 1000 and a drag to 1350
            // gives a syncLevel of 350.
            if (fromUser) {
                syncLevel = progress - centerOffset;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Send a haptic when user touch the seekbar
            if (seekBar.isPressed()) {
                VolumePanelAction mediaAction =
                        (new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM))
                        .setCustomAction((new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SEEKBAR_HAPTIC_FEEDBACK))
                        .build()).build();
                dispatch(mediaAction, false);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            VolumePanelAction mediaAction =
                    (new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM))
                    .setCustomAction((new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SET_AV_SYNC))
                    .putString(ActionFactory.CustomActionStringKey.AV_SYNC_ADDRESS, addressValue)
                    .putInt(ActionFactory.CustomActionKey.AV_SYNC_LEVEL, syncLevel)
                    .build()).build();
            // Posted through animator because isNewAnimatable is true; the snap that follows uses
            // the same syncLevel, so 350 moves the bar to 400 past the center.
            dispatch(mediaAction, true);
            syncSeekBar.setProgress(getProgressRound());

            // Broadcast the new level to the sound assistant app.
            Intent avSyncUpdateIntent = new Intent("av_sync_changed");
            avSyncUpdateIntent.putExtra("av_sync_level", syncLevel);
            avSyncUpdateIntent.setPackage("com.samsung.android.soundassistant");
            // Uses the context given to bind, so this path needs bind first.
            context.sendBroadcast(avSyncUpdateIntent);

            String value = AvSyncPreferenceValues.OFF;
            // Levels that round to zero hundreds count as off: 49 gives OFF, 50 gives ON, -50
            // gives OFF because Math.round(-0.5) is 0, and -51 gives ON.
            boolean enabled = Math.round(syncLevel / 100f) != 0;
            if (enabled) {
                value = AvSyncPreferenceValues.ON;
            }
            // Written with the view's own context under the key shown; apply saves to disk
            // asynchronously.
            getContext().getSharedPreferences("av_sync", Context.MODE_PRIVATE).edit().putString("5160", value).apply();
        }
    }


    /**
     * Set only by bind and used for the broadcast; the constructor does not store it.
     */
    private Context context;
    private Context sharedContext;
    private DelayedRunner animator;
    private ArrayList<VolumeObserver> observers = new ArrayList<>();
    private VolumeStateSource stateSource;
    private VolumeDisposable stateSubscription;
    private VolumeDisposable seekBarSubscription;
    /**
     * Used only for the initial available flag, read through isConnected.
     */
    private BluetoothController outputDeviceResolver;
    private ColorProvider colors;
    private AvSyncController mAvSyncController;
    private AvSyncCenterMarkerSeekBar syncSeekBar;
    private TextView titleView;
    /**
     * Drives the title text and slider enablement; it starts from the Bluetooth connection state
     * and then follows onEnabledChanged.
     */
    private boolean available;
    private String addressValue = null;
    /**
     * Half of the seek bar's maximum, read in bind; it is subtracted from user progress to give a
     * level centered on zero.
     */
    private int centerOffset;
    private int syncLevel = 0;


    public AvSyncRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Level rounded to the nearest hundred, shifted to the seek bar's reference center.
    private int getProgressRound() {
        // Math.round rounds halves up, so 350 becomes 400 and -250 becomes -200 before the
        // reference center is added; with a center of 1000 these give 1400 and 800.
        float round = Math.round(this.syncLevel / 100.0f);
        return (((int) (round * 100.0f)) + this.syncSeekBar.getReferencePointCenter());
    }

    private void notifyObservers(VolumePanelAction event) {
        for (VolumeObserver<VolumePanelAction> observer : observers) {
            observer.onChanged(event);
        }
    }

    /**
     * The address, name and level callbacks are ignored; address and level reach the row through
     * STATE_AV_SYNC_ADDRESS_CHANGED instead.
     */
    @Override
    public void onAddressChanged(String s) {

    }

    @Override
    public void onNameChanged(String s) {

    }

    @Override
    public void onLevelChanged(int level) {

    }

    @Override
    public void onEnabledChanged(boolean z) {
        // Refreshes only on a real change, so repeated reports of the same value do not touch the
        // title.
        if (this.available != z) {
            this.available = z;
            updateTitle(z);
        }
    }

    @Override
    public void onConnectionChanged(boolean z) {
        // Re-applies the current flag without changing it.
        updateTitle(available);
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean isNewAnimatable) {
        // The posted path goes through animator, which bind sets; otherwise each observer is
        // called inline.
        if (isNewAnimatable) {
            animator.post(() -> {
                notifyObservers(action);
            });
        } else {
            for (VolumeObserver obs : observers) obs.onChanged(action);
        }
    }

    public void disposeSeekBarSubscription() {
        if (seekBarSubscription != null) {
            seekBarSubscription.dispose();
            seekBarSubscription = null;
        }
    }

    public void disposeStateSubscription() {
        if (stateSubscription != null) {
            stateSubscription.dispose();
            stateSubscription = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        disposeStateSubscription();
        disposeSeekBarSubscription();
        // Relies on bind having created and registered the controller.
        this.mAvSyncController.release();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Must run before the row is detached or receives states, since it supplies the services,
     * views and controller the other methods use. str is the device address and defValue the
     * starting level.
     */
    public void bind(Context context, Context pluginContext, ComponentProvider componentProvider,
            String str, int defValue, VolumeStateSource state) {
        this.context = context;
        this.sharedContext = pluginContext;
        this.stateSource = state;
        this.animator = componentProvider.get(DelayedRunner.class);
        this.outputDeviceResolver = componentProvider.get(BluetoothController.class);
        this.colors = componentProvider.get(ColorProvider.class);

        this.addressValue = str;
        this.syncLevel = defValue;

        // The subscription is made before the views are looked up.
        subscribeToState();

        this.syncSeekBar = (AvSyncCenterMarkerSeekBar) findViewById(R.id.av_sync_row_slider);
        // Read from the inflated bar, so the layout's max defines the level range.
        this.centerOffset = this.syncSeekBar.getMax() / 2;
        this.syncSeekBar.setOnSeekBarChangeListener(new AvSyncSeekBarListener());
        // Set after the listener is attached; the call is not from the user, so syncLevel keeps
        // defValue.
        this.syncSeekBar.setProgress(getProgressRound());

        titleView = (TextView)findViewById(R.id.volume_star_av_sync_title);
        titleView.setTextColor(colors.colorOf(ColorProvider.Role.ON_BACKGROUND));
        syncSeekBar.setProgressBackgroundTintList(colors.tintOf(ColorProvider.Role.SECONDARY));
        syncSeekBar.setThumb(getContext().getDrawable(R.drawable.volume_small_scrubber_control_material_anim));
        syncSeekBar.setThumbTintList(colors.tintOf(ColorProvider.Role.PRIMARY));
        syncSeekBar.setMarkerColor(colors.colorOf(ColorProvider.Role.SECONDARY));
        TextView minText = (TextView)findViewById(R.id.volume_star_av_sync_level_min);
        TextView maxText = (TextView)findViewById(R.id.volume_star_av_sync_level_max);
        minText.setTextColor(colors.colorOf(ColorProvider.Role.ON_BACKGROUND));
        maxText.setTextColor(colors.colorOf(ColorProvider.Role.ON_BACKGROUND));

        this.available = this.outputDeviceResolver.isConnected();
        updateTitle(available);
        // Built with the plugin context and registered with this row, so the listener callbacks
        // start from here.
        mAvSyncController = new AvSyncController(this.sharedContext);
        mAvSyncController.register(this);
    }

    @Override
    public void onChanged(VolumePanelState state) {
        switch (state.getStateType()) {
            case STATE_CUSTOM:
                final VolumeCustomState wrapper = (VolumeCustomState) state.getCustomState();
                switch (wrapper.getActionType()) {
                    // Replaces both address and level, then snaps the bar to the rounded level.
                    case STATE_AV_SYNC_ADDRESS_CHANGED:
                        this.addressValue = wrapper.getString(CustomVolumeStringKey.AV_SYNC_ADDRESS);
                        this.syncLevel = wrapper.getInt(CustomVolumeIntKey.AV_SYNC_LEVEL);
                        syncSeekBar.setProgress(getProgressRound());
                        break;
                }
                break;
        }
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<VolumePanelAction>(observers, observer);
    }

    public void subscribeToState() {
        stateSubscription = stateSource.subscribe(this);
        seekBarSubscription = subscribe(stateSource);
    }

    /**
     * The flag selects the title string and whether the slider accepts input.
     */
    public void updateTitle(boolean isAvailable) {
        titleView.setText(isAvailable ? R.string.av_sync_title : R.string.need_bt_device_info);
        syncSeekBar.setEnabled(isAvailable);
    }
}
