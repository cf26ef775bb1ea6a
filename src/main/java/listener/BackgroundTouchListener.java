package listener;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.soundassistant.volumestep.widget.AdvancedVolumeStepPanelView;

/**
 * The seek bar itself ignores touches; touching its background sets the panel volume from the
 * touch height instead. touchRange is the height in pixels that spans 0..150, with 0 at the bottom.
 */
public final class BackgroundTouchListener implements View.OnTouchListener {
    public final AdvancedVolumeStepPanelView panelView;
    public final int touchRange;

    public BackgroundTouchListener(AdvancedVolumeStepPanelView panelView, int touchRange) {
        this.panelView = panelView;
        this.touchRange = touchRange;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return action == MotionEvent.ACTION_UP;
        }
        int volume = Math.round((1.0f - event.getY() / touchRange) * 150.0f);
        volume = Math.max(0, Math.min(150, volume));
        if (volume != panelView.currentVolume) {
            panelView.currentVolume = volume;
            panelView.updateVolumeDisplay(action == MotionEvent.ACTION_DOWN);
            if (panelView.volumeChangeListener != null) {
                panelView.volumeChangeListener.onVolumeChanged(volume);
            }
        }
        return true;
    }
}
