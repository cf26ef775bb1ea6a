/*
 * A two-argument function reference that forwards each (t_2, y_2) call to t_2.e, and reports
 * loadFunction as its name, t_2 as its owner and a fixed JVM signature for reflection.
 */
package metadata.loader

import c8.y_2
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import app.metadata.t_2

object LoadFunctionReference : FunctionReference(2), (t_2, y_2) -> Any? {

    override operator fun invoke(p0: t_2, p1: y_2): Any? {
        return p0.e(p1)
    }

    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(t_2::class.java)

    override fun getSignature(): String = "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override val name: String
        get() = "loadFunction"

}
