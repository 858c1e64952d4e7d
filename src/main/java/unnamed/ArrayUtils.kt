/*
 * Copies varargs into a read-only list, keeping their order.
 */
package unnamed

/**
 * Small array helpers.
 */
object ArrayUtils {

    @JvmStatic
    fun <T> toList(vararg items: T): List<T> = items.toList()
}
