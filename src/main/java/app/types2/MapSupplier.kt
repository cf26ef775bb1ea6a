/*
 * Supplies a new map of the type chosen by kind. Its companion picks the type projection for a
 * type parameter whose upper bound has been erased.
 */
package app.types2

import analytics.IllegalArgumentThrower
import app.conflict.AnnotatedType
import app.conflict.SpecialTypes
import app.conflict.TypeElement
import app.conflict.TypeProjection
import app.conflict.Variance
import app.mapping.RequestUtils
import app.volume.model.Flexibility
import app.volume.model.JavaTypeAttributes
import property.constants.JsonOptions
import types.TypeParameter
import java.util.LinkedHashMap
import java.util.TreeMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListMap

class MapSupplier(@JvmField val kind: Int) : MapFactory {
    /**
     * Kinds 0 and 2 give sorted maps, which need mutually comparable keys. Kind 1 gives a
     * concurrent hash map and kind 3 an insertion-ordered map.
     */
    override fun createMap(): Any = when (kind) {
        0 -> ConcurrentSkipListMap<Any, Any>()
        1 -> ConcurrentHashMap<Any, Any>()
        2 -> TreeMap<Any, Any>()
        3 -> LinkedHashMap<Any, Any>()
        else -> {
            DelayedAction()
        }
    }

    companion object {
        @JvmStatic
        fun resolveProjection(
            param: TypeParameter,
            typeAttr: JavaTypeAttributes,
            typeParameterUpperBoundEraser: JsonOptions,
            erasedUpperBound: AnnotatedType,
        ): TypeElement {
            var attr = typeAttr
            // Non-raw attributes are forced to INFLEXIBLE, so the lower-bound branch below is
            // reached only for raw attributes.
            if (!attr.isRaw) attr = attr.withFlexibility(Flexibility.INFLEXIBLE)
            return when (attr.flexibility) {
                Flexibility.FLEXIBLE_LOWER_BOUND -> TypeProjection(erasedUpperBound, Variance.INVARIANT)
                Flexibility.FLEXIBLE_UPPER_BOUND, Flexibility.INFLEXIBLE -> {
                    // If the parameter is not allowed in out position, the projection is invariant
                    // on its object type's default type, whatever erasedUpperBound is.
                    if (!param.settings.allowsOutPosition) {
                        TypeProjection(RequestUtils.getObjectType(param).defaultType, Variance.INVARIANT)
                    } else {
                        // An out projection is used only when the bound's kind has type
                        // parameters; otherwise the result is the error type for this parameter.
                        if (erasedUpperBound.kind.parameters.isNotEmpty()) TypeProjection(erasedUpperBound, Variance.OUT_VARIANCE)
                        else SpecialTypes.getErrorType(param, attr)
                    }
                }
                else -> throw IllegalArgumentThrower(0)
            }
        }
    }
}
