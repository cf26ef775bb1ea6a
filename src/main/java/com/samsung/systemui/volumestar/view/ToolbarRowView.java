/*
 * Puts a toolbar row of caption, equalizer, sound-assistant and output-path buttons into the
 * volume panel and links it both ways to a VolumeStateSource. bind() must run first: it fetches
 * controllers from the ComponentProvider, looks up the child views, sets click handlers, reads the
 * Bluetooth state, lays out the row and subscribes. Panel states arrive through onChanged and
 * update the caption icon. Output-path changes from the AvSync listener callbacks choose which
 * speaker button is shown, and each such change is sent back as a custom action. Button clicks are
 * turned into VolumePanelAction objects and fanned out to mObservers, either at once or posted
 * through the DelayedRunner.
 */
package com.samsung.systemui.volumestar.view;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.samsung.systemui.volumestar.state.VolumeStateSource;
import com.samsung.systemui.volumestar.controller.BluetoothController;
import com.samsung.systemui.volumestar.controller.ColorProvider;
import com.samsung.systemui.volumestar.controller.DelayedRunner;
import com.samsung.systemui.volumestar.controller.LiveCaptionController;
import com.samsung.systemui.volumestar.controller.OutputPathController;
import com.samsung.systemui.volumestar.controller.SoundAssistantSource;
import com.samsung.systemui.volumestar.controller.UiHandler;
import com.sec.android.soundassistant.manager.AvSyncController;
import com.sec.android.soundassistant.listener.AvSyncListener;
import com.sec.android.soundassistant.animation.ButtonTransition;

import java.util.ArrayList;

public class ToolbarRowView extends LinearLayout
        implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState>, AvSyncListener {

    private ImageButton btnDoWhatYouMean;
    private ImageButton btnLiveCaption;
    private ImageButton btnEqualizer;
    private ImageButton btnPhoneSpeaker;
    private ImageButton btnBluetoothSpeaker;

    private ViewGroup doWhatYouMeanToolbarContainer;
    private ViewGroup changeOutputPathToolbarContainer;
    private ViewGroup captionToolbarContainer;
    private ViewGroup equalizerToolbarContainer;

    private Context mContext, mAppContext;
    private LiveCaptionController liveCaptionController;
    private AvSyncController soundAssistantManager;
    private BluetoothController mBluetoothController;
    private OutputPathController mOutputPathController;
    private DelayedRunner mController;

    /**
     * Cached result of the last Bluetooth check. notifyOutputPathChanged uses it to choose both
     * the button to show and the device type it reports.
     */
    private boolean mIsBluetoothConnected;
    private ColorProvider mColorProvider;
    private UiHandler mDefer;
    private VolumeDisposable mSelfDisposable;
    private VolumeDisposable mPanelDisposable;
    private VolumeStateSource mSource;
    /**
     * Observers of this row's actions. subscribeAll adds mSource here, and VolumeUnsubscriber
     * removes entries from this same list when disposed.
     */
    private ArrayList<VolumeObserver> mObservers = new ArrayList<>();

    public ToolbarRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onChanged(VolumePanelState state) {
        // Only caption changes act here; STATE_CUSTOM casts getCustomState() to VolumeCustomState,
        // and every other state type is ignored.
        switch (state.getStateType()) {
            case STATE_CAPTION_CHANGED:
                updateCaptionIcon(state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_ENABLED));
                break;
            case STATE_CUSTOM:
                VolumeCustomState customState = (VolumeCustomState) state.getCustomState();

                switch (customState.getCustomStateType()) {
                }

                break;
            default:
                break;
        }
    }

    /**
     * Links the row both ways: panel states flow from mSource into onChanged, and actions from
     * dispatch flow into mSource. Each call replaces both stored handles, so call it once per
     * bind, after mSource is set.
     */
    public void subscribeAll() {
        mPanelDisposable = mSource.subscribe(this);
        mSelfDisposable = this.subscribe(mSource);
    }

    /**
     * Hides the output path buttons when disabled; refreshes them otherwise.
     *
     * @param enable the new enabled state
     */
    @Override
    public void onEnableStateChanged(boolean enable) {
        // When disabled, the output buttons are hidden on the DelayedRunner rather than at once.
        // Enabling re-runs the whole output-path update, which makes one of the speaker buttons
        // visible again.
        if (!enable) {
            hideOutputButtonsDeferred();
            return;
        }

        notifyOutputPathChanged();
    }

    @Override
    public void onPrimaryStateChanged(String state) {
    }

    @Override
    public void onSecondaryStateChanged(String state) {
    }

    @Override
    public void onChannelChanged(int audioChannelId) {
    }

    // Interface to listen to changes to the bluetooth output device state
    @Override
    public void onBluetoothStateChanged(boolean outdoorModeEnabled) {
        // Acts only when the value really flips, so a repeated callback with the same value does
        // not restart the button transition or send a duplicate output-path action.
        if (mIsBluetoothConnected != outdoorModeEnabled) {
            mIsBluetoothConnected = outdoorModeEnabled;
            notifyOutputPathChanged();
        }
    }

    /**
     * Dispatches an action to all the observers. If defer is true, the dispatch is posted
     * through the delayed runner; otherwise the observers are notified immediately.
     *
     * @param action the action to be dispatched to all observers
     * @param defer  if true, post the dispatch; if false, dispatch immediately
     */
    @Override
    public void dispatch(VolumePanelAction action, boolean defer) {
        // A deferred dispatch runs later on the DelayedRunner. An immediate dispatch issued after
        // it in the same call therefore reaches observers first.
        if (defer) {
            mController.post(() -> {
                notifyObservers(action);
            });
        } else {
            for (VolumeObserver<VolumePanelAction> observer : mObservers) {
                observer.onChanged(action);
            }
        }
    }

    public void disposeSelfSubscription() {
        if (mSelfDisposable != null) {
            mSelfDisposable.dispose();
            mSelfDisposable = null;
        }
    }

    public void disposePanelSubscription() {
        if (mPanelDisposable != null) {
            mPanelDisposable.dispose();
            mPanelDisposable = null;
        }
    }

    /**
     * Order matters here: controllers must be fetched before the views are tinted and wired,
     * mIsBluetoothConnected must be read before refreshState posts the output-path update, and
     * subscribeAll needs mSource. The AvSyncController is built on the application context and
     * registers this view as its listener; onDetachedFromWindow unregisters it.
     */
    public void bind(Context context, Context appContext, ComponentProvider provider, VolumePanelState volumePanelState, VolumeStateSource source) {
        mContext = context;
        mAppContext = appContext;
        mSource = source;
        mController = provider.get(DelayedRunner.class);
        mBluetoothController = provider.get(BluetoothController.class);
        mOutputPathController = provider.get(OutputPathController.class);
        mColorProvider = provider.get(ColorProvider.class);
        mDefer = provider.get(UiHandler.class);
        soundAssistantManager= new AvSyncController(mAppContext);
        soundAssistantManager.registerListener(this);
        liveCaptionController = new LiveCaptionController(mContext, new SoundAssistantSource(mContext));

        captionToolbarContainer = findViewById(R.id.volume_live_caption_button_container);
        changeOutputPathToolbarContainer = findViewById(R.id.volume_change_path_button_container);
        equalizerToolbarContainer = findViewById(R.id.volume_eq_button_container);
        doWhatYouMeanToolbarContainer = findViewById(R.id.sound_assistant_button_container);

        btnDoWhatYouMean = findViewById(R.id.sound_assistant_button);
        btnLiveCaption = findViewById(R.id.volume_live_caption_button);
        btnEqualizer = findViewById(R.id.volume_eq_button);
        btnPhoneSpeaker = findViewById(R.id.volume_to_speaker_button);
        btnBluetoothSpeaker = findViewById(R.id.volume_to_bluetooth_button);

        btnLiveCaption.setImageTintList(mColorProvider.getColorStateList(ColorProvider.ColorRole.ON_PRIMARY));
        btnEqualizer.setImageTintList(mColorProvider.getColorStateList(ColorProvider.ColorRole.ON_PRIMARY));
        btnPhoneSpeaker.setImageTintList(mColorProvider.getColorStateList(ColorProvider.ColorRole.ON_PRIMARY));
        btnBluetoothSpeaker.setImageTintList(mColorProvider.getColorStateList(ColorProvider.ColorRole.ON_PRIMARY));
        btnDoWhatYouMean.setImageTintList(mColorProvider.getColorStateList(ColorProvider.ColorRole.ON_PRIMARY));

        doWhatYouMeanToolbarContainer.setOnClickListener(this::onDoWhatYouMeanToolbarItemClicked);
        captionToolbarContainer.setOnClickListener(this::onCaptionToolbarItemClicked);
        equalizerToolbarContainer.setOnClickListener(this::onEqualizerToolbarItemClicked);
        changeOutputPathToolbarContainer.setOnClickListener(this::onChangeOutputPathToolbarItemClicked);

        // Seeds the flag so that the first onBluetoothStateChanged call only triggers work when
        // the state actually differs from this value.
        mIsBluetoothConnected = mBluetoothController.isBluetoothConnected();
        refreshState(volumePanelState);
        subscribeAll();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposes both subscriptions and unregisters from the AvSyncController. After this,
        // neither panel states nor AvSync callbacks reach this view.
        super.onDetachedFromWindow();

        disposePanelSubscription();
        disposeSelfSubscription();
        soundAssistantManager.unregisterListener();
    }


    private void refreshState(VolumePanelState state) {
        // The caption visibility is set synchronously so that relayoutButtons sees it straight
        // away. The output-path update only runs later through the UiHandler, and switchToSpeaker
        // or switchToBluetooth then calls relayoutButtons again.
        updateCaptionVisibility(state);
        postOutputPathUpdate();
        relayoutButtons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        // Returns a VolumeUnsubscriber that holds this list and the observer, so disposing it
        // removes that observer. Subscribing the same observer twice adds it twice.
        mObservers.add(observer);
        return new VolumeUnsubscriber<VolumePanelAction>(mObservers, observer);
    }

    private void switchToSpeaker() {
        // The container must be made visible before relayoutButtons runs, so that it is counted
        // and given a width. The transition goes from the Bluetooth button to the phone-speaker
        // button.
        changeOutputPathToolbarContainer.setVisibility(View.VISIBLE);
        ButtonTransition transition = new ButtonTransition(btnBluetoothSpeaker, btnPhoneSpeaker);
        transition.start();
        relayoutButtons();
    }

    private void switchToBluetooth() {
        // Mirror of switchToSpeaker: the container is made visible, then the transition goes from
        // the phone-speaker button to the Bluetooth button.
        changeOutputPathToolbarContainer.setVisibility(View.VISIBLE);
        ButtonTransition transition = new ButtonTransition(btnPhoneSpeaker, btnBluetoothSpeaker);
        transition.start();
        relayoutButtons();
    }

    private void notifyObservers(VolumePanelAction action) {
        for (VolumeObserver<VolumePanelAction> observer : mObservers) {
            observer.onChanged(action);
        }
    }

    private void notifyOutputPathChanged() {
        // When Bluetooth is connected, the phone-speaker button is shown, so a tap offers the
        // other path. When it is not connected, the Bluetooth button is shown instead.
        if (mIsBluetoothConnected) {
            mController.post(this::switchToSpeaker);
        } else {
            mController.post(this::switchToBluetooth);
        }

        // The reported device is the current path: TYPE_BLUETOOTH_A2DP while connected,
        // TYPE_BUILTIN_SPEAKER otherwise. This value goes out as MAIN_OUTPUT_DEVICE in a deferred
        // custom action.
        int outputDeviceType = mIsBluetoothConnected
                ? AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                : AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;

        // notify the panel of the new main output device
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_MAIN_OUTPUT_PATH_CHANGED)
                        .setIntegerValue(ActionFactory.CustomActionKey.MAIN_OUTPUT_DEVICE, outputDeviceType)
                        .build())
                .build(), true);
    }

    private void updateCaptionIcon(boolean isCaptionEnabled) {
        btnLiveCaption.setImageResource(isCaptionEnabled
                ? R.drawable.ic_volume_popup_live_caption_on
                : R.drawable.ic_volume_popup_live_caption_off);
        // The content description is built as the on/off state string, then a comma, then the
        // caption button label, for accessibility services.
        btnLiveCaption.setContentDescription(
                mContext.getResources().getString(isCaptionEnabled
                        ? R.string.volume_live_caption_on
                        : R.string.volume_live_caption_off)
                        + ", " + mContext.getResources().getString(R.string.volume_button_live_caption)
        );
    }

    private void relayoutButtons() {
        // The count starts at 2 for the equalizer and sound-assistant containers, which are never
        // hidden here. The caption and output-path containers add one each when visible. Example:
        // a 1080 px wide row with 40 px padding on each side leaves 1000 px; with all four
        // visible, each gets 250 px, and with both optional ones gone, each gets 500 px.
        int numButtons = 2;

        if (btnLiveCaption.getVisibility() == View.VISIBLE) {
            numButtons++;
        }

        if (changeOutputPathToolbarContainer.getVisibility() == View.VISIBLE) {
            numButtons++;
        }

        int btnWidth = (this.getWidth() - getPaddingStart() - getPaddingEnd()) / numButtons;
        setGroupWidth(btnWidth, changeOutputPathToolbarContainer);
        setGroupWidth(btnWidth, captionToolbarContainer);
        setGroupWidth(btnWidth, equalizerToolbarContainer);
        setGroupWidth(btnWidth, doWhatYouMeanToolbarContainer);
    }

    private void setGroupWidth(int width, ViewGroup toolbarContainer) {
        ViewGroup.LayoutParams layoutParams = toolbarContainer.getLayoutParams();
        // Hidden containers keep their old width. They take no space while GONE, and the next
        // relayout after they reappear gives them the new width.
        if (toolbarContainer.getVisibility() == View.VISIBLE) {
            layoutParams.width = width;
            toolbarContainer.setLayoutParams(layoutParams);
        }
    }

    private void onDoWhatYouMeanToolbarItemClicked(View view) {
        // Every click handler first calls liveCaptionController.onButtonClicked, whatever the
        // button.
        liveCaptionController.onButtonClicked();

        // notify the panel of an outside touch
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), true);


         // forward the settings button click
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_SETTINGS_BUTTON_CLICKED)
                        .build())
                .build(), false);
    }

    private void updateCaptionVisibility(VolumePanelState state) {
        // The container and its button are always shown or hidden together. relayoutButtons checks
        // the button's visibility but sets the width on the container.
        if (state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_COMPONENT_ENABLED)) {
            boolean isCaptionEnabled = state.isEnabled(VolumePanelState.BooleanStateKey.IS_CAPTION_ENABLED);
            captionToolbarContainer.setVisibility(View.VISIBLE);
            btnLiveCaption.setVisibility(View.VISIBLE);
            updateCaptionIcon(isCaptionEnabled);
        } else {
            captionToolbarContainer.setVisibility(View.GONE);
            btnLiveCaption.setVisibility(View.GONE);
        }
    }

    private void onCaptionToolbarItemClicked(View view) {
        liveCaptionController.onButtonClicked();
        // Only the caption-changed action is sent here. The icon itself is updated later, when a
        // STATE_CAPTION_CHANGED state comes back through onChanged.
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CAPTION_CHANGED)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), false);
    }

    private void onEqualizerToolbarItemClicked(View view) {
        liveCaptionController.onButtonClicked();

        // notify the panel of an outside touch
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_TOUCH_OUTSIDE)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .build(), true);

        // forward the equalizer button click
        dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CUSTOM)
                .setEnabled(VolumePanelAction.BooleanStateKey.FROM_OUTSIDE, true)
                .setCustomAction(new ActionFactory.CustomActionBuilder(ActionFactory.CustomActionType.ACTION_EQ_BUTTON_CLICKED)
                        .build())
                .build(), false);
    }

    private void postOutputPathUpdate() {
        // Runs the update through the UiHandler instead of the DelayedRunner, so it does not wait
        // behind the runner's queue.
        mDefer.execute(this::notifyOutputPathChanged);
    }

    private void hideOutputButtonsDeferred() {
        mController.post(this::hideOutputButtons);
    }

    private void hideOutputButtons() {
        // Both speaker buttons are hidden as well as the container. A later click then matches
        // neither visibility branch and does nothing until a switch shows one again.
        changeOutputPathToolbarContainer.setVisibility(View.GONE);
        btnPhoneSpeaker.setVisibility(View.GONE);
        btnBluetoothSpeaker.setVisibility(View.GONE);

        // restore the widths of the visible buttons
        relayoutButtons();
    }

    private void onChangeOutputPathToolbarItemClicked(View view) {
        liveCaptionController.onButtonClicked();
        // The visible button tells which path to request. If neither is visible, the click has no
        // output-path effect.
        if (btnPhoneSpeaker.getVisibility() == View.VISIBLE) {
            mDefer.execute(this::selectSpeaker);
        } else if (btnBluetoothSpeaker.getVisibility() == View.VISIBLE) {
            mDefer.execute(this::selectBluetooth);
        }
    }

    private void selectSpeaker() {
        mOutputPathController.setOutputPath(1);
    }

    private void selectBluetooth() {
        // Without Bluetooth device info, no path change is requested; a Toast with duration 0
        // (Toast.LENGTH_SHORT) tells the user instead.
        if (mBluetoothController.hasDeviceInfo()) {
            mOutputPathController.setOutputPath(2);
        } else {
            Context bluetoothContext = mContext;
            Toast.makeText(mContext, bluetoothContext.getString(R.string.need_bt_device_info), 0).show();
        }
    }

}
