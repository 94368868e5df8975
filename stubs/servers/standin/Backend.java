/*
 * Stand-in for the app's backend (UrlOperater.SERVER_URL): a plain JDK HTTP server on a loopback
 * port with its state in memory. Every answer is the backend's envelope {statusCode, message, data}
 * (statusCode 0 = success, 101 = the session has ended). Endpoints are added per job with on().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** One request as the stand-in received it. */
    public static class Call {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, List<String>> headers;
        public final String body;
        /** The body as sent (for binary uploads). */
        public final byte[] bytes;

        Call(String method, String path, String query, Map<String, List<String>> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** Answers one endpoint: returns the envelope to send. */
    public interface Route {
        JSONObject answer(Call call) throws Exception;
    }

    /** Users by userId: {userId, token, phoneNumber, userPassword, nickName, userIcon, userAddress}. */
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    private final HttpServer server;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Registers an endpoint by method and path; a "*" between slashes matches one path segment
     * (such keys are tried first), any other "*" matches any text (the longest key wins).
     */
    public void on(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    /** Answers a page: the route's text is sent as text/html instead of an envelope. */
    public interface PageRoute {
        String page(Call call) throws Exception;
    }

    public void onPage(String method, String path, final PageRoute route) {
        on(method, path, new Route() {
            @Override
            public JSONObject answer(Call call) throws Exception {
                return new Page(route.page(call));
            }
        });
    }

    private static class Page extends JSONObject {
        final String html;

        Page(String html) {
            this.html = html;
        }

        @Override
        public String toString() {
            return html;
        }
    }

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** Serves raw bytes (a download such as an APK) at files/{name}; returns its URL. */
    public synchronized String file(String name, byte[] body) {
        if (files.isEmpty()) {
            server.createContext("/files/", exchange -> {
                calls.add(new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), null,
                        exchange.getRequestHeaders(), new byte[0]));
                byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
                if (bytes != null) {
                    exchange.getResponseBody().write(bytes);
                }
                exchange.close();
            });
        }
        files.put(name, body);
        return url() + "files/" + name;
    }

    /** Adds a user (the password as the app sends it) and returns it, with a fresh token. */
    public JSONObject addUser(String phone, String userPassword, String nickName) {
        try {
            JSONObject u = new JSONObject();
            String id = String.valueOf(nextId.incrementAndGet());
            u.put("userId", id);
            u.put("token", UUID.randomUUID().toString());
            u.put("phoneNumber", phone);
            u.put("userPassword", userPassword);
            u.put("nickName", nickName);
            u.put("userIcon", "");
            u.put("userAddress", "");
            users.put(id, u);
            return u;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public JSONObject userByPhone(String phone) {
        for (JSONObject u : users.values()) {
            if (u.optString("phoneNumber").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user whose userId and token headers match, or null. */
    public JSONObject signedIn(Call call) {
        JSONObject u = call.header("userId") == null ? null : users.get(call.header("userId"));
        return u != null && u.optString("token").equals(call.header("token")) ? u : null;
    }

    /** Answers a signed-in user's call; without a valid session the answer is 101. */
    public interface UserRoute {
        JSONObject answer(Call call, JSONObject user) throws Exception;
    }

    public void onUser(String method, String path, final UserRoute route) {
        on(method, path, new Route() {
            @Override
            public JSONObject answer(Call call) throws Exception {
                JSONObject user = signedIn(call);
                return user == null ? envelope(101, "登录已失效，请重新登录", null) : route.answer(call, user);
            }
        });
    }

    /** The JSON body of a call ({} when empty). */
    public static JSONObject body(Call call) throws Exception {
        return call.body == null || call.body.trim().isEmpty() ? new JSONObject() : new JSONObject(call.body);
    }

    /** The value of one query parameter, or null. */
    public static String query(Call call, String name) throws Exception {
        if (call.query == null) {
            return null;
        }
        for (String pair : call.query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }

    public void stop() {
        server.stop(0);
    }

    public static JSONObject envelope(int statusCode, String message, Object data) {
        JSONObject o = new JSONObject();
        try {
            o.put("statusCode", statusCode);
            o.put("message", message);
            o.put("data", data == null ? "" : data.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    private Route find(String method, String path) {
        Route exact = routes.get(method + " " + path);
        if (exact != null) {
            return exact;
        }
        for (String key : routes.keySet()) {
            if (key.contains("/*/") && (method + " " + path).matches(key.replace("/*/", "/[^/]+/"))) {
                return routes.get(key);
            }
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.contains("*") && (method + " " + path).matches(pattern(key))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    /** A key as a regular expression: each "*" matches any text. */
    private static String pattern(String key) {
        String[] parts = key.split("\\*", -1);
        StringBuilder re = new StringBuilder(java.util.regex.Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) {
            re.append(".*").append(java.util.regex.Pattern.quote(parts[i]));
        }
        return re.toString();
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), read(exchange.getRequestBody()));
        calls.add(call);
        Route route = find(call.method, call.path);
        int http = 200;
        String out;
        JSONObject answer = null;
        if (route == null) {
            http = 404;
            out = envelope(404, "no such endpoint: " + call.method + " " + call.path, null).toString();
        } else {
            try {
                answer = route.answer(call);
                out = answer.toString();
            } catch (Exception e) {
                http = 500;
                out = envelope(500, String.valueOf(e), null).toString();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer instanceof Page ? "text/html" : "application/json")
                + ";charset=UTF-8");
        exchange.sendResponseHeaders(http, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
