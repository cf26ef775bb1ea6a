/*
 * Serves as a classifier lookup that exposes no members and as a filter keyed by an integer
 * selector. All four member getters return an empty list for any class. The companion keeps shared
 * instances for selectors 0 to 3.
 */
package classifier.scope

import descriptors.ClassDescriptor
import query.StateQuery
import names.Name

/**
 * Selector 1 accepts every function; the other selectors reject platform-dependent ones.
 */
class NoopScope(val UNINITIALIZED:Int): ClassifierLookup, Filter {

    companion object {
        val scopeZero = NoopScope(0)
        val scopeOne = NoopScope(1)
        val scopeTwo = NoopScope(2)
        val scopeThree = NoopScope(3)
    }

    override fun accept(classDescriptor: ClassDescriptor, state: StateQuery): Boolean {
        // Returns before the annotations are read at all.
        if(UNINITIALIZED == 1) return true
        // Selectors 0, 2, 3 and any other value return true only when the state's annotations lack
        // the platform-dependent marker.
        return !state.annotations.hasAnnotation(StandardNames.PLATFORM_DEPENDENT)
    }
    override fun getFunctions(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()
    override fun getProperties(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()
    override fun getNestedClasses(classDescriptor: ClassDescriptor): Collection<Any> = emptyList()
    override fun getFunctionsByName(name: Name, classDescriptor: ClassDescriptor): Collection<Any> = emptyList()
}
