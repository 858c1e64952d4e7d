package unnamed

import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope

/**
 * The handle of a running interval (see startInterval): cancelling it stops the ticks.
 */
class qc2(private val job: Job) {

    /** The cancel call as the callers write it: `qc2.o00OoOo.o00OoOo(handle, null, 1, null)`. */
    object o00OoOo {
        @JvmStatic
        fun o00OoOo(handle: qc2, cause: CancellationException?, mask: Int, marker: Any?) = handle.job.cancel(cause)
    }
}

/** The scope intervals run in: the main thread. */
object ic2 {
    @JvmField
    val oOOOo0: CoroutineScope = MainScope()
}

/** An int range, both ends included. */
typealias m72 = IntRange

/** A random pick in a range. */
object r72 {
    @JvmStatic
    fun o0OoooO0(range: m72, random: Random): Int = range.random(random)
}
