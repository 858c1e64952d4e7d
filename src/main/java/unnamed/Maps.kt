package unnamed

import java.util.SortedMap

/** The map's entries sorted by key. */
fun <V> HashMap<String, V>.sorted(): SortedMap<String, V> = toSortedMap()
