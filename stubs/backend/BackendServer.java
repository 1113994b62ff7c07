package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the maker's backend, run on this machine. It answers api/queryConfigByKey with the
 * config stored for the key and api/getPolicyInfo with the page stored for the umengid, both from
 * its data file (data.json beside it), serves the files of its media folder under /media/ and
 * the policy pages that its data names, the same documents the app bundles, under /m/.
 * A config stored as {"httpStatus": N} answers that HTTP status instead.
 * Run alone: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer [-Dexec.args=PORT]
 */
public final class BackendServer {
    public static final File DIR = new File("stubs/backend");

    private final HttpServer server;
    private final JsonObject data;
    private final File media;
    private final File pages = new File("src/main/assets");
    private final Map<String, AtomicInteger> counts = new ConcurrentHashMap<>();

    private BackendServer(int port, File dataFile, File media) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        this.media = media;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static BackendServer start(int port, File dataFile) throws IOException {
        return new BackendServer(port, dataFile, new File(DIR, "media"));
    }

    public static BackendServer start(int port) throws IOException {
        return start(port, new File(DIR, "data.json"));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("backend stand-in on http://localhost:" + port + "/");
    }

    public void stop() {
        server.stop(0);
    }

    /** How many requests reached the path. */
    public int count(String path) {
        AtomicInteger count = counts.get(path);
        return count == null ? 0 : count.get();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        counts.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (path.equals("/api/queryConfigByKey")) {
            JsonObject config = data.getAsJsonObject("configs").getAsJsonObject(String.valueOf(form.get("key")));
            if (config != null && config.has("httpStatus")) {
                send(exchange, config.get("httpStatus").getAsInt(), "text/plain", new byte[0]);
            } else {
                json(exchange, config != null ? config : answer(404, "no config for the key"));
            }
        } else if (path.equals("/api/getPolicyInfo")) {
            JsonObject pages = data.getAsJsonObject("policies");
            String umengid = String.valueOf(form.get("umengid"));
            if (pages.has(umengid)) {
                JsonObject page = answer(200, "ok");
                JsonObject obj = new JsonObject();
                obj.addProperty("pageUrl", pages.get(umengid).getAsString());
                page.add("obj", obj);
                json(exchange, page);
            } else {
                json(exchange, answer(404, "no page for the umengid"));
            }
        } else if (path.startsWith("/media/")) {
            file(exchange, media, path.substring("/media/".length()), "application/octet-stream");
        } else if (path.startsWith("/m/")) {
            file(exchange, pages, path.substring("/m/".length()), "text/html; charset=utf-8");
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static void file(HttpExchange exchange, File folder, String name, String type) throws IOException {
        File file = new File(folder, name);
        if (file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath())) {
            send(exchange, 200, type, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    private static JsonObject answer(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void json(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
