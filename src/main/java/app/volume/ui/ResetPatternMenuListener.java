/*
 * Menu handler that resets the vibration patterns of VibrationPickerFragment, unless a currently
 * selected pattern index falls in a set range; in that case it only shows a toast.
 */
package app.volume.ui;

import android.view.MenuItem;
import android.widget.Toast;

import com.samsung.android.soundassistant.R;

public final class ResetPatternMenuListener implements MenuItem.OnMenuItemClickListener {

    public final VibrationPickerFragment owner;

    public ResetPatternMenuListener(VibrationPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        VibrationPickerFragment owner = this.owner;
        int firstPatternId = owner.vibrationHelper.getVibrationSepIndex(0);
        // The first index is tested against 100001 to 120000 and the second against 110001 to
        // 120000, and a value inside either range skips the reset. For example, 105000 for the
        // first index leads straight to the custom-pattern toast.
        if (firstPatternId < 100001 || firstPatternId > 120000) {
            int secondPatternId = owner.vibrationHelper.getVibrationSepIndex(1);
            if (secondPatternId < 110001 || secondPatternId > 120000) {
                // When neither list has custom patterns, a guide toast is shown and the reset task
                // still runs with -1.
                if ((owner.customCounts[0] + owner.customCounts[1]) == 0) {
                    Toast.makeText(owner.context, owner.getString(R.string.guide_for_no_patterns_for_reset), Toast.LENGTH_SHORT).show();
                }
                new ResetPatternTask(owner, -1).execute(new Integer[]{-1});
                return true;
            }
        }
        Toast.makeText(owner.context, owner.getString(R.string.selected_item_is_custom_pattern), Toast.LENGTH_SHORT).show();
        return true;
    }
}
