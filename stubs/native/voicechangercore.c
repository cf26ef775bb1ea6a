/*
 * Stands for the vendor's native voice-changer core (libvoicechangercore), which can't be had.
 * processFile reads interleaved 16-bit PCM from the input file and writes the same format to the
 * output file with a plain effect: a pitch change (by resampling), an echo, a tremolo (amplitude
 * wobble) and a vibrato (pitch wobble), from the seven parameters of mode 9999 or from a fixed
 * set per preset mode (1 to 8; mode 6 is a telephone-like band limit). Mode 0 copies the input.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* echo delay ms, echo ratio %, tremolo Hz, tremolo %, vibrato Hz, vibrato %, pitch semitones */
static const double presets[9][7] = {
    {0, 0, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 0, 0, 4.5},
    {0, 0, 0, 0, 0, 0, -4.5},
    {0, 0, 0, 0, 30, 10, 0},
    {150, 60, 0, 0, 0, 0, 0},
    {0, 0, 70, 70, 0, 0, 0},
    {0, 0, 0, 0, 0, 0, 0},
    {0, 0, 0, 0, 0, 0, 9},
    {0, 0, 0, 0, 0, 0, -9},
};

static short clip(double v) {
    if (v > 32767.0) return 32767;
    if (v < -32768.0) return -32768;
    return (short) v;
}

JNIEXPORT void JNICALL Java_com_samsung_android_soundassistant_vc_VoiceChangerCore_processFile(
        JNIEnv *env, jobject thiz, jstring in, jstring out, jint mode,
        jdouble p0, jdouble p1, jdouble p2, jdouble p3, jdouble p4, jdouble p5, jdouble p6,
        jint sampleRate, jint channels) {
    const char *inPath = (*env)->GetStringUTFChars(env, in, NULL);
    const char *outPath = (*env)->GetStringUTFChars(env, out, NULL);
    double p[7] = {p0, p1, p2, p3, p4, p5, p6};
    FILE *fin = fopen(inPath, "rb");
    FILE *fout = fin ? fopen(outPath, "wb") : NULL;
    if (fin && fout && channels > 0 && sampleRate > 0) {
        if (mode >= 0 && mode <= 8) memcpy(p, presets[mode], sizeof(p));
        fseek(fin, 0, SEEK_END);
        long size = ftell(fin);
        fseek(fin, 0, SEEK_SET);
        long frames = size / (2 * channels);
        short *src = malloc(frames * channels * sizeof(short) + 1);
        frames = fread(src, 2 * channels, frames, fin);
        double pitch = pow(2.0, p[6] / 12.0);
        long outFrames = (long) (frames / pitch);
        short *dst = malloc(outFrames * channels * sizeof(short) + 1);
        long echo = (long) (p[0] * sampleRate / 1000.0);
        double lowpass[16] = {0};
        for (long i = 0; i < outFrames; i++) {
            double t = (double) i / sampleRate;
            double pos = i * pitch;
            if (p[4] > 0) pos += p[5] / 100.0 * 0.002 * sampleRate * sin(2 * M_PI * p[4] * t);
            if (pos < 0) pos = 0;
            long k = (long) pos;
            double frac = pos - k;
            double gain = 1.0;
            if (p[2] > 0) gain -= p[3] / 100.0 * 0.5 * (1.0 + sin(2 * M_PI * p[2] * t));
            for (int c = 0; c < channels; c++) {
                double a = k < frames ? src[k * channels + c] : 0;
                double b = k + 1 < frames ? src[(k + 1) * channels + c] : a;
                double v = (a + (b - a) * frac) * gain;
                if (mode == 6 && c < 16) {
                    lowpass[c] += 0.25 * (v - lowpass[c]);
                    v = lowpass[c] * 1.5;
                }
                if (echo > 0 && i >= echo) v += dst[(i - echo) * channels + c] * p[1] / 100.0;
                dst[i * channels + c] = clip(v);
            }
        }
        fwrite(dst, 2 * channels, outFrames, fout);
        free(src);
        free(dst);
    }
    if (fin) fclose(fin);
    if (fout) fclose(fout);
    (*env)->ReleaseStringUTFChars(env, in, inPath);
    (*env)->ReleaseStringUTFChars(env, out, outPath);
}
