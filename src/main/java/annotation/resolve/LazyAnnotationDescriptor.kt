/*
 * Base descriptor for an annotation read from Java. It carries the qualified name given at
 * construction, a source element and a type built lazily on first access. It reports no value
 * arguments unless a subclass overrides them. Subclasses pass their own name and lazy argument
 * computation.
 */
package annotation.resolve

import annotations.StepPanelListener
import app.reflect.JavaAnnotation
import app.types.ComponentContext
import collections.EmptyMap
import collections.ListUtils
import delegates.getValue
import descriptors.ClassContext
import lambdas.QueryTextListener
import markers.AnnotationMarker
import names.FqName
import property.constants.ContainerContext
import storage.LazyValue
import storage.LockingStorageManager
import types.SimpleType

open class LazyAnnotationDescriptor(
  c: ContainerContext,
  annotation: JavaAnnotation?,
  override val fqName: FqName
) : StepPanelListener,
  AnnotationMarker {

  /**
   * A null annotation skips the source factory and falls back to ClassContext.NONE.
   */
  override val source = annotation?.let { (c.components as ComponentContext).sourceFactory.create(it) }
    ?: ClassContext.NONE

  override val type: SimpleType by LazyValue(
    (c.components as ComponentContext).storageManager as LockingStorageManager,
    QueryTextListener(8, c, this)
  )

  override val allValueArguments: Map<*, *>
    get() = EmptyMap

  /**
   * Null when there is no annotation or its argument list is empty.
   */
  private val lazy_argument = annotation?.let { ListUtils.firstOrNull(it.arguments) }
}
