package app.context

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.view.Display
import android.view.LayoutInflater

class DisplayContextWrapper(
    val base: Context,
    val displayContext: Context,
) : ContextWrapper(base) {
    /**
     * Captured once at construction; getClassLoader always returns this loader.
     */
    val savedClassLoader: ClassLoader = base.classLoader

    /**
     * Built on first use and then reused for every layout inflater request. Built from base, not
     * from this wrapper: LayoutInflater.from(this) would call getSystemService below, which asks
     * this lazy value again. The clone inflates with the wrapper, so views get its resources.
     */
    val inflater: Lazy<LayoutInflater> = lazy { LayoutInflater.from(base).cloneInContext(this) }

    // Mirrors the display context's metrics and configuration onto the base resources.
    override fun getResources(): Resources {
        // ContextWrapper returns the base context's own Resources object, so this overwrite on
        // every call also changes what the base context sees.
        val baseResources = super.getResources()
        val displayResources = displayContext.resources
        baseResources.displayMetrics.setTo(displayResources.displayMetrics)
        baseResources.configuration.setTo(displayResources.configuration)
        return baseResources
    }

    override fun getClassLoader(): ClassLoader = savedClassLoader

    override fun getDisplay(): Display? {
        return displayContext.display
    }

    override fun getSystemService(name: String): Any? {
        // Only the layout inflater is redirected; every other service comes from the base context.
        return if (Context.LAYOUT_INFLATER_SERVICE == name){
            inflater.value
        } else {
            base.getSystemService(name)
        }
    }

    override fun getApplicationContext(): Context = base.applicationContext
}
