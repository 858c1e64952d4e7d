// Stand-in for the app's backend, which can't be had here: a small HTTP server on a free loopback port
// (the JDK's com.sun.net.httpserver). Each endpoint computes its answer from the request and the data
// files under stubs/backend/data/. Requests are POSTs of a JSON object; answers are {code, msg, data}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class BackendServer {

    /** An endpoint: the request's params in, the answer's data out. */
    public interface Endpoint {
        Object answer(Map<String, String> params) throws Refused;
    }

    /** Thrown by an endpoint to answer with a non-zero code. */
    public static final class Refused extends Exception {
        final int code;

        public Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, JsonElement> data = new HashMap<>();

    public BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // each area registers its endpoints on its own line below
        // analytics and config
        AnalyticsEndpoints.register(this);

        // main tabs
        TabEndpoints.register(this);

        // cities and regions
        CityEndpoints.register(this);

        // home tab, nearby stations and line search
        HomeEndpoints.register(this);

        // line detail
        LineEndpoints.register(this);

        // songs
        SongEndpoints.register(this);

        // withdraw
        WithdrawEndpoints.register(this);

    }

    /** Starts on a free port and returns the base URL the app's HostOverride takes. */
    public String start() {
        server.start();
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Endpoint endpoint) {
        server.createContext(path, exchange -> handle(exchange, endpoint));
    }

    /** Registers a handler that answers with bytes of its own (a file the app fetches by its URL). */
    public void serve(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** The parsed data file stubs/backend/data/NAME, read once. */
    public synchronized JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            File file = new File(System.getProperty("backend.data", "stubs/backend/data"), n);
            try {
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("backend data " + file, e);
            }
        });
    }

    private static void handle(HttpExchange exchange, Endpoint endpoint) throws IOException {
        JsonObject answer = new JsonObject();
        try (InputStream in = exchange.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            if (!body.isEmpty()) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                    params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                }
            }
            answer.addProperty("code", 0);
            answer.addProperty("msg", "ok");
            answer.add("data", GSON.toJsonTree(endpoint.answer(params)));
        } catch (Refused e) {
            answer.addProperty("code", e.code);
            answer.addProperty("msg", e.getMessage());
        } catch (RuntimeException e) {
            answer.addProperty("code", 500);
            answer.addProperty("msg", String.valueOf(e));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
