/*
 * Checks VoiceChangerCore.applyPreset, which reads a PCM file, applies the mode named in a
 * semicolon-separated preset string and writes the result to a second path. Mode 0 gives back the
 * input bytes, custom mode 9999 takes seven named values after the mode, and mode 12 writes no
 * file at all.
 */
package com.samsung.android.soundassistant.vc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceChangerCoreTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thePresetStringPicksTheModeAndTheSevenCustomValues() throws Exception {
        File in = folder.newFile("in.pcm");
        // 48000 × 4 = 192000 bytes, an even count, so the loop below always fills whole two-byte
        // samples.
        byte[] pcm = new byte[48000 * 4];
        for (int i = 0; i < pcm.length; i += 2) {
            // Only the odd byte of each pair is set, to i % 64, so the input is a repeating
            // nonzero ramp rather than silence.
            pcm[i + 1] = (byte) (i % 64);
        }
        Files.write(in.toPath(), pcm);
        File out = new File(folder.getRoot(), "out.pcm");
        VoiceChangerCore core = new VoiceChangerCore();

        // Mode 0 is expected to give back exactly the input bytes.
        core.applyPreset(in.getPath(), out.getPath(), "l_voice_changer_mode=0");
        assertArrayEquals(pcm, Files.readAllBytes(out.toPath()));

        // Pitch 12 semitones up: the custom values are read by name, in order, so the output is half as long.
        core.applyPreset(in.getPath(), out.getPath(), "l_voice_changer_mode=9999;echo_delay=0;echo_ratio=0;"
                + "tremolo_freq=0;tremolo_intensity=0;vibrato_freq=0;vibrato_intensity=0;pitch_level=12");
        // 192000 input bytes must come back as 96000.
        assertEquals(pcm.length / 2, out.length());

        File none = new File(folder.getRoot(), "none.pcm");
        // A separate path is used so that the file left by the earlier calls cannot make this
        // check pass.
        core.applyPreset(in.getPath(), none.getPath(), "l_voice_changer_mode=12");
        assertFalse(none.exists());
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void aCustomModeWithoutItsSevenValuesIsRefused() {
        // Only one of the seven values follows the custom mode, so the exception must come from
        // reading the preset string; neither path names a real file.
        new VoiceChangerCore().applyPreset("in", "out", "l_voice_changer_mode=9999;echo_delay=1");
    }
}
