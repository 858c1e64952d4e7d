// Stand-in for the backend's line detail: a line's info and stations, the buses on it placed from their
// coordinates (stubs/backend/data/line-*.json), and the buses coming to the asked station.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** /bus/line/station: a line seen from one of its stations; /bus/line/end: a line seen from its end station. */
final class LineEndpoints {

    /** Metres a bus covers in a minute, stops included. */
    private static final double METRES_PER_MINUTE = 250;

    private LineEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("/bus/line/station", p -> {
            JsonObject line = find(server, p.get("lineId"), null, null);
            return line == null ? new JsonObject() : detail(server, line, indexOf(line, p.get("station")));
        });
        server.route("/bus/line/end", p -> {
            JsonObject line = find(server, p.get("lineId"), p.get("lineName"), p.get("endStation"));
            return line == null ? new JsonObject() : detail(server, line, line.getAsJsonArray("stations").size() - 1);
        });
    }

    /** The line with this id, else the line of this name ending at endStation; null when none. */
    private static JsonObject find(BackendServer server, String lineId, String lineName, String endStation) {
        JsonObject byEnd = null;
        for (JsonElement e : server.data("line-lines.json").getAsJsonObject().getAsJsonArray("lines")) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("lineId").getAsString().equals(lineId)) return line;
            if (line.get("lineName").getAsString().equals(lineName) && line.get("endSta").getAsString().equals(endStation)) byEnd = line;
        }
        return byEnd;
    }

    /** The station's index on the line, its name matched with or without a trailing 站; -1 when not on it. */
    private static int indexOf(JsonObject line, String station) {
        JsonArray stations = line.getAsJsonArray("stations");
        for (int i = 0; station != null && i < stations.size(); i++) {
            String name = stations.get(i).getAsJsonObject().get("busStaname").getAsString();
            if (station.equals(name) || station.equals(name + "站") || (station + "站").equals(name)) return i;
        }
        return -1;
    }

    static JsonObject detail(BackendServer server, JsonObject line, int station) {
        JsonArray stations = line.getAsJsonArray("stations");
        double[][] points = new double[stations.size()][];
        double[] along = new double[stations.size()];
        for (int i = 0; i < points.length; i++) {
            String[] lngLat = stations.get(i).getAsJsonObject().get("lngLat").getAsString().split(",");
            points[i] = new double[] {Double.parseDouble(lngLat[0]), Double.parseDouble(lngLat[1])};
            if (i > 0) along[i] = along[i - 1] + metres(points[i - 1], points[i]);
        }
        String lineId = line.get("lineId").getAsString();
        JsonArray buses = new JsonArray();
        List<double[]> coming = new ArrayList<>();
        for (JsonElement e : server.data("line-buses.json").getAsJsonObject().getAsJsonArray("buses")) {
            JsonObject bus = e.getAsJsonObject();
            if (!lineId.equals(bus.get("lineId").getAsString())) continue;
            double[] at = place(points, new double[] {bus.get("longing").getAsDouble(), bus.get("lating").getAsDouble()});
            JsonObject placed = new JsonObject();
            placed.add("lating", bus.get("lating"));
            placed.add("longing", bus.get("longing"));
            placed.addProperty("disStat", (long) at[0]);
            placed.addProperty("distance", Math.round(at[1]));
            buses.add(placed);
            double toGo = station < 0 ? -1 : along[station] - along[(int) at[0]] - at[1];
            if (toGo >= 0) coming.add(new double[] {toGo, station - at[0]});
        }
        coming.sort(Comparator.comparingDouble(c -> c[0]));
        JsonArray nearby = new JsonArray();
        for (double[] c : coming) {
            JsonObject item = new JsonObject();
            item.addProperty("remainingDistance", String.valueOf(Math.round(c[0])));
            item.addProperty("remainingStops", String.valueOf((long) c[1]));
            item.addProperty("remainingTime", String.format(Locale.US, "%.1f", c[0] / METRES_PER_MINUTE));
            item.addProperty("status", c[0] < 1 ? 0 : c[0] <= 200 ? 1 : 2);
            item.addProperty("sort", nearby.size() + 1);
            nearby.add(item);
        }
        JsonObject lineinfo = new JsonObject();
        for (String key : new String[] {"staSta", "endSta", "firTime", "endTime", "busMoney", "otherLineid"}) {
            lineinfo.add(key, line.get(key));
        }
        lineinfo.addProperty("busStaname", station < 0 ? "" : stations.get(station).getAsJsonObject().get("busStaname").getAsString());
        JsonObject info = new JsonObject();
        info.add("lineinfo", lineinfo);
        info.add("stations", stations);
        info.add("buses", buses);
        info.add("nearbySiteInfoVoList", nearby);
        JsonObject answer = new JsonObject();
        answer.add("busLineInfo", info);
        return answer;
    }

    /** Where a point lies on the line: {index of the station it has reached, metres past that station}. */
    private static double[] place(double[][] points, double[] p) {
        double best = Double.MAX_VALUE;
        double[] at = {0, 0};
        for (int i = 0; i + 1 < points.length; i++) {
            double[] ab = plane(points[i], points[i + 1]);
            double[] ap = plane(points[i], p);
            double length2 = ab[0] * ab[0] + ab[1] * ab[1];
            double t = Math.max(0, Math.min(1, (ap[0] * ab[0] + ap[1] * ab[1]) / length2));
            double dx = ap[0] - t * ab[0];
            double dy = ap[1] - t * ab[1];
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                double past = t * Math.sqrt(length2);
                at = past >= Math.sqrt(length2) - 1 ? new double[] {i + 1, 0} : new double[] {i, past};
            }
        }
        return at;
    }

    /** b's offset from a in metres (east, north), on a plane around a. */
    private static double[] plane(double[] a, double[] b) {
        return new double[] {(b[0] - a[0]) * 111320 * Math.cos(Math.toRadians(a[1])), (b[1] - a[1]) * 110540};
    }

    static double metres(double[] a, double[] b) {
        double[] d = plane(a, b);
        return Math.hypot(d[0], d[1]);
    }
}
