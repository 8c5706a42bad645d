// Stand-in for the app's backend (the real server is not available), written for this project.
// A small HTTP server on 127.0.0.1 that answers the paths declared in NetworkService under /hlqh/,
// computing every answer from the in-memory State seeded from seed.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public final class StubServer {

    /** Handles one request and returns the {@code data} object (null for none); throws Fail to fail. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** A handler's answer sent as it is (a picture, say) instead of the JSON envelope. */
    public static final class Bytes {
        final String contentType;
        final byte[] data;

        public Bytes(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Every feature area registers its routes here. Add new route classes to this list. */
    private static final List<Consumer<StubServer>> FEATURES = Arrays.asList(
            UserRoutes::register,
            ScoreRoutes::register,
            TalentMarketRoutes::register,
            ShopRoutes::register,
            ZhiKuRoutes::register,
            ResumeRoutes::register,
            TalkRoutes::register,
            ArticleRoutes::register);

    public static final String PREFIX = "/hlqh/";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private volatile State state;
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port, State state) throws IOException {
        this.state = state;
        for (Consumer<StubServer> feature : FEATURES) feature.accept(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with a fresh State seeded from seed.json; port 0 picks any free port. */
    public static StubServer start(int port) {
        return start(port, State.fromSeed());
    }

    public static StubServer start(int port, State state) {
        try {
            return new StubServer(port, state);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port() + PREFIX; }

    public State state() { return state; }

    /** Starts again from the seed data: tests call this so that each one sees the same state. */
    public synchronized void reset() {
        State fresh = State.fromSeed();
        synchronized (state) {
            state = fresh;
            routes.clear();
            for (Consumer<StubServer> feature : FEATURES) feature.accept(this);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a handler for a path relative to /hlqh/, e.g. "f/user/login/login". Matched exactly. */
    public void route(String path, Handler handler) {
        if (routes.putIfAbsent(path, handler) != null) {
            throw new IllegalStateException("route registered twice: \"" + path + "\"");
        }
    }

    /** Replaces a route's handler, so that a test can make a request fail, and returns the old one. */
    public Handler replace(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Small helper for building data objects: obj("id", 1, "name", "x") keeps insertion order. */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(); // decoded: "%20" arrives as a space
            if (!path.startsWith(PREFIX) && ObjectStore.serve(ex, this.state)) {
                return; // outside /hlqh/: the object store's PutObject, or a stored object
            }
            Handler handler = path.startsWith(PREFIX) ? routes.get(path.substring(PREFIX.length())) : null;
            if (handler == null) {
                System.err.println("stubserver: 404 " + ex.getRequestMethod() + " \"" + path + "\"");
                send(ex, 404, "text/plain", "no route for \"" + path + "\"\n");
                return;
            }
            JsonObject out = new JsonObject();
            State state = this.state;
            Bytes bytes = null;
            synchronized (state) { // one request at a time against the state
                try {
                    Object data = handler.handle(new Request(ex, state));
                    if (data instanceof Bytes) bytes = (Bytes) data;
                    out.addProperty("status", "200");
                    out.addProperty("message", "success");
                    out.addProperty("code", "SUCCESS");
                    if (data != null) out.add("data", GSON.toJsonTree(data));
                } catch (Fail f) {
                    out.addProperty("status", "0");
                    out.addProperty("message", f.getMessage());
                    out.addProperty("code", f.code());
                }
            }
            if (bytes != null) {
                send(ex, 200, bytes.contentType, bytes.data);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "stub server error: " + e + "\n");
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int httpStatus, String contentType, String body) throws IOException {
        send(ex, httpStatus, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int httpStatus, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9093;
        StubServer server = start(port);
        System.out.println(server.baseUrl());
    }
}
