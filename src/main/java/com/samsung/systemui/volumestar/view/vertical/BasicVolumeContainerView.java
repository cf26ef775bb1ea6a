/*
 * Holds the volume panel's secondary stream rows: addVolumeRows inflates a BasicVolumeRowView for
 * each qualifying row of a VolumePanelState and binds it with the values that bind stored. bind
 * also links the view to a RowModel in both directions, with this view observing states and the
 * model observing the actions sent by dispatch. Panel dismissal or detaching from the window
 * disposes both links. The release methods and subscribeToSources are public, so callers can also
 * manage the links directly.
 */
package com.samsung.systemui.volumestar.view.vertical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeDisposable;
import com.samsung.systemui.splugins.volume.VolumeObservable;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelAction;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.splugins.volume.VolumeUnsubscriber;
import com.samsung.systemui.volumestar.t.StreamUtils;
import com.samsung.systemui.volumestar.RowAnimator;
import com.samsung.systemui.volumestar.v.RowModel;
import com.samsung.systemui.volumestar.w.BackgroundRunner;
import com.samsung.systemui.volumestar.w.ColorMapProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class BasicVolumeContainerView extends LinearLayout implements VolumeObservable<VolumePanelAction>, VolumeObserver<VolumePanelState> {

    /**
     * Stored in bind and passed to each row; inflation uses getContext instead.
     */
    private Context context;

    private RowModel actionSource;
    private VolumeDisposable sourceSubscription;

    private VolumeDisposable observerSubscription;

    private BackgroundRunner executor;
    private ArrayList<VolumeObserver> observers = new ArrayList<>();


    private RowAnimator rowBinder;
    private HashMap<ColorMapProvider.ColorKey, Integer> colors;

    public BasicVolumeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void dispatch(VolumePanelAction action, boolean isBackground) {
        // With isBackground true, every observer is notified in one task posted to the executor
        // set by bind; otherwise notification runs synchronously on the caller's thread.
        if (isBackground) {
            executor.post(() -> observers.forEach(observer -> observer.onChanged(action)));
        } else {
            observers.forEach(observer -> observer.onChanged(action));
        }
    }

    /**
     * Nulling the field means repeated calls, such as dismissal followed by detach, dispose only
     * once.
     */
    public void releaseObserverSubscription() {
        if (observerSubscription != null) {
            observerSubscription.dispose();
            observerSubscription = null;
        }
    }

    public void releaseSourceSubscription() {
        if (sourceSubscription != null) {
            sourceSubscription.dispose();
            sourceSubscription = null;
        }
    }

    /**
     * Must run before addVolumeRows and dispatch, which use the stored context, source, executor,
     * colors and animator.
     */
    public void bind(Context context, RowModel source, BackgroundRunner executor, RowAnimator rowBinder, HashMap<ColorMapProvider.ColorKey, Integer> colors) {
        this.context = context;
        this.actionSource = source;
        this.executor = executor;
        this.rowBinder = rowBinder;
        this.colors = colors;
        subscribeToSources();
    }

    @Override
    public void onChanged(VolumePanelState data) {
        switch (data.getStateType()) {
            case STATE_DISMISS_VOLUME_PANEL_COMPLETED -> {
                releaseObserverSubscription();
                releaseSourceSubscription();
            }
            default -> {
            }
        }
    }

    /**
     * A row is added only when its stream differs from ACTIVE_STREAM, it is flagged IMPORTANT and
     * StreamUtils does not exclude it, so the active stream's row is skipped even when it is
     * important. Existing children are not removed, so each call appends rows.
     */
    public void addVolumeRows(VolumePanelState state) {
        state.getVolumeRowList().forEach(volumeRow -> {
            if (volumeRow.getStreamType() != state.getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM)
                    && volumeRow.isEnabled(VolumePanelRow.BooleanStateKey.IMPORTANT)
                && !StreamUtils.isExcludedStream(volumeRow.getStreamType())) {
                // Inflating with a null parent drops the root's layout_ attributes, so addView
                // gives the row LinearLayout's default layout parameters.
                BasicVolumeRowView basicVolumeRowView = (BasicVolumeRowView) LayoutInflater.from(getContext()).inflate(R.layout.vs_basic_volume_row_view, null);
                basicVolumeRowView.bind(context, actionSource, state, volumeRow, executor, colors, rowBinder, 0);
                addView(basicVolumeRowView);
            }
        });
    }

    public void subscribeToSources() {
        sourceSubscription = actionSource.subscribe(this);
        observerSubscription = subscribe(actionSource);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseSourceSubscription();
        releaseObserverSubscription();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    @Override
    public VolumeDisposable subscribe(VolumeObserver<VolumePanelAction> observer) {
        observers.add(observer);
        return new VolumeUnsubscriber<>(observers, observer);
    }


}
