package app.pattern;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.samsung.android.soundassistant.vc.VoiceChangerCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Preview player of the voice changer. The recorded voice (raw 48 kHz stereo 16-bit PCM) sits in
 * sourcePath; a preview request (androidx.profileinstaller.PreviewPlayTask) runs the native core from
 * sourcePath into processedPath, wraps that in a WAV file at playbackPath and plays it. Requests
 * run one at a time on executor; each carries the playGeneration it was queued with, and any
 * later request or stop makes it stale. activeCount counts the queued and playing requests, so
 * the cache cleanup leaves the three files alone meanwhile.
 */
public final class VoiceChangerPlayer {
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final Context context;
    public final String sourcePath;
    public final String processedPath;
    public final String playbackPath;
    public final VoiceChangerCore core;
    public final AtomicInteger playGeneration = new AtomicInteger();
    public MediaPlayer mediaPlayer;

    public VoiceChangerPlayer(Context context) {
        this.context = context;
        File cacheDir = context.getCacheDir();
        this.sourcePath = new File(cacheDir, "vc_input.pcm").getPath();
        this.processedPath = new File(cacheDir, "vc_output.pcm").getPath();
        this.playbackPath = new File(cacheDir, "vc_output.wav").getPath();
        VoiceChangerCore voiceChangerCore = null;
        try {
            voiceChangerCore = new VoiceChangerCore();
        } catch (UnsatisfiedLinkError e) {
            // Without the native library there is no core, and preview requests do nothing.
            Log.e("VoiceChangerPlayer", "VoiceChangerPlayer: no voice changer core", e);
        }
        this.core = voiceChangerCore;
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists() && !file.delete() && file.exists()) {
            Log.w("VoiceChangerPlayer", "deleteFile: failed to delete " + file.getName());
        }
    }

    /**
     * Ends one request. The count never goes below 0.
     */
    public static void finishPlayback() {
        activeCount.updateAndGet(count -> count > 0 ? count - 1 : 0);
    }

    /**
     * Writes processedPath into playbackPath as a WAV file: a 44-byte header for 48 kHz, 2
     * channels, 16-bit PCM, then the samples.
     */
    public void preparePlaybackFile() throws IOException {
        File processed = new File(processedPath);
        int dataSize = (int) processed.length();
        byte[] header = new byte[44];
        putText(header, 0, "RIFF");
        putInt(header, 4, dataSize + 36);
        putText(header, 8, "WAVE");
        putText(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 2);
        putInt(header, 24, 48000);
        putInt(header, 28, 48000 * 2 * 2);
        putShort(header, 32, 2 * 2);
        putShort(header, 34, 16);
        putText(header, 36, "data");
        putInt(header, 40, dataSize);
        try (FileInputStream in = new FileInputStream(processed);
             FileOutputStream out = new FileOutputStream(playbackPath)) {
            out.write(header);
            byte[] buffer = new byte[16384];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void putText(byte[] bytes, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            bytes[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
        bytes[offset + 2] = (byte) (value >> 16);
        bytes[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] bytes, int offset, int value) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >> 8);
    }

    /**
     * Completion and error of the player that is playing: it is released and its request ends. A
     * player already replaced or stopped is left alone.
     */
    public synchronized void onPlaybackCompleted(MediaPlayer player) {
        if (this.mediaPlayer != player) {
            return;
        }
        this.mediaPlayer = null;
        player.release();
        finishPlayback();
    }

    /**
     * Stops and releases the playing preview, which ends its request.
     */
    public synchronized void stopPlayback() {
        MediaPlayer player = this.mediaPlayer;
        if (player == null) {
            return;
        }
        this.mediaPlayer = null;
        try {
            player.stop();
        } catch (IllegalStateException e) {
            Log.w("VoiceChangerPlayer", "stopPlayback: " + e.getMessage());
        }
        player.release();
        finishPlayback();
    }

    /**
     * Makes every queued request stale and stops the playing one.
     */
    public void reset() {
        playGeneration.incrementAndGet();
        stopPlayback();
    }
}
