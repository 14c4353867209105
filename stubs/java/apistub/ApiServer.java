/*
 * STAND-IN: a small server that plays the app's remote API (UrlHttpUtil.BASE_URL_OVERSEAS) on
 * loopback, for runs and tests; the real API can't be had here. It serves stubs/api-data.json:
 *   GET api/overseas/v1/configuration/key?key=K     {"content":{"key":K,"value":...}}, 404 for an unknown key
 *   GET api/overseas/v1/data/list                   {"content":[{"rule":...,"id":...}, ...]}, paged
 *   GET api/overseas/v1/data/app/list?dataId=ID     {"content":{"content":[game, ...],"pageNum","pageSize","total"}},
 *                                                   paged, 404 for an unknown id
 *   GET icons/N.png                                 a PNG icon of game N
 * Paging takes pageNum (from 1, default 1) and pageSize (default 10).
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ApiServer {
    private static final String DETAIL_URL = "https://apps.floattool.example/details?id=com.example.";

    private final HttpServer server;
    private final String baseUrl;
    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Starts on the port of the system property gk.api.url and serves the file named by stub.data.
     */
    public static ApiServer start() throws IOException, JSONException {
        return new ApiServer(System.getProperty("gk.api.url"), System.getProperty("stub.data"));
    }

    private ApiServer(String baseUrl, String dataFile) throws IOException, JSONException {
        this.baseUrl = baseUrl;
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(baseUrl).getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Path and query of every request so far, in order.
     */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        Map<String, String> query = parseQuery(uri.getRawQuery());
        String path = uri.getPath();
        try {
            if (path.equals("/api/overseas/v1/configuration/key")) {
                String key = query.get("key");
                JSONObject configuration = data.getJSONObject("configuration");
                if (key == null || !configuration.has(key)) {
                    send(exchange, 404, "application/json", error("unknown key"));
                    return;
                }
                JSONObject content = new JSONObject().put("key", key).put("value", configuration.getString(key));
                sendJson(exchange, new JSONObject().put("content", content));
            } else if (path.equals("/api/overseas/v1/data/list")) {
                JSONArray leaderboards = new JSONArray();
                for (Object board : page(data.getJSONArray("leaderboards"), query)) {
                    JSONObject leaderboard = (JSONObject) board;
                    leaderboards.put(new JSONObject().put("rule", leaderboard.getString("rule")).put("id", leaderboard.getLong("id")));
                }
                sendJson(exchange, new JSONObject().put("content", leaderboards));
            } else if (path.equals("/api/overseas/v1/data/app/list")) {
                JSONObject leaderboard = findLeaderboard(query.get("dataId"));
                if (leaderboard == null) {
                    send(exchange, 404, "application/json", error("unknown dataId"));
                    return;
                }
                JSONArray gameIndexes = leaderboard.getJSONArray("games");
                JSONArray games = new JSONArray();
                for (Object index : page(gameIndexes, query)) {
                    games.put(game(((Number) index).intValue()));
                }
                JSONObject content = new JSONObject().put("content", games)
                        .put("pageNum", pageNum(query)).put("pageSize", pageSize(query))
                        .put("total", gameIndexes.length());
                sendJson(exchange, new JSONObject().put("content", content));
            } else if (path.matches("/icons/\\d+\\.png")) {
                int index = Integer.parseInt(path.replaceAll("\\D", ""));
                String name = data.getJSONArray("games").getJSONObject(index).getString("name");
                send(exchange, 200, "image/png", icon(name.hashCode()));
            } else {
                send(exchange, 404, "application/json", error("no such path"));
            }
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "application/json", error(e.toString()));
        }
    }

    private JSONObject findLeaderboard(String dataId) throws JSONException {
        JSONArray leaderboards = data.getJSONArray("leaderboards");
        for (int i = 0; i < leaderboards.length(); i++) {
            if (String.valueOf(leaderboards.getJSONObject(i).getLong("id")).equals(dataId)) {
                return leaderboards.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject game(int index) throws JSONException {
        JSONObject game = data.getJSONArray("games").getJSONObject(index);
        String name = game.getString("name");
        JSONArray keywords = new JSONArray();
        JSONArray words = game.getJSONArray("keywords");
        for (int i = 0; i < words.length(); i++) {
            keywords.put(new JSONObject().put("word", words.getString(i)));
        }
        return new JSONObject()
                .put("name", name)
                .put("icon", baseUrl + "icons/" + index + ".png")
                .put("detailUrl", DETAIL_URL + name.toLowerCase().replaceAll("[^a-z]", ""))
                .put("androidPackage", new JSONObject().put("version", game.getString("version")).put("size", game.getLong("size")))
                .put("keywords", keywords);
    }

    private static List<Object> page(JSONArray all, Map<String, String> query) throws JSONException {
        int pageSize = pageSize(query);
        long from = (long) (pageNum(query) - 1) * pageSize;
        List<Object> page = new ArrayList<>();
        for (long i = Math.max(from, 0); i < all.length() && i < from + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    private static int pageNum(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("pageNum", "1"));
    }

    private static int pageSize(Map<String, String> query) {
        return Integer.parseInt(query.getOrDefault("pageSize", "10"));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return query;
    }

    /**
     * A 64 x 64 icon of one solid colour, taken from the game's name.
     */
    private static byte[] icon(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, seed & 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static byte[] error(String message) {
        return ("{\"error\":" + JSONObject.quote(message) + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static void sendJson(HttpExchange exchange, JSONObject body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
