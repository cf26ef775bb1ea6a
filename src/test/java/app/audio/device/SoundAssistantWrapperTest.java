/*
 * Writes a per-app volume and a stream's device through two separate SoundAssistantWrapper
 * instances, then reads both back through a third, so the values must outlast the wrapper object
 * that wrote them.
 */
package app.audio.device;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundAssistantWrapperTest {
    @Test
    public void perAppVolumeAndStreamDeviceAreReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        new SoundAssistantWrapper(context).setApplicationVolume(10123, 40);
        new SoundAssistantWrapper(context).setDeviceForStream(4, 3);

        SoundAssistantWrapper wrapper = new SoundAssistantWrapper(context);
        assertEquals(40, wrapper.getApplicationVolume(10123));
        assertEquals(3, wrapper.getDeviceForStream(4));
    }
}
