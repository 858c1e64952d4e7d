// Stand-in for the backend's city endpoints: the city list (hot cities, groups by letter), the city of
// a region code (adCode) and the region of a point, from data/city-cities.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.TreeMap;

final class CityEndpoints {

    /** How far (km) a point may lie from a city's centre to count as in it. */
    private static final double CITY_RADIUS_KM = 60;

    private CityEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("/city/list", params -> cityList(cities(server)));
        server.route("/city/region", params -> region(cities(server), params.get("adCode")));
        server.route("/city/locate", params -> locate(cities(server), params.get("lat"), params.get("lng")));
    }

    private static JsonArray cities(BackendServer server) {
        return server.data("city-cities.json").getAsJsonArray();
    }

    /** A city as the app's CityBean has it (without the hot mark). */
    private static JsonObject bean(JsonElement city) {
        JsonObject bean = city.getAsJsonObject().deepCopy();
        bean.remove("hot");
        return bean;
    }

    private static JsonObject cityList(JsonArray cities) {
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> groups = new TreeMap<>();
        for (JsonElement city : cities) {
            JsonObject c = city.getAsJsonObject();
            if (c.get("hot").getAsBoolean()) {
                hot.add(bean(c));
            }
            String letter = c.get("cityPinyin").getAsString().substring(0, 1).toUpperCase();
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(bean(c));
        }
        JsonArray groupList = new JsonArray();
        groups.forEach((letter, list) -> {
            JsonObject group = new JsonObject();
            group.addProperty("group", letter);
            group.add("cityList", list);
            groupList.add(group);
        });
        JsonObject answer = new JsonObject();
        answer.add("hotCityVoList", hot);
        answer.add("cityGroupList", groupList);
        return answer;
    }

    /** The city of a region code: the code itself, its city (first four digits) or its province (first two). */
    private static JsonObject region(JsonArray cities, String adCode) throws BackendServer.Refused {
        if (adCode != null && adCode.matches("\\d{6}")) {
            String[] candidates = {adCode, adCode.substring(0, 4) + "00", adCode.substring(0, 2) + "0000"};
            for (String code : candidates) {
                for (JsonElement city : cities) {
                    JsonObject c = city.getAsJsonObject();
                    if (c.get("regionCode").getAsString().equals(code)) {
                        JsonObject vo = new JsonObject();
                        vo.add("cityId", c.get("cityId"));
                        vo.add("cityName", c.get("cityName"));
                        vo.add("lat", c.get("lat"));
                        vo.add("lng", c.get("lng"));
                        JsonObject answer = new JsonObject();
                        answer.add("mapRegionCodeToCityIdVO", vo);
                        return answer;
                    }
                }
            }
        }
        throw new BackendServer.Refused(404, "no city for region " + adCode);
    }

    /** The nearest city to a point, if the point lies within CITY_RADIUS_KM of it. */
    private static JsonObject locate(JsonArray cities, String lat, String lng) throws BackendServer.Refused {
        double la;
        double ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            throw new BackendServer.Refused(400, "bad point " + lat + "," + lng);
        }
        JsonObject nearest = null;
        double best = CITY_RADIUS_KM;
        for (JsonElement city : cities) {
            JsonObject c = city.getAsJsonObject();
            double d = distanceKm(la, ln, c.get("lat").getAsDouble(), c.get("lng").getAsDouble());
            if (d <= best) {
                best = d;
                nearest = c;
            }
        }
        if (nearest == null) {
            throw new BackendServer.Refused(404, "no region at " + lat + "," + lng);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("adCode", nearest.get("regionCode").getAsString());
        answer.add("city", nearest.get("cityName"));
        return answer;
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
