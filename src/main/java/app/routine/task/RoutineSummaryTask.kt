/*
 * Builds the text summary shown for one routine setting, chosen by key, and hands it to a
 * DependencyContainer built over extras and lock. Toggle keys show an on or off label.
 * headphone_alert lists the enabled alert sounds. equalizer_preset shows the stored preset path,
 * or a none-selected label if that file is absent. volume_interval shows the stored step. A key
 * outside these cases sets no summary.
 */
package app.routine.task

import android.content.Context
import android.os.Bundle
import app.routine.sdk.ParameterStore
import com.samsung.android.soundassistant.R
import routine.RoutineActionHandler
import java.io.File

internal class RoutineSummaryTask(
    handler: RoutineActionHandler,
    private val context: Context,
    private val key: String,
    private val settings: ParameterStore,
    instanceId: Long,
    private val extras: Bundle,
    private val lock: Any
) : Runnable {
    override fun run() {
        val dependencyContainer = DependencyContainer(extras, lock, 0)
        when (key) {
            "ignore_ducking", "concert_hall", "adjust_media_volume_only", "media_manner_mode" -> dependencyContainer.setSummary(
                if (settings.getBoolean("toggle_value")!!) context.getString(
                    R.string.button_on
                ) else context.getString(R.string.button_off)
            )

            "headphone_alert" -> {
                // Each enabled sound adds its label, the comma resource and a space. With ringtone
                // and alarm on but notification off, the text is ringtone, separator, alarm,
                // separator, and the last separator is then trimmed. With all three off, the
                // summary is empty.
                val summary: String =
                    if (settings.getBoolean("headphone_alert_state")!!) {
                        val builder: StringBuilder = StringBuilder()
                        if (settings.getBoolean("ringtone_state")!!) {
                            builder.append(context.getString(R.string.ringtone))
                            builder.append(context.getString(R.string.comma))
                            builder.append(" ")
                        }
                        if (settings.getBoolean("alarm_state")!!) {
                            builder.append(context.getString(R.string.alarm))
                            builder.append(context.getString(R.string.comma))
                            builder.append(" ")
                        }
                        if (settings.getBoolean("notification_state")!!) {
                            builder.append(context.getString(R.string.notification))
                            builder.append(context.getString(R.string.comma))
                            builder.append(" ")
                        }
                        var headphoneAlertSummary: String = builder.toString()
                        // Drop the trailing separator
                        if (headphoneAlertSummary.endsWith(
                                context.getString(R.string.comma) + " "
                            )
                        ) {
                            // These two deletes remove the last two characters: the trailing space
                            // and the character before it.
                            builder.deleteCharAt(builder.toString().length - 1)
                            builder.deleteCharAt(builder.toString().length - 1)
                        }
                        builder.toString()
                    } else context.getString(R.string.txt_off)
                dependencyContainer.setSummary(summary)
            }

            "equalizer_preset" -> {
                var summary: String? = settings.getString("equalizer_preset", "")
                // Any stored path that is not a file on disk shows the none-selected label instead
                // of the path.
                if (!File(summary).exists()) {
                    summary = context.getResources().getString(R.string.none_selected)
                }
                dependencyContainer.setSummary(summary)
            }

            "volume_interval" -> dependencyContainer.setSummary(
                settings.getString(
                    "volume_step",
                    "10"
                )
            )
        }
    }
}
