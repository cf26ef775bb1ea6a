/*
 * A predicate that is true only when the type's kind is a PresetSource.
 */
package types

import app.conflict.ResolvedAnnotatedType
import preset.PresetSource

object CapturedInstanceCheck : (ResolvedAnnotatedType) -> Boolean {
    override fun invoke(type: ResolvedAnnotatedType): Boolean = type.getKind() is PresetSource
}
