// Stand-in for the results API the app calls (api.uklottery.example, results.example and
// archive.example, which http.HttpConnection points here when the system property uklottery.server
// holds this server's base URL). It answers from a data file of several draws per game, each with
// its date (default stubs/data/results.json).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GET /uklotto_prod/uklotto_get_latest_result: the newest draw of every game.
 * GET /uklotto_get_latest_result/?date=yyyy-MM-dd: every game's draw standing on that date (the newest
 * on or before it). Both answer {"setting": {...}, "lotto": {...}, ..., "lotto_raffle": [...]}.
 */
public class ResultsServer {

    public static final String DEFAULT_DATA = "stubs/data/results.json";
    private static final String LATEST = "/uklotto_prod/uklotto_get_latest_result";
    private static final String ARCHIVE = "/uklotto_get_latest_result/";
    /** The one game answered as a list: every raffle entry of the chosen draw date. */
    private static final String RAFFLE = "lotto_raffle";

    private static HttpServer server;
    private static JSONObject data;

    /** Arguments: [port (default 8089)] [data file (default stubs/data/results.json)]. */
    public static void main(String[] args) throws IOException, JSONException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8089, args.length > 1 ? args[1] : DEFAULT_DATA));
    }

    /** Starts on port (0 picks a free one) with the default data file; returns the base URL. */
    public static String start(int port) throws IOException, JSONException {
        return start(port, DEFAULT_DATA);
    }

    public static synchronized String start(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(LATEST, ex -> answer(ex, LATEST));
        server.createContext(ARCHIVE, ex -> answer(ex, ARCHIVE));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Stops the server; a second call (or one without start) does nothing. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void answer(HttpExchange ex, String path) throws IOException {
        int status;
        String body;
        try {
            String date = dateParam(ex.getRequestURI().getRawQuery());
            JSONObject result;
            if (!ex.getRequestMethod().equals("GET") || !ex.getRequestURI().getPath().equals(path)) {
                status = 404;
                body = "{\"error\":\"not found\"}";
            } else if (path.equals(ARCHIVE) && !date.matches("\\d{4}-\\d{2}-\\d{2}")) {
                status = 400;
                body = "{\"error\":\"date=yyyy-MM-dd wanted\"}";
            } else if ((result = select(path.equals(ARCHIVE) ? date : null)) == null) {
                status = 404;
                body = "{\"error\":\"no draws on or before " + date + "\"}";
            } else {
                status = 200;
                body = result.toString();
            }
        } catch (JSONException e) {
            status = 500;
            body = "{\"error\":\"bad data file\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String dateParam(String query) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("date=")) return pair.substring(5);
            }
        }
        return "";
    }

    /**
     * Each game's newest draw dated on or before upTo (yyyy-MM-dd; null: no limit), with the server
     * settings; null when a game other than the raffle list has no such draw.
     */
    static JSONObject select(String upTo) throws JSONException {
        JSONObject games = data.getJSONObject("draws");
        JSONObject result = new JSONObject().put("setting", data.getJSONObject("setting"));
        for (Iterator<String> it = games.keys(); it.hasNext(); ) {
            String game = it.next();
            JSONArray draws = games.getJSONArray(game);
            String newest = "";
            for (int i = 0; i < draws.length(); i++) {
                String date = dateOf(draws.getJSONObject(i));
                if ((upTo == null || date.compareTo(upTo) <= 0) && date.compareTo(newest) > 0) newest = date;
            }
            JSONArray chosen = new JSONArray();
            for (int i = 0; i < draws.length(); i++) {
                if (dateOf(draws.getJSONObject(i)).equals(newest)) chosen.put(draws.getJSONObject(i));
            }
            if (game.equals(RAFFLE)) {
                result.put(game, chosen);
            } else if (chosen.length() > 0) {
                result.put(game, chosen.getJSONObject(0));
            } else {
                return null;
            }
        }
        return result;
    }

    /** A draw's date: draw_date (games with a parser), drawDate (the others) or lotto_raffle (raffle entries). */
    private static String dateOf(JSONObject draw) {
        return draw.optString("draw_date", draw.optString("drawDate", draw.optString("lotto_raffle")));
    }
}
