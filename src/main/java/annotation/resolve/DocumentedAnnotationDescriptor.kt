/*
 * Describes a Java annotation named KnownNames.target whose value arguments, unlike the base's
 * empty map, are computed on first read, guarded by the shared storage manager.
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

class DocumentedAnnotationDescriptor(
  annotation: JavaAnnotation,
  c: ContainerContext
) : LazyAnnotationDescriptor(c, annotation, KnownNames.target) {

  /**
   * Both casts throw ClassCastException if the components or their storage manager are another
   * type.
   */
  override val allValueArguments: Map<*, *> by LazyValue(
    (c.components as ComponentContext).storageManager as LockingStorageManager,
    SwitchChangeListener(18, this)
  )
}
