/*
 * A container that rebuilds its app volume rows from the list in the custom panel state. It
 * rebuilds when the app area is shown, or when the active stream changes while apps are showing;
 * otherwise that stream change just clears the rows. The view becomes visible when the panel
 * expands, but is hidden only once the background animation finishes on collapse, so the rows stay
 * on screen while the panel collapses. The model, palette, callback and service provider fields
 * are handed as they stand to each row when it is bound.
 */
package com.samsung.systemui.raltatix.view.expand.appvolume;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.audio.device.ColorThemeWrapper;
import app.volume.animation.AppIconInfo;
import app.volume.animation.AppVolumeKey;
import app.volume.animation.AppVolumeStore;
import app.volume.animation.DependencyHost;
import app.volume.animation.PanelFlag;
import app.volume.animation.VolumePanelAnimator;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumeObserver;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import views.PanelCallback;
import views.StoreInteractor;

public class MediaVolumeContainerView extends LinearLayout implements VolumeObserver {
    public VolumePanelAnimator appVolumeModel;
    public ColorThemeWrapper palette;
    public final Context context;
    public PanelCallback rowActions;
    public DependencyHost serviceProvider;
    public final StoreInteractor volumeSubscription = new StoreInteractor(this, null);

    /**
     * All existing children are removed first, so each call replaces the rows instead of appending
     * to them. A null list leaves the container empty. Each row gets its own icon, size and
     * padding data, but the single store-wide DISABLED flag, so every row shares one disabled
     * state.
     */
    public final void bindApps(VolumePanelState state) {
        removeAllViews();
        AppVolumeStore values = (AppVolumeStore) state.getCustomState();
        if (values.list != null) {
            values.getInt(AppVolumeKey.VOLUME_ALIGNED);
            // One row is inflated for each list entry, in list order, and all rows get the same
            // horizontal padding from the dimension resource.
            int N = values.list.size();
            for (int i = 0; i < N; ++i) {
                AppVolumeRowView view = (AppVolumeRowView) LayoutInflater.from(this.getContext()).inflate(R.layout.app_volume_row_view, null);
                view.bind(
                        ((AppIconInfo) values.list.get(i)).width,
                        ((AppIconInfo) values.list.get(i)).icon,
                        ((AppIconInfo) values.list.get(i)).height,
                        ((AppIconInfo) values.list.get(i)).paddingStart,
                        ((AppIconInfo) values.list.get(i)).paddingEnd,
                        values.getBoolean(PanelFlag.DISABLED),
                        rowActions,
                        appVolumeModel,
                        state,
                        palette,
                        serviceProvider
                );
                addView(view);
                view.setPadding(
                        context.getResources().getDimensionPixelSize(R.dimen.app_volume_star_app_volume_icon_padding),
                        0,
                        context.getResources().getDimensionPixelSize(R.dimen.app_volume_star_app_volume_icon_padding),
                        0
                );
            }
        }
    }

    @Override
    public final void onChanged(Object value) {
        VolumePanelState state = (VolumePanelState) value;
        switch (state.getStateType()) {
            // Only an expanded state changes visibility here; collapse is deferred to the
            // background animation finishing.
            case STATE_EXPAND_STATE_CHANGED: {
                VolumePanelState.BooleanStateKey key = VolumePanelState.BooleanStateKey.EXPANDED;
                if (state.isEnabled(key)) {
                    setVisibility((state.isEnabled(key)) ? View.VISIBLE : View.GONE);
                    break;
                }
                break;
            }
            case STATE_CUSTOM:
                AppVolumeStore values = (AppVolumeStore) state.getCustomState();
                switch (values.state) {
                    case STATE_SHOW_APP_VOLUME_AREA:
                        bindApps(state);
                        break;
                    case STATE_ACTIVE_STREAM_CHANGED:
                        if (values.getBoolean(PanelFlag.APP_SHOWING)) {
                            bindApps(state);
                            break;
                        } else {
                            // When apps are not showing, the rows are removed but the container's
                            // visibility is left as it is.
                            removeAllViews();
                            break;
                        }
                    default:
                        break;
                }
                break;
            case STATE_BACKGROUND_ANIMATION_FINISHED: {
                VolumePanelState.BooleanStateKey key = VolumePanelState.BooleanStateKey.EXPANDED;
                // Hides the container only when the panel is no longer expanded, which happens
                // after the collapse animation has played.
                if (!state.isEnabled(key)) {
                    setVisibility((state.isEnabled(key)) ? View.VISIBLE : View.GONE);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        volumeSubscription.unsubscribe();
    }

    public MediaVolumeContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
}
