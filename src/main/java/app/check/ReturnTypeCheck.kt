package app.check

import app.mapping.getPayload
import app.request.Request
import app.util.describeIfNotSkipped

/**
 * Checks that the request's value equals what [checker] computes from the request's payload.
 */
abstract class ReturnTypeCheck(returnType: String, val checker: (Any?) -> Any?) : Check {

    override val description = "must return $returnType"

    override fun matches(request: Request): Boolean {
        // Compared with ==, so the checker's result must equal the value, not be the same
        // instance.
        return request.value == checker(request.getPayload())
    }

    override fun renderError(request: Request) = describeIfNotSkipped(request)
}
