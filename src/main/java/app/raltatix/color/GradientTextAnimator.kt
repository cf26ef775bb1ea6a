package app.raltatix.color

import android.util.AttributeSet
import com.samsung.android.soundassistant.R
import com.samsung.android.soundassistant.common.gradient.animatergradienttext.AnimatedGradientTextView
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class GradientTextAnimator(val textView: AnimatedGradientTextView, set: AttributeSet?) {

    var animationTask: GradientAnimationTask? = null

    private var animationFuture: ScheduledFuture<*>? = null

    private var animationExecutor: ScheduledExecutorService? = null

    private var savedElapsed: Long = 0

    private val colors: IntArray

    private var simultaneousColors: Int
    private var angle: Int
    private var speed: Int
    private var maxFPS: Int
    private val frameDelay: Int

    init {
        // The positions in this array are the indices read below: 0 colors, 1 simultaneousColors,
        // 2 angle, 3 speed, 4 maxFPS. Reordering it without changing those indices reads the wrong
        // attribute.
        val attrs = intArrayOf(
            R.attr.colors,
            R.attr.simultaneousColors,
            R.attr.angle,
            R.attr.speed,
            R.attr.maxFPS
        )

        val ta = textView.context.obtainStyledAttributes(set, attrs)

        // Resource id for colors
        val colorsResId = ta.getResourceId(0, Int.MIN_VALUE)
        // Int.MIN_VALUE marks an attribute that was not set, so the default colour array is used.
        if (colorsResId != Int.MIN_VALUE) {
            colors = textView.resources.getIntArray(colorsResId)
        } else {
            colors = textView.resources.getIntArray(R.array.default_gradient_colors)
        }

        simultaneousColors = ta.getInt(1, Int.MIN_VALUE)
        angle = ta.getInt(2, Int.MIN_VALUE)
        speed = ta.getInt(3, Int.MIN_VALUE) // Milliseconds
        maxFPS = ta.getInt(4, Int.MIN_VALUE)

        // Use default values for attributes that were not set
        if (simultaneousColors == Int.MIN_VALUE) {
            simultaneousColors = 2
        }
        if (angle == Int.MIN_VALUE) {
            angle = 45
        }
        if (speed == Int.MIN_VALUE) {
            speed = 1000
        }
        if (maxFPS == Int.MIN_VALUE) {
            maxFPS = 24
        }

        // Example: 24 fps gives a 41 ms period after integer division. maxFPS must be from 1 to
        // 1000: 0 throws ArithmeticException, and above 1000 the period is 0, which
        // scheduleAtFixedRate rejects.
        frameDelay = 1000 / maxFPS

        // The typed array is recycled only after every value has been read from it.
        ta.recycle()
    }

    /** Start the gradient color animation.  */
    fun startAnimation() {
        // Only start animation if it hasn't already been started (idempotent)
        synchronized(this) {
            if (animationFuture == null) {
                // Only animate if the view width and height are set
                if (textView.width > 0 && textView.height > 0) {
                    val task = GradientAnimationTask(
                        textView,
                        colors,
                        simultaneousColors,
                        angle,
                        speed
                    )
                    // Resumes the colour transition from where the previous stopAnimation() left
                    // it.
                    task.elapsedTime = savedElapsed
                    // Runs the first frame at once, then one every frameDelay ms on its own
                    // thread.
                    val executor = Executors.newSingleThreadScheduledExecutor()
                    animationExecutor = executor
                    animationFuture = executor
                        .scheduleAtFixedRate(
                            task, 0L,
                            frameDelay.toLong(), TimeUnit.MILLISECONDS
                        )
                    animationTask = task
                }
            }
        }
    }

    /** Stop the animation if it was started previously with [startAnimation].  */
    fun stopAnimation() {
        // Only stop animation if one was started previously (idempotent)
        synchronized(this) {
            if (animationFuture != null) {
                // Save the elapsed time so the next call to startAnimation() can leave off there
                animationTask!!.elapsedTime.let {
                    savedElapsed = it
                }
                animationFuture!!.cancel(true)
                animationExecutor?.shutdown()
                animationExecutor = null
                animationTask = null
                animationFuture = null
            }
        }
    }
}
