/*
 * Checks that AudioUtils.isTablet() is false under Robolectric's default configuration and becomes
 * true once the smallest-width qualifier is 600dp.
 */
package app.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AudioUtilsTest {
    @Test
    public void aPhoneIsNoTablet() {
        assertFalse(AudioUtils.isTablet());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aSmallestWidthOf600dpIsATablet() {
        assertTrue(AudioUtils.isTablet());
    }
}
