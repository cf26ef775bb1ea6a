/*
 * Queries a given class descriptor for its functions, properties, functions of one name and nested
 * classes, each returned as a raw Collection.
 */
package classifier.scope;

import names.Name;

import descriptors.ClassDescriptor;

import java.util.Collection;

public interface ClassifierLookup {

    Collection getFunctions(ClassDescriptor classDescriptor);

    Collection getProperties(ClassDescriptor classDescriptor);

    Collection getFunctionsByName(Name name, ClassDescriptor classDescriptor);

    Collection getNestedClasses(ClassDescriptor classDescriptor);
}
