/*
 * Holds a class's proto together with the name and type resolution context passed to
 * DescriptorContext, plus a link to the enclosing ClassInfo when there is one; kind and isInner
 * are decoded from the proto's flags.
 */
package app.metadata

import app.name.ClassIdRef
import app.name.FqName
import app.metadata.proto.ClassKind
import app.metadata.proto.ClassProto
import app.metadata.resolve.ClassFlags
import app.resolve.NameResolver
import app.resolve.TypeTable
import app.descriptor.ClassContext

class ClassInfo(
    val classProto: ClassProto,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    classContext: ClassContext,
    val outerClass: ClassInfo?
) : DescriptorContext(nameResolver, typeTable, classContext) {
    val className: ClassIdRef =
        com.samsung.context.sdk.samsunganalytics.internal.sender.c.t(nameResolver, classProto.fqNameId)
    /**
     * A flags value whose kind decodes to null falls back to ClassKind.CLASS.
     */
    val kind: ClassKind = (ClassFlags.KIND.get(classProto.flags) as ClassKind?) ?: ClassKind.CLASS
    val isInner: Boolean = ClassFlags.INNER.get(classProto.flags)

    override fun classId(): FqName {
        return className.toFqName()
    }
}
