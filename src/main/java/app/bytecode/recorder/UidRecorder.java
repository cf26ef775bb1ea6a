/*
 * Opens a 48 kHz mono 16-bit capture and starts a reader thread that runs readRunnable for this
 * recorder. When a virtual device is requested and AudioUtils.getOneUiVersion reports at least
 * 7.0, the AudioRecord comes from connectVirtualAudioOutputDevice, called through reflection.
 * Otherwise it is built from the VOICE_COMMUNICATION source. callback is stored for the reader to
 * receive each chunk.
 */
package app.bytecode.recorder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.audio.AudioUtils;
import app.volume.ui.TaskRunnable;

import com.samsung.android.soundassistant.R;
import com.samsung.android.soundassistant.SoundAssistantApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;

import sem.SemAudioRecordBuilder;

public final class UidRecorder {

    /**
     * readRunnable is created once and bound to this instance. Each successful start runs it on a
     * new Thread.
     */
    public UidRecorder(SoundAssistantApp app) {
        this.running = false;
        this.useVirtual = false;
        this.readRunnable = new TaskRunnable(7, this);
        this.app = app;
    }

    public final void start(boolean useVirtualDevice, BiConsumer<byte[], Integer> callback) {
        // Both fields are stored before the permission check, so they are updated even when start
        // returns early.
        this.callback = callback;
        this.useVirtual = useVirtualDevice;
        // 48000 Hz mono at 2 bytes per sample gives 96000 bytes per second.
        final int bufferSize = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // If the permission is missing, the method returns with running still false, no recorder
        // and no thread.
        if (ContextCompat.checkSelfPermission(this.app, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.app, this.app.getString(R.string.record_voice_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }

        AudioFormat audioFormat = new AudioFormat.Builder()
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000).setChannelMask(AudioFormat.CHANNEL_IN_MONO).build();

        // A request for the virtual device on a version below 7.0 falls through to the builder
        // path, and the NO_CONTINUITY tag is still skipped there because useVirtual is true.
        if (this.useVirtual && AudioUtils.getOneUiVersion(this.app) >= 7.0F) {
            // The holder is created once and reused by later starts. A reflection failure is
            // rethrown as a RuntimeException before running is set.
            if (this.virtualDevice == null) {
                VirtualDeviceHolder vd = new VirtualDeviceHolder();
                try {
                    Class<?> clazz = Class.forName("com.samsung.android.media.SemVirtualAudioDevice");
                    vd.className = clazz;
                    vd.owner = clazz.getDeclaredConstructor(Context.class).newInstance(this.app);
                } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
                    throw new RuntimeException(e);
                }
                this.virtualDevice = vd;
            }
            VirtualDeviceHolder vd = this.virtualDevice;
            // Order must match argTypes: the format, channelMap, null for the second int[] and
            // true for the boolean.
            Object[] arguments = {audioFormat, this.channelMap, null, true};
            Object audioRecord = null;
            try {
                Class<?> deviceClass = (Class<?>) vd.className;
                Class<?>[] argTypes = new Class[4];
                argTypes[0] = AudioFormat.class;
                // The chained assignment sets both index 1 and index 2 to int[].class.
                argTypes[2] = argTypes[1] = int[].class;
                argTypes[3] = Boolean.TYPE;
                Method method = deviceClass.getDeclaredMethod("connectVirtualAudioOutputDevice", argTypes);
                audioRecord = method.invoke(vd.owner, arguments);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                throw new RuntimeException(e);
            }
            // If the reflected call returns something other than an AudioRecord, this cast throws
            // ClassCastException.
            this.audioRecord = (AudioRecord) audioRecord;
        } else {
            AudioRecord.Builder builder = new AudioRecord.Builder();
            builder.setAudioSource(MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            builder.setAudioFormat(audioFormat);
            builder.setBufferSizeInBytes(bufferSize);
            // NoSuchMethodError is swallowed, so the record is still built where addAudioTag is
            // not available.
            if (!this.useVirtual) {
                try {
                    SemAudioRecordBuilder.addAudioTag(builder, "NO_CONTINUITY");
                } catch (NoSuchMethodError ignored) {
                }
            }
            this.audioRecord = builder.build();
        }
        // running is set before recording begins. The reader thread is launched only after
        // startRecording.
        this.running = true;

        this.audioRecord.startRecording();

        new Thread(this.readRunnable).start();
    }

    public boolean running;

    public final Context app;
    public AudioRecord audioRecord;
    public BiConsumer<byte[], Integer> callback;
    public int[] channelMap;
    public final TaskRunnable readRunnable;
    public boolean useVirtual;
    /**
     * Cached after its first creation and kept for later starts.
     */
    public VirtualDeviceHolder virtualDevice;
}
