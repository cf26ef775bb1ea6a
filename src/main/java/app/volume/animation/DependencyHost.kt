package app.volume.animation

/**
 * Where panel code gets its shared collaborators by type. ServiceLocator is the one host.
 */
interface DependencyHost {
    fun getInstance(type: Class<*>): Any?
}
