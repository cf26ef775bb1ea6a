/*
 * Does one of two unrelated jobs, chosen by the constructor. Built from a state, a panel and a
 * flag (kind 0), it turns each VolumePanelRow it receives into an inflated row view in the panel's
 * row container and records the active stream. Built from two strings and a flag (kind 1), it
 * takes ThemePackageItems: the item whose package matches the target gets the flag, and the item
 * matching the other string gets the opposite. The target and other fields hold different types
 * for each kind and are cast when used.
 */
package app.volume.handlers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.ThemePackageItem;
import app.audio.device.FloatingFeatures;
import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;
import com.samsung.systemui.raltatix.view.subscreen.simple.large.SubLargeDisplayVolumeRowView;
import com.samsung.systemui.raltatix.view.subscreen.simple.small.SubDisplayVolumeRowView;

import java.util.function.Consumer;

public final class PanelRowConsumer implements Consumer {
    public final int kind;
    public final boolean flag;
    public final Object other;
    public final Object target;

    /**
     * Kind 1: target and other are package names, and flag is the applied value given to the
     * target package.
     */
    public PanelRowConsumer(String target, boolean flag, String other) {
        this.kind = 1;
        this.target = target;
        this.flag = flag;
        this.other = other;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        switch (this.kind) {
            case 0:
                DualBlurPanel dualBlurPanel = (DualBlurPanel) this.target;
                VolumePanelRow volumePanelRow = (VolumePanelRow) item;
                ViewGroup viewGroup = dualBlurPanel.rowContainer;
                Context context = dualBlurPanel.context;
                // With the watchface feature on, the large sub-display row layout is used and
                // bound with theme, slider, animation and icon collaborators; otherwise the simple
                // sub-display row is bound with fewer of them.
                boolean subdisplayWatchface = FloatingFeatures.subdisplayWatchface;
                boolean flag = this.flag;
                if (subdisplayWatchface) {
                    View rowView = LayoutInflater.from(context).inflate(R.layout.volume_sub_large_display_row_view, (ViewGroup) null);
                    // A row is bound as dual only when the panel is dual and this consumer's flag
                    // is set; for example, a dual panel with flag false binds a single row.
                    boolean dualRow = dualBlurPanel.dualPanel && flag;
                    ((SubLargeDisplayVolumeRowView) rowView).bind(dualBlurPanel.sysUiContext, dualBlurPanel.volumeDeps, volumePanelRow, (VolumePanelState) this.other, dualBlurPanel.rowStyle, dualRow, dualBlurPanel.colorTheme, dualBlurPanel.sliderController, dualBlurPanel.animationHelper, dualBlurPanel.iconResolver);
                    viewGroup.addView(rowView);
                    // Only the large-row path records the active stream; rows on the simple path
                    // never update activeStream.
                    if (volumePanelRow.getStreamType() == ((VolumePanelState) this.other).getIntegerValue(VolumePanelState.IntegerStateKey.ACTIVE_STREAM)) {
                        dualBlurPanel.activeStream = volumePanelRow.getStreamType();
                    }
                    // On a single panel the outline stroke is made visible each time a large row
                    // is added; a dual panel leaves its visibility unchanged.
                    if (!dualBlurPanel.dualPanel) {
                        dualBlurPanel.findViewById(R.id.volume_seekbar_outline_stroke).setVisibility(View.VISIBLE);
                        return;
                    }
                    return;
                }
                View rowView = LayoutInflater.from(context).inflate(R.layout.vs_volume_sub_display_row_view, (ViewGroup) null);
                boolean dualRow = dualBlurPanel.dualPanel && flag;
                ((SubDisplayVolumeRowView) rowView).bind(dualBlurPanel.sysUiContext, dualBlurPanel.volumeDeps, volumePanelRow, (VolumePanelState) this.other, dualRow);
                viewGroup.addView(rowView);
                return;
            default:
                String targetPackage = (String) this.target;
                String otherPackage = (String) this.other;
                ThemePackageItem themePackageItem = (ThemePackageItem) item;
                String packageName = themePackageItem.getPackageName();
                // Items with a null package name are left unchanged.
                if (packageName != null) {
                    boolean applied = this.flag;
                    // The target is checked first, so if target and other are the same string, a
                    // matching item gets the flag and never its opposite.
                    if (packageName.equals(targetPackage)) {
                        themePackageItem.setApplied(applied);
                        return;
                    } else {
                        if (themePackageItem.getPackageName().equals(otherPackage)) {
                            themePackageItem.setApplied(!applied);
                            return;
                        }
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Kind 0: the state supplies the active stream and the row binding, and the flag takes part in
     * the dual-row decision.
     */
    public PanelRowConsumer(VolumePanelState volumePanelState, DualBlurPanel dualBlurPanel, boolean flag) {
        this.kind = 0;
        this.target = dualBlurPanel;
        this.other = volumePanelState;
        this.flag = flag;
    }
}
