/*
 * Packs many small builders into one function object, and the kind code picks which one invoke
 * runs. Each branch casts source to the type it expects, so a mismatched source throws
 * ClassCastException. Results vary by kind: an inflater, views, iterators, a Boolean, a theme
 * wrapper, resolvers, or Unit after an analytics event is sent. Kinds with no branch of their own
 * fall to the final case.
 */
package app.context

import android.text.TextUtils
import android.view.LayoutInflater
import app.audio.device.ColorThemeWrapper
import app.velraro.VelraRoTargetResolver
import app.ui.holder.BackgroundViewHolder
import app.ui.holder.ItemViewHolder
import app.volume.animation.ServiceLocator
import app.volume.view.VolumeEffectBackgroundView
import app.volume.view.VolumeEffectShapeView
import com.samsung.systemui.raltatix.view.subscreen.full.SubFullLayoutVolumeIcon
import analytics.Tracker
import analytics.sender.SenderProvider
import analytics.sender.SenderProviderAlt
import helpers.DeviceUtils
import views.StoreInteractor
import volume.bar.ActiveVolumeViewModel
import volume.bar.VolumeBarViewModel

// Shared initializer: the kind selects which value is built from the source.
class ViewFactory(val kind: Int, val source: Any?) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                val wrapper = source as DisplayContextWrapper
                // Same construction as DisplayContextWrapper.inflater: built from the base
                // context, then cloned into the wrapper.
                LayoutInflater.from(wrapper.base).cloneInContext(wrapper)
            }

            1 -> {
                val holder = source as BackgroundViewHolder
                val ctx = holder.itemView.context
                VolumeEffectBackgroundView(ctx, holder)
            }

            3 -> (source as Array<*>).iterator()

            4 -> (source as Iterable<*>).iterator()

            5 -> {
                val holder = source as ItemViewHolder
                val ctx = holder.itemView.context
                VolumeEffectShapeView(ctx, holder)
            }

            // Returns the source itself unchanged.
            6 -> source

            9 -> {
                val view = source as SubFullLayoutVolumeIcon
                // Reading the static field makes sure the class is initialized.
                SubFullLayoutVolumeIcon.initMarker
                StoreInteractor(view, null)
            }

            11 -> {
                val ctx = (source as SenderProvider).context
                // Any exception thrown while looking up the resource yields false.
                runCatching {
                    val resources = ctx.resources
                    val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
                    // An id of 0 means the resource was not found, so the text is empty and the
                    // result is false.
                    val text = if (id > 0) ctx.getString(id) else ""
                    text.isNotEmpty()
                }.getOrDefault(false)
            }

            12 -> {
                val provider = source as SenderProviderAlt
                SenderProvider(provider.context)
            }

            13 -> {
                // This is the volume.bindings model, not the imported
                // volume.bar.VolumeBarViewModel used by kind 15.
                val model = source as volume.bindings.VolumeBarViewModel
                val deps = model.state.volDeps
                (deps as ServiceLocator).getInstance(ColorThemeWrapper::class.java) as ColorThemeWrapper
            }

            // Sends a page-view event for the screen name in source. For "home" the log is
            // {pn=home, t=pv, ts=current millis}. For an empty or null name both warnings are
            // logged, log stays null, and sendEvent still receives that null.
            14 -> {
                val event = source as String
                val tracker = Tracker.getInstance()
                val params = HashMap<String, String>()
                if (TextUtils.isEmpty(event)) {
                    DeviceUtils.logWarning("Failure to set Screen View : Screen name cannot be null.")
                } else {
                    params["pn"] = event
                }
                var log: HashMap<String, String>? = null
                if (TextUtils.isEmpty(params["pn"])) {
                    DeviceUtils.logWarning("Failure to build Log : Screen name cannot be null")
                } else {
                    params["t"] = "pv"
                    params["ts"] = System.currentTimeMillis().toString()
                    // The event receives its own copy of params.
                    log = HashMap(params)
                }
                tracker.sendEvent(log)
                // This kind is run for its side effect and returns Unit.
                Unit
            }

            15 -> {
                val model = source as VolumeBarViewModel
                val sysUIContext = model.model.pluginContext
                VelraRoTargetResolver(sysUIContext)
            }

            else -> {
                val viewModel = source as ActiveVolumeViewModel
                val sysUIContext = viewModel.model.context
                VelraRoTargetResolver(sysUIContext)
            }
        }
}
