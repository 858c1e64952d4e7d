package unnamed

/**
 * Small string helpers.
 */
object StringUtils {

    /** [text] with every [target] in it replaced by [replacement]. */
    @JvmStatic
    fun replace(text: String, target: String, replacement: String): String = text.replace(target, replacement)
}
