/*
 * Keeps one LiveData per string key, created on first use by either observe or post. Every post
 * gets a process-wide rising sequence number. Each observer remembers the number present when it
 * subscribed, so it skips the value that LiveData replays to new observers.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/**
 * Events by key, delivered to observers while their owner is active. An observer sees only what is
 * posted after it started observing.
 */
object EventBus {

    private class Event(val seq: Long, val value: Any?)

    private val channels = HashMap<String, MutableLiveData<Event>>()
    private var seq = 0L

    private fun channel(key: String) = synchronized(channels) { channels.getOrPut(key) { MutableLiveData() } }

    @JvmStatic
    fun <T> observe(key: String, owner: LifecycleOwner, observer: (T) -> Unit) {
        val live = channel(key)
        // For example, if the channel already holds event 7, since is 7: the replayed event 7 is
        // dropped and the next post, 8, is delivered. An empty channel gives 0, which lets every
        // event through.
        val since = live.value?.seq ?: 0L
        live.observe(owner) { event ->
            @Suppress("UNCHECKED_CAST")
            if (event.seq > since) observer(event.value as T)
        }
    }

    @JvmStatic
    fun post(key: String, value: Any?) {
        // The counter is raised under the same lock that guards the channel map.
        val event = synchronized(channels) { Event(++seq, value) }
        // setValue delivers at once on the main thread, while other threads go through postValue.
        if (Looper.myLooper() == Looper.getMainLooper()) channel(key).value = event else channel(key).postValue(event)
    }
}
