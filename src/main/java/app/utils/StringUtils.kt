package app.utils

object StringUtils {
    /** False when either string is null. */
    @JvmStatic
    fun endsWith(str: String?, suffix: String?): Boolean = str != null && suffix != null && str.endsWith(suffix)
}
