/*
 * Keeps at most one MediaPlayer at a time. play releases the previous player before creating the
 * next, stop halts playback but keeps the player, and release frees it and clears the reference.
 */
package unnamed

import android.media.MediaPlayer

/**
 * Plays one song at a time from its URL with Android's MediaPlayer.
 */
object AudioPlayer {

    private var player: MediaPlayer? = null

    /**
     * Plays url in place of any song before it; onCompletion runs when it ends (or fails). With async
     * the song is prepared off the calling thread and starts when ready.
     */
    @JvmStatic
    fun play(url: String, onCompletion: (MediaPlayer?) -> Unit, async: Boolean) {
        // Releasing first keeps two songs from overlapping and frees the old player's native
        // resources.
        release()
        val mp = MediaPlayer()
        player = mp
        mp.setOnCompletionListener { onCompletion(it) }
        mp.setDataSource(url)
        if (async) {
            mp.setOnPreparedListener { it.start() }
            mp.prepareAsync()
        } else {
            // The synchronous path blocks the calling thread while the source is prepared. If
            // prepare throws, the unstarted player stays in player until the next play or release.
            mp.prepare()
            mp.start()
        }
    }

    /** Stops the song; one still being prepared does not start. */
    @JvmStatic
    fun stop() {
        val mp = player ?: return
        // stop leaves the player allocated; release or the next play frees it.
        mp.setOnPreparedListener(null)
        if (mp.isPlaying) mp.stop()
    }

    @JvmStatic
    fun release() {
        player?.release()
        player = null
    }
}
