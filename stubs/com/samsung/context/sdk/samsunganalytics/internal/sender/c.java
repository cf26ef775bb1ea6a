// Stand-in for the analytics SDK's sender holder: the sender state the app resets when it drops
// a tracker. The shrunk build also merged into this class name the app's own data-binding adapters
// (layout size, padding, margin, elevation, outline), its stream predicates and kotlin's lazy;
// those below are the app's, written from their callers.
package com.samsung.context.sdk.samsunganalytics.internal.sender;

import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import app.volume.random.ViewBorderRadizsUtil;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

public class c {
    public static int b_2;
    public static Object a_3;

    /** kotlin lazy {} over the given initializer. */
    public static Lazy K(Function0 initializer) {
        return LazyKt.lazy(initializer);
    }

    /** Binding adapter: layout width in pixels. */
    public static void Z(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = (int) width;
            view.setLayoutParams(params);
        }
    }

    /** Binding adapter: layout height in pixels. */
    public static void Y(View view, float height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = (int) height;
            view.setLayoutParams(params);
        }
    }

    /** Binding adapter: clips the view to a rounded outline of the given radius. */
    public static void b(View view, float radius) {
        ViewBorderRadizsUtil.clipToRoundedOutline(view, radius);
    }

    /** Binding adapter: colour of the shadow the view casts. */
    public static void c(View view, int color) {
        view.setOutlineAmbientShadowColor(color);
        view.setOutlineSpotShadowColor(color);
    }

    /** Binding adapter: elevation in pixels. */
    public static void a0(View view, float elevation) {
        view.setElevation(elevation);
    }

    /** Binding adapter: bottom padding in pixels. */
    public static void b0(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), (int) padding);
    }

    /** Binding adapter: top padding in pixels. */
    public static void c0(View view, float padding) {
        view.setPadding(view.getPaddingLeft(), (int) padding, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** Binding adapter: start padding in pixels. */
    public static void d0(View view, float padding) {
        view.setPaddingRelative((int) padding, view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom());
    }

    /** Binding adapter: end padding in pixels. */
    public static void e0(View view, float padding) {
        view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), (int) padding, view.getPaddingBottom());
    }

    /** Binding adapter: bottom margin in pixels. */
    public static void f0(View view, float margin) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.bottomMargin = (int) margin;
            view.setLayoutParams(params);
        }
    }

    /** Whether the stream is the media stream, whose row can show its level. */
    public static boolean E(int streamType) {
        return streamType == AudioManager.STREAM_MUSIC;
    }

    /** Whether the stream is the smart-view stream (20), whose row only points to the phone. */
    public static boolean H(int streamType) {
        return streamType == 20;
    }

    /** Whether the stream is the ringtone stream, whose icon switches sound, vibrate and mute. */
    public static boolean G(int streamType) {
        return streamType == AudioManager.STREAM_RING;
    }
}
