/*
 * Gives views a platform blur effect, or hides them when the reduce-transparency setting is on.
 * Plain views get a background blur built from a color and a corner radius. An ImageView gets a
 * bitmap blur instead, made from a screenshot of the screen region it covers, which is located
 * through an AnchorLocationSupplier and mapped for display rotation. Each path that blurs ends in
 * applyBlur; each path that cannot blur clears the blur info and leaves the view invisible.
 */
package app.audio.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Display;
import android.view.SemBlurInfo;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;

import app.audio.AudioUtils;
import app.graphics.AnchorLocationSupplier;
import com.samsung.android.soundassistant.R;

import sem.SemView;

public final class BlurBackgroundHelper {
    public final Context appContext;
    public final Context resourceContext;
    public final ScreenshotHelper bitmapRenderer;
    public final SettingsHelper displayState;

    public BlurBackgroundHelper(Context appContext, Context resourceContext, ScreenshotHelper bitmapRenderer, SettingsHelper displayState) {
        this.appContext = appContext;
        this.resourceContext = resourceContext;
        this.bitmapRenderer = bitmapRenderer;
        this.displayState = displayState;
    }

    /**
     * Makes the view visible, sets any foreground drawable to alpha 30 of 255, then attaches the
     * blur info. A null view is skipped.
     */
    public static void applyBlur(View view, SemBlurInfo semBlurInfo) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            if (view.getForeground() != null) {
                view.getForeground().setAlpha(30);
            }
            SemView.setBlurInfo(view, semBlurInfo);
        }
    }

    /**
     * Blurs the image only when reduce transparency is off and a screenshot comes back. Otherwise
     * the image is made invisible with its blur cleared. A null image view does nothing.
     */
    public final void applyBlurToImage(ImageView imageView, AnchorLocationSupplier anchorLocationSupplier) {
        if (imageView != null) {
            SettingsHelper settingsHelper = this.displayState;
            if (settingsHelper.isReduceTransparency()) {
                imageView.setVisibility(View.INVISIBLE);
                SemView.setBlurInfo(imageView, null);
                return;
            }
            // In the unrotated case, index 0 is used as the view's on-screen x and index 1 as its
            // y.
            int[] anchor = (int[]) anchorLocationSupplier.get();
            Context context = this.appContext;
            Display display = context.getDisplay();
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
            Context resourceContext = this.resourceContext;
            // The device counts as a tablet if AudioUtils says so or if the compared side exceeds
            // this threshold. Height is compared in landscape and width otherwise. For example, a
            // portrait width of 1080 against a threshold of 1000 counts as wide.
            int dimensionPixelSize = resourceContext.getResources().getDimensionPixelSize(R.dimen.volume_star_screen_width_threshold);
            int identifier = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            // getIdentifier returns 0 when no such system dimension exists, and then no navigation
            // bar offset is added.
            int navigationBarHeight = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 0;
            boolean gestureNavigationHint = settingsHelper.isGestureNavigationHintEnabled();
            boolean landscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            boolean wideScreen = (landscape ? heightPixels : widthPixels) > dimensionPixelSize;
            boolean tablet = AudioUtils.isTablet() || wideScreen;
            int left;
            int top;
            int right;
            int height;
            // Rotations 270 and 90 map the view's location back into unrotated screen coordinates, so
            // width and height swap in the rect.
            if (display.getRotation() == Surface.ROTATION_270) {
                left = anchor[1];
                // The navigation bar height is added only when the device is neither a tablet nor
                // showing the gesture hint.
                top = widthPixels - anchor[0] - imageView.getWidth() + 107 + (tablet || gestureNavigationHint ? 0 : navigationBarHeight);
                right = imageView.getHeight() + left;
                height = imageView.getWidth();
            } else if (display.getRotation() == Surface.ROTATION_90) {
                // Here the condition is reversed: the navigation bar height is added when the
                // device is a tablet or shows the gesture hint.
                left = heightPixels - imageView.getHeight() - anchor[1] + (!tablet && !gestureNavigationHint ? 0 : navigationBarHeight);
                top = anchor[0];
                right = imageView.getHeight() + left;
                height = imageView.getWidth();
            } else {
                left = anchor[0];
                top = anchor[1];
                right = imageView.getWidth() + left;
                height = imageView.getHeight();
            }
            // The rect's size uses the swapped sizes chosen above. For example, at rotation 90 a
            // view 200 wide and 100 tall gives a rect 100 wide and 200 tall.
            Rect rect = new Rect(left, top, right, height + top);
            // The bitmap size follows the configuration orientation rather than the rotation. In
            // landscape, the view's height becomes the bitmap width.
            int bitmapWidth = landscape ? imageView.getHeight() : imageView.getWidth();
            int bitmapHeight = landscape ? imageView.getWidth() : imageView.getHeight();
            ScreenshotHelper screenshotHelper = this.bitmapRenderer;
            // Calling getClass throws NullPointerException if the field is null, even though
            // takeScreenshot is static.
            screenshotHelper.getClass();
            Bitmap bitmap = ScreenshotHelper.takeScreenshot(resourceContext, context, rect, bitmapWidth, bitmapHeight);
            if (bitmap != null) {
                // The bitmap blur uses radius 256, and the image is clipped to its outline before
                // the blur is attached.
                SemBlurInfo.Builder builder = new SemBlurInfo.Builder(1);
                builder.setRadius(256).setBitmap(bitmap);
                imageView.setClipToOutline(true);
                applyBlur(imageView, builder.build());
                return;
            }
            // A null screenshot leaves the image hidden with no blur, rather than visible and
            // unblurred.
            imageView.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(imageView, null);
        }
    }

    /**
     * Below One UI version 7.0 the fallback blur is used. From 7.0 on, the blur adds color curve
     * preset 107, unless reduce transparency hides the view. A null view does nothing on either
     * path.
     */
    public final void applyBackgroundBlur(View view, int backgroundColor, float cornerRadius) {
        Context context = this.appContext;
        if (AudioUtils.getOneUiVersion(context.getApplicationContext()) >= 7.0f) {
            if (AudioUtils.getOneUiVersion(context.getApplicationContext()) < 7.0f) {
                applyFallbackBackground(view, backgroundColor, cornerRadius);
                return;
            }
            if (view != null) {
                SettingsHelper settingsHelper = this.displayState;
                if (settingsHelper.isReduceTransparency()) {
                    view.setVisibility(View.INVISIBLE);
                    SemView.setBlurInfo(view, null);
                    return;
                }
                SemBlurInfo.Builder builder = new SemBlurInfo.Builder(0);
                builder.setRadius(256).setBackgroundColor(backgroundColor).setBackgroundCornerRadius(cornerRadius).setColorCurvePreset(107);
                applyBlur(view, builder.build());
                return;
            }
            return;
        }
        applyFallbackBackground(view, backgroundColor, cornerRadius);
    }

    /**
     * Builds the same blur as the newer path, but without the color curve preset. A null view
     * returns at once.
     */
    public final void applyFallbackBackground(View view, int backgroundColor, float cornerRadius) {
        if (view == null) {
            return;
        }
        SettingsHelper settingsHelper = this.displayState;
        if (settingsHelper.isReduceTransparency()) {
            view.setVisibility(View.INVISIBLE);
            SemView.setBlurInfo(view, null);
        } else {
            SemBlurInfo.Builder builder = new SemBlurInfo.Builder(0);
            builder.setRadius(256).setBackgroundColor(backgroundColor).setBackgroundCornerRadius(cornerRadius);
            applyBlur(view, builder.build());
        }
    }
}
