/*
 * Wraps a class descriptor as a receiver value typed by the class's default type; equality and
 * hashing use only the wrapped descriptor.
 */
package descriptor.wrappers

import descriptors.ClassDescriptor
import app.conflict.KotlinType

class ClassDescriptorWrapper(
  private val classDescriptor: ClassDescriptor
) : ReceiverValue {
  override fun type(): KotlinType {
    return classDescriptor.defaultType
  }

  override fun equals(other: Any?): Boolean {
    // Any non-wrapper gives null here, which never equals the non-null descriptor.
    return this.classDescriptor == (other as? ClassDescriptorWrapper)?.classDescriptor
  }

  override fun hashCode(): Int {
    return classDescriptor.hashCode()
  }

  override fun toString(): String {
    return "Class{" + classDescriptor.defaultType + "}"
  }
}
