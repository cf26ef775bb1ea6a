/*
 * Pairs an annotated receiver type, passed to the base holder, with a descriptor stored as an
 * OwnerDescriptor, and prints as the result of type() followed by ": Ext {descriptor}". A null
 * type is rejected with an IllegalArgumentException that names the parameter.
 */
package descriptor.wrappers;

import app.conflict.AnnotatedType;
import graphics.AbstractAttributeHolder;
import model.Descriptor;
import request.OwnerDescriptor;

public final class ExtensionReceiver extends AbstractAttributeHolder {
    public final OwnerDescriptor value2;

    public ExtensionReceiver(Descriptor descriptor, AnnotatedType annotatedType) {
        super(annotatedType);
        if (annotatedType == null) {
            String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "receiverType", "kotlin/reflect/jvm/internal/impl/resolve/scopes/receivers/ExtensionReceiver", "<init>");
            throw new IllegalArgumentException(format);
        }
        // The cast accepts only an OwnerDescriptor or null; any other Descriptor throws
        // ClassCastException.
        this.value2 = (OwnerDescriptor) descriptor;
    }

    public String toString() {
        return type() + ": Ext {" + this.value2 + "}";
    }
}
