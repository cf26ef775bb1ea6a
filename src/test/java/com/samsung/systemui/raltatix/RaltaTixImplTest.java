/*
 * Starts the RaltaTixImpl plug-in against the test Host and waits until it has taken over the
 * volume panel. A music volume key must then leave the panel in a key-event state whose custom
 * state is an AppVolumeStore. Stopping the plug-in must put the panel's defaultStore back as both
 * its action observer and its state observable.
 */
package com.samsung.systemui.raltatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.media.AudioManager;

import app.audio.device.PrefsRaltaTixSettings;
import app.volume.animation.AppVolumeStore;

import com.samsung.systemui.splugins.volume.VolumePanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.host.Host;

@RunWith(RobolectricTestRunner.class)
public class RaltaTixImplTest {
    @Test
    public void hostVolumeKeyComesBackWithTheAppStateAndStopGivesTheHostItsStoreBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The enabled flag is stored before init and start, because the take-over check below
        // needs the plug-in active from the start.
        new PrefsRaltaTixSettings(app).setEnabled2(true);
        Host host = new Host(app);
        RaltaTixImpl plugin = new RaltaTixImpl();
        plugin.init(host.context, app, host);
        plugin.start();
        assertTrue(host.awaitTakeOver());

        host.panel.onVolumeKey(AudioManager.STREAM_MUSIC);
        VolumePanelState state = host.panel.getVolumePanelCurrentState();
        assertEquals(VolumePanelState.StateType.STATE_KEY_EVENT, state.getStateType());
        assertTrue(state.getCustomState() instanceof AppVolumeStore);

        plugin.stop();
        // assertSame checks identity, so a copy of the default store would fail here.
        assertSame(host.panel.defaultStore, host.panel.actionObserver);
        assertSame(host.panel.defaultStore, host.panel.stateObservable);
    }
}
