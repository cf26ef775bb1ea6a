/*
 * Records method signatures into a registry: a SignatureBuilder block collects parameter and
 * return types, which become a descriptor string that keys a MethodInfo in the registry's
 * methodCalls.
 */
package app.bytecode.recorder

import app.bytecode.signature.MethodInfo
import app.bytecode.signature.SignatureBuilder
import property.constants.ClassRegistry

class MethodRecorder {
    var className: String? = null
    var referenceRegistry: ClassRegistry? = null

    constructor(referenceRegistry: ClassRegistry, className: String) {
        this.referenceRegistry = referenceRegistry
        this.className = className
    }

    constructor()

    fun recordCall(name: String, block: SignatureBuilder.() -> Unit) {
        // Needs referenceRegistry to be set; after the no-argument constructor it must be assigned
        // before any call, or the `!!` throws.
        val methodCalls = referenceRegistry!!.methodCalls

        val builder = SignatureBuilder(this, name)
        builder.block()

        val desc = buildString {
            append("$className.$name(")
            append(
                builder.params
                    .map { (t, _) -> t }
                    .joinToString(separator = "", transform = { if (it.length > 1) "L$it;" else it })
            )

            append(')')

            val r = builder.returnType.first
            if (r.length > 1) {
                append('L')
                append(r)
                append(';')
            } else {
                append(r)
            }
        }

        methodCalls[desc] = MethodInfo(builder.returnType.second, builder.params.map { (_, t) -> t })
    }
}
