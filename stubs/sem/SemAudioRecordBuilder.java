// Stands for the vendor member AudioRecord.Builder.semAddAudioTag(String), which stock Android
// lacks: it tags a recording for the vendor's audio policy. Stock Android has no such tags, so
// the recorder is built untagged, as on a device without them.
package sem;

import android.media.AudioRecord;

public final class SemAudioRecordBuilder {

    private SemAudioRecordBuilder() {
    }

    public static AudioRecord.Builder addAudioTag(AudioRecord.Builder builder, String tag) {
        return builder;
    }
}
