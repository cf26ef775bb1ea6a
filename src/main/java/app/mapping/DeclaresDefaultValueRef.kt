/*
 * A predicate that tells whether a parameter declares a default value, shared through one
 * companion instance.
 */
package app.mapping

import request.ParameterInfo

class DeclaresDefaultValueRef : (ParameterInfo) -> Boolean {
	override fun invoke(parameter: ParameterInfo) = parameter.declaresDefaultValue()

	companion object {
		val instance = DeclaresDefaultValueRef()
	}
}
