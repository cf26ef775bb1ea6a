package start;

import android.app.Application;
import android.app.Dialog;
import android.media.AudioManager;
import android.view.View;

import app.audio.device.PrefsRaltaTixSettings;

import com.samsung.systemui.raltatix.RaltaTixImpl;
import com.samsung.systemui.splugins.volume.VolumePanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import start.host.Host;
import start.host.ShadowAudioParameters;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

/**
 * The volume-panel plug-in's start in a stand-in host, run under Robolectric (not part of the test
 * run; README: "Start the app"). The host creates RaltaTixImpl, runs init and start, shows
 * the panel for the media stream, prints the plug-in's panel and draws it to
 * target/host-start.png, then stops the plug-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAudioParameters.class)
public class HostStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user has turned the custom volume panel on in the app.
        new PrefsRaltaTixSettings(app).setEnabled2(true);
        Host host = new Host(app);
        RaltaTixImpl plugin = new RaltaTixImpl();
        plugin.init(host.context, app, host);
        plugin.start();
        if (!host.awaitTakeOver()) {
            System.out.println("The plug-in did not take the host's volume panel over.");
            return;
        }
        System.out.println("Plug-in version " + host.panel.getRaltaTixVersion() + " took the host's volume panel over.");
        host.panel.showPanel(AudioManager.STREAM_MUSIC);
        shadowMainLooper().idle();
        VolumePanelState state = host.panel.getVolumePanelCurrentState();
        System.out.println("Host panel state: " + state.getStateType() + ", custom state: " + state.getCustomState());
        Dialog panel = ShadowDialog.getLatestDialog();
        if (panel == null || !panel.isShowing()) {
            System.out.println("The plug-in shows no panel.");
        } else {
            View root = panel.getWindow().getDecorView();
            AppStart.print(root, "");
            AppStart.draw(root, new File("target/host-start.png"));
        }
        plugin.stop();
        plugin.onDestroy();
        System.out.println("Plug-in stopped; the host's panel has its own store back: "
                + (host.panel.actionObserver == host.panel.defaultStore));
    }
}
