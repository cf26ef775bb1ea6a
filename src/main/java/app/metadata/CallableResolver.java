/*
 * Extends MetadataLoader with two resolvers, one for functions and one for property accessors,
 * which take the same arguments and return untyped results.
 */
package app.metadata;

import app.conflict.AnnotatedType;
import app.proto.VelraRoFragment;

public interface CallableResolver extends MetadataLoader {
    Object resolveFunction(DescriptorContext ctx, VelraRoFragment proto, AnnotatedType type);

    Object resolvePropertyAccessor(DescriptorContext ctx, VelraRoFragment proto, AnnotatedType type);
}
