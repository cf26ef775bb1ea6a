/*
 * Builds the displayed expression for a sound setting on a GtsExpressionBuilder supplied by the
 * caller. The constructor used fixes which of two layouts get produces. The first constructor
 * stores an AppVolumeGroupGenerator and a progress value. The second stores a
 * SeparateAppSoundGroup and puts a route code in the same progress field. Both layouts set the
 * title and then try to add an app icon, looked up by iconKey on the stored source.
 */
package app.cell;

import android.graphics.Bitmap;

import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class ExpressionSupplier implements GtsSupplier {
    // 0: title with a progress bar, 1: title with the output route as subtitle
    public final int kind;
    public final SoundSettingsBase source;
    public final String title;
    // Progress for kind 0; for kind 1, 0 means the phone and anything else Bluetooth
    public final int progress;
    public final String iconKey;

    public ExpressionSupplier(String title, int progress, AppVolumeGroupGenerator appVolumeGroupGenerator, String iconKey) {
        this.kind = 0;
        this.title = title;
        this.progress = progress;
        this.source = appVolumeGroupGenerator;
        this.iconKey = iconKey;
    }

    /**
     * Reuses the progress field to hold the route code, which get turns into a subtitle.
     */
    public ExpressionSupplier(String title, SeparateAppSoundGroup group, int route, String iconKey) {
        this.kind = 1;
        this.title = title;
        this.source = group;
        this.progress = route;
        this.iconKey = iconKey;
    }

    @Override
    public final Object get(Object input) {
        int kind = this.kind;
        int progress = this.progress;
        String iconKey = this.iconKey;
        SoundSettingsBase source = this.source;
        String title = this.title;
        switch (kind) {
            case 0:
                GtsExpressionBuilder gtsExpressionBuilder = (GtsExpressionBuilder) input;
                // The bar's range is fixed at 0 to 100 and progress is passed unchanged, so a
                // stored 45 shows the bar at 45 of 100.
                GtsExpressionBuilder.ProgressExpressionBuilder progressExpression = new GtsExpressionBuilder.ProgressExpressionBuilder().setMax(100).setMin(0).setProgress(progress);
                gtsExpressionBuilder.setTitle(title).addSubExpression(progressExpression);
                AppVolumeGroupGenerator appVolumeGroupGenerator = (AppVolumeGroupGenerator) source;
                Bitmap icon = appVolumeGroupGenerator.getAppIcon(iconKey);
                // When no icon is found for iconKey, the expression is built without an icon
                // instead of failing.
                if (icon != null) {
                    gtsExpressionBuilder.setIconExpression(icon);
                }
                return gtsExpressionBuilder.build();
            default:
                GtsExpressionBuilder gtsExpressionBuilder2 = (GtsExpressionBuilder) input;
                GtsExpressionBuilder titled = gtsExpressionBuilder2.setTitle(title);
                SoundSettingsBase separateAppSoundGroup = (SeparateAppSoundGroup) source;
                // Route 0 gives "Phone"; any other value, such as 1 or -1, gives "Bluetooth".
                titled.setSubTitle(progress == 0 ? "Phone" : "Bluetooth");
                Bitmap icon2 = separateAppSoundGroup.getAppIcon(iconKey);
                if (icon2 != null) {
                    gtsExpressionBuilder2.setIconExpression(icon2);
                }
                return gtsExpressionBuilder2.build();
        }
    }
}
