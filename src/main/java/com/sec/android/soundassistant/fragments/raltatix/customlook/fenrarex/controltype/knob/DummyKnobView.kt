/*
 * Gives the knob_container child a pill-shaped outline, recomputed on every layout pass so it
 * follows the container's current height.
 */
package com.sec.android.soundassistant.fragments.raltatix.customlook.fenrarex.controltype.knob

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.samsung.android.soundassistant.R
import viewutils.setRoundedOutline

class DummyKnobView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Requires a child with this id; for a container 48px high the radius is 24px.
        val container = findViewById<View>(R.id.knob_container)
        // Half the height as radius gives the container fully rounded ends.
        setRoundedOutline(container, container.height / 2f)
    }
}
