/*
 * One function object does three jobs chosen by kind, and it casts the two constructor values and
 * the invoke argument to different types for each kind. Kind 0 is called from AnimatedText.draw
 * with the text, the canvas and a RotateYAnim, and it adds a Y-axis rotation to the canvas before
 * the text is drawn. Kind 1 asks the theme manager binder for a map of packages, builds an item
 * for each package whose preview loads, updates the applied flag and hands the list to the
 * consumer. Any other kind asks the binder to apply one package and, on success, marks it applied.
 */
package app.kinetic.text

import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import app.base.ThemePackageItem
import app.util3.LogUtil
import java.io.File
import java.util.jar.JarFile
import sorting.ComparatorFactory
import theme.ThemeState
import thememanager.ThemeManager
import thememanager.ThemeManagerProxy
import volume.VolumeRowConsumer

// Callback body selected by kind: 0 rotates a text on the Y axis, 1 loads the theme packages, else applies one
class ActionFunction(private val kind: Int, private val first: Any, private val second: Any) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val text = first as AnimatedText
                val canvas = second as Canvas
                val anim = arg as RotateYAnim

                val view = text.view
                val cam = text.camera.value
                // The camera is saved and restored around the rotation so that each frame starts
                // from an unrotated camera; without the restore, angles would add up across
                // frames.
                cam.save()
                // Linear interpolation: from 0, to 90 and progress 0.5 give 45 degrees.
                val angle = (anim.to - anim.from) * text.progress + anim.from
                text.camera.value.rotateY(angle)
                text.camera.value.getMatrix(text.getMatrix())
                text.camera.value.restore()

                val halfWidth = text.width / 2f
                val targetOffset = when (anim.pivotTarget) {
                    ElementType.VIEW -> (view.width - text.width) / 2f + halfWidth
                    ElementType.TEXT -> halfWidth
                }
                // The pivot x is measured from the text's origin. For a text 100 wide in a view
                // 300 wide, the TEXT target gives an offset of 50, so LEFT is 0 and RIGHT is 100.
                // The VIEW target gives 150, so LEFT is -100 and RIGHT is 200. CENTER is always
                // 50.
                val cAx = when (anim.pivot) {
                    TextAlignment.LEFT -> halfWidth - targetOffset
                    TextAlignment.CENTER -> halfWidth
                    TextAlignment.RIGHT -> halfWidth + targetOffset
                }
                val cAy = view.height / 2f

                // Moving the pivot to the origin before the rotation and back after it makes the
                // text turn about (cAx, cAy) instead of its top-left corner.
                text.getMatrix().apply {
                    preTranslate(-cAx, -cAy)
                    postTranslate(cAx, cAy)
                }
                // Any zoom scale was already added to the canvas before this call, so overwriting
                // the shared matrix does not undo it.
                canvas.concat(text.getMatrix())
            }

            1 -> {
                val state = first as ThemeState
                val panel = second as VolumeRowConsumer
                val themeManager = arg as ThemeManager

                val proxy = themeManager as ThemeManagerProxy
                // Both parcels are recycled in finally, so they go back to the pool even if
                // transact or readException throws.
                val request = Parcel.obtain()
                val reply = Parcel.obtain()
                val packageMap = try {
                    request.writeInterfaceToken("com.samsung.android.thememanager.IThemeManager")
                    request.writeString("com.android.systemui")
                    request.writeString("com.samsung.android.themedesigner.volumepanel")
                    proxy.remote.transact(79, request, reply, 0)
                    reply.readException()
                    reply.readHashMap(ThemeManagerProxy::class.java.classLoader)
                } finally {
                    reply.recycle()
                    request.recycle()
                }
                @Suppress("UNCHECKED_CAST")
                val packages = packageMap as Map<String, String>

                // Each value must have at least three '#'-separated fields, and "true" in the
                // third marks the applied package, as in "a#b#true".
                val appliedPackage = packages.entries.firstOrNull { entry ->
                    entry.value.split("#")[2] == "true"
                }
                state.appliedState.update(appliedPackage != null)
                LogUtil.logFormattedMethod("applied package=$appliedPackage")
                val themePackages = ArrayList<ThemePackageItem>()
                for (entry in packages.entries) {
                    val packageName = entry.key
                    val data = entry.value
                    val context = state.context
                    // Preview image is read from the assets of the installed overlay apk
                    val apkPath = File("/data/overlays/main_packages/", "$packageName.apk").absolutePath
                    val entryName = "assets/" + LogUtil.previewAssetName(context)
                    // A missing apk or asset entry yields a null preview, and that package is
                    // skipped.
                    val preview = runCatching {
                        JarFile(apkPath).use { jarFile ->
                            jarFile.getInputStream(jarFile.getJarEntry(entryName))?.use { inputStream ->
                                BitmapFactory.decodeStream(inputStream)
                            }
                        }
                    }.getOrNull()
                    if (preview != null) {
                        // Trailing empty fields are dropped, so "a#b#true#" still has "true" at
                        // index 2.
                        val array = data.split("#".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val applied = array[2] == "true"
                        themePackages.add(ThemePackageItem(packageName, applied, preview, null))
                    }
                }

                h6.n_2.M0(
                    themePackages.sortedWith(ComparatorFactory(3)).sortedWith(ComparatorFactory(4))
                )
                panel.accept(themePackages)
            }

            else -> {
                val item = first as ThemePackageItem
                val state = second as ThemeState
                val themeManager = arg as ThemeManager

                // Only RemoteException is caught here; when it occurs, the applied flags on state
                // and item stay unchanged.
                try {
                    val packageName = item.packageName
                    val proxy = themeManager as ThemeManagerProxy
                    val request = Parcel.obtain()
                    val reply = Parcel.obtain()
                    try {
                        request.writeInterfaceToken("com.samsung.android.thememanager.IThemeManager")
                        request.writeString(packageName)
                        proxy.remote.transact(78, request, reply, 0)
                        reply.readException()
                        // The int in the reply is read and then discarded.
                        reply.readInt()
                    } finally {
                        reply.recycle()
                        request.recycle()
                    }
                    // The flags are set only after the transaction returns without an exception.
                    state.appliedState.update(true)
                    item.isApplied = true
                } catch (e: RemoteException) {
                    Log.e("SAT.ThemeParkWrapper", "applyPackage failed.")
                }
            }
        }
        return Unit
    }
}
