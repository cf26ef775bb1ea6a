// Stands for the vendor member View.semSetBlurInfo(SemBlurInfo), which stock Android lacks. A
// device without the vendor blur gets no blur: the view shows the unblurred stand-in instead, its
// tint colour with the corner radius (type 0) or the given bitmap (type 1); null removes it.
package sem;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.SemBlurInfo;
import android.view.View;

public final class SemView {

    private SemView() {
    }

    public static void setBlurInfo(View view, SemBlurInfo info) {
        if (info == null) {
            view.setBackground(null);
        } else if (info.bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), info.bitmap));
        } else {
            GradientDrawable background = new GradientDrawable();
            background.setColor(info.backgroundColor);
            background.setCornerRadius(info.backgroundCornerRadius);
            view.setBackground(background);
        }
    }
}
