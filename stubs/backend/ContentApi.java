/*
 * Registers the content routes on the shared BackendServer. Videos come from the seed data, while
 * each child's favourites, history and downloads live in the server's "videostats" list. That list
 * holds one record per child and video, created or updated by stat(). video(c, id) resets the
 * flags on a seed video and then merges in that child's record. videos(c) does this for every seed
 * video, and the list routes filter that result before page() cuts it by offset and limit. sync()
 * passes incoming video stats through stat() and returns the stored children of the signed-in
 * parent. Question answers are scored through VoiceApi.answer, and challenge rewards are added to
 * the child's childscore.
 */
package backend;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.merge;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the content/ part of the app's REST server: video categories and videos with each
 * child's watch stats (favourites, history, downloads), video questions, co-watch, lullabies,
 * recommendations, sync of the parent profile, and the daily challenge.
 */
class ContentApi {
    private final BackendServer s;

    ContentApi(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST content/sync", this::sync);
        s.route("POST content/clearsettings", r -> {
            JsonObject c = r.child();
            JsonObject o = r.body();
            for (JsonElement e : s.list("videostats", str(c, "id"))) {
                JsonObject st = e.getAsJsonObject();
                if (truthy(str(o, "clear_fav"))) {
                    st.addProperty("is_fav", "False");
                    st.addProperty("is_explicit_fav", "False");
                }
                if (truthy(str(o, "clear_history"))) {
                    st.addProperty("is_history", "False");
                }
                if (truthy(str(o, "clear_downloads"))) {
                    st.addProperty("is_download", "False");
                }
            }
            return obj("message", "Settings cleared");
        });
        s.route("GET content/video/category_new", r -> {
            r.child();
            return obj("categories", s.seedArray("video_categories"));
        });
        s.route("GET content/video/listV1", r -> {
            JsonObject c = r.child();
            List<JsonObject> picked = new ArrayList<>();
            // the app sends the video category picked from category_new as subcategory (its category is a phonics level)
            String sub = r.q("subcategory");
            String words = r.q("suggested_words");
            for (JsonObject v : videos(c)) {
                boolean match = empty(sub) || sub.equalsIgnoreCase(str(v, "category"));
                if (!empty(words)) {
                    match = false;
                    for (String w : words.split(",")) {
                        match |= str(v, "title").toLowerCase().contains(w.trim().toLowerCase()) && !w.trim().isEmpty();
                    }
                }
                if (match) {
                    picked.add(v);
                }
            }
            // Categories the parent picked as recommendations come first.
            String liked = String.valueOf(c.get("recommand_list")).toLowerCase();
            picked.sort((a, b) -> Boolean.compare(!liked.contains("\"" + str(a, "category") + "\""), !liked.contains("\"" + str(b, "category") + "\"")));
            return page(picked, num(obj("o", r.q("offset")), "o"), num(obj("l", r.q("limit")), "l"));
        });
        s.route("GET content/video_detail", r -> {
            JsonObject v = video(r.q("sprout_id"));
            if (v == null) {
                throw new Fail(404, "Video not found");
            }
            return v;
        });
        s.route("GET v1/videos/**", r -> sprout(r));
        s.route("POST content/video/child/stats", r -> obj("ChildVideoStat", str(stat(r.child(), r.body()), "id"), "message", "Saved"));
        s.route("GET content/video/fav/list", r -> {
            JsonObject c = r.child();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : videos(c)) {
                // the app marks favourites with is_explicit_fav (the heart on the players)
                if ((truthy(str(v, "is_fav")) || truthy(str(v, "is_explicit_fav"))) && (empty(r.q("subcategory")) || r.q("subcategory").equalsIgnoreCase(str(v, "category")))) {
                    out.add(v);
                }
            }
            return page(out, 0, 0);
        });
        s.route("GET content/video/history/list", r -> {
            JsonObject c = r.child();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : videos(c)) {
                if (truthy(str(v, "is_history"))) {
                    out.add(v);
                }
            }
            out.sort((a, b) -> String.valueOf(str(b, "last_viewed_on")).compareTo(String.valueOf(str(a, "last_viewed_on"))));
            return page(out, 0, 0);
        });
        s.route("GET content/video/download/suggest_list", r -> {
            JsonObject c = r.child();
            List<JsonObject> out = new ArrayList<>();
            // the videos the child watched and has not downloaded (the list shows each one's views and last watch)
            for (JsonObject v : videos(c)) {
                if (!truthy(str(v, "is_download")) && !v.get("is_locked").getAsBoolean() && str(v, "last_viewed_on") != null) {
                    out.add(v);
                }
            }
            return page(out, 0, 0);
        });
        s.route("GET content/video/reclistV1", r -> {
            JsonObject c = r.child();
            JsonObject current = video(r.q("video_id"));
            List<JsonObject> same = new ArrayList<>();
            List<JsonObject> other = new ArrayList<>();
            for (JsonObject v : videos(c)) {
                if (current != null && str(v, "video_id").equals(str(current, "video_id"))) {
                    continue;
                }
                boolean near = current != null ? str(v, "category").equals(str(current, "category")) : str(v, "category").equals(r.q("subcategory"));
                (near ? same : other).add(v);
            }
            same.addAll(other);
            return page(same, 0, 0);
        });
        s.route("GET content/getQuestion", r -> {
            r.child();
            for (JsonElement e : s.seedArray("video_questions")) {
                JsonObject q = e.getAsJsonObject();
                if (str(q, "video_id").equals(r.q("video_id")) || str(q, "video_id").equals(str(video(r.q("video_id")), "video_id"))) {
                    q.remove("video_id");
                    q.remove("question_point");
                    return q;
                }
            }
            throw new Fail(404, "No question for this video");
        });
        s.route("POST content/saveQuestionStatsV1", r -> {
            JsonObject c = r.child();
            JsonObject b = r.body();
            String qid = str(b, "question_id", "question");
            JsonObject question = null;
            for (JsonElement e : s.seedArray("video_questions")) {
                if (str(e.getAsJsonObject(), "question_id").equals(qid)) {
                    question = e.getAsJsonObject();
                }
            }
            Boolean correct = null;
            String picked = str(b, "answer_selected", "answer");
            if (question != null && picked != null) {
                correct = picked.equalsIgnoreCase(str(question, "answer"));
            } else if (str(b, "is_correct") != null) {
                correct = truthy(str(b, "is_correct"));
            }
            JsonObject p = VoiceApi.answer(s, c, qid, str(b, "video_id", "video"), picked, question == null ? picked : str(question, "answer"), correct != null && correct,
                    question == null ? 10 : num(question, "question_point"), "video");
            return obj("childscore", num(c, "childscore"), "question_point", p.get("points"), "gift_available", p.get("gift_available"),
                    "message", "Success", "piggybank_image", "/media/img/piggybank.png");
        });
        s.route("POST content/getchecksum", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            String order = str(b.has("dict") ? b.getAsJsonObject("dict") : b, "ORDER_ID");
            s.add("checksums", str(u, "id"), b);
            return obj("checksum", Integer.toHexString((str(u, "id") + order).hashCode()), "ORDER_ID", order);
        });

        // co-watch
        s.route("GET content/cowatch/child/list", r -> {
            JsonObject c = r.child();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArray("cowatch")) {
                JsonObject cw = e.getAsJsonObject();
                cw.add("video", video(c, str(cw, "video")));
                cw.add("cowatch_video", video(c, str(cw, "cowatch_video")));
                list.add(cw);
            }
            return obj("cowatch", list);
        });
        s.route("POST content/cowatch/child/stats", r -> {
            JsonObject c = r.child();
            JsonObject rec = s.add("cowatch", str(c, "id"), r.body());
            return obj("message", "Saved", "id", str(rec, "id"));
        });

        // lullabies: recordings the parent uploads for a child
        s.route("POST content/uploadlullabies", r -> {
            JsonObject c = r.child();
            String file = r.saveUpload("file", "lullaby", "audio");
            if (file == null) {
                file = r.saveUpload();
            }
            if (file == null) {
                throw new Fail(400, "No recording received");
            }
            String thumb = r.saveUpload("image", "thumbnail");
            JsonObject l = s.add("lullabies", str(c, "id"), obj("title", str(r.body(), "title"), "type", str(r.body(), "type"),
                    "file_url", file, "image", thumb == null ? "/media/img/lullaby.png" : thumb));
            return obj("message", "Lullaby uploaded", "id", str(l, "id"), "file_url", file);
        });
        s.route("GET content/getlullabies", r -> {
            JsonObject c = r.child();
            return obj("lullabylist", s.list("lullabies", str(c, "id")));
        });
        s.route("GET content/delete_lullaby", r -> {
            JsonObject c = r.child();
            JsonArray l = s.list("lullabies", str(c, "id"));
            for (int i = 0; i < l.size(); i++) {
                if (str(l.get(i).getAsJsonObject(), "id").equals(r.q("file_id"))) {
                    l.remove(i);
                    return obj("message", "Lullaby deleted");
                }
            }
            throw new Fail(404, "Lullaby not found");
        });

        // recommendations and extras
        s.route("GET content/get_recommandation_category", r -> {
            r.user();
            return s.seedObject("recommendation_tags");
        });
        s.route("POST content/saveRecommandationCategory", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            JsonObject c = s.children.get(String.valueOf(str(b, "child_id")));
            if (c != null && str(u, "id").equals(str(c, "parent"))) {
                c.add("recommand_list", b.get("recommand_list"));
            }
            s.add("recommendation", str(u, "id"), b);
            // the app closes its screen on this reply alone (spelled so)
            return obj("message", "sucess");
        });
        s.route("GET content/videoquestionhint", r -> {
            r.user();
            return s.seedObject("video_hints");
        });
        s.route("GET content/get_notification", r -> {
            r.user();
            return s.seedObject("inapp_card");
        });
        s.route("POST content/getantriksh", r -> space(r, "antriksh"));
        s.route("POST content/getAntrikshIgnited", r -> space(r, "ignited"));
        s.route("POST content/getAntrikshCurious", r -> space(r, "curious"));
        s.route("POST content/getAntrikshStarStruck", r -> space(r, "star_struck"));
        s.route("GET content/get_challenge", r -> {
            JsonObject c = r.child();
            JsonObject ch = s.seedObject("challenge");
            JsonArray open = new JsonArray();
            for (JsonElement e : ch.getAsJsonArray("challenge")) {
                if (!s.list("challenge", str(c, "id")).toString().contains("\"challenge_id\":\"" + str(e.getAsJsonObject(), "id") + "\"")) {
                    open.add(e);
                }
            }
            ch.add("challenge", open);
            ch.addProperty("challenge_done", open.size() == 0);
            return ch;
        });
        s.route("POST content/upload_challenge", r -> {
            JsonObject c = r.child();
            String file = r.saveUpload();
            if (file == null) {
                throw new Fail(400, "No recording received");
            }
            s.add("challenge", str(c, "id"), obj("challenge_id", str(r.body(), "challenge_id"), "file_url", file));
            int reward = 0;
            for (JsonElement e : s.seedObject("challenge").getAsJsonArray("challenge")) {
                if (str(e.getAsJsonObject(), "id").equals(str(r.body(), "challenge_id"))) {
                    reward = num(e.getAsJsonObject(), "rewards");
                }
            }
            c.addProperty("childscore", num(c, "childscore") + reward);
            return obj("message", "Challenge uploaded", "childscore", num(c, "childscore"), "file_url", file);
        });
        s.route("GET content/weekly_timeline", r -> VoiceApi.timeline(s, r.child()));
    }

    private Object space(Req r, String part) {
        r.child();
        JsonObject all = s.seedObject("antriksh");
        return obj(part, str(all, part), "antriksh", str(all, part));
    }

    /** Stores a child's watch record for one video (one record per video, updated in place). */
    JsonObject stat(JsonObject c, JsonObject b) {
        JsonObject v = video(str(b, "video", "video_id"));
        if (v == null) {
            throw new Fail(404, "Video not found");
        }
        JsonObject st = statOf(c, str(v, "video_id"));
        if (st == null) {
            st = s.add("videostats", str(c, "id"), obj("video", str(v, "video_id"), "child", str(c, "id"), "view_count", "0"));
        }
        merge(st, b, "id", "child", "video", "view_count");
        if (truthy(str(b, "is_history")) || b.has("watch_time") || b.has("views_on")) {
            st.addProperty("is_history", "True");
            st.addProperty("view_count", String.valueOf(Math.max(num(st, "view_count") + 1, num(b, "view_count"))));
            st.addProperty("last_viewed_on", str(b, "last_viewed_on") != null ? str(b, "last_viewed_on") : new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new java.util.Date()));
        }
        return st;
    }

    private JsonObject statOf(JsonObject c, String videoId) {
        for (JsonElement e : s.list("videostats", str(c, "id"))) {
            if (videoId.equals(str(e.getAsJsonObject(), "video"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A seed video by its id or video_id, with its media URLs filled in. */
    JsonObject video(String id) {
        for (JsonElement e : s.seedArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if (id != null && (id.equals(str(v, "id")) || id.equals(str(v, "video_id")))) {
                String vid = str(v, "video_id");
                fill(v, "description", str(v, "title") + " - a short video", "language", "English", "poster", "/media/img/poster_" + vid + ".png",
                        "url", "/media/video/" + vid + ".mp4", "embed_code", "", "partner", "youhuu", "is_akamai", "False",
                        "video_hint_sound", "/media/sound/hint_" + vid + ".wav", "logo_placement", "top_right", "length", "60");
                fill(v, "poster_new", str(v, "poster"), "new_url", str(v, "url"), "direct_download_url", str(v, "url"));
                v.addProperty("is_youtube", false);
                JsonArray tags = new JsonArray();
                tags.add(str(v, "category"));
                tags.add(str(v, "subcategory"));
                v.add("tag", tags);
                return v;
            }
        }
        return null;
    }

    /** The video as one child sees it: its stats merged in. */
    JsonObject video(JsonObject c, String id) {
        JsonObject v = video(id);
        if (v == null) {
            return null;
        }
        JsonObject st = statOf(c, str(v, "video_id"));
        v.addProperty("is_fav", "False");
        v.addProperty("is_explicit_fav", "False");
        v.addProperty("is_download", "False");
        v.addProperty("is_history", "False");
        v.addProperty("view_count", 0);
        if (st != null) {
            merge(v, obj("is_fav", str(st, "is_fav"), "is_explicit_fav", str(st, "is_explicit_fav"), "is_download", str(st, "is_download"),
                    "is_history", str(st, "is_history"), "view_count", num(st, "view_count"), "last_viewed_on", str(st, "last_viewed_on")));
        }
        return v;
    }

    List<JsonObject> videos(JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seedArray("videos")) {
            out.add(video(c, str(e.getAsJsonObject(), "video_id")));
        }
        return out;
    }

    private static JsonObject page(List<JsonObject> all, int offset, int limit) {
        JsonArray a = new JsonArray();
        int end = limit <= 0 ? all.size() : Math.min(all.size(), offset + limit);
        for (int i = Math.max(0, offset); i < end; i++) {
            a.add(all.get(i));
        }
        return obj("Videos", a, "count", all.size());
    }

    /** The video-host API the player asks for a video's files (GET v1/videos/{id}; the app's id is the video's url, named {video_id}.mp4). */
    private Object sprout(Req r) {
        JsonObject v = video(r.segment(-1).replaceFirst("\\.mp4$", ""));
        if (v == null) {
            throw new Fail(404, "Video not found");
        }
        String url = str(v, "url");
        JsonObject files = obj("240p", url, "360p", url, "480p", url, "720p", url, "source", url);
        JsonArray posters = new JsonArray();
        posters.add(str(v, "poster"));
        return obj("id", str(v, "video_id"), "title", str(v, "title"), "description", str(v, "description"), "duration", "0.5",
                "state", "deployed", "privacy", "public", "width", "0", "height", "0", "embed_code", "", "embedded_url", url,
                "tags", v.get("tag"), "assets", obj("videos", files, "thumbnails", posters, "poster_frames", posters));
    }

    /** The parent profile sync: takes the app's children, timers and video stats, returns what is stored. */
    private Object sync(Req r) {
        JsonObject u = r.user();
        JsonObject b = r.body();
        for (String k : new String[]{"name", "email", "app_language", "device_id"}) {
            if (!empty(str(b, k))) {
                u.addProperty(k, str(b, k));
            }
        }
        JsonArray kids = b.has("children") && b.get("children").isJsonArray() ? b.getAsJsonArray("children") : new JsonArray();
        for (JsonElement e : kids) {
            JsonObject in = e.getAsJsonObject();
            JsonObject c = s.children.get(String.valueOf(str(in, "child_id", "id")));
            if (c == null || !str(u, "id").equals(str(c, "parent"))) {
                continue;
            }
            if (in.has("childtimer") && in.get("childtimer").isJsonObject()) {
                c.add("childtimer", in.get("childtimer"));
            }
            if (in.has("childvideostats") && in.get("childvideostats").isJsonArray()) {
                for (JsonElement vs : in.getAsJsonArray("childvideostats")) {
                    if (video(str(vs.getAsJsonObject(), "video_id", "video")) != null) {
                        JsonObject st = vs.getAsJsonObject().deepCopy();
                        st.addProperty("video", str(st, "video_id", "video"));
                        st.remove("id");
                        stat(c, st);
                    }
                }
            }
        }
        JsonArray children = new JsonArray();
        for (JsonObject c : s.children.values()) {
            if (!str(u, "id").equals(str(c, "parent"))) {
                continue;
            }
            JsonArray stats = new JsonArray();
            for (JsonElement e : s.list("videostats", str(c, "id"))) {
                JsonObject st = e.getAsJsonObject();
                stats.add(obj("id", str(st, "id"), "video_id", str(st, "video"), "is_download", str(st, "is_download"), "is_explicit_fav", str(st, "is_explicit_fav"),
                        "view_count", str(st, "view_count"), "views_on", str(st, "last_viewed_on"), "watch_time", str(st, "watch_time"), "timestamp", str(st, "created_on")));
            }
            children.add(obj("child_id", str(c, "id"), "name", str(c, "name"), "dob", str(c, "dob"), "gender", str(c, "gender"), "age_group", str(c, "age_group"),
                    "lang_pref", str(c, "lang_pref"), "learning_medium", str(c, "learning_medium"), "fav_shows", str(c, "fav_shows"),
                    "childscore", num(c, "childscore"), "badge_show", num(c, "childscore") > 0, "total_weekly_badge_won", VoiceApi.weekly(s, c) >= 50 ? 1 : 0,
                    "childtimer", c.get("childtimer"), "childvideostats", stats, "timestamp", str(c, "timestamp")));
        }
        JsonObject sub = new UserApi(s).subscription(u);
        return obj("user_id", str(u, "id"), "name", str(u, "name"), "email", str(u, "email"), "mobile", str(u, "mobile"),
                "mobile_verified", u.has("mobile_verified") && u.get("mobile_verified").getAsBoolean(), "app_language", str(u, "app_language"),
                "device_id", str(u, "device_id"), "timestamp", BackendServer.now(), "children", children, "subscription", sub);
    }

    static void fill(JsonObject o, String... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (!o.has(kv[i]) || o.get(kv[i]).isJsonNull()) {
                o.addProperty(kv[i], kv[i + 1]);
            }
        }
    }

    static boolean truthy(String v) {
        return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
