/*
 * Gives its child knob_container a rounded outline after each layout, recomputing the radius from
 * the child's current height.
 */
package com.samsung.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import com.samsung.android.soundassistant.R

import app.volume.random.ViewBorderRadizsUtil

class DummyKnobView : FrameLayout {

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The layout must contain knob_container, or the !! throws. The radius is half the height,
        // so a 60 px container gets 30 px and fully round ends.
        findViewById<View>(R.id.knob_container)!!.let { view ->
            ViewBorderRadizsUtil.clipToRoundedOutline(view, view.height / 2f)
        }
    }
}
