/*
 * Shares one Handler on the main looper and one cached thread pool among all callers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread, now or later, or on a background thread.
 */
public final class ThreadHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * A cached pool starts threads as needed and reuses idle ones, so background tasks do not
     * queue behind each other.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private ThreadHelper() {
    }

    public static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the task runs inline, before runOnMain returns.
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runInBackground(Runnable task) {
        BACKGROUND.execute(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        // Always queues the task, even when called from the main thread.
        MAIN.postDelayed(task, delayMillis);
    }

    public static void cancel(Runnable task) {
        // Removes only pending posts of this exact Runnable object, so the caller must keep the
        // instance it posted.
        MAIN.removeCallbacks(task);
    }
}
