/*
 * Runs every EffectType through the renderer that LogUtil.createRenderer builds for an
 * EffectRenderView, sizing each to 40 × 160 and drawing it once onto a bitmap canvas. There are no
 * asserts, so any exception from building, sizing or drawing fails the test.
 */
package effect.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.model.parcel.EffectType;
import app.util3.LogUtil;
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView;
import preset.store.ColorPresetStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectRenderersTest {
    /** Each effect's shader compiles and declares every uniform and input its renderer sets. */
    @Test
    public void everyEffectSizesAndDrawsThroughItsShader() {
        Context context = RuntimeEnvironment.getApplication();
        // Color presets are loaded before any renderer is built.
        ColorPresetStore.INSTANCE.loadPresets(context);
        EffectRenderView view = new EffectRenderView(context, null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 160, Bitmap.Config.ARGB_8888));
        for (EffectType type : EffectType.values()) {
            BaseEffectRenderer renderer = LogUtil.createRenderer(view, type);
            // The renderer size matches the 40 × 160 bitmap the canvas draws into.
            renderer.resize(40, 160);
            renderer.draw(canvas, 0.5f);
        }
    }
}
