/*
 * Stand-in for the app's own server (the backend behind app.config.ApiClient), which can't be had:
 * a small HTTP server on the JDK's com.sun.net.httpserver, bound to a free port on 127.0.0.1.
 * Every ApiClient call is a form POST to "api/<snake_case method name>" answered with the JSON
 * envelope {code,status,message,data}; "h5/..." serves a tiny page for the app's WebViews and
 * "media/..." a placeholder image. State lives in memory (Store), seeded from stubs/server/seed.json.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public final class AppServer {

    static final Logger LOG = Logger.getLogger("server.AppServer");
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** 1x1 transparent PNG served for every media path. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    private static HttpServer http;
    private static ExecutorService pool;
    private static String baseUrl;

    private AppServer() {
    }

    /** Starts the server on a free port of 127.0.0.1, sets "leduobao.server" and returns the base URL. */
    public static synchronized String start() {
        if (http != null) {
            return baseUrl;
        }
        try {
            Store.load();
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            http.createContext("/", AppServer::handle);
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "app-server");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        Store.baseUrl = baseUrl;
        System.setProperty("leduobao.server", baseUrl);
        LOG.info("app server on " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
        }
    }

    /** For tests: a new login token of the user with this id (sent as "Bearer " + token). */
    public static synchronized String tokenFor(int userId) {
        return Store.issueToken(Store.users.get(userId));
    }

    /** For tests: one part of the server's state as JSON (users, videos, comments, follows, blacks, likes, reports, commentLikes). */
    public static synchronized String state(String part) {
        // Requests change the state under the Store lock, so it is read under the same lock.
        synchronized (Store.class) {
            try {
                return new GsonBuilder().disableHtmlEscaping().create().toJson(Store.class.getDeclaredField(part).get(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(part, e);
            }
        }
    }

    /** Runs the server alone until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/h5/") || path.equals("/h5")) {
                String title = path.length() > 4 ? path.substring(4) : "";
                send(ex, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                        + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head>"
                        + "<body><h3>" + esc(title) + "</h3><p>" + esc(String.valueOf(ex.getRequestURI().getQuery()))
                        + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/")) {
                byte[] up;
                synchronized (Store.class) {
                    up = Store.uploads.get(path);
                }
                if (up == null && path.endsWith(".mp4")) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", up != null ? up : PNG);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            LOG.warning("app server: " + t);
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String name) throws IOException {
        Q q = new Q();
        q.name = name;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        // Form bodies are signed over their fields, other bodies (uploads) over the query.
        Map<String, String> signed = new HashMap<>();
        parseForm(signed, ex.getRequestURI().getRawQuery());
        if (type.startsWith("application/x-www-form-urlencoded")) {
            signed.clear();
            parseForm(signed, new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(q, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
        q.form.putAll(signed);
        JsonObject env = new JsonObject();
        env.addProperty("code", 200);
        env.addProperty("status", true);
        env.addProperty("message", "");
        env.add("data", null);
        int code = 200;
        String msg = "ok";
        Object data = null;
        Routes.Route route = Routes.get(name);
        synchronized (Store.class) {
            try {
                if (route == null) {
                    throw new Fail(404, "no such api: " + name);
                }
                if (!signOk(signed)) {
                    throw new Fail(400, "签名错误");
                }
                q.user = Store.userByToken(ex.getRequestHeaders().getFirst("token"));
                if (route.login && q.user == null) {
                    throw new Fail(401, "请先登录");
                }
                q.env = env;
                data = route.h.run(q);
                if (q.msg != null) {
                    msg = q.msg;
                }
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
                data = f.data;
            } catch (RuntimeException e) {
                LOG.warning(name + ": " + e);
                code = 500;
                msg = "服务器错误";
            }
        }
        env.addProperty("code", code);
        env.addProperty("status", code == 200);
        env.addProperty("message", msg);
        env.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        String json = GSON.toJson(env);
        LOG.fine(name + " " + q.form + " -> " + json);
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks the "sign" field the way RequestSignInterceptor makes it: hex MD5 of the other form
     * fields sorted by name as k=v joined with '&', followed by the salt.
     */
    static boolean signOk(Map<String, String> form) {
        String sign = form.get("sign");
        if (sign == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (!e.getKey().equals("sign")) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sign.equalsIgnoreCase(md5(sb + Store.str(Store.seed, "sign_salt")));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void parseForm(Map<String, String> form, String s) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } else if (!kv.isEmpty()) {
                form.put(URLDecoder.decode(kv, "UTF-8"), "");
            }
        }
    }

    /** Splits a multipart body: text parts go to the form, file parts to the files. */
    private static void parseMultipart(Q q, byte[] body, String boundary) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split("--" + boundary)) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) {
                continue;
            }
            String head = part.substring(0, h);
            String val = part.substring(h + 4, Math.max(h + 4, part.length() - 2));
            String name = between(head, "name=\"", "\"");
            if (name == null) {
                continue;
            }
            byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                q.files.put(name, bytes);
            } else {
                q.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String s, String a, String b) {
        int i = s.indexOf(a);
        if (i < 0) {
            return null;
        }
        int j = s.indexOf(b, i + a.length());
        return j < 0 ? null : s.substring(i + a.length(), j);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** One request: its form fields, uploaded files and the logged-in user (or null). */
    static final class Q {
        String name;
        final Map<String, String> form = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject user;
        /** The envelope; a handler may add top-level keys besides data (e.g. meta). */
        JsonObject env;
        String msg;

        /** First non-empty field among the given names, or "". */
        String s(String... keys) {
            for (String k : keys) {
                String v = form.get(k);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return "";
        }

        int i(int def, String... keys) {
            String v = s(keys);
            try {
                return v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int page() {
            return Math.max(1, i(1, "page", "cursor"));
        }

        int uid() {
            return user == null ? 0 : user.get("id").getAsInt();
        }
    }

    /** An answer other than 200: code and message go into the envelope. */
    static final class Fail extends RuntimeException {
        final int code;
        Object data;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }

        Fail with(Object data) {
            this.data = data;
            return this;
        }
    }
}
