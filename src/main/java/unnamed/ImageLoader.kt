/*
 * Downloads an image over a plain URL connection on the background pool and sets it on the view
 * from the main thread. Each with call makes a fresh loader: load records the URL and into starts
 * the work, so load must come first.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import java.io.IOException
import java.net.URL

/**
 * Loads a picture from its URL into an ImageView off the main thread. The view is tagged with the
 * URL it was last asked to show, so an earlier, slower load never replaces a later one.
 */
class ImageLoader private constructor(private val context: Context) {

    private var url: String? = null

    fun load(url: String): ImageLoader {
        this.url = url
        return this
    }

    fun into(view: ImageView) {
        // Without a prior load call nothing happens.
        val url = url ?: return
        view.tag = url
        ThreadHelper.runInBackground {
            val bitmap = try {
                // Both connecting and reading give up after five seconds.
                val conn = URL(url).openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }
                conn.getInputStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                null
            }
            // A failed download, or data that BitmapFactory cannot decode into a bitmap, leaves
            // the view's current image in place.
            if (bitmap != null) {
                ThreadHelper.runOnMain {
                    // If into ran again on this view with another URL in the meantime, the tag no
                    // longer matches and this result is dropped.
                    if (view.tag == url) view.setImageDrawable(BitmapDrawable(context.resources, bitmap))
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun with(context: Context): ImageLoader = ImageLoader(context)
    }
}
