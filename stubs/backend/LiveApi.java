/*
 * Registers the live-class and SDK routes on the shared BackendServer, and builds the class
 * websocket through upgrade(). Open sockets are kept per class id in rooms, a map guarded by its
 * own lock. A message from a socket or from POST goes through broadcast(), which numbers it from a
 * running counter, appends it to the class's "classmsg" list and sends it to each socket in the
 * room. SDK routes resolve the caller with sdkUser() from the server's token and expiry maps and
 * wrap replies with ok(). closeAll() closes each socket with code 1001 and empties the rooms.
 */
package backend;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.obj;
import static backend.BackendServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

/**
 * Stands in for the live-class servers: the class websocket (ws://host/live-class/{ClassID}/),
 * where every message sent by a member is stored and passed to all members of that class as a
 * MessageResponse ({"message": {...}}); POST live-class/{ClassID}/message lets a teacher (or a test)
 * send one, GET live-class/{ClassID}/messages reads the class's messages back.
 */
class LiveApi {
    private final BackendServer s;
    private final Map<String, List<WebSocket>> rooms = new HashMap<>();
    private int nextMessage = 1;

    LiveApi(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST live-class/*/message", r -> broadcast(r.segment(1), r.body()));
        s.route("GET live-class/*/messages", r -> obj("messages", s.list("classmsg", r.segment(1))));

        // the live-class SDK's API; every answer is wrapped as {"status", "data", "message", "errorFlag"}
        s.route("GET sdk/app-config", r -> ok(obj("displayConfig", obj("webappUrl", r.base + "web/"),
                "featureConfig", obj("enableLens", true, "vendorId", "local-vendor"), "miscConfig", new JsonObject())));
        s.route("GET sdk/token", r -> {
            JsonObject u = sdkUser(r, r.q("authToken"));
            String token = "sdk-" + s.newToken(str(u, "id"));
            return ok(obj("sdk_token", token));
        });
        s.route("POST sdk/live-classes/*/join", r -> join(r, r.segment(2), r.q("displayName")));
        s.route("GET sdk/live-classes/join", r -> join(r, r.q("classCode"), null));
        s.route("POST sdk/identity/login", r -> {
            JsonObject u = sdkUser(r, str(r.body(), "jwtToken"));
            return ok(obj("token", s.newToken(str(u, "id"))));
        });
        s.route("POST sdk/events", r -> {
            s.add("sdkevents", str(sdkUser(r, r.header("Authorization")), "id"), r.body());
            return ok(null);
        });
        s.route("POST sdk/meetings/*/ended", r -> {
            s.add("meetingsended", str(sdkUser(r, r.header("Authorization")), "id"), obj("meetingId", r.segment(2)));
            return ok(null);
        });
        s.route("POST lens/meetingEvents", r -> {
            JsonObject b = r.body();
            s.add("attentiveness", str(sdkUser(r, r.header("Authorization")), "id"), b);
            return ok(null);
        });
        // The in-meeting page: it tells the app that the meeting started.
        s.route("GET web/**", r -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                "<html><body><p>Live class " + r.path.replaceAll(".*meetings/([^/]*).*", "$1") + "</p><script>if (window.AndroidBridge) "
                        + "{ AndroidBridge.postMessage(JSON.stringify({action: 'meetingStarted'})); }</script></body></html>"));
        s.route("GET j/*", r -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><p>Live class " + r.segment(1) + ": join it in the app.</p></body></html>"));
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = obj("status", 200, "message", "OK");
        o.add("data", data);
        return o;
    }

    /** The user of an app token given to the SDK ("Token abc", "Bearer Token abc" or "abc"). */
    private JsonObject sdkUser(Req r, String token) {
        String t = token == null ? "" : token.replaceFirst("^((Token|Bearer)\\s+)+", "").trim();
        String id = s.tokens.get(t);
        Long expiry = s.tokenExpiry.get(t);
        if (id == null || expiry == null || expiry < System.currentTimeMillis()) {
            throw sdkFail(401, "Invalid token", "INVALID_TOKEN");
        }
        return s.users.get(id);
    }

    static Fail sdkFail(int code, String message, String flag) {
        Fail f = new Fail(code, message);
        f.body.remove("error");
        f.body.remove("detail");
        f.body.addProperty("status", code);
        f.body.addProperty("message", message);
        f.body.addProperty("errorFlag", flag);
        return f;
    }

    /** Joins a seed live class by its public token (the class id in its link) or by its id; the class must have started. */
    private Object join(Req r, String classId, String displayName) {
        JsonObject u = sdkUser(r, r.header("Authorization"));
        JsonObject k = null;
        for (JsonElement e : s.seedObject("live_classes").getAsJsonArray("classes")) {
            if (str(e.getAsJsonObject(), "id").equals(classId)) {
                k = e.getAsJsonObject();
            }
        }
        if (k == null) {
            throw sdkFail(404, "Class not found", "CLASS_NOT_FOUND");
        }
        String name = displayName;
        if (name == null || name.isEmpty()) {
            String header = r.header("X-Lens-User-Name");
            name = header == null ? str(u, "name") : new String(java.util.Base64.getDecoder().decode(header), java.nio.charset.StandardCharsets.UTF_8);
        }
        if (!"free".equals(str(k, "bucket_type"))) {
            throw sdkFail(403, "Buy this course to join its classes", "NOT_PURCHASED");
        }
        boolean started = BackendServer.num(k, "starts_in_minutes") <= 0;
        // Joined by its id (GET), a class not yet started is refused: the SDK reads an answer other than 200 as not started by the host.
        if (!started && "GET".equals(r.method)) {
            throw sdkFail(400, "The class has not started yet", "MEETING_NOT_STARTED");
        }
        JsonObject p = s.add("participants", classId, obj("user", str(u, "id"), "displayName", name, "uuid", r.q("uuid")));
        return ok(obj("joinUrl", r.base + "j/" + classId, "meetingUrl", r.base + "j/" + classId, "platform", "zoom",
                "meetingId", started ? String.valueOf(8500000 + Integer.parseInt(classId)) : "", "meetingPassword", "pw" + classId,
                "displayName", name, "meetingStarted", started, "customerKey", "", "participantId", str(p, "id"),
                "lensEnabled", true, "lensDetails", obj("userId", "lens-" + str(u, "id")), "userId", str(u, "id"),
                "instituteDetails", obj("settings", obj("hideMeetingParticipants", false)), "canRecordMeeting", false));
    }

    MockResponse upgrade(Req r) {
        String classId = r.path.split("/").length > 1 ? r.path.split("/")[1] : "";
        if (classId.isEmpty()) {
            throw new Fail(404, "No class id");
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                synchronized (rooms) {
                    rooms.computeIfAbsent(classId, k -> new CopyOnWriteArrayList<>()).add(ws);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                JsonObject in;
                try {
                    JsonElement e = JsonParser.parseString(text);
                    in = e.isJsonObject() ? e.getAsJsonObject() : obj("text", text);
                } catch (RuntimeException e) {
                    in = obj("text", text);
                }
                synchronized (s) {
                    broadcast(classId, in);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                leave(classId, ws);
                ws.close(1000, null);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                leave(classId, ws);
            }
        });
    }

    private void leave(String classId, WebSocket ws) {
        synchronized (rooms) {
            List<WebSocket> room = rooms.get(classId);
            if (room != null) {
                room.remove(ws);
            }
        }
    }

    /** Gives the message an id and time, stores it with the class and sends it to every member. */
    private JsonObject broadcast(String classId, JsonObject in) {
        JsonObject m = in.has("message") && in.get("message").isJsonObject() ? in.getAsJsonObject("message").deepCopy() : in.deepCopy();
        if (!m.has("msg-type")) {
            m.addProperty("msg-type", m.has("amount") ? "payment" : "text");
        }
        m.addProperty("msg-id", nextMessage++);
        m.addProperty("datetime", BackendServer.now());
        if (!m.has("to")) {
            m.addProperty("to", "class-" + classId);
        }
        JsonObject out = obj("message", m);
        s.list("classmsg", classId).add(out);
        String text = BackendServer.GSON.toJson(out);
        List<WebSocket> room;
        synchronized (rooms) {
            room = rooms.get(classId);
        }
        int sent = 0;
        if (room != null) {
            for (WebSocket ws : room) {
                sent += ws.send(text) ? 1 : 0;
            }
        }
        return obj("message", m, "delivered", sent);
    }

    void closeAll() {
        synchronized (rooms) {
            for (List<WebSocket> room : rooms.values()) {
                for (WebSocket ws : room) {
                    ws.close(1001, "server stopping");
                }
            }
            rooms.clear();
        }
    }
}
