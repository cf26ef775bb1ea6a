package com.samsung.android.soundassistant.vc;

import app.audio.SoundFeatures;

public class VoiceChangerCore {
    static {
        System.loadLibrary("voicechangercore");
    }

    public native void processFile(String str, String str2, int i, double d, double d2, double d3, double d4, double d5, double d6, double d7, int i2, int i3);

    /**
     * Parses str3 as "l_voice_changer_mode=N;key=value;...". Mode 9999 needs at least eight
     * segments and reads seven custom values in customParameterKeys order; other modes pass zeros.
     */
    public final void applyPreset(String str, String str2, String str3) {
        double[] dArr = {0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d};
        String[] split = str3.split(";");
        int parseInt = Integer.parseInt(split[0].replace("l_voice_changer_mode=", ""));
        if (parseInt == 9999) {
            for (int i = 0; i < 7; i++) {
                String str4 = split[i + 1];
                if (str4 != null) {
                    dArr[i] = Double.parseDouble(str4.replace(SoundFeatures.voiceChangerEffects[i] + "=", ""));
                }
            }
        }
        // Only modes 0 to 8 and 9999 reach the native call; any other mode does nothing.
        if ((parseInt >= 0 && parseInt <= 8) || parseInt == 9999) {
            processFile(str, str2, parseInt, dArr[0], dArr[1], dArr[2], dArr[3], dArr[4], dArr[5], dArr[6], 48000, 2);
        }
    }
}
