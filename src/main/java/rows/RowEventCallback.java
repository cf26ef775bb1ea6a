package rows;

import app.volume.animation.VolumePanelAnimator;

import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;
import com.samsung.systemui.splugins.volume.VolumePanelAction;

/**
 * Delayed work of the large sub-display row view; kind selects the body. 0: the volume key was
 * released: the row leaves its pressed state and springs back to full size. 1: reports the
 * slider's progress for the stream, so the store can check whether the level must be set.
 */
public final class RowEventCallback implements Runnable {
    public final SubLargeDisplayVolumeRowView rowView;
    public final int kind;

    public RowEventCallback(SubLargeDisplayVolumeRowView rowView, int kind) {
        this.rowView = rowView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SubLargeDisplayVolumeRowView rowView = this.rowView;
        switch (this.kind) {
            case 0:
                rowView.keyDownActive = false;
                VolumePanelAnimator.resetScale(rowView.restoreAnimation, rowView.dimAnimation);
                return;
            default:
                // Already runs on the main handler, so the action is delivered without posting.
                rowView.touchListener.dispatch(new VolumePanelAction.Builder(VolumePanelAction.ActionType.ACTION_CHECK_IF_NEED_TO_SET_PROGRESS).setIntegerValue(VolumePanelAction.IntegerStateKey.STREAM, rowView.stream).setIntegerValue(VolumePanelAction.IntegerStateKey.PROGRESS, rowView.seekBar.getProgress()).build(), false);
                return;
        }
    }
}
