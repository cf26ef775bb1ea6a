/*
 * Carries a playing flag and the active playback configurations across a Parcel, written in a
 * fixed order: flag, list size, then each configuration.
 */
package audio

import android.media.AudioPlaybackConfiguration
import android.os.Parcel
import android.os.Parcelable
import app.model.parcel.ModelCreator

data class AudioPlaybackModel (
    @JvmField var isPlaying: Boolean,
    @JvmField var activePlaybackConfigs: List<AudioPlaybackConfiguration>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isPlaying) 1 else 0)
        // The size goes before the elements so that whoever reads the parcel knows how many
        // parcelables to read.
        dest.writeInt(activePlaybackConfigs.size)
        for (audioConfig in activePlaybackConfigs) {
            dest.writeParcelable(audioConfig, flags)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioPlaybackModel> = ModelCreator(13)
    }
}
