/*
 * Applies platform blur to views in two forms: a blurred screenshot of the screen area under an
 * ImageView, or a tinted background blur with rounded corners. Each path first checks the
 * reduce-transparency setting; when it is on, the view is hidden and its blur cleared. The curve
 * variants fall back to the plain forms when AudioUtils.getOneUiVersion reports below 7.0.
 * Dependencies come from a ServiceLocator, and renderBlurBitmap supplies the screenshot. showBlur
 * makes the view visible and sets its blur info in one step.
 */
package app.audio.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.SemBlurInfo;
import android.view.View;
import android.widget.ImageView;

import app.audio.AudioUtils;
import app.volume.animation.DependencyHost;
import app.volume.animation.ServiceLocator;

import sem.SemView;

import java.util.function.Supplier;

public final class BlurHelper {
    /**
     * Source of isReduceTransparency, which is checked before any blur is built.
     */
    public final SettingsHelper visibilityChecker;
    public final ScreenshotHelper blurRenderer;
    public final Context context;
    public final ColorThemeWrapper settings;
    public final Context themeContext;

    /**
     * The mediator must be a ServiceLocator. themeContext is its plugin context and is passed to
     * the screenshot. context drives the orientation and version checks.
     */
    public BlurHelper(Context context, DependencyHost mediator) {
        this.context = context;
        themeContext = ((ServiceLocator) mediator).getPluginContext();
        ServiceLocator serviceLocator = (ServiceLocator) mediator;
        blurRenderer =
                (ScreenshotHelper) serviceLocator.getInstance(ScreenshotHelper.class);
        visibilityChecker =
                (SettingsHelper) serviceLocator.getInstance(SettingsHelper.class);
        settings = (ColorThemeWrapper) serviceLocator.getInstance(ColorThemeWrapper.class);
    }

    /**
     * Chooses one of two colour-curve preset values by light mode; it only returns the value and
     * applies nothing.
     */
    public static int getBlurCurve(boolean lightMode) {
        if (lightMode) {
            return 106;
        }
        return 121;
    }

    /**
     * Null-safe. Hides the view (invisible, so it keeps its layout space) and removes
     * its blur.
     */
    public static void hideBlur(View target) {
        if (target == null) {
            return;
        }
        target.setVisibility(View.INVISIBLE);
        SemView.setBlurInfo(target, null);
    }

    /**
     * Null-safe. Shows the view, sets any foreground drawable to alpha 30 of
     * 255, then applies the blur.
     */
    public static void showBlur(View target, SemBlurInfo blurInfo) {
        if (target == null) {
            return;
        }
        target.setVisibility(View.VISIBLE);
        if (target.getForeground() != null) {
            target.getForeground().setAlpha(30);
        }
        SemView.setBlurInfo(target, blurInfo);
    }

    /**
     * Captures the screen region the view covers, using its top-left screen coordinates from
     * coordinates[0] and [1]. The output width and height swap in landscape. Example: a 300×100
     * view at (20, 50) captures Rect(20, 50, 320, 150) and asks for 300×100 in portrait but
     * 100×300 in landscape. The result may be null, which the blur methods here handle by hiding
     * the view.
     */
    public final Bitmap renderBlurBitmap(ImageView targetView, int[] coordinates) {
        ImageView target = targetView;
        int[] coords = coordinates;
        Context context = this.context;
        boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        int left = coords[0];
        int top = coords[1];
        Rect rect = new Rect(left, top, target.getWidth() + left, target.getHeight() + top);
        int width = landscape ? target.getHeight() : target.getWidth();
        int height = landscape ? target.getWidth() : target.getHeight();
        return ScreenshotHelper.takeScreenshot(themeContext, context, rect, width, height);
    }

    /**
     * The supplier is called only when a screenshot is actually needed, after the version and
     * reduce-transparency checks. Below 7.0 the curve is ignored and applyBlur handles the view,
     * including a null view.
     */
    public final void applyBlurWithCurve(ImageView targetView, int curve, Supplier supplier) {
        ImageView target = targetView;
        Supplier coordinateSupplier = supplier;
        if (AudioUtils.getOneUiVersion(context.getApplicationContext()) < 7.0f) {
            applyBlur((ImageView) target, (Supplier) coordinateSupplier);
        } else if (visibilityChecker.isReduceTransparency()) {
            target.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(target, null);
        } else {
            Bitmap screenshot = renderBlurBitmap(target, (int[]) coordinateSupplier.get());
            Bitmap bitmap = screenshot;
            if (screenshot == null) {
                target.setVisibility(View.INVISIBLE);
                SemView.setBlurInfo(target, null);
            } else {
                // Builder type 1 carries the screenshot bitmap, radius 256 and the given curve
                // preset. Clipping to the outline limits drawing to the view's outline.
                SemBlurInfo.Builder popHeaderBlurInfoBuilder = new SemBlurInfo.Builder(1);
                popHeaderBlurInfoBuilder.setRadius(256)
                        .setColorCurvePreset(curve)
                        .setBitmap(bitmap);
                target.setClipToOutline(true);
                showBlur((View) target, popHeaderBlurInfoBuilder.build());
            }
        }
    }

    /**
     * Same screenshot blur, but without a colour curve. It returns early on a null view, and hides
     * the view when transparency is reduced or no screenshot is available.
     */
    public final void applyBlur(ImageView targetView, Supplier supplier) {
        Supplier coordinateSupplier;
        ImageView target = targetView;
        coordinateSupplier = supplier;
        if (target == null) {
            return;
        }
        if (visibilityChecker.isReduceTransparency()) {
            target.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(target, null);
            return;
        }
        Supplier supplier5 = coordinateSupplier;
        Bitmap screenshot = renderBlurBitmap(target, (int[]) supplier5.get());
        Bitmap bitmap = screenshot;
        if (screenshot == null) {
            target.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(target, null);
            return;
        }
        SemBlurInfo.Builder popHeaderBlurInfoBuilder = new SemBlurInfo.Builder(1);
        popHeaderBlurInfoBuilder.setRadius(256)
                .setBitmap(bitmap);
        target.setClipToOutline(true);
        showBlur((View) target, popHeaderBlurInfoBuilder.build());
    }

    /**
     * From 7.0 this uses the curve variant with preset 107; below 7.0 it uses the plain tinted
     * background blur.
     */
    public final void applyBackgroundBlur(View targetView, int color, float cornerRadius) {
        float radius;
        View target = targetView;
        int tintColor = color;
        radius = cornerRadius;
        if (AudioUtils.getOneUiVersion((Context) context.getApplicationContext()) >= 7.0f) {
            applyBackgroundBlurCurve((View) target, (int) tintColor, (int) 107, (float) radius);
        } else {
            applyBackgroundTint((View) target, (int) tintColor, (float) radius);
        }
    }

    /**
     * Builder type 0 takes no bitmap, only a background colour and a corner radius, so no
     * screenshot or coordinates are needed.
     */
    public final void applyBackgroundTint(View targetView, int color, float cornerRadius) {
        View target = targetView;
        int tintColor = color;
        float radius = cornerRadius;
        if (target == null) {
            return;
        }
        if (visibilityChecker.isReduceTransparency()) {
            target.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(target, null);
            return;
        }
        SemBlurInfo.Builder popHeaderBlurInfoBuilder = new SemBlurInfo.Builder(0);
        SemBlurInfo blurInfo =
                popHeaderBlurInfoBuilder.setRadius(256)
                        .setBackgroundColor(tintColor).setBackgroundCornerRadius(radius).build();

        SemBlurInfo info = blurInfo;
        View view = target;
        showBlur(view, info);
    }

    /**
     * Below 7.0 the curve is dropped and applyBackgroundTint is used, which does its own null
     * check. From 7.0 the result matches applyBackgroundTint plus setColorCurvePreset.
     */
    public final void applyBackgroundBlurCurve(View targetView, int color, int curve, float cornerRadius) {
        View target = targetView;
        int tintColor = color;
        int blurCurve = curve;
        float radius = cornerRadius;
        if (AudioUtils.getOneUiVersion((Context) context.getApplicationContext()) < 7.0f) {
            applyBackgroundTint((View) target, (int) tintColor, (float) radius);
        } else if (target == null) {
            return;
        } else {
            if (visibilityChecker.isReduceTransparency()) {
                target.setVisibility(View.INVISIBLE);
                SemView.setBlurInfo(target, null);
                return;
            }
            SemBlurInfo.Builder popHeaderBlurInfoBuilder = new SemBlurInfo.Builder(0);
            SemBlurInfo blurInfo = popHeaderBlurInfoBuilder.setRadius(256)
                            .setBackgroundColor(tintColor)
                            .setBackgroundCornerRadius(radius)
                            .setColorCurvePreset(blurCurve)
                            .build();

            View view = target;
            SemBlurInfo information$ = blurInfo;
            showBlur(view, information$);
        }
    }
}
