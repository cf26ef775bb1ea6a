// Stands for the vendor member AudioRecord.Builder.semAddAudioTag(String), which stock Android
// lacks: it tags the recording for the vendor's audio policy (e.g. "NO_CONTINUITY"). Stock
// Android has no such tags, so the recorder is built untagged, as on a device without them.
package sem;

import android.media.AudioRecord;

public final class SemAudioRecordBuilder {

    private SemAudioRecordBuilder() {
    }

    public static AudioRecord.Builder addAudioTag(AudioRecord.Builder builder, String tag) {
        return builder;
    }
}
