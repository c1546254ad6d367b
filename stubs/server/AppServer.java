/*
 * Stand-in for the app's servers, which cannot be had: a small HTTP server on this machine that
 * answers the requests the app's request classes send (the newer SS API, the older .ashx and /api/
 * services, resource downloads, S3 uploads) from the data files in stubs/server/data and from a
 * store of what users send. BaseRequestUtil.serverUrl points the app's addresses at it through the
 * system property headportrait.server; each address keeps its host as the first path segment.
 * Tests call AppServer.start(0); the start command runs main (see README, "Server replacement").
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AppServer {
    /** One request: its route (the path after the host segment, lower case) and its parameters. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public String route;
        /** http://host:port/ of this server as the client reached it. */
        public String base;
        public final Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public JSONObject json = new JSONObject();
        public byte[] body;
        /** Bytes sent after the parameters (JsonBytesLength), the images of a community post. */
        public byte[] files = new byte[0];
        /** Files of an older upload (content_form_length), by their header's name in lower case. */
        public final Map<String, byte[]> parts = new TreeMap<>();
        /** Files of a multipart body: field name, upload key, client file name. */
        public final java.util.List<String[]> uploaded = new java.util.ArrayList<>();

        /** A parameter from the query, the form or the JSON body; "" when absent. */
        public String s(String key) {
            String v = p.get(key);
            if (v == null) {
                for (String k : json.keySet()) {
                    if (k.equalsIgnoreCase(key) && json.get(k) != null) {
                        v = json.getString(k);
                    }
                }
            }
            return v == null ? "" : v;
        }

        public int i(String key, int def) {
            try {
                return Integer.parseInt(s(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The CDN base of the data files, to which the relative resource paths are joined. */
        public String cdn() {
            return base + "cdn.example/";
        }
    }

    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static AppServer running;

    public final Store store;
    public final File data;
    final Map<String, Handler> routes = new HashMap<>();
    /** Files uploaded with PUT (S3) or multipart, by key. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final ImPeer im;

    private AppServer(int port, File data) throws IOException {
        this.data = data;
        store = new Store(new File(data, "catalog.json"));
        im = new ImPeer(store);
        SocialApi.register(this);
        LegacyApi.register(this);
        CommunityApi.register(this);
        ShopApi.register(this);
        ImApi.register(this);
        ContentApi.register(this);
        OrdersApi.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /**
     * Starts the server once per process (port 0 picks a free one), and points the app at it: the
     * system property headportrait.server, and the AWS regions file that gives S3 its endpoint.
     */
    public static synchronized AppServer start(int port) throws IOException {
        if (running == null) {
            File data = new File(System.getProperty("headportrait.server.data", "stubs/server/data"));
            running = new AppServer(port, data);
            String address = "127.0.0.1:" + running.port();
            File regions = File.createTempFile("regions", ".xml");
            regions.deleteOnExit();
            StringBuilder xml = new StringBuilder("<XML><Regions>");
            for (String region : new String[]{"us-east-1", "us-west-2", "eu-west-1", "ap-northeast-1", "ap-southeast-1", "cn-north-1"}) {
                xml.append("<Region><Name>").append(region).append("</Name>");
                for (String service : new String[]{"s3", "cognito-identity", "cognito-idp"}) {
                    xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName><Http>true</Http><Https>false</Https><Hostname>")
                            .append(address).append("</Hostname></Endpoint>");
                }
                xml.append("</Region>");
            }
            Files.write(regions.toPath(), xml.append("</Regions></XML>").toString().getBytes(StandardCharsets.UTF_8));
            System.setProperty("com.amazonaws.regions.RegionUtils.fileOverride", regions.getPath());
        }
        // Set on every call: a test in another Robolectric sandbox may have pointed it at its own server.
        System.setProperty("headportrait.server", "127.0.0.1:" + running.port());
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public int imPort() {
        return im.port();
    }

    ImPeer im() {
        return im;
    }

    /** Runs the server as its own process: java server.AppServer [port] (default 8123). */
    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("server replacement on http://127.0.0.1:" + server.port() + "/ (IM socket on port " + server.imPort() + ")");
        Thread.currentThread().join();
    }

    /** Where the JSON object starting at from ends (after its closing brace), strings and escapes skipped. */
    static int jsonEnd(String text, int from) {
        int depth = 0;
        boolean quoted = false;
        for (int i = from; i < text.length(); i++) {
            char c = text.charAt(i);
            if (quoted) {
                if (c == '\\') i++;
                else if (c == '"') quoted = false;
            } else if (c == '"') quoted = true;
            else if (c == '{') depth++;
            else if (c == '}' && --depth == 0) return i + 1;
        }
        return text.length();
    }

    void on(Handler handler, String... paths) {
        for (String path : paths) {
            routes.put(path.toLowerCase(Locale.ROOT), handler);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            String[] parts = path.substring(1).split("/", 2);
            boolean hasHost = parts[0].contains(".") || parts[0].contains(":");
            r.host = hasHost ? parts[0] : "";
            r.path = URLDecoder.decode(hasHost ? (parts.length > 1 ? parts[1] : "") : path.substring(1), "UTF-8");
            r.route = r.path.toLowerCase(Locale.ROOT);
            r.body = readAll(ex.getRequestBody());
            if ("PUT".equals(r.method)) {
                // S3 PutObject, path style: /bucket/key
                String key = URLDecoder.decode(path.substring(1).replaceFirst("^[^/]*/", ""), "UTF-8");
                uploads.put(key, r.body);
                ex.getResponseHeaders().set("ETag", "\"" + md5(r.body).toLowerCase(Locale.ROOT) + "\"");
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            String target = ex.getRequestHeaders().getFirst("X-Amz-Target");
            if (target != null) {
                send(ex, 200, "application/x-amz-json-1.1", cognito(target, JSON.parseObject(new String(r.body, StandardCharsets.UTF_8))).toJSONString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            form(r, ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(r.body, StandardCharsets.UTF_8);
            String jsonLength = ex.getRequestHeaders().getFirst("JsonBytesLength");
            if (jsonLength != null) {
                // the community's image posts: the signed parameters, then the images' bytes
                int n = Integer.parseInt(jsonLength.trim());
                text = new String(r.body, 0, n, StandardCharsets.UTF_8);
                r.files = java.util.Arrays.copyOfRange(r.body, n, r.body.length);
            }
            String formLength = ex.getRequestHeaders().getFirst("content_form_length");
            if (formLength != null) {
                // the older uploads (UploadBaseRequest): the parameters, then each file where its header's "offset,length" says
                for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                    String[] at = h.getValue().get(0).split(",");
                    if (h.getKey().toLowerCase(Locale.ROOT).endsWith("_length") && at.length == 2) {
                        int from = Integer.parseInt(at[0].trim());
                        r.parts.put(h.getKey().toLowerCase(Locale.ROOT), java.util.Arrays.copyOfRange(r.body, from, from + Integer.parseInt(at[1].trim())));
                    }
                }
                text = new String(r.parts.remove("content_form_length"), StandardCharsets.UTF_8);
            }
            int sign = text.lastIndexOf("&SIGN=");
            if (sign >= 0 && !type.startsWith("multipart/")) {
                // the older services sign the body text with MD5 (BaseRequestUtil.Encrypt)
                String md5 = md5(text.substring(0, sign).getBytes(StandardCharsets.UTF_8));
                if (!text.substring(sign + 6).trim().equalsIgnoreCase(md5 + md5.substring(0, md5.length() / 2))) {
                    send(ex, 400, "text/plain", "bad SIGN".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                text = text.substring(0, sign);
            }
            if (type.startsWith("multipart/")) {
                multipart(r, type);
            } else if (text.trim().startsWith("{")) {
                r.json = JSON.parseObject(text);
            } else {
                int extend = text.toLowerCase(Locale.ROOT).indexOf("extend={");
                // a JSON "extend" parameter goes unencoded; the older beans (RequestJsonBaseBean) put more parameters after it
                form(r, extend < 0 ? text : text.substring(0, extend));
                if (extend >= 0) {
                    int end = jsonEnd(text, extend + 7);
                    r.json = JSON.parseObject(text.substring(extend + 7, end));
                    form(r, text.substring(end));
                }
            }
            String extend = r.p.get("extend");
            if (extend != null && extend.trim().startsWith("{")) {
                r.json = JSON.parseObject(extend);
            }
            Handler handler = routes.get(r.route);
            if (handler == null) {
                byte[] file = file(r.path);
                if (file == null) {
                    send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, r.route.endsWith(".gif") ? "image/gif" : r.route.endsWith(".png") ? "image/png"
                            : r.route.endsWith(".json") ? "application/json" : r.route.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", file);
                }
                return;
            }
            Object out = handler.handle(r);
            byte[] bytes = out instanceof byte[] ? (byte[]) out
                    : (out instanceof String ? (String) out : JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect)).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8", bytes);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The S3 client's credentials come from a Cognito identity pool: a guest identity and
     * short-lived keys for it. This server does not check the signatures they make.
     */
    private JSONObject cognito(String target, JSONObject body) {
        String id = body.getString("IdentityId");
        if (id == null) {
            String pool = String.valueOf(body.getString("IdentityPoolId"));
            id = pool.substring(0, Math.max(pool.indexOf(':'), 0)) + ":" + java.util.UUID.randomUUID();
        }
        JSONObject out = new JSONObject().fluentPut("IdentityId", id);
        if (target.endsWith("GetCredentialsForIdentity")) {
            out.put("Credentials", new JSONObject().fluentPut("AccessKeyId", "LOCAL" + store.nextId()).fluentPut("SecretKey", md5(id.getBytes(StandardCharsets.UTF_8)))
                    .fluentPut("SessionToken", md5((id + store.nextId()).getBytes(StandardCharsets.UTF_8))).fluentPut("Expiration", System.currentTimeMillis() / 1000 + 3600));
        } else if (target.endsWith("GetOpenIdToken")) {
            out.put("Token", md5((id + "token").getBytes(StandardCharsets.UTF_8)));
        }
        return out;
    }

    /** An uploaded file, else a data file under data/files. */
    byte[] file(String path) throws IOException {
        byte[] uploaded = uploads.get(path);
        if (uploaded != null) {
            return uploaded;
        }
        File root = new File(data, "files").getCanonicalFile();
        File f = new File(root, path.replaceAll("@!.*$", "")).getCanonicalFile();
        return f.getPath().startsWith(root.getPath()) && f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static void form(Req r, String text) throws IOException {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** multipart/form-data: text fields become parameters, files are kept as uploads. */
    private void multipart(Req r, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String all = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
            String name = headers.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (headers.contains("filename=\"")) {
                String key = "upload/" + store.nextId() + "_" + headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                uploads.put(key, value.getBytes(StandardCharsets.ISO_8859_1));
                r.p.put(name, key);
                r.uploaded.add(new String[]{name, key, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1")});
            } else {
                r.p.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
