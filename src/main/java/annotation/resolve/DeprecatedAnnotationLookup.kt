/*
 * Yields a deprecation annotation's arguments: one entry mapping the message name to the string
 * "Deprecated in Java".
 */
package annotation.resolve

import annotation.constant.StringValue
import collections.MapUtils
import core.TypePair
import functions.LazyProvider
import kotlin.jvm.internal.Lambda

class DeprecatedAnnotationLookup(arity: Int) : Lambda<Map<*, *>>(arity), LazyProvider<Map<*, *>> {
  companion object {
    /**
     * Stateless shared instance; TargetAnnotationDescriptor passes it as its lazy computation.
     */
    @JvmField
    val instance = DeprecatedAnnotationLookup(0)
  }

  override fun invoke(): Map<*, *> {
    return MapUtils.mapOf(
      TypePair(
        AnnotationNames.messageName,
        StringValue("Deprecated in Java")
      )
    )
  }
}
