/*
 * Abstract base for contexts that carry a NameResolver, a TypeTable and a ClassContext; each
 * subclass supplies classId.
 */
package app.metadata;

import app.descriptor.ClassContext;
import app.name.FqName;
import app.resolve.NameResolver;
import app.resolve.TypeTable;

public abstract class DescriptorContext {
    /**
     * Holds the constructor's NameResolver; nameResolver holds its TypeTable and moduleDescriptor
     * holds its ClassContext.
     */
    public final NameResolver context;
    public final TypeTable nameResolver;
    public final ClassContext moduleDescriptor;

    public DescriptorContext(NameResolver nameResolver, TypeTable typeTable, ClassContext classContext) {
        this.context = nameResolver;
        this.nameResolver = typeTable;
        this.moduleDescriptor = classContext;
    }

    @Override
    public final String toString() {
        Class cls = getClass();
        return cls.getSimpleName() + ": " + classId();
    }

    public abstract FqName classId();
}
