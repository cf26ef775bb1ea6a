/*
 * Each consumed row appends two children to the dialog's row container: the bound row view, then a
 * spacer. Rows and gaps therefore alternate in the order the rows arrive. The row's label is
 * stored in streamTitles under its stream type, so a later row with the same stream replaces the
 * earlier title. The row is bound with the dialog's shared controller, animator and state manager.
 */
package app.graphics;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.splugins.volume.VolumePanelRow;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import java.util.function.Consumer;

import app.databinding.volume.RaltaTixRowBinding;
import labels.ProgressTextVisibility;

/**
 * Row consumer of the expanded volume dialog (kind 0): adds one bound row view and, after it, a
 * gap of the given width, and remembers the row's title under its stream.
 */
public final class Check implements Consumer {

    public final VolumeExpandDialog dialog;
    public final VolumePanelState state;
    public final int spacing;
    public final int kind;

    public Check(VolumeExpandDialog dialog, VolumePanelState state, int spacing, int kind) {
        this.dialog = dialog;
        this.state = state;
        this.spacing = spacing;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        VolumePanelRow row = (VolumePanelRow) obj;
        // Inflating from the panel context gives the row and spacer that context's theme and
        // resources.
        LayoutInflater inflater = LayoutInflater.from(dialog.panelContext);
        RaltaTixRowBinding binding = RaltaTixRowBinding.inflate(inflater);
        binding.rowView.bind(dialog.appContext, dialog.panelContext, dialog.volumeController, state, row,
                dialog.animator, dialog.stateManager, binding);
        dialog.rowContainer.addView(binding.rowView);
        dialog.streamTitles.put(row.getStreamType(),
                ProgressTextVisibility.getStreamLabel(dialog.appContext, dialog.panelContext, row, state));
        // With a null parent the spacer's XML layout params are dropped, so width and height are
        // set here. The -2 is WRAP_CONTENT, which makes the gap exactly spacing pixels wide.
        View spaceView = inflater.inflate(R.layout.volume_row_space, null);
        spaceView.setLayoutParams(new LinearLayout.LayoutParams(spacing, -2));
        dialog.rowContainer.addView(spaceView);
    }
}
