package app.metadata

import app.metadata.naming.FqName
import app.metadata.resolve.NameResolver
import app.metadata.resolve.TypeTable
import app.metadata.source.ClassContext

class PackageInfo(
    val fqName: FqName,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    classContext: ClassContext
) : DescriptorContext(nameResolver, typeTable, classContext) {
    /**
     * A package has no class of its own, so its name serves as the id.
     */
    override fun classId(): FqName {
        return fqName
    }
}
