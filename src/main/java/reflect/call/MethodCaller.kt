/*
 * The base for callers that invoke through an unbox method. The return type comes from that
 * method, and no reflective member is exposed.
 */
package reflect.call

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.Type

abstract class MethodCaller(val unboxMethod: Method, override val parameterTypes: List<Type>): AdvancedVolumeStepFragment {
    override val member: Member? = null
    override val returnType = unboxMethod.returnType as Type
}
