/*
 * Checks that an ExtensionModel survives a write to a Parcel and a read back through CREATOR. The
 * model is built from DEFAULT with the effect view and the knob control type changed, so those two
 * values take part in the round trip.
 */
package app.raltatix.mode

import android.os.Parcel
import app.control.ControlType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionModelTest {
    @Test
    fun parcelRoundTripKeepsEveryPart() {
        val model = ExtensionModel.DEFAULT.copy(isEffectViewEnabled = true, controlType = ControlType.KNOB)
        val parcel = Parcel.obtain()
        model.writeToParcel(parcel, 0)
        // The read must start where the write began, so the position is rewound to 0 first.
        parcel.setDataPosition(0)
        val read = ExtensionModel.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        // PlaybackConfigModel has no equals of its own: its fields are compared one by one.
        assertEquals(model.copy(traceEffectModel = read.traceEffectModel), read)
        val written = model.traceEffectModel
        val back = read.traceEffectModel
        for (field in written.javaClass.declaredFields) {
            // Static fields belong to the class, not to the written instance, so they are skipped.
            // Every instance field, private ones included, is compared by name.
            if (java.lang.reflect.Modifier.isStatic(field.modifiers)) continue
            field.isAccessible = true
            assertEquals(field.name, field.get(written), field.get(back))
        }
    }
}
