/*
 * Forwards each message to a wrapped handler, catching and printing any exception, then prints the
 * elapsed milliseconds when they exceed a fixed threshold.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public class SlowMessageHandler extends Handler {
    public Handler handler;

    public SlowMessageHandler(Handler delegate) {
        this.handler = delegate;
    }

    @Override
    public void handleMessage(Message msg) {
        long now = System.currentTimeMillis();
        try {
            // handleMessage is called directly, so the delegate's handling runs on this handler's
            // thread, and is not posted to the delegate's looper.
            handler.handleMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Wall-clock time is measured, so the elapsed time also includes time lost to the
        // exception path.
        long time = System.currentTimeMillis() - now;
        if (time > 1733999037973L) {
            System.out.println(time + "ms)");
        }
    }
}
