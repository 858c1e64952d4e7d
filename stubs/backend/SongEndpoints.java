// Stand-in for the backend's song endpoints: a page of the songs (for the guessing game and the practice
// list) from data/song-list.json, each with the URL of its audio, a short tone this server generates.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

final class SongEndpoints {

    private static final String AUDIO = "/greathit/audio/";
    private static final int RATE = 8000;

    private SongEndpoints() {
    }

    static void register(BackendServer server) {
        server.route("/greathit/songs", params -> songs(server, params));
        server.serve(AUDIO, exchange -> audio(server, exchange));
    }

    /** Page "page" (from 1) of "size" songs, each with its audio URL on this server. */
    private static JsonArray songs(BackendServer server, Map<String, String> params) {
        int page = Integer.parseInt(params.getOrDefault("page", "1"));
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        JsonArray all = server.data("song-list.json").getAsJsonArray();
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject song = all.get(i).getAsJsonObject().deepCopy();
            song.addProperty("sourceUrl", server.url() + AUDIO + song.get("id").getAsInt() + ".wav");
            answer.add(song);
        }
        return answer;
    }

    /** GET /greathit/audio/ID.wav: a one-second tone, its pitch set by the song; 404 for an unknown song. */
    private static void audio(BackendServer server, HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(AUDIO.length());
        int id = -1;
        for (JsonElement song : server.data("song-list.json").getAsJsonArray()) {
            if (name.equals(song.getAsJsonObject().get("id").getAsInt() + ".wav")) {
                id = song.getAsJsonObject().get("id").getAsInt();
            }
        }
        byte[] bytes = id < 0 ? new byte[0] : tone(220.0 * Math.pow(2, id / 6.0));
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(id < 0 ? 404 : 200, id < 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A one-second 8-bit mono WAV of a sine tone at hz. */
    private static byte[] tone(double hz) {
        ByteArrayOutputStream wav = new ByteArrayOutputStream();
        wav.writeBytes("RIFF".getBytes());
        le(wav, 36 + RATE, 4);
        wav.writeBytes("WAVEfmt ".getBytes());
        le(wav, 16, 4);
        le(wav, 1, 2);        // PCM
        le(wav, 1, 2);        // mono
        le(wav, RATE, 4);
        le(wav, RATE, 4);     // bytes per second
        le(wav, 1, 2);        // block align
        le(wav, 8, 2);        // bits per sample
        wav.writeBytes("data".getBytes());
        le(wav, RATE, 4);
        for (int i = 0; i < RATE; i++) {
            wav.write(128 + (int) (100 * Math.sin(2 * Math.PI * hz * i / RATE)));
        }
        return wav.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }
}
