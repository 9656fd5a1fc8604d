/*
 * Stand-in for the library's settings and statistics server (the code names it
 * https://admin.settings.example/1/functions/...), which cannot be had here. JDK only.
 *
 *   java stubs/SettingsServer.java [port]      (default 8090; then run the app with
 *                                              -Dsettings.server=http://127.0.0.1:PORT)
 *
 * POST /1/functions/getClientSettings  {"result": settings.json}, with {base} made this server's address
 * POST /1/functions/addStatistic       adds Count to the app's (BundleID) total for Event
 * POST /1/functions/getStatistics      {"result": {event: total, ...}} for the app (BundleID)
 * GET  /<name>                         the file <name> beside the settings file
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SettingsServer {
    private final HttpServer http;
    private final Path dir;
    private final String settings;
    /** BundleID -> event name -> total. */
    private final Map<String, Map<String, Long>> totals = new ConcurrentHashMap<>();
    /** Body of the last getClientSettings request. */
    public volatile String lastSettingsRequest;

    public SettingsServer(Path settingsFile, int port) throws IOException {
        dir = settingsFile.toAbsolutePath().getParent();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        settings = Files.readString(settingsFile).replace("{base}", base());
        http.createContext("/", this::handle);
        http.start();
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        System.out.println("settings server: " + exchange.getRequestMethod() + " " + path + " " + body);
        if (path.equals("/1/functions/getClientSettings")) {
            lastSettingsRequest = body;
            send(exchange, 200, "application/json", ("{\"result\": " + settings + "}").getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/1/functions/addStatistic")) {
            totals.computeIfAbsent(field(body, "BundleID"), k -> new ConcurrentHashMap<>())
                    .merge(field(body, "Event"), Long.parseLong(field(body, "Count")), Long::sum);
            send(exchange, 200, "application/json", "{\"result\": {}}".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/1/functions/getStatistics")) {
            StringBuilder json = new StringBuilder();
            new TreeMap<>(totals.getOrDefault(field(body, "BundleID"), Map.of())).forEach((event, total) ->
                    json.append(json.length() == 0 ? "" : ", ").append(quote(event)).append(": ").append(total));
            send(exchange, 200, "application/json", ("{\"result\": {" + json + "}}").getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = dir.resolve(path.substring(1)).normalize();
            if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".html") ? "text/html" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(file));
        }
    }

    /** A string or number member of the flat JSON object the library posts; "" when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile(quote(name) + "\\s*:\\s*(?:\"((?:\\\\.|[^\"\\\\])*)\"|(-?[0-9.]+))").matcher(json);
        if (!m.find())
            return "";
        return m.group(1) != null ? m.group(1).replaceAll("\\\\(.)", "$1") : m.group(2);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        SettingsServer server = new SettingsServer(Paths.get("stubs", "settings.json"), args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("settings server on " + server.base());
    }
}
