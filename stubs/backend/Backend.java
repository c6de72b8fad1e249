package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had: a small working replacement on
 * 127.0.0.1. Its store is loaded from a JSON seed; every answer is the app's envelope
 * {"success","errorCode","errorMessage","data"}. It routes on the request path less its first
 * segment, so the app's many hosts and /backend/, /app-backend/... prefixes all reach it.
 * Each area of the app adds its endpoints in its own *Routes class.
 */
public class Backend {

    /** An endpoint: computes the envelope's data from the call and the store. */
    public interface Route {
        Object handle(Call call);
    }

    /** Thrown by a route to answer success false. */
    public static class Fail extends RuntimeException {
        final int errorCode;

        public Fail(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }

        public Fail(String message) {
            this(1, message);
        }
    }

    /** A route's answer that is served as this HTML page, not in the envelope. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    public static final int NOT_LOGGED_IN = 405;

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer server;
    private final Store store;
    private final Map<String, Route> routes = new HashMap<>();

    private Backend(JsonObject seed, int port) throws IOException {
        store = new Store(seed);
        CoreRoutes.register(this);
        HomepageRoutes.register(this);
        ActivitiesRoutes.register(this);
        CircleRoutes.register(this);
        ProfileRoutes.register(this);
        MineRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        // one thread: the store is touched by one request at a time
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** Starts on the given port (0: any free one) with the seed read from a JSON file. */
    public static Backend start(String dataFile, int port) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return startWithJson(json, port);
    }

    /** Starts on the given port (0: any free one) with the seed given as JSON text. */
    public static Backend startWithJson(String json, int port) throws IOException {
        return new Backend(JsonParser.parseString(json).getAsJsonObject(), port);
    }

    public static void main(String[] args) throws IOException {
        String dataFile = args.length > 0 ? args[0] : "stubs/backend/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8089;
        Backend backend = start(dataFile, port);
        System.out.println("backend on " + backend.url());
    }

    /**
     * Adds an endpoint, by its path less the first segment, e.g. "/user/login"; a path ending in
     * "*" answers every path that starts with what comes before it.
     */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    public Store store() {
        return store;
    }

    /** The scheme, host and port to give the app's `ioutside.backend` setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        JsonObject envelope = new JsonObject();
        int status = 200;
        try {
            String path = exchange.getRequestURI().getRawPath();
            int second = path.indexOf('/', 1);
            String routePath = second < 0 ? path : path.substring(second);
            Route route = routes.get(routePath);
            for (Map.Entry<String, Route> prefix : routes.entrySet()) {
                String key = prefix.getKey();
                if (route == null && key.endsWith("*") && routePath.startsWith(key.substring(0, key.length() - 1))) {
                    route = prefix.getValue();
                }
            }
            if (route == null) {
                status = 404;
                throw new Fail(404, "no such endpoint: " + routePath);
            }
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(readBody(exchange.getRequestBody()), params);
            Object data = route.handle(new Call(store, params, routePath));
            if (data instanceof Page) {
                send(exchange, 200, "text/html;charset=utf-8", ((Page) data).html);
                return;
            }
            envelope.addProperty("success", true);
            envelope.addProperty("errorCode", 0);
            envelope.add("errorMessage", null);
            envelope.add("data", GSON.toJsonTree(data));
        } catch (Fail fail) {
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", fail.errorCode);
            envelope.addProperty("errorMessage", fail.getMessage());
            envelope.add("data", null);
        } catch (RuntimeException e) {
            status = 500;
            envelope.addProperty("success", false);
            envelope.addProperty("errorCode", 500);
            envelope.addProperty("errorMessage", String.valueOf(e));
            envelope.add("data", null);
        }
        send(exchange, status, "application/json;charset=utf-8", GSON.toJson(envelope));
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static void parseForm(String form, Map<String, String> params) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(key, value);
        }
    }
}
