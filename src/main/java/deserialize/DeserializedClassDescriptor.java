/*
 * Adds nothing to RequestBase: its only constructor passes the descriptor, proto, type table,
 * hotswap flag, source element and class context straight to the superclass, in the same order.
 */
package deserialize;

import descriptors.ClassContext;
import descriptors.ClassDescriptor;
import descriptors.ClassProto;
import descriptors.SourceElement;

import types.TypeTable;

import request.RequestBase;

public final class DeserializedClassDescriptor extends RequestBase {
    public DeserializedClassDescriptor(ClassDescriptor classDescriptor, ClassProto classProto, TypeTable typeTable,
                                       boolean permitHotswap, SourceElement sourceElement, ClassContext classContext) {
        super(classDescriptor, classProto, typeTable, permitHotswap, sourceElement, classContext);
    }
}
