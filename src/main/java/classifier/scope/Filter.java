/*
 * A predicate that decides whether a class descriptor is accepted for a given StateQuery.
 */
package classifier.scope;

import descriptors.ClassDescriptor;

import query.StateQuery;

public interface Filter {

    boolean accept(ClassDescriptor classDescriptor, StateQuery stateQuery);

}
