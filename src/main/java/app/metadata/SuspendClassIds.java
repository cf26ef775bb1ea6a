/*
 * Holds the constant FqName for kotlin.suspend, built once when the class is initialized.
 */
package app.metadata;

import app.builtins.StandardNames;
import app.name.ClassId;
import app.name.FqName;
import app.name.Name;

public abstract class SuspendClassIds {
    public static final FqName SUSPEND_CLASS_ID;

    static {
        FqName fqName = new FqName("kotlin.suspend");
        SUSPEND_CLASS_ID = fqName;
        new ClassId(StandardNames.BUILT_INS_PACKAGE_FQ_NAME, Name.identifier("suspend"));
    }
}
