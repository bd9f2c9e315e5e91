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
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    private final HttpServer server;
    /** API lines answered by common/domains; the first is this server. */
    public final JSONArray lines = new JSONArray();
    /** Bodies posted to common/node_metric. */
    public final List<JSONObject> metrics = new CopyOnWriteArrayList<>();
    /** Uploaded files by key (type + path), and their content types. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    /** Chat messages for search/global, read receipts by message id, articles by id. */
    private final List<JSONObject> messages = new ArrayList<>();
    private final Map<String, JSONArray> receipts = new HashMap<>();
    private final Map<Long, JSONObject> articles = new HashMap<>();
    private final Wallet wallet = new Wallet();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        addLine(url(), "", 0, "");
        addArticle(1, "实名认证说明", "<h3>实名认证说明</h3><p>请上传身份证正反面照片，审核通过后即可使用钱包功能。</p>");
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

    /** Adds a chat message that search/global finds; returns its message_id. */
    public synchronized String addMessage(String channelId, int channelType, String fromUid, int contentType, String content) {
        long seq = 1;
        for (JSONObject m : messages) {
            JSONObject ch = m.getJSONObject("channel");
            if (ch.getString("channel_id").equals(channelId) && ch.getIntValue("channel_type") == channelType) seq++;
        }
        String id = String.valueOf(1001 + messages.size());
        messages.add(obj("message_id", id, "message_seq", seq, "client_msg_no", "c" + id, "from_uid", fromUid,
                "channel", obj("channel_id", channelId, "channel_type", channelType),
                "timestamp", System.currentTimeMillis() / 1000, "payload", obj("type", contentType, "content", content)));
        return id;
    }

    /** Records that uid (shown as name) has read the message, for message/receipt. */
    public synchronized void addReceipt(String messageId, String uid, String name) {
        receipts.computeIfAbsent(messageId, k -> new JSONArray())
                .add(obj("uid", uid, "name", name, "avatar", "users/" + uid + "/avatar", "readed", 1,
                        "created_at", System.currentTimeMillis() / 1000));
    }

    /** Adds or replaces an article served by article/<id>. */
    public synchronized void addArticle(long id, String title, String content) {
        articles.put(id, obj("id", id, "title", title, "content", content));
    }

    /** The back office's review: sets the real-name status to 1 (approved) or 2 (rejected, with remark). */
    public synchronized void auditRealname(boolean approved, String remark) {
        wallet.realname.put("status", approved ? 1 : 2);
        wallet.realname.put("audit_remark", remark);
    }

    /** The back office's review of a bank card (status 1 approved, 2 rejected). */
    public synchronized void reviewCard(long id, boolean approved) {
        Wallet.find(wallet.cards, "id", id).put("status", approved ? 1 : 2);
    }

    /**
     * The back office's review of an exchange: approval completes it (review_status 1,
     * exchange_status 1); rejection (review_status 2) refunds the amount.
     */
    public synchronized void reviewExchange(long id, boolean approved, String remark) {
        wallet.review(id, approved, remark);
    }

    /** The bytes stored under a file path answered by an upload ("file/preview/<key>"), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path.startsWith("file/preview/") ? path.substring(13) : path);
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

    /** A non-JSON answer. */
    static final class Body {
        final String type;
        final byte[] bytes;

        Body(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A refusal answered as 400 with {"msg": ..., "message": ...}. */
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
                JSONObject o = obj("msg", e.getMessage(), "message", e.getMessage());
                send(ex, 400, "application/json", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (out == null) {
                send(ex, 404, "application/json", "{\"msg\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (out instanceof Body) {
                send(ex, 200, ((Body) out).type, ((Body) out).bytes);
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

    /** Page number (from 1) of the rows, at most size of them; an empty array past the end. */
    static JSONArray page(List<?> rows, int number, int size) {
        size = Math.max(1, size);
        int from = (Math.max(1, number) - 1) * size;
        return new JSONArray(from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    static JSONObject obj(Object... kv) {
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
            case "file/upload": {
                if (!get) return null;
                String key = key(r.query.get("type"), r.query.get("path"));
                return obj("url", r.base() + "/v1/file/store/" + key);
            }
            case "file/presign": {
                if (!m.equals("POST")) return null;
                JSONObject b = r.json();
                String key = key(b.getString("type"), b.getString("path"));
                String ct = b.containsKey("content_type") ? b.getString("content_type") : b.getString("contentType");
                if (ct != null) fileTypes.put(key, ct);
                return obj("upload_url", r.base() + "/v1/file/put/" + key, "path", "file/preview/" + key,
                        "expires", b.getLongValue("expires"));
            }
            case "message/receipt": {
                if (!get) return null;
                JSONArray all = receipts.getOrDefault(r.query.getOrDefault("message_id", ""), new JSONArray());
                if ("0".equals(r.query.get("readed"))) all = new JSONArray();
                return page(all, r.intq("page_index", 1), r.intq("page_size", 50));
            }
            case "search/global":
                return m.equals("POST") ? search(r.json()) : null;
            default:
                if (p.startsWith("file/store/") && m.equals("POST")) return store(r, p.substring(11));
                if (p.startsWith("file/put/") && m.equals("PUT")) {
                    String key = p.substring(9);
                    files.put(key, r.body);
                    String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
                    if (ct != null) fileTypes.put(key, ct);
                    return obj("path", "file/preview/" + key);
                }
                if (p.startsWith("file/preview/") && get) {
                    String key = p.substring(13);
                    byte[] bytes = files.get(key);
                    return bytes == null ? null : new Body(fileTypes.getOrDefault(key, "application/octet-stream"), bytes);
                }
                if (p.startsWith("article/") && get) {
                    try {
                        JSONObject a = articles.get(Long.parseLong(p.substring(8)));
                        if (a != null) return a;
                    } catch (NumberFormatException ignored) {
                    }
                    throw new Refused("文章不存在");
                }
                return wallet.route(r);
        }
    }

    /** The key a file is stored under: its type and its path, e.g. "chat/2/abc/1.jpg". */
    private static String key(String type, String path) {
        if (path == null || path.isEmpty()) throw new Refused("缺少路径");
        return (type == null || type.isEmpty() ? "common" : type) + (path.startsWith("/") ? path : "/" + path);
    }

    /** Stores the "file" part of a multipart/form-data body. */
    private Object store(Req r, String key) {
        String ct = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = ct == null ? -1 : ct.indexOf("boundary=");
        if (b < 0) throw new Refused("需要 multipart/form-data");
        String boundary = "--" + ct.substring(b + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            files.put(key, data.getBytes(StandardCharsets.ISO_8859_1));
            Matcher type = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(part.substring(0, head));
            if (type.find() && !type.group(1).startsWith("multipart/")) fileTypes.put(key, type.group(1));
            return obj("path", "file/preview/" + key);
        }
        throw new Refused("缺少文件");
    }

    /** Messages of a channel, filtered by sender, keyword, content types and time, newest first. */
    private Object search(JSONObject q) {
        String channelId = q.getString("channel_id"), fromUid = q.getString("from_uid"), keyword = q.getString("keyword");
        JSONArray types = q.getJSONArray("content_type");
        long start = q.getLongValue("start_time"), end = q.getLongValue("end_time");
        List<JSONObject> found = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject msg = messages.get(i), ch = msg.getJSONObject("channel"), payload = msg.getJSONObject("payload");
            long ts = msg.getLongValue("timestamp");
            if ((channelId == null || channelId.isEmpty() || channelId.equals(ch.getString("channel_id")))
                    && (!q.containsKey("channel_type") || q.getIntValue("channel_type") == 0 || q.getIntValue("channel_type") == ch.getIntValue("channel_type"))
                    && (fromUid == null || fromUid.isEmpty() || fromUid.equals(msg.getString("from_uid")))
                    && (keyword == null || keyword.isEmpty() || String.valueOf(payload.getString("content")).contains(keyword))
                    && (types == null || types.isEmpty() || types.contains(payload.getIntValue("type")))
                    && (start <= 0 || ts >= start) && (end <= 0 || ts <= end)) {
                found.add(msg);
            }
        }
        int limit = q.getIntValue("limit") > 0 ? q.getIntValue("limit") : 20;
        return obj("messages", page(found, q.getIntValue("page"), limit), "friends", new JSONArray(), "groups", new JSONArray());
    }
}
