/*
 * Builds per-row objects on demand: kind 0 yields a VolumeStreamViewModel for the row, and any
 * other kind yields a spring animation seeded from the row's seek bar progress.
 */
package volume.panel2

import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.volume.panel.VolumeStreamViewModel
import com.google.android.material.oneui.floatingdock.ProgressSpringUpdateListener
import com.samsung.systemui.raltatix.view.row.RaltaTixRowView

class RowFactory(
    private val row: RaltaTixRowView,
    private val kind: Int,
) : () -> Any {

    override fun invoke(): Any = when (kind) {
        0 -> VolumeStreamViewModel(row)
        else -> {
            SpringAnimation(FloatValueHolder()).apply {
                setSpring(SpringForce().apply {
                    // A damping ratio of 1 is critical damping, so the spring settles without
                    // overshoot.
                    setDampingRatio(1f)
                    setStiffness(450f)
                })
                setStartVelocity(0f)
                setStartValue(row.viewBinding.seekBar.progress.toFloat())
                // Changes under 1 unit count as invisible, matching whole-number progress steps.
                setMinimumVisibleChange(1f)

                addUpdateListener(ProgressSpringUpdateListener(row, 4))
            }
        }
    }
}
