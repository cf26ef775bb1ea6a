// Stand-in for the vendor's SeslSwitchBar (its AppCompat fork): a bar with a label and a
// SeslToggleSwitch, built from stock views. A tap on the bar toggles the switch, which asks the
// switch's OnBeforeCheckedChangeListener first.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.soundassistant.R;

public class SeslSwitchBar extends LinearLayout {
    private final TextView textView;
    private final SeslToggleSwitch toggleSwitch;
    private int onTextId = R.string.sesl_switchbar_on_text;
    private int offTextId = R.string.sesl_switchbar_off_text;

    public SeslSwitchBar(Context context) {
        this(context, null);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeslSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        textView = new TextView(context);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        toggleSwitch = new SeslToggleSwitch(context);
        addView(toggleSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        toggleSwitch.setOnCheckedChangeListener((button, checked) -> updateText());
        setOnClickListener(v -> toggleSwitch.setChecked(!toggleSwitch.isChecked()));
        updateText();
    }

    public SeslToggleSwitch getSwitch() {
        return toggleSwitch;
    }

    public boolean isChecked() {
        return toggleSwitch.isChecked();
    }

    /** Sets the state without asking the switch's OnBeforeCheckedChangeListener. */
    public void setCheckedInternal(boolean checked) {
        toggleSwitch.setCheckedInternal(checked);
        updateText();
    }

    public void setSwitchBarText(int onTextId, int offTextId) {
        this.onTextId = onTextId;
        this.offTextId = offTextId;
        updateText();
    }

    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            setVisibility(View.GONE);
        }
    }

    private void updateText() {
        textView.setText(toggleSwitch.isChecked() ? onTextId : offTextId);
    }
}
