/*
 * Base for renderers that layer Android RenderEffects onto an EffectRenderView instead of drawing
 * on the canvas themselves. Construction picks one of two AGSL texture overlays from the default
 * extension model's volume effect texture type and seeds a RandomValue that subclasses read as
 * shader time. Subclasses store the view size and pass it to their shaders in resize, then in draw
 * build a chain whose outermost stage is this overlay, so resize has to run before the first draw.
 * start and stop are hooks for an animation or timer a subclass owns.
 */
package effect.shader

import android.graphics.Canvas
import app.option.ShaderEffect
import app.volume.random.RandomValue
import app.raltatix.color.LayoutUtils
import app.raltatix.mode.ExtensionModel
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import app.option.OptionItem
import material.BackgroundStyle

abstract class BaseEffectRenderer(val renderView: EffectRenderView) {
    /**
     * width and height stay 0 until resize assigns them, and subclasses feed them into shader
     * uniforms.
     */
    var width = 0
    var height = 0
    /**
     * The shared texture overlay: the subclasses here call onResize on it and use its createEffect
     * result as the last stage applied in their chains.
     */
    var effect: ShaderEffect
    /**
     * Seeded with an integer from 0..15; subclasses take next() as shader time on each draw and
     * value when resizing.
     */
    val randomSource = RandomValue(LayoutUtils.nextIntInRangeOrFail(0..15))

    init {
        // Texture overlay picked from the configured background style
        effect = when (ExtensionModel.DEFAULT.volumeEffectModel.textureType) {
            // Pixels outside iResolution pass through. Otherwise simplex noise at 200 times the
            // normalized coordinate, raised to contrast1, is mixed 60 percent toward a sine dot
            // grid raised to contrast2, and that value times amount is added to red, green and
            // blue while alpha is kept.
            BackgroundStyle.MESH -> OptionItem(
                """
        uniform float2 iResolution;
        uniform shader image; 
        uniform float contrast1;
        uniform float contrast2;
        uniform float amount; // 0.15

        float mod289(float x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
        float2 mod289(float2 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
        float3 mod289(float3 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
        float4 mod289(float4 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }
        
        float permute(float x) { return mod289((34.0 * x + 1.0) * x); }
        float3 permute(float3 x) { return mod289((34.0 * x + 1.0) * x); }
        
        float4 permute(float4 x) {
          return mod289(((x * 34.0) + 1.0) * x);
        }
        
        float snoise(float2 v) {
            const float4 C = float4(0.211324865405187, 0.366025403784439, -0.577350269189626, 0.024390243902439);
            float2 i  = floor(v + dot(v, C.yy));
            float2 x0 = v - i + dot(i, C.xx);
            float2 i1;
            i1 = (x0.x > x0.y) ? float2(1.0, 0.0) : float2(0.0, 1.0);
            float4 x12 = x0.xyxy + C.xxzz;
            x12.xy -= i1;
            i = mod289(i);
            float3 p = permute(permute(i.y + float3(0.0, i1.y, 1.0)) + i.x + float3(0.0, i1.x, 1.0));
            float3 m = max(0.5 - float3(dot(x0, x0), dot(x12.xy, x12.xy), dot(x12.zw, x12.zw)), 0.0);
            m = m * m;
            m = m * m;
            float3 x = 2.0 * fract(p * C.www) - 1.0;
            float3 h = abs(x) - 0.5;
            float3 ox = floor(x + 0.5);
            float3 a0 = x - ox;
            m *= 1.79284291400159 - 0.85373472095314 * (a0 * a0 + h * h);
            float3 g;
            g.x = a0.x * x0.x + h.x * x0.y;
            g.yz = a0.yz * x12.xz + h.yz * x12.yw;
            return 130.0 * dot(m, g);
        }

        half4 main( vec2 fragCoord )  {
            vec2 uv = fragCoord.xy / iResolution.xy;
            if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {
                return image.eval(fragCoord);
            }
            half4 baseColor = image.eval(fragCoord);
        
            // Generate Simplex noise
            float noise = snoise(uv * 200.0) * 0.5 + 0.5;
            noise = pow(noise, contrast1); // Increase contrast
        
            // Create a dot pattern
            float density = 1.0;
            float dotPattern = (sin(uv.x * iResolution.x * density) * sin(uv.y * iResolution.y * density)) * 0.5 + 0.5;
            dotPattern = pow(dotPattern, contrast2); // Increase contrast
        
            // Combine the noise and dot pattern
            float combinedTexture = mix(noise, dotPattern, 0.6);
        
            // Apply the texture to the base color
            half4 outputColor = baseColor + half4(combinedTexture, combinedTexture, combinedTexture, 0.0) * amount;
        
            return outputColor;
        }
    """,
                0
            )
            // Adds a per-pixel pseudo-random value times randomization plus randomizationOffset to
            // the color, then keeps the per-channel max with the input, so no channel ends below
            // its original value and alpha is copied unchanged.
            BackgroundStyle.ACRYLIC -> OptionItem(
                """uniform float2 iResolution;
uniform shader image; 
uniform float randomization;
uniform float randomizationOffset;

float random(vec2 p)  {
    vec2 K1 = vec2(
        23.14069263277926, // e^pi (Gelfond's constant)
        2.665144142690225 // 2^sqrt(2) (Gelfond–Schneider constant)
    );
    return fract( cos( dot(p,K1) ) * 43758.5453 );
}

float noise( vec2 uv ) {
  vec2 K1 = vec2(12.9898,78.233);
    return (fract(sin(dot(uv, K1*2.0)) * 43758.5453));
}

vec4 main(vec2 fragCoord) {
    // Normalized pixel coordinates (from 0 to 1)
    vec2 uv = fragCoord/iResolution.xy;
    
    // Check if pixel is inside viewport bounds
    if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {
        return vec4(image.eval(fragCoord));
    }
    
    vec2 uvRandom = uv;
    float amount = 0.8;
    uvRandom.y *= noise(vec2(uvRandom.y, amount));
    vec4 tex = vec4(image.eval(fragCoord));
    vec4 originalTex = tex;
    tex.rgb += random(uvRandom) * randomization + randomizationOffset;
    
    float r = max(tex.r, originalTex.r);
    float g = max(tex.g, originalTex.g);
    float b = max(tex.b, originalTex.b);
    float a = originalTex.a;
  
    return vec4(r, g, b, a);
}""",
                1
            )
        }
    }

    /**
     * The renderers shown build a RenderEffect chain and set it on renderView; canvas may be null.
     */
    abstract fun draw(canvas: Canvas?, progress: Float)

    /**
     * Implementations record the size in width and height and push it into their shaders and into
     * effect via onResize.
     */
    abstract fun resize(width: Int, height: Int)

    open fun start() {}
    open fun stop() {}
}
