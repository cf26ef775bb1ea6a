/*
 * A preview control that, when its circle view is tapped, records about three seconds of stereo
 * 16-bit PCM at 44100 Hz from the camcorder source into vc_input.pcm in the cache directory while
 * animating two progress views from 0 to 100. The click starts progressRunnable on a worker
 * thread, which opens the recorder at step 0 and stops it at step 100, while a second thread
 * copies audio into the file. Volatile flags coordinate these threads and block overlapping
 * previews, and a shared-preference flag is true while recording runs.
 */
package com.sec.android.soundassistant.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.samsung.android.soundassistant.R;
import com.sec.android.soundassistant.utils.SoundUtils;
import com.sec.android.soundassistant.vc.CircleProgressView;
import com.sec.android.soundassistant.vc.VoiceProgressView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/* Sound Assistant Voice Changer Preview Preference */
public class VoiceProgressPreference extends Preference {
    private CircleProgressView circleProgressView;
    private VoiceProgressView progressView;
    private final String outputPath;

    public interface OnPreviewStartListener {
        public void onPreviewStart();
    }

    private OnPreviewStartListener listener;
    private int bufferSize;
    private AudioRecord audioRecord = null;
    private Thread recordingThread;
    private volatile boolean recording = false;
    private volatile boolean running = false;
    private final SharedPreferences.Editor prefsEditor;

    public VoiceProgressPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.apnPreferenceStyle);
    }

    public VoiceProgressPreference(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.layout_voice_progress);
        prefsEditor = SoundUtils.getSharedPreferences(context).edit();
        outputPath = context.getCacheDir().toString() + "/vc_input.pcm";
    }

    /**
     * Runs on the recorder thread until recording is cleared, reading in chunks of half the
     * minimum buffer size. The first 0.2 s is discarded: 44100 frames/s × 2 channels × 2 bytes ×
     * 0.2 s = 35280 bytes.
     */
    private void writeAudioDataToFile() {
        byte data[] = new byte[bufferSize / 2];
        int read;

        try {
            File file = new File(outputPath);
            // Any earlier recording is deleted so each preview starts with an empty file, and
            // mkdirs ensures the parent directory exists.
            file.delete();
            File directory = new File(file.getParent());
            directory.mkdirs();

            FileOutputStream os = new FileOutputStream(outputPath);
            int skipBytes = 35280; // skip 0.2s
            int start = 0;
            // Bytes are read and thrown away until at least skipBytes have been counted, or until
            // recording is cleared.
            while (recording && start < skipBytes) {
                read = audioRecord.read(data, 0, data.length);
                start += read;
            }

            while (recording) {
                read = audioRecord.read(data, 0, data.length);
                // read can return zero or a negative error code, so only positive counts are
                // written.
                if (read > 0) {
                    try {
                        os.write(data, 0, read);
                    } catch (IOException e) {
                        Log.d("VoiceProgressPreference", "writeAudioDataToFile: failed");
                    }
                }
            }
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnPreviewStartListener listener) {
        this.listener = listener;
    }

    @SuppressLint("MissingPermission")
    public boolean initAudioRecord() {
        bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.CAMCORDER, 44100,
                AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);

        if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            return false;
        }
        return true;
    }

    public void startRecording() {
        // This shared-preference flag marks a preview recording as under way; stopRecording sets
        // it back to false.
        prefsEditor.putBoolean("soundassistant_voice_changer_preview_recording", true).apply();
        // recording is set before the writer thread starts, since both of its loops exit as soon
        // as it is false.
        recording = true;
        audioRecord.startRecording();
        recordingThread = new Thread(new Runnable() {
            public void run() {
                writeAudioDataToFile();
            }
        }, "VCRecorderThread");
        recordingThread.start();
    }

    public void stopRecording() {
        prefsEditor.putBoolean("soundassistant_voice_changer_preview_recording", false).apply();
        // Release happens only while a recording is active, so a repeated call, or a call after a
        // failed init, only resets the flags.
        if (null != audioRecord && recording) {
            // Clearing recording lets the writer loop exit, and join waits for it so audioRecord
            // is not released while still being read.
            recording = false;
            audioRecord.stop();
            try {
                recordingThread.join();
            } catch (InterruptedException e) {
                Log.d("VoiceProgressPreference", "stopRecording: failed");
            }
            recordingThread = null;
            audioRecord.release();
            audioRecord = null;
        }
        // Clearing running also ends the progressRunnable loop at its next check.
        running = false;
    }

    /**
     * Runs on a worker thread in 101 steps of 30 ms each, about 3 s in all. Step 0 starts
     * recording unless a recording is active or init fails, and step 100 stops it.
     */
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            running = true;
            circleProgressView.setInitialProgress(0);
            for (int i = 0; running && i <= 100; i++) {
                if (i == 0) {
                    // If init fails, the animation still runs but no audio is captured, and
                    // stopRecording at step 100 only resets the flags.
                    if (!recording && initAudioRecord()) {
                        startRecording();
                    }
                } else if (i == 100) {
                    stopRecording();
                }

                circleProgressView.setProgress(i);
                progressView.setProgress(i);

                try {
                    Thread.sleep(30L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // running is set here, before the worker starts, so taps during a preview are ignored.
            if (!running) {
                running = true;
                if (null != listener) {
                    // The listener is notified before the worker thread starts.
                    listener.onPreviewStart();
                }
                new Thread(progressRunnable).start();
            }
        }
    };

    /**
     * Left empty so a tap on the row does nothing; a preview starts only from the circle view's
     * click listener.
     */
    @Override
    protected void onClick() {

    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // These references are replaced on each bind, and the worker thread updates whichever
        // views were bound last.
        progressView = (VoiceProgressView) holder.findViewById(R.id.voice_progress);
        circleProgressView = (CircleProgressView) holder.findViewById(R.id.circle_progress);
        circleProgressView.setOnClickListener(clickListener);
    }
}
