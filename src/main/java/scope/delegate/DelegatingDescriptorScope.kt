/*
 * Implements DescriptorScope as a fan-out over ScopeRegistry.scopes, which is read on every call
 * and walked in iteration order. The add methods and recordLookup hand the caller's own list or
 * collector to each scope in turn, so all scopes append to one object. The get methods build a new
 * list and concatenate each scope's result in order. With no registered scopes, the add methods
 * change nothing and the get methods return an empty list.
 */
package scope.delegate

import app.collections.ScopeRegistry
import app.util.collections.ResultCollector
import property.constants.ContainerContext
import scope.descriptors.ClassDescriptor
import scope.names.Name

// Forwards every call to each registered scope and merges the returned lists.
class DelegatingDescriptorScope : DescriptorScope {
    override fun addFunctions(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
        supertypes: ArrayList<DeserializedSimpleFunction>,
    ) {
        // Scopes fill the supertypes list in registry order, so entries from earlier scopes come
        // first.
        for (scope in ScopeRegistry.scopes) {
            scope.addFunctions(info, thisDescriptor, supertypes)
        }
    }

    override fun addFunctionsByName(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        supertypes: ArrayList<DeserializedSimpleFunction>,
    ) {
        for (scope in ScopeRegistry.scopes) {
            scope.addFunctionsByName(info, thisDescriptor, name, supertypes)
        }
    }

    override fun recordLookup(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        supertypes: ResultCollector,
    ) {
        // The same ResultCollector is passed unchanged to every scope, so each scope's lookup
        // record lands in one collector.
        for (scope in ScopeRegistry.scopes) {
            scope.recordLookup(info, thisDescriptor, name, supertypes)
        }
    }

    override fun addDeclaredByName(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
        name: Name,
        supertypes: ArrayList<DeserializedSimpleFunction>,
    ) {
        for (scope in ScopeRegistry.scopes) {
            scope.addDeclaredByName(info, thisDescriptor, name, supertypes)
        }
    }

    override fun getConstructors(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
    ): ArrayList<DeserializedSimpleFunction> {
        // A new list is made for each call, so the caller's list is not shared between calls.
        val result = ArrayList<DeserializedSimpleFunction>()
        for (scope in ScopeRegistry.scopes) {
            // Duplicates are kept: scopes returning [a] and then [a, b] give [a, a, b].
            result.addAll(scope.getConstructors(info, thisDescriptor))
        }
        return result
    }

    override fun getNestedClasses(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
    ): ArrayList<DeserializedSimpleFunction> {
        val result = ArrayList<DeserializedSimpleFunction>()
        for (scope in ScopeRegistry.scopes) {
            result.addAll(scope.getNestedClasses(info, thisDescriptor))
        }
        return result
    }

    override fun getSyntheticExtensions(
        info: ContainerContext,
        thisDescriptor: ClassDescriptor,
    ): ArrayList<DeserializedSimpleFunction> {
        val resultList = ArrayList<DeserializedSimpleFunction>()
        for (scope in ScopeRegistry.scopes) {
            resultList.addAll(scope.getSyntheticExtensions(info, thisDescriptor))
        }
        return resultList
    }
}
