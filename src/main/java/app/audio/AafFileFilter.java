/*
 * Accepts file names by mode. Modes 0 and 1 take names ending in ".aaf" in any letter case, unless
 * they start with ".tmp_". Any other mode takes only names starting with "temp_".
 */
package app.audio;

import com.samsung.android.soundassistant.record.RecordVoiceService;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public final class AafFileFilter implements FilenameFilter {
    public final int mode;

    public AafFileFilter(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean accept(File dir, String name) {
        switch (this.mode) {
            case 0:
                // Locale.ROOT keeps the lowercasing independent of the device language, so
                // "Voice.AAF" matches while ".tmp_voice.aaf" is still rejected.
                return !name.startsWith(".tmp_") && name.toLowerCase(Locale.ROOT).endsWith(".aaf");
            case 1:
                return !name.startsWith(".tmp_") && name.toLowerCase(Locale.ROOT).endsWith(".aaf");
            default: {
                // Reading the field makes sure RecordVoiceService is initialised
                String recordPath = RecordVoiceService.recordDir;
                return name.startsWith("temp_");
            }
        }
    }
}
