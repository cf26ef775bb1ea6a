// Stand-in for the vendor app picker's AppInfoData: the row data an AppData builder makes (app,
// icon, label, checked state, and whether the row has a radio button or a check box).
package androidx.picker.model;

import android.graphics.drawable.Drawable;

/**
 * Builder subclasses fill one AppInfoData in place, and build returns that same instance every
 * time, so a setter called after build still changes the row already built.
 */
public class AppInfoData implements AppData {
    public static final int TYPE_RADIO_BUTTON = 0;
    public static final int TYPE_CHECK_BOX = 1;

    private final AppInfo appInfo;
    private final int type;
    private Drawable icon;
    private String label;
    private boolean selected;

    AppInfoData(AppInfo appInfo, int type) {
        this.appInfo = appInfo;
        this.type = type;
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public abstract static class Builder<B extends Builder<B>> {
        private final AppInfoData data;

        Builder(AppInfo appInfo, int type) {
            data = new AppInfoData(appInfo, type);
        }

        public B setIcon(Drawable icon) {
            data.icon = icon;
            return self();
        }

        public B setLabel(String label) {
            data.label = label;
            return self();
        }

        public B setSelected(boolean selected) {
            data.selected = selected;
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public AppInfoData build() {
            return data;
        }
    }
}
