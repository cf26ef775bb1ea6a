// Stands for the vendor fields on android.os.Build.VERSION (SEM_PLATFORM_INT, SEM_INT), which
// stock Android lacks. A device without the vendor platform has no such version: 0. Callers read
// them only when the vendor system feature is present.
package sem;

public final class SemBuild {
    public static final int SEM_PLATFORM_INT = 0;
    public static final int SEM_INT = 0;

    private SemBuild() {
    }
}
