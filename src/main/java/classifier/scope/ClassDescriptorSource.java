/*
 * Supplies class descriptors: a lookup by class id, all classes of a package, and an existence
 * check by package and simple name.
 */
package classifier.scope;

import names.ClassIdRef;
import names.FqName;
import names.Name;

import descriptors.ClassDescriptor;

import java.util.Collection;

public interface ClassDescriptorSource {

    ClassDescriptor getClassDescriptor(ClassIdRef classId);

    Collection getClassesInPackage(FqName packageFqName);

    boolean hasClass(FqName packageFqName, Name classSimpleName);
}
