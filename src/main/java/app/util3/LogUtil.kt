/*
 * Collects static helpers in the companion object of an abstract class whose toString hands off to
 * describe() only when kind is 11. The stack-based logging helpers share one path: each captures
 * the current thread's stack with currentStackTrace, builds a tag and method label from frame 4
 * with tagFromStack and methodTag, may append a caller list from callerChain, and writes the
 * result with Log.i. interpolateColor uses srgbToLinear and linearToSrgb as a pair, so colours
 * blend in linear light and are stored back as sRGB. The rest stand alone: NaN-checked rounding, a
 * uid lookup that isOtherAppRecording uses to skip clients, bar style presets, layout transitions,
 * and effect and texture setup on an EffectRenderView.
 */
package app.util3

import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeImageTransform
import androidx.transition.ChangeScroll
import androidx.transition.ChangeTransform
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.audio.AppUtils
import app.bar.BarShapeHolder
import app.bar.model.BarModel
import app.shape.BarShapeType
import bar.BarBackgroundModelProvider
import shape.BarShape
import effect.shader.BaseEffectRenderer
import effect.shader.LiquidWarpEffect
import effect.shader.MetaballIcecreamRenderer
import effect.shader.PresetEffectRenderer
import effect.shader.ShaderEffectRenderer
import app.option.OptionItem
import app.effect.ui.AnimationConstants
import app.model.parcel.EffectType
import material.BackgroundStyle
import com.samsung.context.sdk.samsunganalytics.internal.sender.AnalyticsUtil
import com.samsung.systemui.raltatix.extension.view.bar.EffectRenderView
import app.prefs.PrefsLogUtils
import app.util.JvmTypeMapping
import app.volume.model.isDarkMode
import java.lang.reflect.Type
import java.util.Collections
import kotlin.math.pow

/**
 * kind is fixed at construction and only decides which toString branch runs; subclasses supply
 * describe().
 */
abstract class LogUtil(val kind: Int) {

    /**
     * A kind of 11 returns the subclass text from describe(); every other kind falls back to
     * Any.toString, the class name plus hash.
     */
    override fun toString(): String {
        return when (kind) {
            11 -> describe()
            else -> super.toString()
        }
    }

    abstract fun describe(): String

    companion object {

        /**
         * Logs the calling method under a tag of the form "#SAT_" plus the caller's simple class
         * name and "#", followed by exactly one caller frame, because callerChain is given a depth
         * of 1.
         */
        @JvmStatic
        fun logCallerTrace() {
            val stackTrace = currentStackTrace()
            Log.i(
                "#SAT_" + tagFromStack(stackTrace),
                methodTag(stackTrace) + callerChain(stackTrace, 1)
            )
        }

        /**
         * depth goes straight to callerChain: 0 adds no caller text, -1 adds every remaining
         * frame, and other values are clamped as callerChain describes.
         */
        @JvmStatic
        fun logCallerFormatAt(depth: Int, format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            // With no args the text is logged as given and never passed through String.format, so
            // a stray '%' in format cannot throw here.
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format + callerChain(stackTrace, depth)
                )
                return
            }
            // The caller chain is joined onto the format before String.format runs, so the args
            // fill placeholders in format only.
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format + callerChain(
                        stackTrace,
                        depth
                    ), *args
                )
            )
        }

        /**
         * Same as logCallerFormatAt with depth -1, so the log line lists every frame from index 5
         * down to the bottom of the stack.
         */
        @JvmStatic
        fun logCallerFormat(format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format + callerChain(stackTrace, -1)
                )
                return
            }
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format + callerChain(
                        stackTrace,
                        -1
                    ), *args
                )
            )
        }

        /**
         * Matches on equality first, and only compares case-insensitively when ignoreCase is set.
         */
        @JvmStatic
        fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) {
                return true
            }
            if (!ignoreCase) {
                return false
            }
            // Comparing the upper-case forms covers most letters; the second check on the lower
            // case of those upper-case forms also matches characters whose upper-case forms differ
            // but share a lower-case form.
            val upperFirst = Character.toUpperCase(first)
            val upperSecond = Character.toUpperCase(second)
            return upperFirst == upperSecond
                || Character.toLowerCase(upperFirst) == Character.toLowerCase(upperSecond)
        }

        /**
         * Blends two ARGB colours by fraction, where 0 gives startColor and 1 gives endColor.
         * Alpha is blended as stored, while red, green and blue are blended in linear light.
         * Example: black 0xFF000000 to white 0xFFFFFFFF at 0.5 gives linear 0.5, back to sRGB
         * about 0.735, times 255 rounds to 188, so the result is 0xFFBCBCBC rather than the plain
         * midpoint 0xFF808080.
         */
        @JvmStatic
        fun interpolateColor(fraction: Float, startColor: Int, endColor: Int): Int {
            // Equal colours skip the conversion, so they come back unchanged with no rounding
            // drift.
            if (startColor == endColor) {
                return startColor
            }

            // ARGB 구성요소 추출
            val startA1 = (startColor shr 24 and 0xFF).toFloat() / 255.0f
            val startR1 = (startColor shr 16 and 0xFF).toFloat() / 255.0f
            val startG1 = (startColor shr 8 and 0xFF).toFloat() / 255.0f
            val startB1 = (startColor and 0xFF).toFloat() / 255.0f

            val endA1 = (endColor shr 24 and 0xFF).toFloat() / 255.0f
            val endR1 = (endColor shr 16 and 0xFF).toFloat() / 255.0f
            val endG1 = (endColor shr 8 and 0xFF).toFloat() / 255.0f
            val endB1 = (endColor and 0xFF).toFloat() / 255.0f


            // Only the colour channels go through the sRGB curve; alpha is already linear and
            // stays as it is.
            val startR = srgbToLinear(startR1)
            val startG = srgbToLinear(startG1)
            val startB = srgbToLinear(startB1)

            val endR = srgbToLinear(endR1)
            val endG = srgbToLinear(endG1)
            val endB = srgbToLinear(endB1)


            // 각 구성요소 보간
            val alpha = (endA1 - startA1) * fraction + startA1
            // Each channel is a plain linear interpolation start + (end - start) * fraction,
            // computed on the linear values.
            val red = (endR - startR) * fraction + startR
            val green = (endG - startG) * fraction + startG
            val blue = (endB - startB) * fraction + startB

            val r2 = linearToSrgb(red)
            val g2 = linearToSrgb(green)
            val b2 = linearToSrgb(blue)

            // Each channel is scaled back to 0..255 and shifted into its byte; an alpha of 255
            // shifted by 24 sets the sign bit, which is expected for opaque ARGB ints.
            val a255 = Math.round(alpha * 255.0f) shl 24
            val r255 = Math.round(r2 * 255.0f) shl 16
            val g255 = Math.round(g2 * 255.0f) shl 8
            val b255 = Math.round(b2 * 255.0f)

            // The four shifted bytes do not overlap, so or-ing them builds the packed colour.
            return a255 or r255 or g255 or b255 // ARGB 형태로 반환
        }

        // Frames before index 5 belong to the stack walk and the logging helpers themselves.
        @JvmStatic
        fun callerChain(stackTrace: Array<StackTraceElement>, depth: Int): String {
            // A depth of 0 returns an empty string, so callers can log without any caller text.
            if (depth == 0) {
                return ""
            }
            val required = depth
            // -1 means every frame from index 5 to the bottom of the stack. Any other value below
            // 1 is raised to 1, and larger values are capped at the stack size less 5 before the
            // offset of 5 is added.
            val endIndex = if (required == -1) {
                // For -1 the slice runs to the end of the array and includes every outer frame.
                stackTrace.size
            } else {
                // Example with a 12-frame stack: depth 3 gives endIndex 8 and frames 5, 6 and 7;
                // depth 20 is capped at 7 and gives endIndex 12; depth -4 is raised to 1 and gives
                // frame 5 only.
                val minDepth = if (required < 1) {
                    1
                } else {
                    required
                }
                // maxValidDepth is the number of frames that lie past the first five.
                val maxValidDepth = stackTrace.size - 5
                val finalDepth = if (minDepth <= maxValidDepth) {
                    minDepth
                } else {
                    maxValidDepth
                }
                // The offset of 5 turns a frame count into an exclusive end index measured from
                // the start of the array.
                finalDepth + 5
            }
            // subList takes frames from index 5 up to endIndex, with the end excluded.
            val relevantStack = stackTrace.toList().subList(5, endIndex)
            // Each frame becomes SimpleClass.method:line, using the text after the last dot of the
            // class name, so nested classes keep their '$' part.
            val formattedChain = relevantStack.map { element ->
                val simpleClassName = element.className.split(".").last()
                "$simpleClassName.${element.methodName}:${element.lineNumber}"
            }
            // Frames are joined innermost first, so "A.f:10<-B.g:20" reads as f called from g.
            val joinedChain = formattedChain.joinToString("<-")
            // The result starts with " : caller=" and ends with a newline, so callers can append
            // it straight after their message.
            return " : caller=" + (joinedChain + "\n")
        }

        /**
         * Frame 4 is taken as the code that called the logging helper; its simple class name plus
         * "#" becomes the variable part of the log tag.
         */
        @JvmStatic
        fun tagFromStack(stackTrace: Array<StackTraceElement>): String {
            val className = stackTrace[4].className
            val simpleClassName = className.split(".").last()
            return simpleClassName + "#"
        }

        /**
         * Uses the same frame 4 as tagFromStack, so the tag and the method label always describe
         * the same caller.
         */
        @JvmStatic
        fun methodTag(stackTrace: Array<StackTraceElement>): String {
            return "#" + stackTrace[4].methodName + "#"
        }

        /**
         * Picks one of four asset names: when JvmTypeMapping.supportsPreviewFolder is true it
         * returns a folder name, otherwise a thumbnail file path, and in each case the dark
         * variant is chosen when isDarkMode is true.
         */
        @JvmStatic
        fun previewAssetName(context: Context): String {
            if (JvmTypeMapping.supportsPreviewFolder(context)) {
                if (isDarkMode(context)) {
                    return "preview_dark"
                }
                return "preview"
            } else {
                if (isDarkMode(context)) {
                    return "preview/thumbnail_dark.jpg"
                }
                return "preview/thumbnail.jpg"
            }
        }

        /**
         * A null package name and an unknown package both give -1; a missing package also prints
         * its stack trace.
         */
        @JvmStatic
        fun getAppUid(context: Context, packageName: String?): Int {
            val uid: Int
            if (packageName != null) {
                uid = try {
                    val applicationInfo = context.packageManager.getApplicationInfo(packageName, 0)
                    applicationInfo.uid
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                    -1
                }
            } else {
                uid = -1
            }

            // Only uids strictly above this constant are returned; a uid equal to or below it also
            // comes back as -1, which isOtherAppRecording uses to skip a client.
            val USER_APP_UID_START = 10000
            return if (uid > USER_APP_UID_START) {
                uid
            } else {
                -1
            }
        }

        /**
         * Each call captures a new stack, so the frame indexes the logging helpers rely on count
         * from inside this method.
         */
        @JvmStatic
        fun currentStackTrace(): Array<StackTraceElement> {
            return Thread.currentThread().stackTrace
        }

        /**
         * Counts a character as blank if either Java test accepts it; isSpaceChar also covers
         * non-breaking spaces, which isWhitespace rejects.
         */
        @JvmStatic
        fun isWhitespaceOrSpace(c: Char): Boolean {
            return Character.isWhitespace(c) || Character.isSpaceChar(c)
        }

        /**
         * Wraps one element, which may be null, in a list whose size is fixed at one.
         */
        @JvmStatic
        fun singletonListOf(element: Any?): List<Any?> {
            return Collections.singletonList(element)
        }

        /**
         * Writes error lines under the shared tag used by logDebug, logError and logInfo, with a
         * "[LOGWING]" prefix to set these messages apart.
         */
        @JvmStatic
        fun logWingError(msg: String) {
            Log.e("SamsungAnalytics605079", "[LOGWING]$msg")
        }

        @JvmStatic
        fun logWingWarning(msg: String) {
            Log.w("SamsungAnalytics605079", "[LOGWING]$msg")
        }

        /**
         * Animates the next layout change of container for 300 ms with a decelerating curve,
         * covering bounds, transforms, clip bounds, scroll and image matrix changes together.
         */
        @JvmStatic
        fun animateLayoutChange(container: ViewGroup) {
            val transitionSet = TransitionSet()
                .addTransition(ChangeTransform())
                .addTransition(ChangeBounds())
                .addTransition(ChangeClipBounds())
                .addTransition(ChangeScroll())
                .addTransition(ChangeImageTransform())
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
            // beginDelayedTransition records the current state of the views first; only changes
            // made after this call are animated.
            TransitionManager.beginDelayedTransition(container, transitionSet)
            // requestLayout starts the layout pass whose changes the transition then animates.
            container.requestLayout()
        }

        /**
         * Rounds half up with Math.round; NaN throws, and values outside the Int range are
         * clamped, so 3.0E9 gives Int.MAX_VALUE and -2.5 gives -2.
         */
        @JvmStatic
        fun roundToInt(d: Double): Int {
            if (d.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            }
            if (d > 2.147483647E9) {
                return Int.MAX_VALUE
            }
            if (d < -2.147483648E9) {
                return Int.MIN_VALUE
            }
            // Within range, the Long from Math.round always fits into an Int.
            return Math.round(d).toInt()
        }

        /**
         * Applies the sRGB decoding curve to a channel in 0..1: a linear part at the dark end, and
         * a 2.4 power curve above the 0.04045 threshold.
         */
        @JvmStatic
        fun srgbToLinear(channel: Float): Float {
            // Example: 0.04045 / 12.92 is about 0.00313, the same value at which linearToSrgb
            // switches branches, so the two functions meet at one point.
            if (channel <= 0.04045f) {
                return channel / 12.92f
            } else {
                val base = (channel + 0.055f) / 1.055f
                return base.toDouble().pow(2.4f.toDouble()).toFloat()
            }
        }

        /**
         * Math.round on a Float already clamps to the Int range, so only NaN needs its own check
         * here.
         */
        @JvmStatic
        fun roundFloatToInt(element: Float): Int {
            if (element.isNaN()) {
                throw IllegalArgumentException("Cannot round NaN value.")
            } else {
                return Math.round(element)
            }
        }

        /**
         * The base debug logger; logTagged and logDebugOnly both pass their text through it.
         */
        @JvmStatic
        fun logDebug(msg: String) {
            Log.d("SamsungAnalytics605079", msg)
        }

        /**
         * The feature counts as open if the app-wide hidden menu is on, or if the stored flag in
         * device-protected preferences is true; a missing flag reads as false.
         */
        @JvmStatic
        fun isVoiceChangerHidden(context: Context): Boolean {
            return AppUtils.isHiddenMenuEnabled() || PrefsLogUtils.getDeviceProtectedPrefs(context)
                .getBoolean("pref_key_voice_changer_hidden_open", false)
        }

        /**
         * Example: tag "Bar" and msg "ready" log "[Bar] ready".
         */
        @JvmStatic
        fun logTagged(tag: String, msg: String) {
            logDebug("[" + tag + "] " + msg)
        }

        @JvmStatic
        fun logError(msg: String) {
            Log.e("SamsungAnalytics605079", msg)
        }

        /**
         * initialize is false, so finding the class does not run its static initializer; a class
         * that cannot be found returns null instead of throwing.
         */
        @JvmStatic
        fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
            return try {
                Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }

        /**
         * On builds whose type is exactly "user" nothing is logged; any other build type logs with
         * a "[DEBUG ONLY]" prefix.
         */
        @JvmStatic
        fun logDebugOnly(msg: String) {
            if (Build.TYPE != "user") {
                logDebug("[DEBUG ONLY] $msg")
            }
        }

        /**
         * Replaces all three parts of the holder with new objects, so none of the earlier values
         * remain.
         */
        @JvmStatic
        fun applyDefaultStyle(holder: BarShapeHolder) {
            // Width, height and corner radius are copied from the NORMAL shape type, which keeps
            // the shape and its type consistent.
            holder.shape = BarShape().apply {
                type = BarShapeType.NORMAL
                widthDp = type.widthDp
                heightDp = type.heightDp
                cornerRadiusDp = type.cornerRadiusDp
            }
            holder.background = BarBackgroundModelProvider().apply {
                elevationDp = 0.0f
            }
            // The bar is drawn flat: no stroke and zero elevation, which matches the zero
            // elevation set on the background.
            holder.style = BarModel().apply {
                cornerRadius = 7.0f
                strokeWidth = 0.0f
                spacing = 10.0f
                thickness = 18.0f
                elevation = 0.0f
            }
        }

        /**
         * Logs the reporting class, the exception type and its message on one warning line; the
         * stack trace is not logged.
         */
        @JvmStatic
        fun logException(clazz: Class<*>, cause: Exception) {
            Log.w("SamsungAnalytics605079", "[${clazz.simpleName}] ${cause.javaClass.simpleName} ${cause.message}")
        }

        /**
         * Runs the default preset first so the shape and background match it, then replaces only
         * the style.
         */
        @JvmStatic
        fun applyCompactStyle(holder: BarShapeHolder) {
            applyDefaultStyle(holder)
            // The new BarModel sets thickness alone; corner radius, spacing and the other values
            // set by applyDefaultStyle do not carry over and take whatever BarModel sets by
            // default.
            holder.style = BarModel().apply {
                thickness = 44.0f
            }
        }

        /**
         * Info-level line under the same shared tag as logDebug and logError.
         */
        @JvmStatic
        fun logInfo(msg: String) {
            Log.i("SamsungAnalytics605079", msg)
        }

        /**
         * Inverse of srgbToLinear: values at or below 0.0031308 are scaled by 12.92, and higher
         * values go through the 1/2.4 power curve, scaled by 1.055 and offset by 0.055.
         */
        @JvmStatic
        fun linearToSrgb(input: Float): Float {
            if (input <= 0.0031308f) {
                return input * 12.92f
            } else {
                // The math runs in Double; the two constants are 1.055 and 0.055 as widened from
                // Float, and the result is narrowed back to Float.
                val pow = input.toDouble().pow((1.0f / 2.4f).toDouble())
                val scaled = pow * 1.0549999475479126
                return (scaled - 0.054999999701976776).toFloat()
            }
        }

        /**
         * Gives array classes in source form rather than in JVM descriptor form; other classes
         * give their binary name, and any other Type uses its own toString.
         */
        @JvmStatic
        fun typeName(type: Type): String {
            return when (type) {
                is Class<*> -> when (type.isArray) {
                    true -> {
                        // The sequence follows componentType until it is null. Example: for
                        // int[][] it holds int[][], int[] and int, so the result is "int" plus two
                        // "[]".
                        val unwrap = generateSequence(type) { it.componentType }
                        unwrap.last().name + "[]".repeat(unwrap.count() - 1)
                    }
                    else -> type.name
                }
                else -> type.toString()
            }
        }

        /**
         * The string is parsed by AnimationConstants.parseEffectType, and the view receives the
         * parsed value.
         */
        @JvmStatic
        fun setEffectType(view: EffectRenderView, effectTypeStr: String?) {
            val mapped = AnimationConstants.parseEffectType(effectTypeStr)
            view.setEffect(mapped)
        }

        /**
         * Sets the texture type on the view, installs a matching shader as the renderer's effect,
         * sizes it when possible and redraws.
         */
        @JvmStatic
        fun setTextureType(view: EffectRenderView, textureTypeStr: String?) {
            // Only MESH and ACRYLIC have shaders below; any other parsed style makes the when
            // throw.
            val type = AnalyticsUtil.parseTextureType(textureTypeStr)
            view.textureType = type
            val renderer = view.renderer
            val shader = when (type) {
                // The MESH shader adds simplex noise mixed with a sine dot pattern to the source
                // image, scaled by its amount uniform; pixels outside iResolution are passed
                // through unchanged.
                BackgroundStyle.MESH -> {
                    OptionItem(
                        "\n        uniform float2 iResolution;\n        uniform shader image; \n        uniform float contrast1;\n        uniform float contrast2;\n        uniform float amount; // 0.15\n\n        float mod289(float x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float2 mod289(float2 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float3 mod289(float3 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        float4 mod289(float4 x) { return x - floor(x * (1.0 / 289.0)) * 289.0; }\n        \n        float permute(float x) { return mod289((34.0 * x + 1.0) * x); }\n        float3 permute(float3 x) { return mod289((34.0 * x + 1.0) * x); }\n        \n        float4 permute(float4 x) {\n          return mod289(((x * 34.0) + 1.0) * x);\n        }\n        \n        float snoise(float2 v) {\n            const float4 C = float4(0.211324865405187, 0.366025403784439, -0.577350269189626, 0.024390243902439);\n            float2 i  = floor(v + dot(v, C.yy));\n            float2 x0 = v - i + dot(i, C.xx);\n            float2 i1;\n            i1 = (x0.x > x0.y) ? float2(1.0, 0.0) : float2(0.0, 1.0);\n            float4 x12 = x0.xyxy + C.xxzz;\n            x12.xy -= i1;\n            i = mod289(i);\n            float3 p = permute(permute(i.y + float3(0.0, i1.y, 1.0)) + i.x + float3(0.0, i1.x, 1.0));\n            float3 m = max(0.5 - float3(dot(x0, x0), dot(x12.xy, x12.xy), dot(x12.zw, x12.zw)), 0.0);\n            m = m * m;\n            m = m * m;\n            float3 x = 2.0 * fract(p * C.www) - 1.0;\n            float3 h = abs(x) - 0.5;\n            float3 ox = floor(x + 0.5);\n            float3 a0 = x - ox;\n            m *= 1.79284291400159 - 0.85373472095314 * (a0 * a0 + h * h);\n            float3 g;\n            g.x = a0.x * x0.x + h.x * x0.y;\n            g.yz = a0.yz * x12.xz + h.yz * x12.yw;\n            return 130.0 * dot(m, g);\n        }\n\n        half4 main( vec2 fragCoord )  {\n            vec2 uv = fragCoord.xy / iResolution.xy;\n            if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {\n                return image.eval(fragCoord);\n            }\n            half4 baseColor = image.eval(fragCoord);\n        \n            // Generate Simplex noise\n            float noise = snoise(uv * 200.0) * 0.5 + 0.5;\n            noise = pow(noise, contrast1); // Increase contrast\n        \n            // Create a dot pattern\n            float density = 1.0;\n            float dotPattern = (sin(uv.x * iResolution.x * density) * sin(uv.y * iResolution.y * density)) * 0.5 + 0.5;\n            dotPattern = pow(dotPattern, contrast2); // Increase contrast\n        \n            // Combine the noise and dot pattern\n            float combinedTexture = mix(noise, dotPattern, 0.6);\n        \n            // Apply the texture to the base color\n            half4 outputColor = baseColor + half4(combinedTexture, combinedTexture, combinedTexture, 0.0) * amount;\n        \n            return outputColor;\n        }\n    ",
                        0
                    )
                }
                // The ACRYLIC shader adds hash-based noise to the colour channels and keeps the
                // per-channel maximum of the noisy and original colour, so it only brightens;
                // alpha is kept as is.
                BackgroundStyle.ACRYLIC -> {
                    OptionItem(
                        "uniform float2 iResolution;\nuniform shader image; \nuniform float randomization;\nuniform float randomizationOffset;\n\nfloat random(vec2 p)  {\n    vec2 K1 = vec2(\n        23.14069263277926, // e^pi (Gelfond's constant)\n        2.665144142690225 // 2^sqrt(2) (Gelfond\u2013Schneider constant)\n    );\n    return fract( cos( dot(p,K1) ) * 43758.5453 );\n}\n\nfloat noise( vec2 uv ) {\n  vec2 K1 = vec2(12.9898,78.233);\n    return (fract(sin(dot(uv, K1*2.0)) * 43758.5453));\n}\n\nvec4 main(vec2 fragCoord) {\n    // Normalized pixel coordinates (from 0 to 1)\n    vec2 uv = fragCoord/iResolution.xy;\n    \n    // Check if pixel is inside viewport bounds\n    if (fragCoord.x < 0.0 || fragCoord.x > iResolution.x || fragCoord.y < 0.0 || fragCoord.y > iResolution.y) {\n        return vec4(image.eval(fragCoord));\n    }\n    \n    vec2 uvRandom = uv;\n    float amount = 0.8;\n    uvRandom.y *= noise(vec2(uvRandom.y, amount));\n    vec4 tex = vec4(image.eval(fragCoord));\n    vec4 originalTex = tex;\n    tex.rgb += random(uvRandom) * randomization + randomizationOffset;\n    \n    float r = max(tex.r, originalTex.r);\n    float g = max(tex.g, originalTex.g);\n    float b = max(tex.b, originalTex.b);\n    float a = originalTex.a;\n  \n    return vec4(r, g, b, a);\n}",
                        1
                    )
                }
                else -> throw NoWhenBranchMatchedException()
            }
            // The new shader replaces whatever effect the renderer had before.
            renderer.effect = shader
            val w = renderer.width
            val h = renderer.height
            // A renderer that has not been sized yet reports 0; in that case the resolution is
            // left unset, since the width and height would be zero.
            if (w != 0 && h != 0) {
                shader.setResolution(w, h)
            }
            // invalidate schedules a redraw so the new texture shows without waiting for another
            // change.
            view.invalidate()
        }


        /**
         * Returns true on the first active recording from another app that uses the microphone,
         * camcorder or voice-communication source; any other source is passed over.
         */
        @JvmStatic
        fun isOtherAppRecording(context: Context): Boolean {
            val mSystemService = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Each entry is an AudioRecordingConfiguration; the package name is taken from it
            // through AppUtils.clientPackageOf.
            for (clientName in mSystemService.activeRecordingConfigurations) {
                val rcn = AppUtils.clientPackageOf(clientName)
                // Skips one fixed package, plus any client whose package is null, unknown or has a
                // uid at or below the threshold in getAppUid.
                if (rcn == "com.samsung.android.soundassistant" || getAppUid(context, rcn) == -1) continue
                // Any source other than these three falls through, and the loop moves on to the
                // next recording.
                when (clientName.clientAudioSource) {
                    MediaRecorder.AudioSource.MIC,
                    MediaRecorder.AudioSource.CAMCORDER,
                    MediaRecorder.AudioSource.VOICE_COMMUNICATION -> {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Null sorts before any value; two references to the same object, including two nulls,
         * compare as 0 without calling compareTo.
         */
        @JvmStatic
        fun compareNullable(comparable: Comparable<Any>?, comparable1: Comparable<Any>?): Int {
            if (comparable === comparable1) {
                return 0
            }
            // Here exactly one of the two can be null, since the case where both are null has
            // already returned.
            if (comparable == null) {
                return -1
            } else if (comparable1 == null) {
                return 1
            } else {
                return comparable.compareTo(comparable1)
            }
        }

        /**
         * Maps each effect type to a new renderer bound to view. Most types share
         * PresetEffectRenderer and differ only by the index passed in, while four types have their
         * own renderer classes.
         */
        @JvmStatic
        fun createRenderer(view: EffectRenderView, type: EffectType): BaseEffectRenderer {
            // A type not listed here makes the when throw NoWhenBranchMatchedException instead of
            // returning a renderer.
            return when (type) {
                EffectType.BLOB_BUBBLE -> ShaderEffectRenderer(view)
                EffectType.METABALL_PURPLE -> PresetEffectRenderer(view, 4)
                EffectType.METABALL_BLUE_LIGHT -> PresetEffectRenderer(view, 3)
                EffectType.METABALL_SCREW -> PresetEffectRenderer(view, 5)
                EffectType.METABALL_ICECREAM -> MetaballIcecreamRenderer(view)
                EffectType.GRADIENT_DISO -> PresetEffectRenderer(view, 0)
                EffectType.GRADATION_RIPPLE -> PresetEffectRenderer(view, 1)
                EffectType.GRADIENT_VERTICAL_LINE -> PresetEffectRenderer(view, 2)
                EffectType.PRISM_LIGHT -> PresetEffectRenderer(view, 6)
                EffectType.WARP_LIQUID -> LiquidWarpEffect(view)
                else -> throw NoWhenBranchMatchedException()
            }
        }


        /**
         * Logs only the tag and method label of the caller, with no message and no caller chain.
         */
        @JvmStatic
        fun logCurrentMethod() {
            val stackTrace = currentStackTrace()
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), methodTag(stackTrace)
            )
        }

        /**
         * Same as logCallerFormat but with no caller chain, so the line ends right after the
         * formatted message.
         */
        @JvmStatic
        fun logFormattedMethod(format: String, vararg args: Any?) {
            val stackTrace = currentStackTrace()
            // Without args the format is logged as given, which keeps a literal '%' from reaching
            // String.format.
            if (args.isEmpty()) {
                Log.i(
                    "#SAT_" + tagFromStack(stackTrace),
                    methodTag(stackTrace) + " :: " + format
                )
                return
            }
            Log.i(
                "#SAT_" + tagFromStack(stackTrace), String.format(
                    methodTag(stackTrace) + " :: " + format, *args
                )
            )
        }
    }
}
