/*
 * Runnable whose mode selects one of three jobs on the panel: refresh the spinner, rebuild the
 * equalizer view, or tear down the panel's window. Rebuilding first checks, through a static flag
 * shared across instances, that a named content provider resolves. When it does not, nothing is
 * rebuilt and the next run looks the provider up again. The two teardown paths differ only in that
 * mode 2 also closes the preset panel before the window is removed.
 */
package equalizer.ui;

import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import app.equalizer.PresetListAdapter;
import app.wellavo.AafPresetManager;

public final class EqualizerTask implements Runnable {
    public final int mode;
    public final EqualizerPanel owner;

    public EqualizerTask(EqualizerPanel equalizerPanel, int mode) {
        this.mode = mode;
        this.owner = equalizerPanel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        boolean providerAvailable = false;
        EqualizerPanel equalizerPanel = this.owner;
        switch (mode) {
            case 0:
                equalizerPanel.updateSpinner();
                break;
            case 1:
                // Cleared before the provider check, so it ends false even when the rebuild is
                // skipped.
                equalizerPanel.restartPending = false;
                Log.d("d0", "restartEqualizerView");
                AafPresetManager aafPresetManager = equalizerPanel.presetStore;
                // The static flag only ever becomes true, so once the provider has been found,
                // later runs skip the lookup.
                if (!AafPresetManager.initialized) {
                    PackageManager packageManager = aafPresetManager.context.getPackageManager();
                    if (packageManager.resolveContentProvider("com.sec.android.app.wellavo.compatibility.SAContentProvider", 0) != null) {
                        AafPresetManager.initialized = true;
                    }
                    providerAvailable = AafPresetManager.initialized;
                } else {
                    providerAvailable = true;
                }
                if (providerAvailable) {
                    boolean panelVisible = equalizerPanel.presetPanelVisible;
                    PresetListAdapter presetListAdapter = equalizerPanel.presetAdapter;
                    boolean editMode = presetListAdapter != null ? presetListAdapter.editMode : false;
                    // If the preset panel was visible it is shown again, and in edit mode
                    // selection is restored using the current shareMode; initEqLayout2 runs in
                    // either case.
                    if (panelVisible) {
                        equalizerPanel.showPresetPanel(true, true);
                        if (editMode) {
                            PresetListAdapter presetListAdapter2 = equalizerPanel.presetAdapter;
                            if (presetListAdapter2 != null) {
                                presetListAdapter2.setSelectionMode(equalizerPanel.shareMode);
                            }
                        }
                    }
                    equalizerPanel.initEqLayout2();
                    break;
                }
                break;
            case 2:
                // Mode 2: initialized is cleared and the root view hidden before the window is
                // removed, and the alpha values are zeroed afterwards; rootView may be null here,
                // dialogView must not be.
                equalizerPanel.initialized = false;
                View view = equalizerPanel.rootView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                equalizerPanel.showPresetPanel(false, false);
                equalizerPanel.removeWindow();
                if (view != null) {
                    view.setAlpha(0.0f);
                }
                equalizerPanel.dialogView.setAlpha(0.0f);
                break;
            // Any other mode does the same teardown as mode 2 but leaves the preset panel
            // untouched.
            default:
                equalizerPanel.initialized = false;
                View view2 = equalizerPanel.rootView;
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                equalizerPanel.removeWindow();
                if (view2 != null) {
                    view2.setAlpha(0.0f);
                }
                equalizerPanel.dialogView.setAlpha(0.0f);
                break;
        }
    }
}
