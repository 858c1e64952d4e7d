// Stand-in for the backend's home-tab answers: weather by city (data/home-weather.json), the stations
// near a point with their lines and coming buses, and line search by keyword, both over the lines of
// data/line-lines.json; and the customer-service page, which names those lines.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** /bus/weather, /bus/nearby, /bus/search and the page /service. */
final class HomeEndpoints {

    /** Stations farther than this from the point are not near it. */
    private static final double NEARBY_METRES = 3000;

    private HomeEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("/bus/weather", p -> {
            JsonElement weather = server.data("home-weather.json").getAsJsonObject().get(String.valueOf(p.get("cityName")));
            if (weather == null) throw new BackendServer.Refused(404, "no weather for " + p.get("cityName"));
            return weather;
        });
        server.route("/bus/nearby", p -> nearby(server, p.get("lat"), p.get("lng")));
        server.route("/bus/search", p -> search(server, String.valueOf(p.get("keyword"))));
        server.serve("/service", exchange -> {
            StringBuilder names = new StringBuilder();
            for (JsonElement e : lines(server)) {
                String name = e.getAsJsonObject().get("lineName").getAsString();
                if (names.indexOf(name) < 0) names.append(name).append(' ');
            }
            byte[] page = ("<html><body><h3>在线客服</h3><p>可查询的线路：" + names + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
    }

    private static JsonArray lines(BackendServer server) {
        return server.data("line-lines.json").getAsJsonObject().getAsJsonArray("lines");
    }

    /** The stations within NEARBY_METRES of the point, nearest first; flag 1 when there is none. */
    private static JsonObject nearby(BackendServer server, String lat, String lng) {
        Map<String, JsonObject> stations = new LinkedHashMap<>();
        Map<String, Double> distances = new LinkedHashMap<>();
        if (lat != null && !lat.isEmpty() && lng != null && !lng.isEmpty()) {
            double[] point = {Double.parseDouble(lng), Double.parseDouble(lat)};
            for (JsonElement e : lines(server)) {
                JsonObject line = e.getAsJsonObject();
                JsonArray onLine = line.getAsJsonArray("stations");
                for (int i = 0; i < onLine.size(); i++) {
                    JsonObject site = onLine.get(i).getAsJsonObject();
                    String[] lngLat = site.get("lngLat").getAsString().split(",");
                    double metres = LineEndpoints.metres(point, new double[] {Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])});
                    if (metres > NEARBY_METRES) continue;
                    String name = site.get("busStaname").getAsString();
                    JsonObject station = stations.computeIfAbsent(name, n -> newStation(n, lngLat, metres));
                    distances.put(name, metres);
                    station.getAsJsonArray("busList").add(busAt(server, line, i, name));
                }
            }
        }
        List<JsonObject> sorted = new ArrayList<>(stations.values());
        sorted.sort(Comparator.comparingDouble(s -> distances.get(s.get("title").getAsString())));
        JsonArray list = new JsonArray();
        sorted.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("flag", list.size() == 0 ? 1 : 0);
        answer.add("nearbyStationsSiteResponseList", list);
        return answer;
    }

    private static JsonObject newStation(String name, String[] lngLat, double metres) {
        JsonObject station = new JsonObject();
        station.addProperty("title", name);
        station.addProperty("distanceToNearestStation", metres < 1000
                ? Math.round(metres) + "米" : String.format(Locale.US, "%.1f公里", metres / 1000));
        station.addProperty("lng", lngLat[0]);
        station.addProperty("lat", lngLat[1]);
        station.add("busList", new JsonArray());
        return station;
    }

    /** A line at a station: the line as a route and the buses coming to that station. */
    private static JsonObject busAt(BackendServer server, JsonObject line, int index, String station) {
        JsonObject route = route(line);
        route.addProperty("busStaname", station);
        JsonObject detail = LineEndpoints.detail(server, line, index).getAsJsonObject("busLineInfo");
        JsonObject arrival = new JsonObject();
        arrival.add("uuid", line.get("lineId"));
        arrival.add("lineInfo", detail.get("lineinfo"));
        arrival.add("busInfoList", detail.get("nearbySiteInfoVoList"));
        JsonObject bus = new JsonObject();
        bus.add("key", line.get("lineId"));
        JsonArray routes = new JsonArray();
        routes.add(route);
        bus.add("busRouteResponseList", routes);
        bus.add("arrivalProphetVoList", arrival);
        return bus;
    }

    private static JsonObject route(JsonObject line) {
        JsonObject route = new JsonObject();
        route.add("busLinenum", line.get("lineName"));
        route.add("busLinestrid", line.get("lineId"));
        route.add("busStastan", line.get("staSta"));
        route.add("busEndstan", line.get("endSta"));
        return route;
    }

    /** The lines whose name holds the keyword, both directions. */
    private static JsonObject search(BackendServer server, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement e : lines(server)) {
            JsonObject line = e.getAsJsonObject();
            if (!line.get("lineName").getAsString().contains(keyword)) continue;
            JsonObject item = new JsonObject();
            item.add("busLinenum", line.get("lineName"));
            item.add("busLinestrid", line.get("lineId"));
            item.add("staStation", line.get("staSta"));
            item.add("endStation", line.get("endSta"));
            item.add("firstTime", line.get("firTime"));
            item.add("endTime", line.get("endTime"));
            found.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("findRouteDetailsByNumberVoList", found);
        return answer;
    }
}
