package audio

import android.content.Context
import android.media.AudioManager
import android.media.AudioPlaybackConfiguration
import android.os.Handler
import app.raltatix.mode.ExtensionModel
import com.samsung.context.sdk.samsunganalytics.internal.sender.c
import views.ViewFactory

class AudioPlaybackMonitor(context: Context): AudioManager.AudioPlaybackCallback() {
    @JvmField
    val audioPlaybackModel: AudioPlaybackModel = ExtensionModel.DEFAULT.audioPlaybackModel
    @JvmField
    val audioManager = context.getSystemService(
        AudioManager::class.java
    )!!
    @JvmField
    val handler: Lazy<*> = c.K(ViewFactory(18))
    companion object {
        // 현재 활성화된 audio config 그룹 중 재생 중인 오디오 설정이 있는지를 확인하는 함수.
        @JvmStatic
        fun isAnyPlaying(configs: List<AudioPlaybackConfiguration>): Boolean {
            // True when any config reports player state 2. An empty list gives false.
            return configs.any { it.playerState == 2 }
        }
    }
    // onPlaybackConfigChanged를 등록하는 과정을 나타냈다. 주워온 audioPlaybackModel의 activePlaybackConfigs와 isPlaying을 오버라이드해오고, callback을 등록한다.
    fun startMonitoring() {
        // The current state is read before registering, so the model holds values even if no
        // change callback ever arrives.
        val audioConfigs = audioManager.activePlaybackConfigurations
        val isPlaying = isAnyPlaying(audioConfigs)
        audioPlaybackModel.activePlaybackConfigs = audioConfigs
        audioPlaybackModel.isPlaying = isPlaying
        // Callbacks run on this handler. The lazy value must be a Handler or this cast throws.
        audioManager.registerAudioPlaybackCallback(this, handler.value as Handler)
    }
    // onPlaybackConfigChanged는 재생 중인 오디오 설정이 변경될 때 호출되는 콜백이다. configs는 현재 활성화된 오디오 설정 그룹이다. isAnyPlaying 함수로 재생 중인 설정이 있는지를 확인한 후 audioPlaybackModel을 업데이트한다.
    override fun onPlaybackConfigChanged(configs: MutableList<AudioPlaybackConfiguration>) {
        // Both fields come from the same list, so isPlaying always agrees with the stored configs.
        val isPlaying = isAnyPlaying(configs)
        audioPlaybackModel.activePlaybackConfigs = configs
        audioPlaybackModel.isPlaying = isPlaying
    }
}
