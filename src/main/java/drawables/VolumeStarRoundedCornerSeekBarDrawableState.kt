package drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import com.samsung.systemui.raltatix.view.RaltaTixRoundedCornerSeekBarDrawable

/**
 * Constant state of the rounded-corner seekbar drawable: copies are new rounded drawables around a
 * fresh copy of the wrapped layers.
 */
class VolumeStarRoundedCornerSeekBarDrawableState(private val wrapped: Drawable.ConstantState) : Drawable.ConstantState() {
    override fun newDrawable(): Drawable = RaltaTixRoundedCornerSeekBarDrawable((wrapped.newDrawable() as InsetDrawable).drawable)

    override fun getChangingConfigurations(): Int = wrapped.changingConfigurations
}
