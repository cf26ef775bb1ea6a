/*
 * Resolves the type of the target parameter on the built-in target annotation class, or an error
 * type.
 */
package annotation.resolve

import builtins.KnownNames
import descriptors.AnnotationContext
import errors.ActionIntKey
import errors.ActionKey
import functions.CallBody
import kotlin.jvm.internal.Lambda
import lookup.ParameterLookup
import request.RaltaTixSecondFragment

class TargetTypeLookup(arity: Int) : Lambda<Any>(arity), CallBody<Any, Any> {
  companion object {
    @JvmField
    val instance = TargetTypeLookup(1)
  }

  /**
   * Bad casts throw ClassCastException instead of falling back; only a missing parameter or a null
   * type reaches the error type.
   */
  override fun invoke(it: Any): Any {
    return ParameterLookup.findParameter(
      AnnotationNames.targetParameterName,
      (it as AnnotationContext).builtIns.findClass(KnownNames.target)
    )
      ?.let { it as RaltaTixSecondFragment }
      ?.type
      ?: ActionIntKey.errorType(ActionKey.UNMAPPED_ANNOTATION_TARGET_TYPE)
  }
}
