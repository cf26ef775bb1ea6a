/*
 * Lets one class serve as several lambdas over flow items, with the variant choosing the
 * behaviour. Variants 0, 1, 5 and every value from 6 up return a Boolean check, while 2, 3 and 4
 * map the input to another value. The companion holds one shared instance per variant, and the
 * default branch itself uses PREDICATE_1 to search children.
 */
package signature

import checks.FlowChecks
import descriptors.SignatureUtils
import device.DeviceUtils
import flow.FlowItem
import flow.FlowItemVariant
import property.constants.ChildrenFunction
import request.ClassFlowItem
import request.ValueSource
import app.mapping.RequestUtils

// One function object per variant; the variant selects which check or mapping is applied.
class FilterPredicate(val variant: Int) : (Any?) -> Any? {
    /**
     * Every branch casts its input directly, so input of the wrong type throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? = when (variant) {
        0 -> {
            val flowItem = input as FlowItem
            SignatureUtils.signature(flowItem) in FilterNames.targetNames
        }
        1 -> {
            val flowItem = input as FlowItem
            // Like variant 0, but the item must also be a FlowItemVariant.
            flowItem is FlowItemVariant && SignatureUtils.signature(flowItem) in FilterNames.targetNames
        }
        2 -> DeviceUtils.asDeviceItem(input as FlowItem)
        3 -> (input as ValueSource).values
        4 -> DeviceUtils.asDeviceItem(RequestUtils.unwrap(input as FlowItem))
        5 -> {
            val classFlowItem = (input as FlowItem) as ClassFlowItem
            FlowChecks.isEligible(classFlowItem) &&
                RequestUtils.findChild(classFlowItem, ChildrenFunction(10, classFlowItem)) != null
        }
        else -> {
            val flowItem = input as FlowItem
            when {
                // Only eligible items whose name is in excludedNames are searched, for a child
                // that passes PREDICATE_1. The computed kind is only compared with null, so the
                // result is true exactly when such a child exists and has a non-null signature.
                FlowChecks.isEligible(flowItem) && flowItem.name in FilterNames.excludedNames -> RequestUtils.findChild(
                    flowItem, PREDICATE_1
                )?.let { childFlowItem ->
                    val signature = SignatureUtils.signature(childFlowItem) ?: return@let null
                    when {
                        signature in FilterNames.genericNames -> ParameterKind.ONE_COLLECTION_PARAMETER
                        // getValue throws if a non-generic signature is missing from
                        // typeArgumentKinds.
                        FilterNames.typeArgumentKinds.getValue(signature) == ArgKind.NULL -> ParameterKind.OBJECT_PARAMETER_GENERIC
                        else -> ParameterKind.OBJECT_PARAMETER_NON_GENERIC
                    }
                } != null
                else -> false
            }
        }
    }

    companion object {
        val PREDICATE_0 = FilterPredicate(0)
        val PREDICATE_1 = FilterPredicate(1)
        val PREDICATE_2 = FilterPredicate(2)
        val PREDICATE_3 = FilterPredicate(3)
        val PREDICATE_4= FilterPredicate(4)
        val PREDICATE_5 = FilterPredicate(5)
        val PREDICATE_6 = FilterPredicate(6)
    }
}
