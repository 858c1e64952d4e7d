/*
 * Stores analytics events as one JSON array string in a private SharedPreferences file and sends
 * them in a single POST. saveEvent appends an event, then trims the array to the newest
 * MAX_EVENTS. flush posts the whole array and empties it only when the answer's code is 0. Every
 * read-modify-write runs under one static lock shared by all instances, so caches created per
 * event don't overwrite each other.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.renrilin.stepaward.base.net.NetRequest;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps tracked events, as one JSON array in the event store, until they are flushed to the
 * backend's events endpoint; it keeps only the newest MAX_EVENTS.
 */
public abstract class BaseEventCache {

    public static final String EVENTS_PATH = "/events";
    public static final int MAX_EVENTS = 50;
    private static final String STORE = "event_cache";
    private static final Object LOCK = new Object();

    private final SharedPreferences store;

    public BaseEventCache(Context context) {
        store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    public String loadEvents() {
        // The key comes from TimedEventCache, so every instance reads and writes the same entry.
        return readCache(TimedEventCache.cacheKey);
    }

    protected String readCache(String key) {
        return store.getString(key, "");
    }

    public void saveEvent(JSONObject event) {
        synchronized (LOCK) {
            write(events().put(event));
        }
        // trimCache takes the lock again and re-reads the stored array, so a save that slips in
        // between is still counted before trimming.
        trimCache();
    }

    /** Drops the oldest events beyond MAX_EVENTS. */
    public void trimCache() {
        synchronized (LOCK) {
            JSONArray events = events();
            if (events.length() <= MAX_EVENTS) {
                return;
            }
            JSONArray kept = new JSONArray();
            // Keeps the tail of the array: with 53 events the loop starts at 3 and copies indexes
            // 3 to 52, the newest 50.
            for (int i = events.length() - MAX_EVENTS; i < events.length(); i++) {
                kept.put(events.opt(i));
            }
            write(kept);
        }
    }

    /** Sends the kept events to the backend; they are dropped once it takes them, else kept. */
    public void flush() {
        synchronized (LOCK) {
            JSONArray events = events();
            if (events.length() == 0) {
                return;
            }
            try {
                // The array is sent as a string inside the events field, not as a nested JSON
                // array.
                String body = new JSONObject().put("events", events.toString()).toString();
                // The post runs while the lock is held, so saves on other threads wait until it
                // returns.
                String answer = NetRequest.post(AppInfoReporter.buildUrl(EVENTS_PATH), body);
                // A missing code reads as -1 and keeps the events, as does any other non-zero
                // code.
                if (new JSONObject(answer).optInt("code", -1) == 0) {
                    write(new JSONArray());
                }
            } catch (IOException | JSONException e) {
                // kept for the next flush
            }
        }
    }

    private JSONArray events() {
        try {
            String cached = loadEvents();
            // A stored value that no longer parses is treated as empty, so the next write replaces
            // it.
            return cached.isEmpty() ? new JSONArray() : new JSONArray(cached);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private void write(JSONArray events) {
        // apply updates the in-memory value at once and writes to disk later, so a following
        // events() call already sees the new array.
        store.edit().putString(TimedEventCache.cacheKey, events.toString()).apply();
    }
}
