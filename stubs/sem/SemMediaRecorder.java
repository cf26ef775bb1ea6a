// Stands for the vendor's extra audio source ids (MediaRecorder.AudioSource values above the
// public range, such as 17), which stock Android's AudioRecord.Builder refuses. A device without
// them records the plain microphone.
package sem;

import android.media.MediaRecorder;

public final class SemMediaRecorder {

    private SemMediaRecorder() {
    }

    public static int audioSource(int vendorSource) {
        return vendorSource <= MediaRecorder.getAudioSourceMax() ? vendorSource : MediaRecorder.AudioSource.MIC;
    }
}
