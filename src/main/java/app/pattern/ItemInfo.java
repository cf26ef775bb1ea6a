/*
 * Plain holder for one list entry's selection flag, title, icon, rank and count.
 */
package app.pattern;

import android.graphics.drawable.Drawable;

public final class ItemInfo {
    public boolean selected;
    public String title;
    public Drawable icon;
    public int rank;
    public int count;
}
