/*
 * One app_item record: package name, app type, whether recording is supported for it, and whether
 * the package was installed. Only supported can change after construction, and AppToggleListener
 * sets it when the row is tapped.
 */
package app.bytecode.recorder;

public final class RecordAppInfo
{
    public final String packageName;
    public boolean supported;
    public final boolean installed;
    public final int appType;

    public RecordAppInfo(String pkg, int type, boolean supported, boolean installed)
    {
        this.packageName = pkg;
        this.supported = supported;
        this.installed = installed;
        this.appType = type;
    }
}
