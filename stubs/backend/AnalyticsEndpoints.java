// Stand-in for the backend's analytics endpoint: takes the events the app flushes and keeps them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsEndpoints {

    private static final Map<BackendServer, List<JsonObject>> RECEIVED = Collections.synchronizedMap(new WeakHashMap<>());

    private AnalyticsEndpoints() {
    }

    static void register(BackendServer server) {
        List<JsonObject> received = new CopyOnWriteArrayList<>();
        RECEIVED.put(server, received);
        // params: events, a JSON array of {event, time, params}; answers how many it took and holds
        server.route("/events", params -> {
            String events = params.get("events");
            if (events == null) {
                throw new BackendServer.Refused(400, "no events");
            }
            JsonArray array = JsonParser.parseString(events).getAsJsonArray();
            for (JsonElement event : array) {
                received.add(event.getAsJsonObject());
            }
            Map<String, Integer> answer = new HashMap<>();
            answer.put("received", array.size());
            answer.put("total", received.size());
            return answer;
        });
    }

    /** The events the server has received, oldest first. */
    public static List<JsonObject> received(BackendServer server) {
        return RECEIVED.get(server);
    }
}
