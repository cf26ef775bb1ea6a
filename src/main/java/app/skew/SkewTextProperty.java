/*
 * Exposes a MySkewTextView's horizontal skew as a named float property that property animators can
 * read and write.
 */
package app.skew;

import android.util.FloatProperty;

import com.samsung.android.kinetictypography.view.MySkewTextView;

public final class SkewTextProperty extends FloatProperty {
    @Override
    public final Object get(Object obj) {
        // For any object that is not a MySkewTextView, get returns null and setValue does nothing.
        if (obj instanceof MySkewTextView) {
            return ((MySkewTextView) obj).getSkewX();
        }
        return null;
    }

    @Override
    public final void setValue(Object obj, float f) {
        if (obj instanceof MySkewTextView) {
            ((MySkewTextView) obj).setSkewX(f);
        }
    }

    /**
     * The given name is passed to FloatProperty as the property's name.
     */
    public SkewTextProperty(String str) {
        super(str);
    }
}
