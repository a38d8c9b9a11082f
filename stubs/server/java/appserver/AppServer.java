/*
 * Stand-in for the app's web server (the backend behind www.driverapp.example and the other .example
 * hosts the app calls), not the real service: a small HTTP server on the JDK's com.sun.net.httpserver that
 * serves the /api/ni/... paths from its own store, seeded from stubs/server/seed/<area>.json. Replies use the
 * envelope the app's CommonMessageParser reads: {"resultCode":200,"code":200,"message":"...","data":...}.
 * Run standalone: see README ("The app's web server stand-in"); tests start it in-process with start(0).
 */
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class AppServer {
    static final Gson GSON = new Gson();

    /** One handler per module area; each registers its paths and reads its own seed file. */
    static List<Module> modules(Sessions sessions) {
        UserModule users = new UserModule(sessions);
        RouteModule routes = new RouteModule(sessions);
        CarModule cars = new CarModule(sessions, routes);
        return Arrays.asList(
                users,
                new AuthModule(sessions),
                new FileModule(),
                routes,
                new DriverModule(sessions, routes),
                new ImModule(sessions),
                new SosModule(sessions),
                new NewsModule(),
                new GoodsModule(sessions),
                new GisModule(),
                cars,
                new TripModule(sessions, routes, cars),
                new CouponModule(sessions),
                new ButlerModule(sessions, routes),
                new HengruiModule(sessions, users),
                new SubscribeModule(sessions, routes, cars),
                new MessageModule(sessions));
    }

    /** A module area: puts its endpoints (full request paths) into the routes. */
    interface Module {
        void register(Map<String, Endpoint> routes);
    }

    /** Answers one path: returns the envelope's data (or a Raw body), or throws a Refusal. */
    interface Endpoint {
        Object handle(Call call) throws Refusal;
    }

    /** A refused request: its code goes into the envelope's resultCode. */
    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply that is not an envelope (images, files). */
    static class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public static HttpServer start(int port) throws IOException {
        final Map<String, Endpoint> routes = new HashMap<>();
        for (Module module : modules(new Sessions())) {
            module.register(routes);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> dispatch(routes, exchange));
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "app-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return server;
    }

    /** For tests: starts on a free loopback port and points the app at it (system property app.server). */
    public static HttpServer startForApp() throws IOException {
        HttpServer server = start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        log("listening on http://127.0.0.1:" + port + " (run the app with -Dapp.server=http://127.0.0.1:" + port + ")");
    }

    static void log(String line) {
        System.out.println("[app-server] " + line);
    }

    /** Great-circle distance in km from lat1/lon1 to lat2/lon2. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** To one decimal. */
    static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** Reads stubs/server/seed/<area>.json (directory set by -Dapp.server.seed). */
    static <T> T seed(String area, Class<T> type) {
        String dir = System.getProperty("app.server.seed", "stubs/server/seed");
        try (Reader reader = Files.newBufferedReader(Paths.get(dir, area + ".json"), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException("seed file missing: " + dir + "/" + area + ".json", e);
        }
    }

    private static void dispatch(Map<String, Endpoint> routes, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Endpoint endpoint = routes.get(path);
        try {
            if (endpoint == null) {
                send(exchange, new Raw(404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8)));
                return;
            }
            Object data;
            try {
                data = endpoint.handle(new Call(exchange));
            } catch (Refusal refusal) {
                log(path + " refused " + refusal.code + ": " + refusal.getMessage());
                send(exchange, envelope(refusal.code, refusal.getMessage(), null));
                return;
            }
            send(exchange, data instanceof Raw ? (Raw) data : envelope(200, "success", data));
        } catch (RuntimeException e) {
            log(path + " failed: " + e);
            send(exchange, envelope(506, "服务器错误", null));
        }
    }

    private static Raw envelope(int code, String message, Object data) {
        JsonObject json = new JsonObject();
        json.addProperty("resultCode", code);
        json.addProperty("code", code);
        json.addProperty("message", message);
        if (data != null) {
            json.add("data", GSON.toJsonTree(data));
        }
        return json(json.toString());
    }

    /** A JSON body as it is: the envelope, or a reply of another service's own shape (no envelope). */
    static Raw json(String text) {
        return new Raw(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, Raw raw) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", raw.contentType);
        exchange.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }
}
