/*
 * Receiver for errors about a class's nested types and for single FlowItem diagnostics.
 */
package app.metadata;

import app.descriptor.ClassDescriptor;
import app.descriptor.FlowItem;

import java.util.ArrayList;

public interface DiagnosticReporter {
    /**
     * As an interface field, this is implicitly static and final, so all users share one instance.
     */
    ActionStringKey defaultInstance = new ActionStringKey();

    void reportErrors(ClassDescriptor classDescriptor, ArrayList nestedTypes);

    void reportDiagnostic(FlowItem diagnostic);
}
