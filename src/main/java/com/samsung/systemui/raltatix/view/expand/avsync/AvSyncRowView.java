/*
 * A row that shows an AV sync slider, with a center marker, for one device address. bind must run
 * once after inflation: it resolves helpers from the service provider, subscribes, wires the
 * slider and its listener, places the thumb from the level, applies theme colors, sets
 * availability from the device-type check and starts a receiver. After that, an address-changed
 * custom state replaces the address and level and moves the slider. Panel expand and visibility
 * callbacks switch the title text and the slider's enabled state. Detaching undoes both the
 * subscription and the receiver started in bind.
 */
package com.samsung.systemui.raltatix.view.expand.avsync;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import avsync.AvSyncSeekBarListener;
import app.bluetooth.A2dpController;
import app.callback.PanelListener;
import app.audio.device.AudioDeviceHelper;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.ThemeColor;
import app.audio.device.RaltaTixProvider;
import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.AppVolumeStringKey;
import app.volume.animation.DependencyHost;
import app.volume.animation.ServiceLocator;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.widget.AvSyncCenterMarkerSeekBar;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import views.PanelCallback;
import views.StoreInteractor;

public class AvSyncRowView extends LinearLayout implements VolumeObserver, PanelListener {
    public Context pluginContext;
    public AvSyncCenterMarkerSeekBar slider;
    public A2dpController broadcastReceiver;
    public String address = null;
    public int level = 0;
    public int centerOffset;
    public AudioDeviceHelper btDeviceInfo;
    public TextView titleText;
    public ColorThemeWrapper palette;
    public RaltaTixProvider avSyncController;
    public final StoreInteractor volumeSubscription = new StoreInteractor(this, null);
    public boolean available;
    public Context viewContext;

    /**
     * A static route to the rounded slider position for code holding only the view, such as the
     * slider listener created in bind.
     */
    public static int roundedProgressOf(AvSyncRowView view) {
        return view.getProgressRound();
    }

    // Rounds the level to the nearest hundred and offsets it from the slider's center point.
    private int getProgressRound() {
        // Math.round rounds halves upward. For example, level 249 becomes 200 and level -150
        // becomes -100; with a reference center of 500 those give progress 700 and 400.
        int rounds = Math.round(level / 100.0f) * 100;
        return slider.getReferencePointCenter() + rounds;
    }

    @Override
    public final void onTitleChanged(String title) {
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onExpandedChanged(boolean expanded) {
        // Acts only when the value actually changes, and reuses available, which bind first set
        // from the device-type check.
        if (available != expanded) {
            available = expanded;
            applyConnectionState(expanded);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // Ignores the visible argument and reapplies the last stored availability.
        applyConnectionState(available);
    }

    @Override
    public final void onMessageChanged(String message) {
    }

    public final void bind(
            Context context, Context context2,
            DependencyHost serviceProvider,
            String str, int i, PanelCallback callback) {
        viewContext = context;
        pluginContext = context2;
        // The callback is assigned before subscribe so the subscription is set up with it in
        // place.
        volumeSubscription.callback = callback;
        ServiceLocator locator = (ServiceLocator) serviceProvider;
        btDeviceInfo =
                (AudioDeviceHelper) locator.getInstance(AudioDeviceHelper.class);
        palette =
                (ColorThemeWrapper) locator.getInstance(ColorThemeWrapper.class);
        avSyncController =
                (RaltaTixProvider) locator.getInstance(RaltaTixProvider.class);
        address = str;
        level = i;
        volumeSubscription.subscribe();
        AvSyncCenterMarkerSeekBar seekBar = findViewById(R.id.av_sync_row_slider);
        slider = seekBar;
        // Half of the slider's max, e.g. 500 for a max of 1000.
        centerOffset = seekBar.getMax() / 2;
        slider.setOnSeekBarChangeListener(new AvSyncSeekBarListener(this));
        slider.setProgress(getProgressRound());
        TextView textView = findViewById(R.id.volume_star_av_sync_title);
        titleText = textView;
        ColorThemeWrapper palette = this.palette;
        ThemeColor themeColor = ThemeColor.ON_BACKGROUND;
        textView.setTextColor(palette.getSystemColor(themeColor));
        slider.setProgressBackgroundTintList(palette.getSystemColorStateList(ThemeColor.SECONDARY));
        slider.setThumb(getContext().getDrawable(R.drawable.volume_small_scrubber_control_material_anim));
        slider.setThumbTintList(palette.getSystemColorStateList(ThemeColor.PRIMARY));
        slider.setMarkerColor(palette.getSystemColor(ThemeColor.SECONDARY));
        TextView paramsView = findViewById(R.id.volume_star_av_sync_level_min);
        TextView endView = findViewById(R.id.volume_star_av_sync_level_max);
        paramsView.setTextColor(palette.getSystemColor(themeColor));
        endView.setTextColor(palette.getSystemColor(themeColor));
        // The initial enabled state comes from the device-type check, not from the panel's
        // expanded state.
        available = btDeviceInfo.isDeviceTypeEight();
        applyConnectionState(available);
        broadcastReceiver =
                new A2dpController(pluginContext);
        IntentFilter filter = new IntentFilter();
        broadcastReceiver.start(this, filter);
    }

    public final void applyConnectionState(boolean enabled) {
        // Enabled shows the AV sync title; otherwise the other title resource is shown, and the
        // slider is disabled so it cannot be dragged.
        titleText.setText(enabled ? R.string.av_sync_title : R.string.need_bt_device_info);
        slider.setEnabled(enabled);
    }

    @Override
    public final void onChanged(Object o) {
        VolumePanelState state = (VolumePanelState) o;
        switch (state.getStateType()) {
            case STATE_CUSTOM:
                AppVolumeStore values = (AppVolumeStore) state.getCustomState();
                switch (values.state) {
                    // Only an address change is handled: address and level are both read from the
                    // store, then the slider is repositioned. The enabled state and title are not
                    // touched.
                    case STATE_AV_SYNC_ADDRESS_CHANGED:
                        address = values.getString(AppVolumeStringKey.AV_SYNC_ADDRESS);
                        level = values.getInt(AppVolumeKey.AV_SYNC_LEVEL);
                        slider.setProgress(getProgressRound());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        volumeSubscription.unsubscribe();
        // Stops the receiver that bind started.
        broadcastReceiver.stop();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }

    public AvSyncRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
