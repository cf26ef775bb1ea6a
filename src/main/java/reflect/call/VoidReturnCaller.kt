/*
 * A caller with no parameters, no member and a void return type. Its call method throws
 * UnsupportedOperationException for any arguments.
 */
package reflect.call

import java.lang.reflect.Member
import java.lang.reflect.Type

object VoidReturnCaller : AdvancedVolumeStepFragment {
    override val parameterTypes: List<Type> = emptyList()
    override val member: Member? = null
    override val returnType: Type = Void.TYPE

    override fun call(args: Array<Any?>): Any? {
        throw UnsupportedOperationException("call/callBy are not supported for this declaration.")
    }
}
