/*
 * Loading operations that turn proto data into lists of functions, type parameters, nested
 * classes, type aliases, properties, value parameters, annotations and constructors. Most take a
 * DescriptorContext for the surrounding class plus the proto piece to read. Some return List and
 * others ArrayList.
 */
package app.metadata;

import app.container.ProtoContainer;
import app.proto.ClassContext;
import app.proto.ClassProto;
import app.proto.FadeAnimatorListener;
import app.proto.VelraRoFragment;
import app.proto.PropertyProto;
import app.resolve.NameResolver;

import java.util.ArrayList;
import java.util.List;

public interface MetadataLoader {
    List loadFunctions(DescriptorContext ctx, VelraRoFragment proto);

    ArrayList loadTypeParameters(VcFileStore store);

    List loadNestedClasses(DescriptorContext ctx, ClassProto proto);

    ArrayList loadTypeAliases(ClassContext context, NameResolver nameResolver);

    ArrayList loadProperties(FadeAnimatorListener proto, NameResolver nameResolver);

    List loadValueParameters(DescriptorContext ctx, ProtoContainer container, CallableKind proto);

    /**
     * Takes the widest set of inputs: flags and a PropertyProto in addition to the context,
     * container and CallableKind.
     */
    List loadCallableAnnotations(DescriptorContext ctx, ProtoContainer container, CallableKind proto, int flags, PropertyProto parameterProto);

    List loadConstructorAnnotations(DescriptorContext ctx, ProtoContainer container, CallableKind callableKind);

    List loadConstructors(DescriptorContext ctx, VelraRoFragment proto);
}
