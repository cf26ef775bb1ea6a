/*
 * Supplies DescriptorContext with a package's resolution context, using the package's own FqName
 * as its classId.
 */
package app.metadata

import app.name.FqName
import app.resolve.NameResolver
import app.resolve.TypeTable
import app.descriptor.ClassContext

class PackageInfo(
    val fqName: FqName,
    nameResolver: NameResolver,
    typeTable: TypeTable,
    classContext: ClassContext
) : DescriptorContext(nameResolver, typeTable, classContext) {
    override fun classId(): FqName {
        return fqName
    }
}
