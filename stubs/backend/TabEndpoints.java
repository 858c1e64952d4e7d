// Stand-in for the backend's main-tab endpoints: the tab list, the badge count, and the pop-up and
// float-window AB config (the AB group is the parity of the device id's last hex digit).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class TabEndpoints {

    private TabEndpoints() {
    }

    static void register(BackendServer server) {
        // the tabs, less those hidden for the request's channel
        server.route("/tab/list", params -> {
            JsonPrimitive channel = new JsonPrimitive(params.getOrDefault("channel", ""));
            JsonArray tabs = new JsonArray();
            for (JsonElement tab : server.data("tabs-main.json").getAsJsonArray()) {
                JsonArray hidden = tab.getAsJsonObject().getAsJsonArray("hideChannels");
                if (hidden == null || !hidden.contains(channel)) {
                    tabs.add(tab);
                }
            }
            return tabs;
        });
        // the notices newer than the install
        server.route("/tab/badge", params -> {
            long installTime = Long.parseLong(params.getOrDefault("installTime", "0"));
            int count = 0;
            for (JsonElement notice : server.data("tabs-badge.json").getAsJsonArray()) {
                if (notice.getAsJsonObject().get("time").getAsLong() > installTime) {
                    count++;
                }
            }
            return count;
        });
        server.route("/abtest/popups", params -> group(server, params).get("popUps"));
        server.route("/abtest/floatwindow", params -> {
            JsonObject config = group(server, params).getAsJsonObject("floatWindow").deepCopy();
            JsonArray blocked = server.data("tabs-abtest.json").getAsJsonObject().getAsJsonArray("blockedChannels");
            config.addProperty("blocked", blocked.contains(new JsonPrimitive(params.getOrDefault("channel", ""))));
            return config;
        });
    }

    private static JsonObject group(BackendServer server, Map<String, String> params) {
        String deviceId = params.getOrDefault("deviceId", "");
        int digit = deviceId.isEmpty() ? 0 : Character.digit(deviceId.charAt(deviceId.length() - 1), 16);
        JsonObject groups = server.data("tabs-abtest.json").getAsJsonObject().getAsJsonObject("groups");
        return groups.getAsJsonObject(digit % 2 == 0 ? "a" : "b");
    }
}
