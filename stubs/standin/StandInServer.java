/*
 * Stand-in for the app's two servers, which can't be had here: the Y5Lock backend (v1/...) and the
 * lock cloud (oauth2/token, v3/...), served over HTTP on this machine, on the port of the base URLs
 * that the settings give (Y5LOCK_BASE_URL, TTLOCK_BASE_URL). All data lives in memory.
 * Tests, the start and any run call startOnce(); `java standin.StandInServer` serves alone.
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class StandInServer {

    static final Logger LOG = Logger.getLogger("standin");
    static final Gson GSON = new Gson();

    private static StandInServer running;

    final Y5LockBackend backend = new Y5LockBackend(this);
    final LockCloud cloud = new LockCloud(this);
    private final HttpServer http;

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        LOG.info("stand-in server on port " + port);
    }

    /** Starts the server once per process, on the port of Y5LOCK_BASE_URL (and TTLOCK_BASE_URL). */
    public static synchronized StandInServer startOnce() {
        if (running == null) {
            try {
                running = new StandInServer(URI.create(System.getenv("Y5LOCK_BASE_URL")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        startOnce();
    }

    public Y5LockBackend backend() {
        return backend;
    }

    public LockCloud cloud() {
        return cloud;
    }

    /** An answer: an HTTP status and a body that becomes JSON. */
    static class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    static Reply ok(Object body) {
        return new Reply(200, body);
    }

    static Reply status(int status, String message) {
        Map<String, Object> body = new HashMap<>();
        body.put("message", message);
        return new Reply(status, body);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (path.startsWith("/v1/")) {
                reply = backend.handle(path.substring(4), form);
            } else {
                reply = cloud.handle(path.substring(1), form);
            }
        } catch (RuntimeException e) {
            reply = status(400, String.valueOf(e.getMessage()));
        }
        byte[] bytes = GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int at = pair.indexOf('=');
            String name = at < 0 ? pair : pair.substring(0, at);
            String value = at < 0 ? "" : pair.substring(at + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }
}
