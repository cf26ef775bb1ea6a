/*
 * Binds to and unbinds from a logging service named by a fixed package and class, recording
 * success in bound, and holds static helpers over type bounds and descriptors. Fields are untyped
 * and cast where used: context as Context, connection as LogServiceConnection, and
 * containerContext as ContainerContext or ServiceHolder. A wrong type therefore shows up as
 * ClassCastException at call time. The full constructor stores containerApplicabilityType in
 * connection, and the empty one leaves every field null or false.
 */
package diag.log

import android.content.Context
import android.content.Intent
import app.util3.LogUtil
import property.constants.ChildrenFunction
import property.constants.ContainerContext
import descriptors.ClassDescriptor
import descriptors.TypeParameter
import typecontext.TypeParameterContext
import signature.ContainerApplicability
import javatypes.TypeParameterWithBounds
import app.conflict.SpecialTypes
import app.conflict.TypeUtils
import app.conflict.KotlinType
import app.conflict.AnnotatedType
import qualifiers.NullabilityQualifier
import qualifiers.NullabilityQualifierWithMigration
import qualifiers.TypeAnnotationEntry
import typecheck.TypeChecks
import typesystem.TypeBound
import typeconstants.TypeAnnotationConstants
import deserialize.DescriptorMapper
import javadescriptors.JavaClassDescriptor
import services.ServiceHolder

class DiagLogBinder {
    @JvmField var context: Any? = null
    @JvmField var enabled: Boolean = false
    @JvmField var containerContext: Any? = null
    @JvmField var connection: Any? = null
    @JvmField var bound: Boolean = false

    constructor(context: TypeParameterContext?, enabled:Boolean, containerContext: ContainerContext, containerApplicabilityType: ContainerApplicability, bound:Boolean) {
        this.context = context
        this.enabled = enabled
        this.containerContext = containerContext
        this.connection = containerApplicabilityType
        this.bound = bound
    }

    constructor()

    /**
     * Does nothing when already bound or when enabled is true. bound keeps the Boolean result of
     * bindService, so a refused bind leaves it false and a later call tries again.
     */
    fun bindLogService() {
        if (!bound && !enabled) {
            try {
               val intent = Intent()
                intent.setClassName(
                    "com.sec.android.diagmonagent",
                    "com.sec.android.diagmonagent.sa.receiver.SALogReceiverService"
                )
                // A null or wrongly typed context or connection fails inside the try, so it is
                // only logged and bound is left unchanged.
                bound = (context as Context).bindService(
                    intent,
                    connection as LogServiceConnection,
                    Context.BIND_AUTO_CREATE
                )
                LogUtil.logTagged("DMABinder", "bind $bound")
            } catch (e: Exception) {
                LogUtil.logWingWarning("failed to bind" + e.message)
            }
        }
    }

     /**
      * Resolves the type's annotations against the container's lazily resolved type and wraps them
      * in a root entry. It then flattens the root and everything ChildrenFunction yields below it
      * into a new list. A null resolvedTypeLazy throws NullPointerException.
      */
     fun collectAnnotations(type: TypeBound): ArrayList<Any?> {
        val annotationResolver = (containerContext as ContainerContext).componentContext.annotationResolver

        val annotations = annotationResolver.resolve((containerContext as ContainerContext).resolvedTypeLazy!!.value, (type as AnnotatedType).annotations)
        val root = TypeAnnotationEntry(type, annotations, null)

         val list = ArrayList<Any?>(1)
        // collectDescendants adds the root first, so the returned list is never empty.
        collectDescendants(root, list, ChildrenFunction(23, this))
         return list
    }

    /**
     * Acts only when containerContext is non-null and bound is true. The cast to ServiceHolder
     * sits outside the try, so a non-null value of another type throws before the check.
     */
    fun unbindLogService() {
        if ((containerContext as ServiceHolder?) != null && bound) {
            try {
                (context as Context).unbindService(connection as LogServiceConnection)
                // bound is cleared only after unbindService returns, so a failed unbind leaves it
                // true.
                bound = false
                LogUtil.logTagged("DMABinder", "unbind")
            } catch (e: Exception) {
                LogUtil.logWingWarning("failed to unbind" + e.message)
            }
        }
    }

    companion object {
        @JvmStatic
        fun collectDescendants(
            node: Any?,
            list: ArrayList<Any?>,
            children: ChildrenFunction
        ) {
            // Pre-order depth-first: each node is added before its children, and a null child
            // result ends that branch. A root with children A (which has child C) and B yields
            // root, A, C, B.
            list.add(node)
            for (child in children.invoke(node) as Iterable<*>?
                ?: return
                ) collectDescendants(child, list, children)
        }

        @JvmStatic
        fun computeTypeParameterNullability(typeParameter: TypeParameter):NullabilityQualifierWithMigration? {
            if (typeParameter is TypeParameterWithBounds) {
                val upperBounds: List<TypeBound> = typeParameter.upperBounds
                for (bound in upperBounds) {

                    if (!TypeChecks.isIgnorable(bound)) {
                        // If any bound already carries a qualifier, all bounds are kept. Otherwise
                        // the bounds pass through asAnnotated, null results are dropped, and an
                        // empty result makes the method return null.
                        val filterNull: Boolean = upperBounds.any { getNullabilityQualifier(it) != null }
                        val filtered: List<Any> =        if (filterNull) upperBounds
                        else {
                            upperBounds.mapNotNull { TypeUtils.asAnnotated(it as AnnotatedType) }
                            .ifEmpty { return null  }
                        }
                        val all: Boolean = filtered.all { TypeChecks.isNotNullBound(it as TypeBound) }
                        // The result is NOT_NULL only when every kept bound passes isNotNullBound.
                        // The second argument is true exactly when the mapped list replaced
                        // upperBounds, meaning the qualifier came from annotations.
                        return NullabilityQualifierWithMigration(
                            if (all) NullabilityQualifier.NOT_NULL
                            else NullabilityQualifier.NULLABLE,
                            filtered !== upperBounds)
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getDescriptorOf(kotlinType: KotlinType): JavaClassDescriptor? {
            val constants: TypeAnnotationConstants = SpecialTypes.constants
            // Only class descriptors are mapped; any other declaration descriptor gives null.
            return (kotlinType.constructor.declarationDescriptor as? ClassDescriptor)?.let { DescriptorMapper.mapDescriptor(it) }
        }

        @JvmStatic
        fun getNullabilityQualifier(bound: TypeBound): NullabilityQualifier? {
            // Uses the lower bound of a flexible bound, or the type itself otherwise, and a
            // nullable one yields NULLABLE. If the matching upper bound is not nullable, the
            // result is NOT_NULL. A range from not-null to nullable yields null, and a missing
            // type throws NullPointerException.
            val lowerBound = TypeChecks.flexibleBounds(bound)?.let {flexibleBounds ->
                TypeChecks.lowerBound(flexibleBounds)
            } ?: TypeChecks.typeOf(bound)!!
            if (TypeChecks.isNullable(lowerBound)) return NullabilityQualifier.NULLABLE
            val upperBound = TypeChecks.flexibleBounds(bound)?.let {flexibleBounds ->
                TypeChecks.upperBound(flexibleBounds)
            } ?: TypeChecks.typeOf(bound)!!
            if (!TypeChecks.isNullable(upperBound)) return NullabilityQualifier.NOT_NULL
            return null
        }

    }


}
