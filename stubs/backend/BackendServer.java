package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stands in for the app's servers: the REST API of ApiService (user/, content/, voice/, school/),
 * the live-class websocket, the live-class SDK's API and the media files they point at. Everything
 * is kept in memory; the content comes from seed.json. Start it with start(port) (0 picks a free
 * port) or run main; point ApiClient's base URL (system property youhuu.api.url) at the URL it
 * returns.
 */
public class BackendServer {

    static final Gson GSON = new Gson();
    private static MockWebServer server;
    private static BackendServer instance;

    final JsonObject seed;
    final Map<String, Handler> routes = new HashMap<>();
    // In-memory store: users, children and tokens by id, and lists of records by "kind:owner".
    final Map<String, JsonObject> users = new HashMap<>();
    final Map<String, JsonObject> children = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Long> tokenExpiry = new HashMap<>();
    final Map<String, JsonArray> lists = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** How long a token stays valid; after that the API answers 401 until user/refreshtoken/. */
    static long tokenLifetimeMillis = Long.getLong("backend.tokenLifetimeSeconds", 86400L) * 1000L;
    private int nextId = 100;
    private final SecureRandom random = new SecureRandom();
    final LiveApi live;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** An error answer: the HTTP code and the JSON body the presenters read ("error", "status"). */
    static class Fail extends RuntimeException {
        final int code;
        final JsonObject body;

        Fail(int code, String error) {
            super(error);
            this.code = code;
            this.body = new JsonObject();
            body.addProperty("error", error);
            if (code == 401) {
                body.addProperty("status", "401");
                body.addProperty("detail", "Invalid token.");
            }
        }
    }

    BackendServer(JsonObject seed) {
        this.seed = seed;
        new UserApi(this).register();
        new ContentApi(this).register();
        new VoiceApi(this).register();
        live = new LiveApi(this);
        live.register();
        new Media(this).register();
    }

    /** Starts the server on localhost (port 0 picks a free one) and returns its base URL. */
    public static synchronized String start(int port) throws Exception {
        if (server != null) {
            return baseUrl();
        }
        instance = new BackendServer(loadSeed());
        MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                MockResponse response = instance.serve(request);
                try {
                    // MockWebServer records every request; drop them so a long run does not grow.
                    while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) { }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return response;
            }
        });
        s.start(java.net.InetAddress.getByName("127.0.0.1"), port);
        server = s;
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getPort() + "/";
    }

    public static synchronized void stop() throws Exception {
        if (server != null) {
            instance.live.closeAll();
            server.shutdown();
            server = null;
            instance = null;
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println("backend listening on " + start(port));
        Thread.currentThread().join();
    }

    static JsonObject loadSeed() throws Exception {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json");
        if (in == null) {
            Path p = Paths.get(System.getProperty("backend.seed", "stubs/backend/seed.json"));
            in = Files.newInputStream(p);
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    void route(String methodAndPath, Handler h) {
        routes.put(methodAndPath, h);
    }

    MockResponse serve(RecordedRequest request) {
        Req r = new Req(this, request);
        try {
            if (r.path.startsWith("live-class/") && "GET".equals(r.method) && request.getHeader("Upgrade") != null) {
                return live.upgrade(r);
            }
            Handler h = routes.get(r.method + " " + r.path);
            for (Map.Entry<String, Handler> en : routes.entrySet()) {
                if (h == null && en.getKey().contains("*") && matches(en.getKey(), r.method + " " + r.path)) {
                    h = en.getValue();
                }
            }
            if (h == null) {
                throw new Fail(404, "Not found: " + r.method + " /" + r.path);
            }
            Object out;
            synchronized (this) {
                out = h.handle(r);
            }
            if (out instanceof MockResponse) {
                return (MockResponse) out;
            }
            JsonElement json = out == null ? new JsonObject() : out instanceof JsonElement ? (JsonElement) out : GSON.toJsonTree(out);
            return json(r.status, absolute(json.deepCopy(), r.base));
        } catch (Fail f) {
            return json(f.code, f.body);
        } catch (Exception e) {
            e.printStackTrace();
            JsonObject body = new JsonObject();
            body.addProperty("error", "Server error: " + e);
            return json(500, body);
        }
    }

    /** In a route, a "*" segment matches any one segment and a final "**" the rest of the path. */
    static boolean matches(String pattern, String path) {
        String[] p = pattern.split("/");
        String[] x = path.split("/");
        for (int i = 0; i < p.length; i++) {
            if (p[i].equals("**")) {
                return x.length > i;
            }
            if (i >= x.length || !(p[i].equals("*") || p[i].equals(x[i]))) {
                return false;
            }
        }
        return p.length == x.length;
    }

    static MockResponse json(int code, JsonElement body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    /** Stored media paths ("/media/...", "/files/...") go out as absolute URLs of this server (a child's pic without its scheme). */
    static JsonElement absolute(JsonElement e, String base) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                en.setValue(absolute(en.getValue(), base));
                // The app puts "http://" before a child's picture (pic) itself: it goes out as host and path.
                if (en.getKey().equals("pic") && en.getValue().isJsonPrimitive() && en.getValue().getAsString().startsWith("http://")) {
                    en.setValue(new JsonPrimitive(en.getValue().getAsString().substring("http://".length())));
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, absolute(a.get(i), base));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.startsWith("/media/") || s.startsWith("/files/")) {
                return new JsonPrimitive(base + s.substring(1));
            }
        }
        return e;
    }

    // ---- store helpers ----

    synchronized String newId() {
        return String.valueOf(nextId++);
    }

    String newToken(String userId) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), userId);
        tokenExpiry.put(sb.toString(), System.currentTimeMillis() + tokenLifetimeMillis);
        return sb.toString();
    }

    String otp() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    JsonArray list(String kind, String owner) {
        return lists.computeIfAbsent(kind + ":" + owner, k -> new JsonArray());
    }

    /** Appends a copy of the record with an id and a time stamp, and returns it. */
    JsonObject add(String kind, String owner, JsonObject record) {
        JsonObject o = record == null ? new JsonObject() : record.deepCopy();
        if (!o.has("id") || o.get("id").isJsonNull() || o.get("id").getAsString().isEmpty()) {
            o.addProperty("id", newId());
        }
        if (!o.has("created_on")) {
            o.addProperty("created_on", now());
        }
        list(kind, owner).add(o);
        return o;
    }

    String saveFile(byte[] data, String type, String ext) {
        String name = newId() + (ext == null ? "" : ext);
        files.put(name, data);
        fileTypes.put(name, type == null ? "application/octet-stream" : type);
        return "/files/" + name;
    }

    JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray().deepCopy();
    }

    JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject().deepCopy();
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o != null && o.has(k) && !o.get(k).isJsonNull()) {
                JsonElement e = o.get(k);
                return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        return null;
    }

    static int num(JsonObject o, String key) {
        String s = str(o, key);
        try {
            return s == null ? 0 : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    /** Copies the non-null fields of from into to, leaving out the named keys. */
    static void merge(JsonObject to, JsonObject from, String... skip) {
        if (from == null) {
            return;
        }
        outer:
        for (Map.Entry<String, JsonElement> en : from.entrySet()) {
            for (String s : skip) {
                if (s.equals(en.getKey())) {
                    continue outer;
                }
            }
            if (!en.getValue().isJsonNull()) {
                to.add(en.getKey(), en.getValue().deepCopy());
            }
        }
    }

    /** One request: method, path (no leading or trailing "/"), query, JSON body or multipart parts. */
    static class Req {
        final BackendServer s;
        final RecordedRequest raw;
        final String method;
        final String path;
        final HttpUrl url;
        final String base;
        final byte[] bytes;
        int status = 200;
        private JsonObject body;
        private Map<String, byte[]> parts;
        private final Map<String, String> partTypes = new HashMap<>();
        private final Map<String, String> fileNames = new HashMap<>();

        Req(BackendServer s, RecordedRequest raw) {
            this.s = s;
            this.raw = raw;
            this.method = raw.getMethod();
            this.url = raw.getRequestUrl();
            String p = url.encodedPath();
            p = p.replaceAll("^/+", "").replaceAll("/+$", "");
            this.path = HttpUrl.parse("http://x/" + p).pathSegments().stream()
                    .reduce((a, b) -> a + "/" + b).orElse("");
            String host = raw.getHeader("Host");
            this.base = "http://" + (host != null ? host : url.host() + ":" + url.port()) + "/";
            this.bytes = raw.getBody().clone().readByteArray();
        }

        String q(String name) {
            return url.queryParameter(name);
        }

        String header(String name) {
            return raw.getHeader(name);
        }

        String segment(int i) {
            String[] seg = path.split("/");
            return i < 0 ? seg[seg.length + i] : seg[i];
        }

        JsonObject body() {
            if (body == null) {
                body = new JsonObject();
                String type = String.valueOf(raw.getHeader("Content-Type"));
                if (type.startsWith("multipart/")) {
                    for (Map.Entry<String, byte[]> en : parts().entrySet()) {
                        if (!partTypes.containsKey(en.getKey())) {
                            body.addProperty(en.getKey(), new String(en.getValue(), StandardCharsets.UTF_8));
                        }
                    }
                } else if (bytes.length > 0) {
                    try {
                        JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) {
                            body = e.getAsJsonObject();
                        }
                    } catch (RuntimeException e) {
                        throw new Fail(400, "Body is not JSON");
                    }
                }
            }
            return body;
        }

        /** Multipart parts by field name; file parts also get their content type in partTypes. */
        Map<String, byte[]> parts() {
            if (parts == null) {
                parts = new HashMap<>();
                String type = String.valueOf(raw.getHeader("Content-Type"));
                int b = type.indexOf("boundary=");
                if (b < 0) {
                    return parts;
                }
                String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
                try (MultipartReader reader = new MultipartReader(new Buffer().write(bytes), boundary)) {
                    MultipartReader.Part part;
                    while ((part = reader.nextPart()) != null) {
                        Headers h = part.headers();
                        String disposition = String.valueOf(h.get("Content-Disposition"));
                        java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(disposition);
                        String name = m.find() ? m.group(1) : "part" + parts.size();
                        parts.put(name, part.body().readByteArray());
                        if (disposition.contains("filename=")) {
                            partTypes.put(name, h.get("Content-Type") == null ? "application/octet-stream" : h.get("Content-Type"));
                            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
                            fileNames.put(name, f.find() ? f.group(1) : "");
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new Fail(400, "Bad multipart body");
                }
            }
            return parts;
        }

        /** The first uploaded file part, saved; returns its stored path, or null. */
        String saveUpload(String... names) {
            parts();
            for (String n : names.length > 0 ? names : partTypes.keySet().toArray(new String[0])) {
                if (parts.containsKey(n) && partTypes.containsKey(n)) {
                    String t = partTypes.get(n);
                    return s.saveFile(parts.get(n), t, Media.extension(t, fileNames.get(n)));
                }
            }
            return null;
        }

        /** The user of the Authorization token ("Token abc" or "abc"); 401 when it is missing or bad. */
        JsonObject user() {
            String auth = header("Authorization");
            if (auth == null || auth.trim().isEmpty()) {
                throw new Fail(401, "Authentication credentials were not provided.");
            }
            String token = auth.trim().replaceFirst("^((Token|Bearer)\\s+)+", "");
            String id = s.tokens.get(token);
            Long expiry = s.tokenExpiry.get(token);
            if (id == null || expiry == null || expiry < System.currentTimeMillis() || !s.users.containsKey(id)) {
                throw new Fail(401, "Invalid token.");
            }
            return s.users.get(id);
        }

        /** The child named by the query or body (child_id, child), which must belong to the user. */
        JsonObject child() {
            JsonObject user = user();
            String id = q("child_id");
            if (id == null) {
                id = str(body(), "child_id", "child", "childId");
            }
            JsonObject c = id == null ? null : s.children.get(id);
            if (c == null || !str(c, "parent").equals(str(user, "id"))) {
                throw new Fail(404, "Child not found");
            }
            return c;
        }
    }
}
