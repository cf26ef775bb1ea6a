/*
 * Describes a Java annotation named KnownNames.retention whose value arguments are computed once
 * on first read, guarded by the shared storage manager, instead of the base's empty map.
 */
package annotation.resolve

import app.reflect.JavaAnnotation
import app.types.ComponentContext
import builtins.KnownNames
import delegates.getValue
import lambdas.SwitchChangeListener
import property.constants.ContainerContext
import storage.LazyValue
import storage.LockingStorageManager

class RetentionAnnotationDescriptor(
  annotation: JavaAnnotation,
  c: ContainerContext
) : LazyAnnotationDescriptor(c, annotation, KnownNames.retention) {

  override val allValueArguments: Map<*, *> by LazyValue(
    (c.components as ComponentContext).storageManager as LockingStorageManager,
    SwitchChangeListener(17, this)
  )
}
