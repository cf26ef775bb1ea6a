/*
 * Predicate over volume panel rows that keeps rows whose stream type equals the bound icon's
 * stream type. The kind fixed at construction picks the test: kind 0 also requires the row's
 * visibility flag to be enabled, while every other kind compares stream type alone. The object
 * passed to test is cast to a volume panel row, so any other type throws ClassCastException.
 */
package volume;

import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.raltatix.statusbar.VolumeIcon;

import java.util.function.Predicate;

public final class StreamTypeFilter implements Predicate {
    public final int kind;
    public final VolumeIcon icon;

    public StreamTypeFilter(VolumeIcon volumeIcon, int i) {
        this.kind = i;
        this.icon = volumeIcon;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean matches = true;
        switch (this.kind) {
            // Kind 0 rejects a row of the matching stream when it is hidden.
            case 0:
                VolumeIcon volumeIcon = this.icon;
                int i2 = VolumeIcon.DEFAULT_VALUE;
                volumeIcon.getClass();
                VolumePanelRow row = (VolumePanelRow) obj;
                if (row.getStreamType() != volumeIcon.streamType || !row.isEnabled(VolumePanelRow.BooleanStateKey.VISIBILITY)) {
                    matches = false;
                }
                return matches;
            case 1:
                VolumeIcon volumeIcon2 = this.icon;
                int i3 = VolumeIcon.DEFAULT_VALUE;
                volumeIcon2.getClass();
                if (((VolumePanelRow) obj).getStreamType() != volumeIcon2.streamType) {
                    matches = false;
                }
                return matches;
            // Any kind other than 0 and 1 behaves exactly like kind 1.
            default:
                VolumeIcon volumeIcon3 = this.icon;
                int i4 = VolumeIcon.DEFAULT_VALUE;
                volumeIcon3.getClass();
                if (((VolumePanelRow) obj).getStreamType() != volumeIcon3.streamType) {
                    matches = false;
                }
                return matches;
        }
    }
}
