/*
 * Maps PresetSource keys to their settings, turning a star projection into an out-projected type;
 * any other key maps to null.
 */
package types

import app.conflict.ClassContext
import app.conflict.ProjectedTypeElement
import app.conflict.TypeElement
import app.conflict.Variance
import app.conflict.VolumeSyncTask
import preset.PresetSource

class CapturedTypeSubstitutor : ClassContext() {
    override fun get(key: VolumeSyncTask): TypeElement? = (key as? PresetSource)?.run {
        if (settings.isStarProjection()) {
            ProjectedTypeElement(settings.getType(), Variance.OUT_VARIANCE)
        } else settings
    }
}
