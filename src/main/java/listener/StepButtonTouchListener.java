/*
 * All touch events are consumed here; only a lift changes the step, and the button's text shows
 * the new value, so press, move and cancel leave the range as it was.
 */
package listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.volumestep.VolumeRange;

import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

/**
 * A tap on a step button raises the step of its range by one, from 15 back to 1, and tells the
 * panel's step listener.
 */
public final class StepButtonTouchListener implements View.OnTouchListener {
    public final AdvancedVolumeStepPanelView panelView;
    public final VolumeRange range;

    public StepButtonTouchListener(AdvancedVolumeStepPanelView panelView, VolumeRange range) {
        this.panelView = panelView;
        this.range = range;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
                view.setPressed(false);
                // Cycles through 1..15: step 7 gives 8, step 15 gives 15 % 15 + 1 = 1.
                range.step = range.step % 15 + 1;
                ((TextView) view).setText(String.valueOf(range.step));
                // Runs any click listener and accessibility click handling, which a consumed touch
                // would otherwise skip.
                view.performClick();
                if (panelView.stepButtonClickListener != null) {
                    panelView.stepButtonClickListener.refreshList();
                }
                return true;
            // Cancel clears the pressed look without touching the step.
            case MotionEvent.ACTION_CANCEL:
                view.setPressed(false);
                return true;
            default:
                return true;
        }
    }
}
