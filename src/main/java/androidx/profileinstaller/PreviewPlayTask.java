/*
 * Runs one voice changer preview request on a background thread. It processes the recorded source
 * into processedPath with a preset, prepares the playback file and plays it through a new
 * MediaPlayer. The shared playGeneration counter is compared with this request's generation before
 * processing, after processing and again under the player's lock, so a newer request makes an
 * older one stop at whichever stage it has reached. Exceptions are logged rather than propagated.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.samsung.android.soundassistant.vc.VoiceChangerCore;

import java.io.File;

import app.pattern.VoiceChangerErrorListener;
import app.pattern.VoiceChangerPlayer;
import app.prefs.PrefsLogUtils;

/**
 * Kind 1 targets VoiceChangerPlayer.
 */
public final class PreviewPlayTask implements Runnable {
    public final int kind;
    public final Object player;
    /**
     * Compared with voiceChangerPlayer.playGeneration; any mismatch marks this request as stale.
     */
    public final int generation;
    /**
     * The preset string passed to applyPreset; null means the stored voice changer parameter is
     * used instead.
     */
    public final Object preset;

    public PreviewPlayTask(VoiceChangerPlayer player, String preset, int generation) {
        this.kind = 1;
        this.player = player;
        this.preset = preset;
        this.generation = generation;
    }

    @Override
    public final void run() {
        // The only constructor sets kind to 1 and the switch has only a default branch, so every
        // run takes this path.
        switch (this.kind) {
            default: {
                VoiceChangerPlayer voiceChangerPlayer = (VoiceChangerPlayer)this.player;
                String preset = (String)this.preset;
                int generation = this.generation;
                // A null player throws here, before the try, so finishPlayback is not reached.
                voiceChangerPlayer.getClass();
                try {
                    try {
                        // If playGeneration no longer matches this request, the request is stale
                        // and only finishes.
                        if (voiceChangerPlayer.playGeneration.get() == generation) {
                            // A non-empty list of active recording configurations means some app
                            // is recording, so the preview is skipped.
                            AudioManager audioManager = (AudioManager)voiceChangerPlayer.context.getSystemService("audio");
                            // Nothing is processed while any recording is active, while the source
                            // file is missing, or while there is no core.
                            if (audioManager.getActiveRecordingConfigurations().isEmpty()
                                    && new File(voiceChangerPlayer.sourcePath).exists() && voiceChangerPlayer.core != null) {
                                // Old outputs are removed first so a failing step leaves no
                                // earlier result at these paths.
                                VoiceChangerPlayer.deleteFile(voiceChangerPlayer.processedPath);
                                VoiceChangerPlayer.deleteFile(voiceChangerPlayer.playbackPath);
                                if (preset != null) {
                                    voiceChangerPlayer.core.applyPreset(voiceChangerPlayer.sourcePath, voiceChangerPlayer.processedPath, preset);
                                } else {
                                    VoiceChangerCore voiceChangerCore = voiceChangerPlayer.core;
                                    Context context = voiceChangerPlayer.context;
                                    String sourcePath = voiceChangerPlayer.sourcePath;
                                    String processedPath = voiceChangerPlayer.processedPath;
                                    voiceChangerCore.getClass();
                                    // When nothing is stored, this falls back to
                                    // "l_voice_changer_mode=0", the same value the voice changer's
                                    // turn-off action writes.
                                    preset = PrefsLogUtils.getDeviceProtectedPrefs(context).getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0");
                                    voiceChangerCore.applyPreset(sourcePath, processedPath, preset);
                                }
                                // This must run after processing and before setDataSource, because
                                // the player reads playbackPath, not processedPath.
                                voiceChangerPlayer.preparePlaybackFile();
                                // Generation is checked again after processing. A stale request
                                // discards its files instead of playing them.
                                if (voiceChangerPlayer.playGeneration.get() != generation) {
                                    VoiceChangerPlayer.deleteFile(voiceChangerPlayer.processedPath);
                                    VoiceChangerPlayer.deleteFile(voiceChangerPlayer.playbackPath);
                                } else {
                                    // A fresh player is built for each request; it is published to
                                    // mediaPlayer only after the last generation check.
                                    MediaPlayer player = new MediaPlayer();
                                    player.setOnCompletionListener(mediaPlayer -> voiceChangerPlayer.onPlaybackCompleted(mediaPlayer));
                                    player.setOnErrorListener(new VoiceChangerErrorListener(voiceChangerPlayer));
                                    try {
                                        player.setDataSource(new File(voiceChangerPlayer.playbackPath).getPath());
                                        player.prepare();
                                    } catch (Exception exception) {
                                        // If setDataSource or prepare fails, the player is
                                        // released and the exception goes on to the outer catch,
                                        // which logs it.
                                        player.release();
                                        throw exception;
                                    }
                                    // The final check and the publishing of mediaPlayer happen
                                    // under the player's lock, so a stale player is released and
                                    // never stored.
                                    synchronized (voiceChangerPlayer) {
                                        if (voiceChangerPlayer.playGeneration.get() == generation) {
                                            voiceChangerPlayer.mediaPlayer = player;
                                            try {
                                                player.start();
                                                // Returning here skips the trailing finishPlayback,
                                                // and the started player stays in mediaPlayer for
                                                // onPlaybackCompleted.
                                                return;
                                            } catch (Exception exception) {
                                                // A failed start clears mediaPlayer so that no
                                                // broken player stays published before it is
                                                // released.
                                                voiceChangerPlayer.mediaPlayer = null;
                                                player.release();
                                                throw exception;
                                            }
                                        }
                                        // This is reached when a newer request arrived while this
                                        // one was preparing, so its player and both files are
                                        // discarded.
                                        player.release();
                                        VoiceChangerPlayer.deleteFile(voiceChangerPlayer.processedPath);
                                        VoiceChangerPlayer.deleteFile(voiceChangerPlayer.playbackPath);
                                    }
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // Exceptions are logged only; stale requests, a missing source and a
                        // missing core return normally without reaching this.
                        Log.e("VoiceChangerPlayer", "playSound: failed", exception);
                    }
                } catch (Throwable throwable) {
                    // Errors and other throwables that are not Exceptions still run finishPlayback
                    // before they propagate.
                    VoiceChangerPlayer.finishPlayback();
                    throw throwable;
                }
                // Every exit except a successful start reaches finishPlayback.
                VoiceChangerPlayer.finishPlayback();
                return;
            }
        }
    }
}
