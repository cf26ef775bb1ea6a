// Stand-in for the vendor app picker's SeslAppPickerListView: the picker shown as a plain list.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SeslAppPickerListView extends SeslAppPickerView {
    public SeslAppPickerListView(Context context) {
        super(context);
    }

    public SeslAppPickerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeslAppPickerListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
