/*
 * Holds, in final fields, a recordable app's RecordAppInfo together with the icon and label that
 * AppListAdapter shows for its row.
 */
package app.bytecode.recorder;

import android.graphics.drawable.Drawable;

public final class AppItem
{
    public final RecordAppInfo info;
    public final Drawable icon;
    public final String label;

    public AppItem(RecordAppInfo appInfo, Drawable icon, String label)
    {
        this.info = appInfo;
        this.icon = icon;
        this.label = label;
    }
}
