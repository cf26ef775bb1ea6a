/*
 * Loads the native voicechangercore library when the class is first initialised and exposes its
 * processFile entry point. applyPreset turns a parameter string into a mode and seven doubles,
 * then forwards them with two fixed integers.
 */
package com.samsung.android.soundassistant.vc;

import app.audio.SoundFeatures;

public class VoiceChangerCore {
    static {
        System.loadLibrary("voicechangercore");
    }

    public native void processFile(String str, String str2, int i, double d, double d2, double d3, double d4, double d5, double d6, double d7, int i2, int i3);

    /**
     * Parses param as "l_voice_changer_mode=N;key=value;...". Mode 9999 needs at least eight
     * segments and reads seven custom values in voiceChangerEffects order; other modes pass zeros.
     */
    public final void applyPreset(String sourcePath, String outputPath, String param) {
        double[] values = {0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
        String[] split = param.split(";");
        // Only the first segment's prefix is stripped, so a non-numeric remainder throws
        // NumberFormatException to the caller.
        int mode = Integer.parseInt(split[0].replace("l_voice_changer_mode=", ""));
        if (mode == 9999) {
            for (int i = 0; i < 7; i++) {
                String entry = split[i + 1];
                if (entry != null) {
                    values[i] = Double.parseDouble(entry.replace(SoundFeatures.voiceChangerEffects[i] + "=", ""));
                }
            }
        }
        // Any other mode, such as 12 or -1, returns without calling native code and without an
        // error.
        if ((mode >= 0 && mode <= 8) || mode == 9999) {
            processFile(sourcePath, outputPath, mode, values[0], values[1], values[2], values[3], values[4], values[5], values[6], 48000, 2);
        }
    }
}
