// Stand-in for the app's PHP backend (not available): a small working replacement, an in-process HTTP server on 127.0.0.1 (free port) that does the real work in memory from /seed.json. This file: start/stop, request parsing, routing, test accessors.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The backend stand-in. {@code BackendStub.start()} loads the seed and serves every path the app calls
 * under {@code /app/mobile/}; point the app's base URL
 * ({@code variopass.base_url}) at {@link #baseUrl()}.
 */
public final class BackendStub {

    private final HttpServer server;
    private final ExecutorService executor;
    private final Model model;
    private final Endpoints endpoints;
    private final String baseUrl;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private static final Set<String> BODY_ONLY = new HashSet<>(Arrays.asList("/app/mobile/login_web.php",
            "/app/mobile/sign_up_web.php", "/app/mobile/sign_up_fb.php", "/app/mobile/change_pass.php"));

    private BackendStub() throws IOException {
        model = new Model(BackendStub.class.getResourceAsStream("/seed.json"));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        endpoints = new Endpoints(model, baseUrl);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { serve(ex); }
        });
    }

    /** Loads the seed, binds 127.0.0.1 on a free port and serves in the background. */
    public static BackendStub start() throws IOException {
        BackendStub b = new BackendStub();
        b.server.start();
        System.out.println("[backend-stub] serving at " + b.baseUrl);
        return b;
    }

    /** e.g. "http://127.0.0.1:41234" (no trailing slash). */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- server-side state the app cannot show

    /** The OTP last sent to this user (also printed to stdout), or null. */
    public String otpFor(String userId) {
        synchronized (model) {
            Model.Otp o = model.otps.get(userId);
            return o == null ? null : o.code;
        }
    }

    /** The last mail "sent" to this address (subject and text; e.g. the temporary password of forgot.php), or null. */
    public String lastMailTo(String email) {
        synchronized (model) { return model.outbox.get(email == null ? "" : email.toLowerCase(Locale.ENGLISH)); }
    }

    /** The push token registered through gcm_id_register.php for this user, or null. */
    public String gcmTokenFor(String userId) {
        synchronized (model) { return model.gcmTokens.get(userId); }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/users/")) { servePhoto(ex, path); return; }
            Endpoints.Req req = new Endpoints.Req();
            req.method = ex.getRequestMethod();
            // The forms that carry credentials are read from the POST body alone, never from the URL.
            if (!BODY_ONLY.contains(path)) parseForm(ex.getRequestURI().getRawQuery(), req.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            type = type == null ? "" : type.toLowerCase(Locale.ENGLISH);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.ISO_8859_1), req.params);
            } else {
                req.body = new String(body, StandardCharsets.UTF_8);
            }
            Object answer;
            synchronized (model) { answer = endpoints.handle(path, req); }
            if (answer == null) {
                System.out.println("[backend-stub] " + req.method + " " + path + " -> 404");
                send(ex, 404, gson.toJson(Endpoints.fail("Unknown path " + path)), "application/json; charset=UTF-8");
            } else {
                send(ex, 200, gson.toJson(answer), "application/json; charset=UTF-8");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, gson.toJson(Endpoints.fail("Server error: " + e)), "application/json; charset=UTF-8");
        } finally {
            ex.close();
        }
    }

    private void servePhoto(HttpExchange ex, String path) throws IOException {
        String id = path.substring("/images/users/".length()).replace(".jpg", "");
        byte[] photo;
        synchronized (model) {
            Model.User u = model.users.get(id);
            photo = u == null ? null : u.photoBytes;
        }
        if (photo == null) { send(ex, 404, "", "text/plain"); return; }
        ex.getResponseHeaders().set("Content-Type", "image/jpeg");
        ex.sendResponseHeaders(200, photo.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(photo); }
    }

    private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** application/x-www-form-urlencoded (also query strings), UTF-8. */
    private static void parseForm(String raw, Map<String, String> into) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }
}
