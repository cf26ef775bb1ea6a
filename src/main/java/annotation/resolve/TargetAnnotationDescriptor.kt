/*
 * Describes a deprecated annotation, which may come with no Java annotation at all; its value
 * arguments are the fixed message map from DeprecatedAnnotationLookup, computed once on first
 * read.
 */
package annotation.resolve

import app.reflect.JavaAnnotation
import app.types.ComponentContext
import builtins.KnownNames
import delegates.getValue
import property.constants.ContainerContext
import storage.LazyValue
import storage.LockingStorageManager

class TargetAnnotationDescriptor(
  annotation: JavaAnnotation?,
  c: ContainerContext
) : LazyAnnotationDescriptor(c, annotation, KnownNames.deprecated) {

  override val allValueArguments: Map<*, *> by LazyValue(
    (c.components as ComponentContext).storageManager as LockingStorageManager,
    DeprecatedAnnotationLookup.instance
  )
}
