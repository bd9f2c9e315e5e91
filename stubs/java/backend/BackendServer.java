// Stand-in for the app's server (which cannot be had): a small HTTP server on 127.0.0.1 that keeps
// its state in memory, starts from a small seed and answers the paths the app calls under /v1/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {
    private final HttpServer server;
    /** API lines answered by common/domains; the first is this server. */
    public final JSONArray lines = new JSONArray();
    /** Bodies posted to common/node_metric. */
    public final List<JSONObject> metrics = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        addLine(url(), "", 0, "");
    }

    public static BackendServer start(int port) {
        try {
            BackendServer b = new BackendServer(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a line to the list that common/domains answers. */
    public synchronized void addLine(String apiUrl, String imTcpAddr, int priority, String lineName) {
        JSONObject o = new JSONObject(true);
        o.put("api_url", apiUrl);
        o.put("im_tcp_addr", imTcpAddr);
        o.put("priority", priority);
        o.put("line_name", lineName);
        lines.add(o);
    }

    public static void main(String[] args) {
        BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println(b.url());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            b.stop();
        }
    }

    // ---- request plumbing ----

    /** One request: method, path below /v1/, query, body. */
    static final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getPath();
            path = p.startsWith("/v1/") ? p.substring(4) : p;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) query.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
            }
            try (InputStream in = ex.getRequestBody()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                body = out.toByteArray();
            }
        }

        JSONObject json() {
            if (body.length == 0) return new JSONObject();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("application/x-www-form-urlencoded")) {
                JSONObject o = new JSONObject();
                for (String kv : new String(body, StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) o.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
                }
                return o;
            }
            Object o = JSON.parse(new String(body, StandardCharsets.UTF_8));
            return o instanceof JSONObject ? (JSONObject) o : new JSONObject();
        }

        int intq(String name, int def) {
            String v = query.get(name);
            try {
                return v == null ? def : Integer.parseInt(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** This server's base as the client reached it, from the Host header. */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    /** A refusal answered as 400 with {"msg": ...}. */
    static final class Refused extends RuntimeException {
        Refused(String msg) {
            super(msg);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Object out;
            try {
                synchronized (this) {
                    out = route(r);
                }
            } catch (Refused e) {
                JSONObject o = new JSONObject();
                o.put("msg", e.getMessage());
                send(ex, 400, "application/json", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) {
                send(ex, 404, "application/json", "{\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else {
                send(ex, 200, "application/json", JSON.toJSONString(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", "{\"msg\":\"server error\"}".getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + ("application/json".equals(type) ? "; charset=utf-8" : ""));
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private Object route(Req r) {
        String m = r.method, p = r.path;
        boolean get = m.equals("GET") || m.equals("HEAD");
        switch (p) {
            case "health":
                return get ? obj("status", "ok") : null;
            case "common/domains":
                return get ? lines : null;
            case "common/node_metric":
                if (!m.equals("POST")) return null;
                metrics.add(r.json());
                return obj("status", 200);
            default:
                return null;
        }
    }
}
