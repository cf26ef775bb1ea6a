package androidx.picker.adapter.viewholder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;

import java.util.Map;

import app.base.PresetItem;
import app.base.ThemePackageItem;
import app.preset.ui.PresetAdapter;
import app.preset.ui.PresetRowViewHolder;
import app.volume.ui.RaltaTixCustomFragment;
import selmevio.ThemeAdapter;
import selmevio.ThemeItemViewHolder;
import selmevio.ThumbnailViewHolder;

/**
 * Merged click listener holder; caseIndex selects the body, owner and item are what it works on.
 */
public final class OwnerItemClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object owner;
    public final Object item;

    public OwnerItemClickListener(int caseIndex, Object owner, Object item) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 7: {
                // OK of the floating button's overlay permission dialog: opens the app's overlay
                // permission settings and closes the dialog.
                RaltaTixCustomFragment fragment = (RaltaTixCustomFragment) this.owner;
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + fragment.context.getPackageName()));
                fragment.startActivity(intent);
                ((DialogInterface) this.item).dismiss();
                return;
            }
            case 13: {
                // A preset row (its name or radio button): checks this row's button and unchecks
                // the one selected before.
                PresetAdapter adapter = (PresetAdapter) this.owner;
                PresetRowViewHolder holder = (PresetRowViewHolder) this.item;
                CompoundButton previous = adapter.getSelectedButton();
                if (previous != null && previous != holder.getRadioButton()) {
                    previous.setChecked(false);
                }
                holder.getRadioButton().setChecked(true);
                adapter.setSelectedButton(holder.getRadioButton());
                adapter.setSelectedPosition(holder.getAdapterPosition());
                return;
            }
            case 15: {
                // Volume theme package: in edit mode the click toggles its selection (the applied
                // package stays out); otherwise it becomes the selected theme.
                ThumbnailViewHolder holder = (ThumbnailViewHolder) owner;
                ThemeAdapter adapter = holder.adapter;
                ThemePackageItem packageItem = (ThemePackageItem) item;
                if (adapter.loading) {
                    if (!packageItem.isApplied()) {
                        packageItem.setSelected(!packageItem.getSelected());
                    }
                    adapter.notifyItemChanged(holder.getAdapterPosition());
                    return;
                }
                packageItem.setApplied(true);
                ((app.preset.PresetDao) adapter.presetLoader.dao).addPreset(packageItem);
                adapter.presetLoader.load(new volume.VolumeRowConsumer(11, adapter));
                return;
            }
            case 16: {
                // Built-in preset: asks the theme designer for a theme in the preset's colours;
                // the result adds it (ActivityResultHandler).
                ThemeAdapter adapter = ((ThemeItemViewHolder) owner).adapter;
                Intent intent = adapter.context.getPackageManager().getLaunchIntentForPackage("com.samsung.android.themedesigner");
                if (intent != null) {
                    for (Map.Entry<String, Integer> entry : ((PresetItem) item).getPreset().getPresetInfo().entrySet()) {
                        intent.putExtra(entry.getKey(), entry.getValue().intValue());
                    }
                    adapter.onResultRequest.accept(intent);
                }
                return;
            }
            default:
                return;
        }
    }
}
