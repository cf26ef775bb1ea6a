/*
 * Runs the native voice effect over an audio file, taking the effect either from the stored
 * parameter string or from one passed in. process fetches the string saved under
 * soundassistant_voice_changer_param, defaulting to mode 0, and processWithParams parses it into a
 * mode and seven doubles for the native processFile.
 */
package com.sec.android.soundassistant.vc;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;

import utils.LayoutUtils;
import utils.SupportConfig;

public class VoiceChangerCore {
    static {
        System.loadLibrary("voicechangercore");
    }

    public void process(Context context, String inputName, String outputName, int format, int mode) {
        SharedPreferences prefs = LayoutUtils.getPrefs(context);
        processWithParams(inputName, outputName, format, mode, prefs.getString("soundassistant_voice_changer_param", "l_voice_changer_mode=0"));
    }

    public void processWithParams(String inputName, String outputName, int format, int mode, String param) {
        double[] params = new double[7];
        Arrays.fill(params, 0);
        // The first segment carries the mode, so "l_voice_changer_mode=3" gives mode 3 with all
        // seven values left at 0; a non-numeric mode throws NumberFormatException.
        String[] modeData = param.split(";");
        int modeInt = Integer.parseInt(modeData[0].replace("l_voice_changer_mode=", ""));
        // Custom mode: the following entries carry key=value parameters
        if (modeInt == 9999) {
            for (int i = 0; i < 7; i++) {
                int idx = i + 1;
                if (modeData[idx] != null) {
                    params[i] = Double.parseDouble(modeData[idx].replace(SupportConfig.paramKeys[i] + "=", ""));
                }
            }
        }
        // Any other mode returns without calling native code.
        if ((modeInt >= 0 && modeInt <= 8) || modeInt == 9999) {
            processFile(inputName, outputName, modeInt,
                    params[0], params[1], params[2], params[3], params[4],
                    params[5], params[6], format, mode);
        }
    }

    public native void processFile(String inputName, String outputName, int mode, double param0, double param1, double param2, double param3,
                                   double param4, double param5, double param6, int format, int audioSource);
}
