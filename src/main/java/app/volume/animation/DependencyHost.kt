package app.volume.animation

/**
 * Where panel code gets its shared collaborators by type. ServiceLocator is the one host. The
 * result has the type asked for; a type the host does not provide gives null.
 */
interface DependencyHost {
    fun <T> getInstance(type: Class<T>): T
}
