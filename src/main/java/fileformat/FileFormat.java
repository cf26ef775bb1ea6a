/*
 * Lists the JSON and ZIP formats by their extension. forFile returns the first format whose
 * extension ends the path, for example ZIP for a.zip; otherwise it warns once and falls back to
 * JSON.
 */
package fileformat;

import lottie.LottieLog;

public enum FileFormat {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileFormat(String extension) {
        this.extension = extension;
    }

    public static FileFormat forFile(String path) {
        for (FileFormat format : FileFormat.values()) {
            if (path.endsWith(format.extension)) {
                return format;
            }
        }
        LottieLog.warnOnce("Unable to find correct extension for " + path);
        return JSON;
    }

    public String tempExtension() {
        return ".temp" + this.extension;
    }

    @Override
    public String toString() {
        return extension;
    }
}
