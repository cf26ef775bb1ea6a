package start.host;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.view.Display;

import com.samsung.systemui.splugins.volume.ExtendableVolumePanel;
import com.samsung.systemui.splugins.volume.RaltaTixDependency;
import com.samsung.systemui.splugins.volume.VolumeInfraMediator;
import com.samsung.systemui.splugins.volume.VolumePanelReducerBase;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The host (SystemUI) side that a volume-panel plug-in is handed in init(): its panel, its
 * infrastructure mediator and its panel reducer. As on a device, the system UI package is
 * installed, signed with the app's key, and the plug-in, running in the host, calls the app's
 * settings provider from that package.
 */
public class Host implements RaltaTixDependency {
    private static final String PACKAGE = "com.android.systemui";
    /** The host's context; like the system UI's own, it belongs to the default display. */
    public final Context context;
    public final HostReducer reducer;
    public final HostVolumePanel panel;
    private final HostInfraMediator infraMediator;

    public Host(Context app) {
        context = app.createDisplayContext(app.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY));
        reducer = new HostReducer(context);
        panel = new HostVolumePanel(reducer);
        infraMediator = new HostInfraMediator(context);
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo plugin = packages.getInternalMutablePackageInfo(app.getPackageName());
        // An installed app is signed; Robolectric gives its package no key.
        if (plugin.signatures == null) plugin.signatures = new Signature[] {new Signature("0a0b0c")};
        packages.addPackage(PACKAGE);
        packages.getInternalMutablePackageInfo(PACKAGE).signatures = plugin.signatures;
        shadowOf(ShadowContentResolver.getProvider(Uri.parse("content://com.samsung.systemui.raltatix.volumestarprovider")))
                .setCallingPackage(PACKAGE);
    }

    @Override
    public ExtendableVolumePanel getVolumePanel() {
        return panel;
    }

    @Override
    public VolumeInfraMediator getInfraMediator() {
        return infraMediator;
    }

    @Override
    public VolumePanelReducerBase getVolumePanelReducer() {
        return reducer;
    }

    /**
     * Runs the main thread until the started plug-in has put its store in place of the panel's:
     * it reads its settings 2 s after start(), on its worker thread. False if it never does.
     */
    public boolean awaitTakeOver() throws InterruptedException {
        shadowMainLooper().idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 300 && panel.actionObserver == panel.defaultStore; i++) {
            Thread.sleep(10);
            shadowMainLooper().idle();
        }
        shadowMainLooper().idle();
        return panel.actionObserver != panel.defaultStore;
    }
}
