/*
 * Runs the voice changer settings screen: a list of preset and custom voice effects, the
 * activity's master switch, a tutorial animation, and a record button that captures a voice sample
 * while a Lottie animation plays. onCreate loads preferences and the effect database, then copies
 * a bundled sample into the player's file. onResume rebuilds the list from the database on every
 * visit and wires the switch bar. Recording feeds an AudioRecord to a background thread. The
 * volatile recording flag is shared across threads, and stopRecording clears it, joins the thread
 * and only then releases the recorder. Animation end or cancel, onStop, onDetach and onDestroy all
 * reach stopRecording when a recording is running.
 */
package app.pattern;

import android.animation.ArgbEvaluator;
import android.animation.LayoutTransition;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SeslToggleSwitch;
import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.reflect.view.SeslViewReflector;
import androidx.reflect.widget.SeslRecyclerViewReflector;

import app.settings.Analytics;
import anim.ColorAnimatorListener;
import app.appbar.AppBarHelper;
import app.audio.CacheCleanupUtils;
import app.db.SoundAssistantDb;
import app.context.ViewFactory;
import app.graphics.ActiveAppFilter;
import app.prefs.PrefsLogUtils;
import app.volume.ui.DispatchClickListener;
import app.util2.VoiceFeatureUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.oneui.floatingactioncontainer.FloatingBottomLayout;
import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.activities.MainActivity;
import com.samsung.android.soundassistant.vc.VcEdgePanelProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sem.SemAudioRecordBuilder;
import sem.SemMediaRecorder;

public class VoiceChangerFragment extends PreferenceFragmentCompat {
    /**
     * Minimum AudioRecord buffer in bytes for 48 kHz stereo 16-bit audio, computed again at each
     * recording start.
     */
    public int bufferSize;
    /**
     * Copy of the adapter's checked row, loaded from preferences in refreshList.
     */
    public int checkedPosition;
    public Context context = null;
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;
    /**
     * Player whose sourcePath file receives the bundled sample in onCreate. It is reset before
     * each recording, in onStop and in releaseResources.
     */
    public VoiceChangerPlayer fileStore = null;
    /**
     * Set only after the recorder initialised successfully, and cleared by stopRecording before
     * the recorder stops. Being volatile, a write on one thread is seen by the others.
     */
    public volatile boolean recording = false;
    public AudioRecord audioRecord = null;
    public Thread recordingThread = null;
    public SoundAssistantDb presetRepository = null;
    /**
     * Add-effect row created once in onCreate and appended after the database items only when
     * custom effects are enabled.
     */
    public VcItem addItem = null;
    public LottieAnimationView animationView = null;
    public LottieAnimationView tutorialVideo = null;
    public FrameLayout videoPlaceholder = null;
    public SeslSwitchBar switchBar = null;
    public SeslToggleSwitch toggleSwitch = null;
    public RecyclerView recyclerView = null;
    public VcItemAdapter adapter = null;
    public FloatingBottomLayout bottomLayout = null;
    public CardView recordButton = null;
    public TextView recordText = null;
    public ViewGroup recordContent = null;
    public int customCount = 0;
    public boolean customEnabled = false;
    /**
     * Replaced by a fresh database result on each refreshList and handed by reference to the new
     * adapter.
     */
    public Vector items = new Vector();
    public final FragmentRef fragmentRef = new FragmentRef(this);
    /**
     * Registered at the end of onCreate and unregistered in onDestroy.
     */
    public final PrefsChangeListener prefsListener = new PrefsChangeListener(this, 1);

    /**
     * Removes a file if it exists. A failed delete is logged only when the file still exists
     * afterwards, so a file that vanished in the meantime is not reported.
     */
    public static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.delete() || !file.exists()) {
            return;
        }
        Log.w("VoiceChangerFragment", "deleteFile: failed to delete " + file.getName());
    }

    public static void startRecording(VoiceChangerFragment voiceChangerFragment) {
        voiceChangerFragment.fileStore.reset();
        // Matches the format built below.
        voiceChangerFragment.bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord.Builder builder = new AudioRecord.Builder();
        builder.setAudioSource(SemMediaRecorder.audioSource(17));
        builder.setAudioFormat(new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000).setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build());
        builder.setBufferSizeInBytes(voiceChangerFragment.bufferSize);
        // The tag call may be missing on some platform builds. The NoSuchMethodError is swallowed
        // and recording goes on without the tag.
        try {
            SemAudioRecordBuilder.addAudioTag(builder, "NO_CONTINUITY");
        } catch (NoSuchMethodError unused) {
        }
        AudioRecord audioRecordBuild = builder.build();
        voiceChangerFragment.audioRecord = audioRecordBuild;
        // The unusable recorder is released and cleared, recording stays false and no thread
        // starts.
        if (audioRecordBuild.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecordBuild.release();
            voiceChangerFragment.audioRecord = null;
            return;
        }
        // The preference is written before capture begins and cleared first thing in
        // stopRecording, so preference listeners, this fragment's own included, see the preview
        // state.
        voiceChangerFragment.prefsEditor.putBoolean("soundassistant_voice_changer_preview_recording", true).apply();
        // The flag goes true before the recorder starts and before the thread starts, so the new
        // thread sees it set from its first read.
        voiceChangerFragment.recording = true;
        voiceChangerFragment.audioRecord.startRecording();
        // Capture runs off the UI thread on a named thread. Its handle is kept so stopRecording
        // can join it.
        Thread thread = new Thread(new androidx.constraintlayout.helper.widget.SharedRunnable(22, voiceChangerFragment), "VCRecorderThread");
        voiceChangerFragment.recordingThread = thread;
        thread.start();
        // The recording animation's end and cancel callbacks, wired in onCreateView with mode 0,
        // are what stop this recording.
        voiceChangerFragment.animationView.playAnimation();
        CardView cardView = voiceChangerFragment.recordButton;
        if (cardView != null) {
            voiceChangerFragment.animateButtonColor(cardView, R.color.voice_changer_floating_button_padding_color, R.color.voice_changer_floating_button_recording_color);
        }
        // The animated label change needs both the label and its container. If either is null,
        // only the colour fades.
        if (voiceChangerFragment.recordText == null || voiceChangerFragment.recordContent == null) {
            return;
        }
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300L);
        // The container animates its size when the label changes. The 300 ms duration matches the
        // colour fade.
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        voiceChangerFragment.recordContent.setLayoutTransition(layoutTransition);
        voiceChangerFragment.recordText.setText(R.string.voice_changer_recording);
    }

    /**
     * Fades a card's colour between two colour resources over 300 ms with an accelerate-decelerate
     * curve. Each animated value is applied to the card through a ColorAnimatorListener.
     */
    public final void animateButtonColor(final CardView cardView, int fromColorRes, int toColorRes) {
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), Integer.valueOf(getResources().getColor(fromColorRes, null)), Integer.valueOf(getResources().getColor(toColorRes, null)));
        colorAnimator.setDuration(300L);
        colorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimator.addUpdateListener(new ColorAnimatorListener(2, cardView));
        colorAnimator.start();
    }

    /**
     * Counts the rows whose type marks a user-made effect, and a null list counts 0. Example: two
     * presets, one title and three custom rows give 3.
     */
    public final int countCustomItems() {
        Vector vector = this.items;
        if (vector == null) {
            return 0;
        }
        int count = 0;
        for (Object item : vector) {
            VcItem vcItem = (VcItem) item;
            if ("%%VC_CUSTOM_ITEM%%".equals(vcItem.type)) {
                count++;
            }
        }
        return count;
    }

    public final void refreshList() {
        // Read outside the lock. It sets the new adapter's enabled state and the list's dimming
        // below.
        boolean notificationEnabled = this.prefs.getBoolean("soundassistant_voice_changer_notification", false);
        // Locks on the fragment, so the clear, reload and adapter swap happen as one step with
        // respect to other code that synchronizes on it.
        synchronized (this) {
            // Empties the old vector, which the previous adapter still references, before the
            // field points at the new database result.
            this.items.clear();
            this.items = this.presetRepository.getAllVcItems();
            // Without custom effects, three filters remove rows from the database result. With
            // them, the add row is appended last.
            if (!this.customEnabled) {
                this.items.removeIf(new ActiveAppFilter(2));
                this.items.removeIf(new ActiveAppFilter(3));
                this.items.removeIf(new ActiveAppFilter(4));
            } else {
                this.items.add(this.addItem);
            }
            this.customCount = countCustomItems();
            // If the stored value is still the default 1 once at least one custom effect exists,
            // it becomes 11. Any other stored value is left alone.
            int customPosition = this.prefs.getInt("soundassistant_voice_changer_custom_pos", 1);
            if (this.customCount > 0 && customPosition == 1) {
                this.prefsEditor.putInt("soundassistant_voice_changer_custom_pos", 11).apply();
            }
            VcEdgePanelProvider.updateWidget(this.context);
            // The layout manager and the rounded-corner styling are set again on every call, and
            // refreshList runs on each onResume.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
            this.recyclerView.setSoundEffectsEnabled(false);
            SeslRecyclerViewReflector.seslSetFillBottomEnabled(this.recyclerView, true);
            SeslRecyclerViewReflector.seslSetLastRoundedCorner(this.recyclerView, false);
            SeslViewReflector.semSetRoundedCorners(this.recyclerView, 15);
            SeslViewReflector.semSetRoundedCornerColor(this.recyclerView, 15, getResources().getColor(R.color.sec_widget_round_and_bgcolor, null));
            // A new adapter is built on each call and given the current items, custom count and
            // notification flag, the last as its enabled state.
            VcItemAdapter vcItemAdapter = new VcItemAdapter(this.items, this.customCount, notificationEnabled);
            this.adapter = vcItemAdapter;
            vcItemAdapter.fragmentRef = this.fragmentRef;
            this.recyclerView.setAdapter(vcItemAdapter);
            // The saved checked row defaults to 1. A stored -1 leaves the new adapter's
            // checkedPosition at its initial -1, so no row is checked, and this fragment's
            // checkedPosition keeps its previous value.
            int savedPosition = this.prefs.getInt("soundassistant_voice_changer_checked_pos", 1);
            if (this.recyclerView != null && savedPosition != -1) {
                this.checkedPosition = savedPosition;
                VcItemAdapter vcItemAdapter2 = this.adapter;
                if (vcItemAdapter2 != null) {
                    vcItemAdapter2.checkedPosition = savedPosition;
                    vcItemAdapter2.notifyDataSetChanged();
                }
            }
            if (getListView() != null) {
                SeslRecyclerViewReflector.seslSetLastRoundedCorner(getListView(), false);
            }
        }
        // When the feature is off, the RecyclerView is marked disabled and drawn at half opacity
        // but stays visible.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setEnabled(notificationEnabled);
            this.recyclerView.setAlpha(notificationEnabled ? 1.0f : 0.5f);
        }
    }

    /**
     * Shared teardown called from both onDetach and onDestroy. It stops a running recording,
     * resets the player and schedules a background task.
     */
    public final void releaseResources() {
        if (this.recording) {
            stopRecording();
        }
        VoiceChangerPlayer voiceChangerPlayer = this.fileStore;
        if (voiceChangerPlayer != null) {
            voiceChangerPlayer.reset();
        }
        Context context = this.context;
        if (context != null) {
            Object unused = CacheCleanupUtils.lock;
            // The task gets the application context when one exists and falls back to the
            // fragment's context otherwise.
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            CacheCleanupUtils.runInBackground(new androidx.profileinstaller.BackgroundContextTask(context, 2));
        }
    }

    public final void stopRecording() {
        // The preference is cleared even when nothing is recording, so a stale true value is reset
        // on every call.
        this.prefsEditor.putBoolean("soundassistant_voice_changer_preview_recording", false).apply();
        // With no recorder or no active recording there is nothing to stop, so repeated calls do
        // nothing further.
        if (this.audioRecord == null || !this.recording) {
            return;
        }
        // The flag is cleared before the recorder stops, and the thread is joined before release,
        // so after a completed join the recorder is freed only once the thread has finished.
        this.recording = false;
        this.audioRecord.stop();
        try {
            this.recordingThread.join();
        } catch (InterruptedException unused) {
            Log.d("VoiceChangerFragment", "stopRecording: failed");
        }
        this.recordingThread = null;
        this.audioRecord.release();
        this.audioRecord = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        InputStream inputStreamOpenRawResource;
        super.onCreate(bundle);
        Context context = getContext();
        this.context = context;
        if (context != null) {
            this.prefs = PrefsLogUtils.getDeviceProtectedPrefs(context);
        }
        this.prefsEditor = this.prefs.edit();
        // The database instance is fetched only if this fragment does not already hold one.
        if (this.presetRepository == null) {
            this.presetRepository = SoundAssistantDb.getInstance(this.context);
        }
        // A device feature check decides whether custom effects are on. That controls both the add
        // row here and the list filtering in refreshList.
        this.customEnabled = VoiceFeatureUtils.hasVoiceChangerV2(this.context);
        VcItem.initDefaults(this.context);
        if (this.customEnabled && this.addItem == null) {
            // The add row's name is a string resource id in decimal, matching how the adapter
            // parses every non-custom name.
            this.addItem = new VcItem(String.valueOf(R.string.voice_changer_custom_voice_effect), "%%VC_ADD_ITEM%%", "l_voice_changer_mode=0", R.drawable.ic_vc_custom);
        }
        VoiceChangerPlayer voiceChangerPlayer = new VoiceChangerPlayer(this.context);
        this.fileStore = voiceChangerPlayer;
        File file = new File(voiceChangerPlayer.sourcePath);
        // The previous copy is removed before the bundled sample is written again.
        if (file.exists()) {
            deleteFile(file);
        }
        // Copy the bundled default sample into the player's file
        try {
            inputStreamOpenRawResource = this.context.getResources().openRawResource(R.raw.vc_default);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // Copies in 16 KB chunks until read returns -1 at the end of the stream, and a
                    // 0 return also ends the loop. Example: a 40000-byte resource is written as
                    // 16384, 16384 and 7232 bytes.
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int count = inputStreamOpenRawResource.read(buffer);
                        if (count <= 0) {
                            break;
                        } else {
                            fileOutputStream.write(buffer, 0, count);
                        }
                    }
                    fileOutputStream.close();
                    inputStreamOpenRawResource.close();
                } catch (Throwable th) {
                    // Closes the output stream, attaching any close failure as suppressed, then
                    // rethrows. The outer handler does the same for the input stream.
                    try {
                        fileOutputStream.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                    throw th;
                }
            } catch (Throwable th3) {
                if (inputStreamOpenRawResource != null) {
                    try {
                        inputStreamOpenRawResource.close();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                }
                throw th3;
            }
        } catch (IOException e) {
            // A failed copy is logged and onCreate carries on, so the player's file may be missing
            // or partial.
            Log.e("VoiceChangerFragment", "copyRawFile: failed", e);
        }
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
    }

    @Override // androidx.preference.PreferenceFragmentCompat
    public final void onCreatePreferences(Bundle bundle, String rootKey) {
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.fragment_voice_changer, viewGroup, false);
        this.recyclerView = viewInflate.findViewById(R.id.vc_recyclerview);
        FloatingBottomLayout floatingBottomLayout = viewInflate.findViewById(R.id.floating_bottom_layout);
        this.bottomLayout = floatingBottomLayout;
        if (floatingBottomLayout != null) {
            floatingBottomLayout.setRecyclerView(this.recyclerView);
        }
        this.animationView = viewInflate.findViewById(R.id.animation_view);
        this.recordButton = viewInflate.findViewById(R.id.test_voice_record);
        this.recordText = viewInflate.findViewById(R.id.test_voice_record_text);
        this.recordContent = viewInflate.findViewById(R.id.test_voice_record_content);
        this.recordButton.setOnClickListener(new DispatchClickListener(3, this));
        // Mode 0 links the recording animation's end and cancel events to stopping the recording.
        this.animationView.addAnimatorListener(new PreviewAnimatorListener(this, 0));
        this.tutorialVideo = (LottieAnimationView) ((FrameLayout) viewInflate.findViewById(R.id.voice_changer_video_container)).findViewById(R.id.voice_changer_video_tutorial);
        this.videoPlaceholder = viewInflate.findViewById(R.id.voice_changer_video_placeholder);
        TextView textView = viewInflate.findViewById(R.id.voice_changer_tutorial_description);
        Resources resources = viewInflate.getResources();
        // The description is a format string filled with the main and sub description strings.
        textView.setText(resources.getString(R.string.individual_app_complete_description, resources.getString(R.string.voice_changer_main_description), resources.getString(R.string.voice_changer_sub_description)));
        LottieAnimationView lottieAnimationView = this.tutorialVideo;
        if (lottieAnimationView != null) {
            // Mode 1 hides the placeholder once the tutorial animation starts.
            lottieAnimationView.addAnimatorListener(new PreviewAnimatorListener(this, 1));
        }
        return viewInflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroy() {
        // Recording and player teardown run before the preference listener is removed.
        releaseResources();
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences != null) {
            sharedPreferences.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        }
        super.onDestroy();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Clears the tutorial, placeholder, animation, list and bottom-layout references until the
        // next onCreateView sets them again.
        this.tutorialVideo = null;
        this.videoPlaceholder = null;
        this.animationView = null;
        this.recyclerView = null;
        this.bottomLayout = null;
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDetach() {
        super.onDetach();
        SeslSwitchBar seslSwitchBar = this.switchBar;
        if (seslSwitchBar != null) {
            // The switch bar belongs to the activity, so it is hidden here and its before-change
            // listener is removed when the fragment detaches.
            seslSwitchBar.hide();
            this.toggleSwitch.setOnBeforeCheckedChangeListener(null);
        }
        releaseResources();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        LottieAnimationView lottieAnimationView = this.tutorialVideo;
        // The tutorial animation pauses here and resumes in onResume.
        if (lottieAnimationView != null) {
            lottieAnimationView.pauseAnimation();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // The list is rebuilt from the database on every resume.
        refreshList();
        Analytics.log(new ViewFactory(14, "SATP160"));
        AppBarHelper.setupToolbar(getActivity(), getString(R.string.voice_changer), true);
        // The host activity must be a MainActivity, or the cast throws.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            this.switchBar = mainActivity.masterSwitchBar;
        }
        // The same notification preference read in refreshList sets the switch state and decides
        // whether the bottom record layout shows.
        boolean notificationEnabled = PrefsLogUtils.getDeviceProtectedPrefs(getContext()).getBoolean("soundassistant_voice_changer_notification", false);
        SeslSwitchBar seslSwitchBar = this.switchBar;
        if (seslSwitchBar != null) {
            seslSwitchBar.setCheckedInternal(notificationEnabled);
            this.toggleSwitch = this.switchBar.getSwitch();
            this.toggleSwitch.setOnBeforeCheckedChangeListener(new androidx.constraintlayout.core.state.SharedScreenListener(18, this));
            FloatingBottomLayout floatingBottomLayout = this.bottomLayout;
            if (floatingBottomLayout != null) {
                SeslSwitchBar seslSwitchBar2 = this.switchBar;
                // 8 and 0 are View.GONE and View.VISIBLE, so the record area shows only while the
                // switch is on.
                floatingBottomLayout.setVisibility((seslSwitchBar2 == null || !seslSwitchBar2.isChecked()) ? 8 : 0);
            }
        }
        LottieAnimationView lottieAnimationView = this.tutorialVideo;
        if (lottieAnimationView != null) {
            lottieAnimationView.resumeAnimation();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        // The player is reset on every stop, and a running recording is stopped together with its
        // UI.
        this.fileStore.reset();
        if (this.recording) {
            resetRecordingUi();
        }
        super.onStop();
    }

    /**
     * Undoes startRecording's UI: it stops capture, rewinds the animation to its start, fades the
     * button back to its idle colour and restores the label.
     */
    public final void resetRecordingUi() {
        stopRecording();
        // The flag is already false here. So if the cancel callback fires, its recording check
        // fails and it stops nothing again.
        this.animationView.cancelAnimation();
        this.animationView.setProgress(0.0f);
        CardView cardView = this.recordButton;
        if (cardView != null) {
            animateButtonColor(cardView, R.color.voice_changer_floating_button_recording_color, R.color.voice_changer_floating_button_padding_color);
        }
        if (this.recordText == null || this.recordContent == null) {
            return;
        }
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setDuration(300L);
        layoutTransition.enableTransitionType(LayoutTransition.CHANGING);
        this.recordContent.setLayoutTransition(layoutTransition);
        this.recordText.setText(R.string.voice_changer_record_your_voice);
    }
}
