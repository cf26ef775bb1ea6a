package androidx.constraintlayout.motion.widget;

import android.util.Log;

import app.bytecode.recorder.AudioEncoder;

import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.io.IOException;
import java.io.PipedOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Merged holder; kind selects the case and what target and extra are.
 */
public final class ArgumentRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ArgumentRunnable(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                // The call recorder's writer thread: mixes the microphone and call-voice PCM from
                // the service's two pipes and feeds it to an AAC encoder writing
                // recordDir/temp_<app>_<time>.m4a. Audio is kept only while paused is set (the
                // panel shows its pause button while it runs). It ends when recording stops or a
                // pipe closes; the service then finalises the file.
                RecordVoiceService service = (RecordVoiceService) this.target;
                String appName = (String) this.extra;
                String fileName = "temp_" + appName + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".m4a";
                AudioEncoder encoder = new AudioEncoder(RecordVoiceService.recordDir + fileName);
                encoder.start();
                PipedOutputStream out = encoder.pipeOut;
                byte[] mic = new byte[1600];
                byte[] voip = new byte[1600];
                try {
                    while (service.recording) {
                        int n = service.micPipeIn.read(mic, 0, mic.length - 1);
                        if (n < 0) {
                            break;
                        }
                        // Whole 16-bit samples only, so the two streams stay aligned.
                        if ((n & 1) == 1) {
                            int b = service.micPipeIn.read();
                            if (b < 0) {
                                break;
                            }
                            mic[n++] = (byte) b;
                        }
                        int m = 0;
                        while (m < n) {
                            int r = service.voipPipeIn.read(voip, m, n - m);
                            if (r < 0) {
                                break;
                            }
                            m += r;
                        }
                        for (int i = 0; i + 1 < m; i += 2) {
                            int sample = (short) ((mic[i] & 0xff) | (mic[i + 1] << 8)) + (short) ((voip[i] & 0xff) | (voip[i + 1] << 8));
                            sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
                            mic[i] = (byte) sample;
                            mic[i + 1] = (byte) (sample >> 8);
                        }
                        if (service.paused) {
                            out.write(mic, 0, n);
                        }
                        if (m < n) {
                            break;
                        }
                    }
                } catch (IOException e) {
                    Log.w("RecordVoiceService", "writeAudioData: " + e.getMessage());
                }
                encoder.recording = false;
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                return;
            }
            default:
                return;
        }
    }
}
