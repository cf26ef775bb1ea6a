/*
 * Runs the expanded volume panel's toolbar row, a horizontal strip of caption, equalizer,
 * sound-assistant and output-path buttons. bind wires everything once. It pulls helpers from the
 * ServiceLocator, starts an A2dpController with this view, looks up and tints the buttons, and
 * attaches a ToolbarClickListener with codes 0 to 3 to the four containers. It then sets caption
 * visibility from the panel state and finally subscribes the StoreInteractor so onChanged receives
 * VolumePanelState updates. Panel callbacks post ToolbarTask instances: code 1 on the worker
 * handler and code 0 on the main handler. Detaching undoes the subscription and stops the
 * controller that bind started.
 */
package com.samsung.systemui.raltatix.view.expand.toolbar;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.callback.PanelListener;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import app.audio.device.AudioDeviceHelper;
import app.audio.device.ColorThemeWrapper;
import app.audio.device.Haptics;
import app.audio.device.MainHandlerKt;
import app.audio.device.SettingsHelper;
import app.audio.device.SoundAssistantWrapper;
import app.audio.device.ThemeColor;
import app.audio.device.WorkerThread;

import app.bluetooth.A2dpController;

import app.toolbar.action.ToolbarClickListener;
import app.toolbar.action.ToolbarTask;

import views.PanelCallback;
import views.StoreInteractor;

import app.volume.animation.AppVolumeStore;
import app.volume.animation.DependencyHost;
import app.volume.animation.ServiceLocator;

public class ToolbarRowView extends LinearLayout implements PanelListener, VolumeObserver {
    public static final int DEFAULT_STATE = 0;

    public AudioDeviceHelper captionSupport;
    public WorkerThread rootView;
    /**
     * Seeded in bind from captionSupport.isDeviceTypeEight() and later overwritten by
     * onExpandedChanged with the panel's expanded flag; a ToolbarTask is posted only when the
     * value actually changes.
     */
    public boolean captionEnabled;
    public A2dpController receiverRegistry;
    public final StoreInteractor stateListener;
    public ViewGroup changePathButtonContainer;
    public ViewGroup captionButtonContainer;
    public ImageButton captionButton;
    public SoundAssistantWrapper dataSource;
    public ViewGroup eqButtonContainer;
    public ImageButton eqButton;
    public ImageButton speakerButton;
    public ImageButton bluetoothButton;
    public ViewGroup soundAssistantButtonContainer;
    public ImageButton soundAssistantButton;
    public Haptics captionController;
    public Context context;
    public Context pluginContext;
    public ColorThemeWrapper tintProvider;

    public ToolbarRowView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Created with this view as its observer; bind assigns its callback and calls subscribe,
        // and onDetachedFromWindow calls unsubscribe.
        this.stateListener = new StoreInteractor(this, null);
    }

    /**
     * Sets the width only when the view is VISIBLE (0); GONE or INVISIBLE containers keep their
     * layout params untouched, which lets updateButtonWidths pass every container without
     * checking.
     */
    public static void setChildWidth(int width, ViewGroup ViewGroupView) {
        ViewGroup.LayoutParams layoutParams = ViewGroupView.getLayoutParams();
        if (ViewGroupView.getVisibility() == 0) {
            layoutParams.width = width;
            ViewGroupView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void onTitleChanged(String str) {}

    @Override
    public final void onDismissed() {}

    @Override
    public final void onExpandedChanged(boolean expanded) {
        // The guard stops repeated calls with the same value from posting duplicate tasks; two
        // calls with true in a row post once.
        if (this.captionEnabled != expanded) {
            this.captionEnabled = expanded;
            WorkerThread rootView = this.rootView;
            rootView.handler.post(new ToolbarTask(this, 1));
        }
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
        // Hiding posts ToolbarTask code 0 to the main handler; showing posts code 1 to the worker
        // handler, the same task that bind and onExpandedChanged post.
        if (!z) {
            MainHandlerKt.post2(new ToolbarTask(this, 0));
            return;
        }
        WorkerThread rootView = this.rootView;
        rootView.handler.post(new ToolbarTask(this, 1));
    }

    @Override
    public final void onMessageChanged(String str) {}

    /**
     * Must run once after inflation and before the view is used, since every helper and view field
     * read by onChanged, updateButtonWidths and onDetachedFromWindow is assigned here; host must
     * be a ServiceLocator or the cast throws ClassCastException.
     */
    public final void bind(Context context, Context pluginContext, DependencyHost host, VolumePanelState state, PanelCallback callback) {
        this.context = context;
        this.pluginContext = pluginContext;
        StoreInteractor stateListener = this.stateListener;
        stateListener.callback = callback;
        final ServiceLocator serviceLocator = (ServiceLocator) host;
        this.captionSupport = (AudioDeviceHelper) serviceLocator.getInstance(AudioDeviceHelper.class);
        this.dataSource = (SoundAssistantWrapper) serviceLocator.getInstance(SoundAssistantWrapper.class);
        this.tintProvider = (ColorThemeWrapper) serviceLocator.getInstance(ColorThemeWrapper.class);
        this.rootView = (WorkerThread) serviceLocator.getInstance(WorkerThread.class);
        // The controller is built with the plugin context, while Haptics below uses the host
        // context; start registers this view with an empty IntentFilter.
        this.receiverRegistry = new A2dpController(pluginContext);
        this.receiverRegistry.start(this, new IntentFilter());
        this.captionController = new Haptics(this.context, new SettingsHelper(this.context));

        // These lookups need the toolbar layout already inflated; a missing id gives null and the
        // tint calls below would throw NullPointerException.
        this.captionButtonContainer = (ViewGroup) findViewById(R.id.volume_live_caption_button_container);
        this.changePathButtonContainer = (ViewGroup) findViewById(R.id.volume_change_path_button_container);
        this.eqButtonContainer = (ViewGroup) findViewById(R.id.volume_eq_button_container);
        this.soundAssistantButtonContainer = (ViewGroup) findViewById(R.id.sound_assistant_button_container);
        this.soundAssistantButton = (ImageButton) findViewById(R.id.sound_assistant_button);
        this.captionButton = (ImageButton) findViewById(R.id.volume_live_caption_button);
        this.eqButton = (ImageButton) findViewById(R.id.volume_eq_button);
        this.speakerButton = (ImageButton) findViewById(R.id.volume_to_speaker_button);
        this.bluetoothButton = (ImageButton) findViewById(R.id.volume_to_bluetooth_button);
        {
            // All five buttons share the ON_BACKGROUND system tint.
            this.captionButton.setImageTintList(this.tintProvider.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
            this.eqButton.setImageTintList(this.tintProvider.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
            this.speakerButton.setImageTintList(this.tintProvider.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
            this.bluetoothButton.setImageTintList(this.tintProvider.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
            this.soundAssistantButton.setImageTintList(this.tintProvider.getSystemColorStateList(ThemeColor.ON_BACKGROUND));
        }

        // The listeners go on the containers, not the inner ImageButtons, so the whole cell is the
        // tap target; each container gets its own code, 0 to 3, in this order.
        this.soundAssistantButtonContainer.setOnClickListener(new ToolbarClickListener(this, 0));
        this.captionButtonContainer.setOnClickListener(new ToolbarClickListener(this, 1));
        this.eqButtonContainer.setOnClickListener(new ToolbarClickListener(this, 2));
        this.changePathButtonContainer.setOnClickListener(new ToolbarClickListener(this, 3));
        this.captionEnabled = this.captionSupport.isDeviceTypeEight();
        // Caption container and button are shown (0, VISIBLE) only when the caption component is
        // enabled, and then the icon follows IS_CAPTION_ENABLED; otherwise both are GONE (8),
        // which also drops caption from the width count.
        if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_COMPONENT_ENABLED)) {
            boolean isCaptionEnabled = state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_ENABLED);
            this.captionButtonContainer.setVisibility(0);
            this.captionButton.setVisibility(0);
            updateCaptionIcon(isCaptionEnabled);
        } else {
            this.captionButtonContainer.setVisibility(8);
            this.captionButton.setVisibility(8);
        }
        WorkerThread rootView = this.rootView;
        rootView.handler.post(new ToolbarTask(this, 1));
        // Widths are computed after caption visibility is decided, because updateButtonWidths
        // counts the caption cell only when its button is visible.
        updateButtonWidths();
        // Subscribed last, after every view that onChanged touches has been assigned.
        stateListener.subscribe();
    }

    /**
     * Swaps the on/off drawable and builds the accessibility description as the status string, a
     * comma and a space, then the button label.
     */
    public final void updateCaptionIcon(boolean isCaptionOn) {
        this.captionButton.setImageResource(isCaptionOn ? R.drawable.ic_volume_popup_live_caption_on
                : R.drawable.ic_volume_popup_live_caption_off);

        String captionStatus = this.context.getResources()
                .getString(isCaptionOn ? R.string.volume_live_caption_on : R.string.volume_live_caption_off);

        String captionsAccessibilityContentDescription = this.context.getResources().getString(R.string.volume_button_live_caption);
        this.captionButton.setContentDescription(captionStatus + ", " + captionsAccessibilityContentDescription);
    }

    /**
     * Splits the row's inner width evenly among the cells. Eq and sound-assistant are always
     * counted (base 2), caption adds one when visible and change-path one more, so the divisor is
     * 2 to 4 and never zero. Example: width 1000 with 20px padding on each side gives 960; with
     * caption and change-path visible, 960 / 4 = 240 per cell, and with both gone, 960 / 2 = 480.
     * Integer division drops any remainder.
     */
    public final void updateButtonWidths() {
        int i = 3;
        if (this.captionButton.getVisibility() != 0) {
            i = 2;
        }
        if (this.changePathButtonContainer.getVisibility() == 0) {
            i++;
        }
        int width = (getWidth() - getPaddingStart()) - getPaddingEnd();
        int i2 = width / i;
        setChildWidth(i2, this.changePathButtonContainer);
        setChildWidth(i2, this.captionButtonContainer);
        setChildWidth(i2, this.eqButtonContainer);
        setChildWidth(i2, this.soundAssistantButtonContainer);
    }

    @Override
    public final void onChanged(Object obj) {
        VolumePanelState volumePanelState = (VolumePanelState) obj;
        switch (volumePanelState.getStateType()) {
            case STATE_CAPTION_CHANGED:
                updateCaptionIcon(volumePanelState.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_ENABLED));
                break;
            case STATE_CUSTOM:
                AppVolumeStore appVolumeStore = (AppVolumeStore) volumePanelState.getCustomState();
                appVolumeStore.state.ordinal();
                break;
            default:
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.stateListener.unsubscribe();
        this.receiverRegistry.stop();
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
    }
}
