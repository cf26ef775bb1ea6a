/*
 * Animates a volume panel's stream icon, which is a note with small and large wave views plus
 * mute, splash and vibrate views, through note, mid, min, mute and vibration states. Each
 * animateTo method cancels the set held in currentAnimator and sets view visibilities. It then
 * picks target x positions from dimension resources by stream, display mode and the sub-display
 * watchface flag, starts a fade and a move together, and stores the result in currentAnimator.
 * Because that slot is shared, only one state animation is tracked at a time, and a new call stops
 * the running one where it stands. animateColor keeps its own colorAnimator outside that slot, and
 * the companion provides the shake legs and the splash spring.
 */
package app.volume.animation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import app.animation.ColorAnimationListener
import app.audio.device.FloatingFeatures
import app.volume.model.getDimensionPixelSize2
import com.google.android.material.oneui.floatingactioncontainer.ScaleSpringUpdateListener
import com.samsung.android.soundassistant.R
import views.PanelCallback
import views.StoreInteractor

/**
 * The context resolves every dimension resource used for target positions, and store is passed
 * only to the StoreInteractor built below.
 */
class VolumeIconAnimator(
    store: PanelCallback,
    @JvmField val context: Context
) {

    /**
     * Built once from the constructor's callback and exposed to Java callers as a field.
     */
    @JvmField
    val stateHolder: StoreInteractor = StoreInteractor(null, store)
    /**
     * Replaced on every animateColor call, so it always refers to the most recently started color
     * animation.
     */
    @JvmField
    var colorAnimator = ValueAnimator()
    /**
     * The one state-animation slot: every animateTo method cancels it first and then writes its
     * own set here, so it is null only before the first call or right after cancelCurrentAnimator.
     */
    @JvmField
    var currentAnimator: AnimatorSet? = null

    companion object {
        /**
         * Cubic Bezier with control points (0.22, 0.25) and (0, 1): the curve rises quickly and
         * then flattens, so motion decelerates into its target. The state methods build the same
         * curve inline.
         */
        @JvmField
        val easeOut = PathInterpolator(0.22f, 0.25f, 0f, 1f)

        // Moves the view's translationX from start to end.
        @JvmStatic
        fun createTranslationShake(view: View, start: Float, end: Float, duration: Int): ObjectAnimator {
            return ObjectAnimator.ofFloat(view, "translationX", start, end).apply {
                setDuration(duration.toLong())
                // Linear, so each leg keeps a constant speed, and the shake's slowing down comes
                // only from the growing per-leg durations.
                interpolator = LinearInterpolator()
            }
        }

        /**
         * Pops the splash in from zero width. Only SCALE_X is driven by the spring, and each frame
         * is also passed to the update listener.
         */
        @JvmStatic
        fun springScaleIn(splash: View) {
            // Set before the animation starts so the view never shows one frame at its old scale.
            splash.scaleX = 0f
            SpringAnimation(splash, DynamicAnimation.SCALE_X).apply {
                setStartVelocity(0f)
                addUpdateListener(ScaleSpringUpdateListener(splash, 6))
                // A damping ratio below 1 is underdamped, so the scale overshoots past 1 and
                // oscillates before it settles; stiffness 300 sets how fast it gets there.
                spring = SpringForce().setStiffness(300f).setDampingRatio(0.58f)
                setStartValue(0f)
                animateToFinalPosition(1f)
            }
        }
    }

    fun cancelCurrentAnimator() {
        // AnimatorSet.cancel leaves the views at their current values and fires onAnimationCancel
        // and then onAnimationEnd on the set's listeners, including the state listeners added in
        // the mid and min methods.
        currentAnimator?.cancel()
        currentAnimator = null
    }

    /**
     * from and to are ARGB ints, and ofArgb blends them per channel; each frame is handed to a
     * ColorAnimationListener built from list.
     */
    fun animateColor(list: ArrayList<*>, from: Int, to: Int, fast: Boolean) {
        // The old animator is paused rather than cancelled, so its listener gets no end callback
        // before the field is overwritten.
        if (colorAnimator.isRunning) {
            colorAnimator.pause()
        }

        // fast gives a zero duration, so the animator jumps straight to the to color.
        val duration = if (fast) 0L else 450L
        colorAnimator = ValueAnimator.ofArgb(from, to).setDuration(duration).apply {
            interpolator = easeOut
            start()
            addUpdateListener(ColorAnimationListener(list, 1))
        }
    }

    /**
     * Moves note and waves to their widest spacing and brings both waves to half alpha. Mode 0
     * selects main-display dimensions and any other mode selects sub-display ones.
     */
    fun animateToNoteState(
        stream: Int,
        mode: Int,
        noteView: ImageView,
        waveSmall: ImageView,
        waveLarge: ImageView,
        vibrate: ImageView?,
        mute: ImageView,
        splash: ImageView
    ) {
        // Cancelling first makes the views stop where they are, and the new animators below read
        // noteView.x and alpha as their start values, so the motion continues without a jump.
        cancelCurrentAnimator()

        mute.visibility = View.GONE
        noteView.visibility = View.VISIBLE
        splash.visibility = View.GONE

        // Only when a vibrate view exists: it is hidden, its shake offset is cleared, and the
        // waves that animateToVibrationState made invisible are shown again.
        vibrate?.let {
            it.visibility = View.GONE
            it.translationX = 0f
            waveSmall.visibility = View.VISIBLE
            waveLarge.visibility = View.VISIBLE
        }

        // The note's target depends on neither mode nor stream, except for the large-sub-display
        // override below.
        var noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_media_icon_note_max_x)
        var waveSTargetX = context.getDimensionPixelSize2(
            if (mode == 0) R.dimen.volume_media_icon_wave_s_max_x else R.dimen.volume_sub_display_media_icon_wave_s_max_x
        )
        var waveLTargetX = context.getDimensionPixelSize2(
            if (mode == 0) R.dimen.volume_media_icon_wave_l_max_x else R.dimen.volume_sub_display_media_icon_wave_l_max_x
        )

        // The watchface flag overrides all three positions for any non-zero mode, after the
        // mode-based choice above.
        if (mode != 0 && FloatingFeatures.subdisplayWatchface) {
            noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_note_max_x)
            waveSTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_wave_s_max_x)
            waveLTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_wave_l_max_x)
        }

        // For streams 2 and 4 the wave targets switch to the sound-icon dimensions, with the same
        // large-display override, while the note target stays as chosen above.
        if (stream == 2 || stream == 4) {
            waveSTargetX = context.getDimensionPixelSize2(
                if (mode == 0) R.dimen.volume_sound_icon_wave_s_max_x else R.dimen.volume_sub_display_sound_icon_wave_s_max_x
            )
            waveLTargetX = context.getDimensionPixelSize2(
                if (mode == 0) R.dimen.volume_sound_icon_wave_l_max_x else R.dimen.volume_sub_display_sound_icon_wave_l_max_x
            )

            if (mode != 0 && FloatingFeatures.subdisplayWatchface) {
                waveSTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_sound_icon_wave_s_max_x)
                waveLTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_sound_icon_wave_l_max_x)
            }
        }

        val alphaSmall = ObjectAnimator.ofFloat(waveSmall, "alpha", waveSmall.alpha, 0.5f)
        val alphaLarge = ObjectAnimator.ofFloat(waveLarge, "alpha", waveLarge.alpha, 0.5f)

        // Each playTogether call adds an animator with no dependencies, so both fades start
        // together. The set's duration and interpolator override the children's; mode 3 gives zero
        // durations so the views snap to their targets.
        val fadePhase = AnimatorSet().apply {
            playTogether(listOf(alphaSmall))
            playTogether(listOf(alphaLarge))
            duration = if (mode == 3) 0L else 150L
            interpolator = LinearInterpolator()
        }

        val moveNote = ObjectAnimator.ofFloat(noteView, "x", noteView.x, noteTargetX.toFloat())
        val moveSmall = ObjectAnimator.ofFloat(waveSmall, "x", waveSmall.x, waveSTargetX.toFloat())
        val moveLarge = ObjectAnimator.ofFloat(waveLarge, "x", waveLarge.x, waveLTargetX.toFloat())

        // The three x moves run together over 200 ms on the same ease-out curve as easeOut.
        val movePhase = AnimatorSet().apply {
            playTogether(listOf(moveNote))
            playTogether(listOf(moveSmall))
            playTogether(listOf(moveLarge))
            duration = if (mode == 3) 0L else 200L
            interpolator = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        }

        // No duration is set on the outer set, so the fade keeps 150 ms and the move 200 ms: the
        // fade ends 50 ms before the move.
        val full = AnimatorSet().apply {
            playTogether(listOf(fadePhase))
            playTogether(listOf(movePhase))
            start()
        }
        currentAnimator = full
    }

    /**
     * Same sequence as animateToNoteState, but displayType chooses the dimensions and the
     * zero-duration case, while mode is only passed on to the listener.
     */
    fun animateToMidState(
        stream: Int,
        mode: Int,
        noteView: ImageView,
        waveSmall: ImageView,
        waveLarge: ImageView,
        vibrate: ImageView?,
        mute: ImageView,
        splash: ImageView,
        displayType: Int
    ) {
        cancelCurrentAnimator()

        mute.visibility = View.GONE
        noteView.visibility = View.VISIBLE
        splash.visibility = View.GONE

        vibrate?.let {
            it.visibility = View.GONE
            it.translationX = 0f
            waveSmall.visibility = View.VISIBLE
            waveLarge.visibility = View.VISIBLE
        }

        // The note's mid position is the same for main and sub displays unless the
        // large-sub-display override applies.
        var noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_media_icon_note_mid_x)
        var waveSTargetX = context.getDimensionPixelSize2(
            if (displayType == 0) R.dimen.volume_media_icon_wave_s_mid_x else R.dimen.volume_sub_display_media_icon_wave_s_mid_x
        )
        var waveLTargetX = context.getDimensionPixelSize2(
            if (displayType == 0) R.dimen.volume_media_icon_wave_l_mid_x else R.dimen.volume_sub_display_media_icon_wave_l_mid_x
        )

        if (displayType != 0 && FloatingFeatures.subdisplayWatchface) {
            noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_note_mid_x)
            waveSTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_wave_s_mid_x)
            waveLTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_wave_l_mid_x)
        }

        if (stream == 2 || stream == 4) {
            waveSTargetX = context.getDimensionPixelSize2(
                if (displayType == 0) R.dimen.volume_sound_icon_wave_s_mid_x else R.dimen.volume_sub_display_sound_icon_wave_s_mid_x
            )
            waveLTargetX = context.getDimensionPixelSize2(
                if (displayType == 0) R.dimen.volume_sound_icon_wave_l_mid_x else R.dimen.volume_sub_display_sound_icon_wave_l_mid_x
            )

            if (displayType != 0 && FloatingFeatures.subdisplayWatchface) {
                waveSTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_sound_icon_wave_s_mid_x)
                waveLTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_sound_icon_wave_l_mid_x)
            }
        }

        val alphaSmall = ObjectAnimator.ofFloat(waveSmall, "alpha", waveSmall.alpha, 0.5f)
        // The two waves end at different alphas, small at 0.5 and large at 0.1, which fades the
        // outer wave more than the inner one.
        val alphaLarge = ObjectAnimator.ofFloat(waveLarge, "alpha", waveLarge.alpha, 0.1f)

        val fadePhase = AnimatorSet().apply {
            playTogether(listOf(alphaSmall))
            playTogether(listOf(alphaLarge))
            duration = if (displayType == 3) 0L else 100L
            interpolator = LinearInterpolator()
        }

        val moveNote = ObjectAnimator.ofFloat(noteView, "x", noteView.x, noteTargetX.toFloat())
        val moveSmall = ObjectAnimator.ofFloat(waveSmall, "x", waveSmall.x, waveSTargetX.toFloat())
        val moveLarge = ObjectAnimator.ofFloat(waveLarge, "x", waveLarge.x, waveLTargetX.toFloat())

        val movePhase = AnimatorSet().apply {
            playTogether(listOf(moveNote))
            playTogether(listOf(moveSmall))
            playTogether(listOf(moveLarge))
            duration = if (displayType == 3) 0L else 200L
            interpolator = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        }

        // Both phases start together: the fade takes 100 ms and the move 200 ms, so the set ends
        // when the move ends.
        val full = AnimatorSet().apply {
            playTogether(listOf(movePhase))
            playTogether(listOf(fadePhase))
            // The listener gets stream and mode, and it is also notified if a later call cancels
            // this set.
            addListener(StateTwoAnimationListener(this@VolumeIconAnimator, stream, mode))
            start()
        }
        currentAnimator = full
    }

    /**
     * Moves the note to its minimum position and hides the large wave. For streams 2 and 4 the
     * small wave stays at alpha 0.3 and also moves; otherwise it fades to 0 and does not move.
     */
    fun animateToMinState(
        stream: Int,
        mode: Int,
        noteView: ImageView,
        waveSmall: ImageView,
        waveLarge: ImageView,
        vibrate: ImageView?,
        mute: ImageView,
        splash: ImageView,
        displayType: Int
    ) {
        cancelCurrentAnimator()

        mute.visibility = View.GONE
        noteView.visibility = View.VISIBLE
        splash.visibility = View.GONE

        vibrate?.let {
            it.visibility = View.GONE
            it.translationX = 0f
            waveSmall.visibility = View.VISIBLE
            waveLarge.visibility = View.VISIBLE
        }

        // The order of overrides matters: stream 2 or 4 swaps in the speaker position, and the
        // watchface check comes last, so on a large sub display the media note position wins even
        // for those streams.
        var noteTargetX = context.getDimensionPixelSize2(
            if (displayType == 0) R.dimen.volume_media_icon_note_min_x else R.dimen.volume_sub_display_media_icon_note_min_x
        )
        var waveAlphaTarget = 0f

        if (stream == 2 || stream == 4) {
            noteTargetX = context.getDimensionPixelSize2(
                if (displayType == 0) R.dimen.volume_sound_icon_spk_min_x else R.dimen.volume_sub_display_sound_icon_spk_min_x
            )
            waveAlphaTarget = 0.3f
        }

        if (displayType != 0 && FloatingFeatures.subdisplayWatchface) {
            noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_note_min_x)
        }

        val alphaSmall = ObjectAnimator.ofFloat(waveSmall, "alpha", waveSmall.alpha, waveAlphaTarget)
        val alphaLarge = ObjectAnimator.ofFloat(waveLarge, "alpha", waveLarge.alpha, 0f)

        val fadePhase = AnimatorSet().apply {
            playTogether(listOf(alphaSmall))
            playTogether(listOf(alphaLarge))
            duration = if (displayType == 3) 0L else 100L
            interpolator = LinearInterpolator()
        }

        val moveNote = ObjectAnimator.ofFloat(noteView, "x", noteView.x, noteTargetX.toFloat())

        // This set always holds the note move; the small-wave move is added only for streams 2 and
        // 4, which are the same streams that keep the small wave partly visible.
        val movePhase = AnimatorSet().apply {
            playTogether(listOf(moveNote))
            // The small wave's target is chosen by displayType, and the large-sub-display value
            // replaces it when the watchface flag is set.
            if (stream == 2 || stream == 4) {
                var sTargetX = context.getDimensionPixelSize2(
                    if (displayType == 0) R.dimen.volume_sound_icon_wave_s_min_x else R.dimen.volume_sub_display_media_icon_wave_s_mid_x
                )
                if (displayType != 0 && FloatingFeatures.subdisplayWatchface) {
                    sTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_sound_icon_wave_s_min_x)
                }
                playTogether(listOf(ObjectAnimator.ofFloat(waveSmall, "x", waveSmall.x, sTargetX.toFloat())))
            }
            duration = if (displayType == 3) 0L else 200L
            interpolator = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        }

        // The listener is attached to the outer set, so it fires once, when both phases have
        // finished or been cancelled.
        val full = AnimatorSet().apply {
            playTogether(listOf(fadePhase))
            playTogether(listOf(movePhase))
            addListener(StateOneAnimationListener(this@VolumeIconAnimator, stream, mode))
            start()
        }
        currentAnimator = full
    }

    /**
     * Shows the mute icon and splash, fades both waves to 0, and slides the hidden note to its
     * minimum position.
     */
    fun animateToMuteState(
        stream: Int,
        mode: Int,
        noteView: ImageView,
        waveSmall: ImageView,
        waveLarge: ImageView,
        vibrate: ImageView?,
        mute: ImageView,
        splash: ImageView
    ) {
        cancelCurrentAnimator()

        // The note becomes INVISIBLE rather than GONE, so it keeps its layout and its x can still
        // be animated for the next state.
        mute.visibility = View.VISIBLE
        noteView.visibility = View.INVISIBLE
        splash.visibility = View.VISIBLE

        vibrate?.let {
            it.visibility = View.GONE
            it.translationX = 0f
            waveSmall.visibility = View.VISIBLE
            waveLarge.visibility = View.VISIBLE
        }

        var noteTargetX = context.getDimensionPixelSize2(
            if (mode == 0) R.dimen.volume_media_icon_note_min_x else R.dimen.volume_sub_display_media_icon_note_min_x
        )
        if (stream == 2 || stream == 4) {
            noteTargetX = context.getDimensionPixelSize2(
                if (mode == 0) R.dimen.volume_sound_icon_spk_min_x else R.dimen.volume_sub_display_sound_icon_spk_min_x
            )
        }
        if (mode != 0 && FloatingFeatures.subdisplayWatchface) {
            noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_sub_large_display_media_icon_note_min_x)
        }

        val alphaSmall = ObjectAnimator.ofFloat(waveSmall, "alpha", waveSmall.alpha, 0f)
        val alphaLarge = ObjectAnimator.ofFloat(waveLarge, "alpha", waveLarge.alpha, 0f)

        val fadePhase = AnimatorSet().apply {
            playTogether(listOf(alphaSmall))
            playTogether(listOf(alphaLarge))
            duration = if (mode == 3) 0L else 100L
            interpolator = LinearInterpolator()
        }

        // A lone animator instead of a move set, so its own 200 ms duration and curve apply
        // directly.
        val moveNote = ObjectAnimator.ofFloat(noteView, "x", noteView.x, noteTargetX.toFloat()).apply {
            duration = if (mode == 3) 0L else 200L
            interpolator = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        }

        // Fade (100 ms) and note move (200 ms) start together.
        val full = AnimatorSet().apply {
            playTogether(listOf(fadePhase))
            playTogether(listOf(moveNote))
            start()
        }
        currentAnimator = full

        // The spring runs separately from currentAnimator, so cancelCurrentAnimator does not stop
        // it; mode 3 skips it and leaves the splash at whatever scale it already has.
        if (mode != 3) {
            springScaleIn(splash)
        }
    }

    /**
     * Hides every icon except the vibrate view. The note target is always the main-display speaker
     * position, with no mode or stream branch.
     */
    fun animateToVibrationState(
        mode: Int,
        vibrate: ImageView,
        noteView: ImageView,
        waveSmall: ImageView,
        waveLarge: ImageView,
        mute: ImageView,
        splash: ImageView
    ) {
        cancelCurrentAnimator()

        // Clears any leftover shake offset so the shake starts from the view's resting place.
        vibrate.translationX = 0f
        vibrate.visibility = View.VISIBLE

        mute.visibility = View.INVISIBLE
        noteView.visibility = View.INVISIBLE
        splash.visibility = View.INVISIBLE
        waveSmall.visibility = View.INVISIBLE
        waveLarge.visibility = View.INVISIBLE

        val noteTargetX = context.getDimensionPixelSize2(R.dimen.volume_sound_icon_spk_min_x)

        val alphaSmall = ObjectAnimator.ofFloat(waveSmall, "alpha", waveSmall.alpha, 0f)
        val alphaLarge = ObjectAnimator.ofFloat(waveLarge, "alpha", waveLarge.alpha, 0f)

        val fadePhase = AnimatorSet().apply {
            playTogether(listOf(alphaSmall))
            playTogether(listOf(alphaLarge))
            // The fade lasts only 50 ms here, and the waves are already invisible, so this settles
            // their alpha for the next state.
            duration = if (mode == 3) 0L else 50L
            interpolator = LinearInterpolator()
        }

        val moveNote = ObjectAnimator.ofFloat(noteView, "x", noteView.x, noteTargetX.toFloat()).apply {
            duration = if (mode == 3) 0L else 200L
            interpolator = PathInterpolator(0.22f, 0.25f, 0f, 1f)
        }

        val full = AnimatorSet().apply {
            playTogether(listOf(fadePhase))
            playTogether(listOf(moveNote))
            start()
        }
        currentAnimator = full

        // Mode 3 leaves the vibrate view still; otherwise the shake starts and replaces
        // currentAnimator.
        if (mode != 3) {
            animateVibration(vibrate)
        }
    }

    /**
     * Plays a four-leg horizontal shake whose swings shrink and slow down, then returns to 0.
     */
    fun animateVibration(vibrate: View) {
        vibrate.translationX = 0f

        val init = context.getDimensionPixelSize2(R.dimen.volume_vibrate_init).toFloat()
        val offset = context.getDimensionPixelSize2(R.dimen.volume_vibrate_offset).toFloat()

        // Path is 0, -init, init - offset, -(init - 2*offset), 0. For example, init 10 and offset
        // 3 give 0, -10, 7, -4, 0 over legs of 60, 80, 100 and 120 ms, 360 ms in all.
        val v1 = -init
        val a1 = createTranslationShake(vibrate, 0f, v1, 60)
        val a2 = createTranslationShake(vibrate, v1, init - offset, 80)
        val a3 = createTranslationShake(vibrate, init - offset, -(init - 2 * offset), 100)
        val a4 = createTranslationShake(vibrate, -(init - 2 * offset), 0f, 120)

        val animators = ArrayList<Animator>().apply {
            add(a1)
            add(a2)
            add(a3)
            add(a4)
        }

        // playSequentially starts each leg only after the previous one ends, so each leg's start
        // value equals the last leg's end value.
        val sequence = AnimatorSet().apply {
            playSequentially(animators)
            start()
        }
        // Read before the field is overwritten below. When called from animateToVibrationState
        // this is that method's fade-and-move set, and it may be null if nothing had run before.
        val previous = currentAnimator
        sequence.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                previous?.cancel()
            }
        })
        // This replaces the set stored by animateToVibrationState. A later cancelCurrentAnimator
        // therefore stops the shake, and its cancel listener also stops the earlier fade and move.
        currentAnimator = sequence
    }
}
