/*
 * Wraps the base event cache so that trimming, flushing, saving and loading are each timed with
 * the wall clock, and the time is printed when it passes a fixed threshold. loadEvents reads the
 * entry under cacheKey through readCache instead of calling the parent's loadEvents.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * 事件缓存，操作耗时过长时打印耗时
 */
public final class TimedEventCache extends BaseEventCache {

    /**
     * The key that loadEvents reads; it is computed once, when the class is loaded.
     */
    public static final String cacheKey = StringDecoder.decode("");

    public TimedEventCache(Context context) {
        super(context);
    }


    @Override
    public void trimCache() {
        long startTime = System.currentTimeMillis();
        // Only the parent call is timed, so its behaviour is unchanged; if it throws, the time is
        // not printed.
        super.trimCache();
        long time = System.currentTimeMillis() - startTime;
        if (time > 1733999037480L) {
            System.out.println(time + "");
        }
    }


    @Override
    public void flush() {
        long startTime = System.currentTimeMillis();
        // Timed the same way as trimCache; an exception from the parent skips the print.
        super.flush();
        long time = System.currentTimeMillis() - startTime;
        if (time > 1733999037480L) {
            System.out.println(time + "");
        }
    }

    @Override
    public void saveEvent(JSONObject event) {
        long startTime = System.currentTimeMillis();
        // The event goes to the parent as received; only the time it takes is measured.
        super.saveEvent(event);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1733999037480L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String loadEvents() {
        long startTime = System.currentTimeMillis();
        // Unlike the other overrides, this one does not call super.loadEvents(); it returns
        // whatever readCache gives for cacheKey after the timing check.
        String result = readCache(cacheKey);
        long time = System.currentTimeMillis() - startTime;
        if (time > 1733999037480L) {
            System.out.println(time + "");
        }
        return result;
    }
}
