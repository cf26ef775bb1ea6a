/*
 * Acts as a lazy-value supplier: invoke picks what to build from the kind fixed at construction.
 * Kinds 0, 5, 6 and any unlisted value such as 13 return a new main-looper Handler; 1, 2 and 3
 * return a new Camera, Matrix or Path; 4 and 7 to 15 except 13 return the shared
 * ColorPresetStore.INSTANCE; 16 starts a new HandlerThread and returns it.
 */
package views;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Path;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.samsung.systemui.raltatix.extension.view.bar.VolumeEffectBarView;
import com.samsung.systemui.raltatix.extension.view.knob.VolumeEffectKnobView;

import kotlin.jvm.functions.Function0;
import preset.store.ColorPresetStore;

public final class ViewFactory implements Function0 {
    public final int kind;

    @Override
    public final Object invoke() {
        // Every call builds a fresh object except in the store cases, so a caller that needs one
        // instance should call invoke once and keep the result.
        switch (kind) {
            case 0:
                return new Handler(Looper.getMainLooper());
            case 1:
                return new Camera();
            case 2:
                return new Matrix();
            case 3:
                return new Path();
            case 4:
                return ColorPresetStore.INSTANCE;
            case 5:
                return new Handler(Looper.getMainLooper());
            case 6:
                return new Handler(Looper.getMainLooper());
            case 8:
                return ColorPresetStore.INSTANCE;
            case 7: {
                // Reading the static field makes sure the view class is initialized.
                int barViewField = VolumeEffectBarView.DEFAULT_VALUE;
                return ColorPresetStore.INSTANCE;
            }
            case 9:
                return ColorPresetStore.INSTANCE;
            case 10:
                return ColorPresetStore.INSTANCE;
            case 11:
                return ColorPresetStore.INSTANCE;
            case 12:
                return ColorPresetStore.INSTANCE;
            case 14: {
                // Reading the static field makes sure the view class is initialized.
                int knobViewField = VolumeEffectKnobView.DEFAULT_INDEX;
                return ColorPresetStore.INSTANCE;
            }
            case 15:
                return ColorPresetStore.INSTANCE;
            case 16:
                // The thread is started here, so the caller receives a running thread; nothing in
                // this class stops it.
                Thread mThread = new HandlerThread("#SAT_SAThread");
                mThread.start();
                return mThread;
            default:
                return new Handler(Looper.getMainLooper());
        }
    }

    /**
     * kind is final, so each factory instance yields the same sort of object on every invoke.
     */
    public ViewFactory(int i) {
        kind = i;
    }
}
