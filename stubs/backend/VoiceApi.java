/*
 * Registers voice, phonics, home-school and school-video routes on the given server, and each
 * handler builds its reply from seed data plus the child's stored answer list. Completion and
 * progress are recounted from that list on every request. Saving an answer appends to the list and
 * raises the child's childscore only the first time a question is answered correctly. The
 * leaderboards sort all children by that stored score.
 */
package backend;

import static backend.BackendServer.Fail;
import static backend.BackendServer.Req;
import static backend.BackendServer.num;
import static backend.BackendServer.obj;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the voice/ and school/ parts of the app's REST server: learning blocks,
 * subcategories (cards), questions, phonics, home-school books, the answers and scores of each
 * child, the leaderboards ranked by those scores, and the school's assigned videos.
 */
class VoiceApi {
    private static final long WEEK = 7L * 24 * 3600 * 1000;
    private final BackendServer s;

    VoiceApi(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("GET voice/getLearningBlocksV2", r -> {
            JsonObject c = r.child();
            JsonArray blocks = s.seedArray("learning_blocks");
            for (JsonElement e : blocks) {
                JsonObject lb = e.getAsJsonObject();
                int done = 0;
                for (JsonObject sub : subcategories(c, str(lb, "id"))) {
                    done += "True".equals(str(sub, "is_completed")) ? 1 : 0;
                }
                lb.addProperty("completed_count", done);
            }
            return obj("learning_blocks", blocks, "Categories", new JsonArray(), "card_refresh", false, "lock_vo", "/media/sound/lock_vo.wav");
        });
        s.route("GET voice/getSubcategoryV3", r -> catalog(subcategories(r.child(), r.q("learningblock_id")), new JsonArray()));
        s.route("GET voice/get_cards_recommendation", r -> {
            JsonObject c = r.child();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : subcategories(c, r.q("learningblock_id"))) {
                // the app names the class it comes from (its subcategory_name)
                if (!str(sub, "id").equals(r.q("subcategory")) && !str(sub, "name").equals(r.q("subcategory")) && !"True".equals(str(sub, "is_completed"))) {
                    out.add(sub);
                }
            }
            return catalog(out, new JsonArray());
        });
        s.route("GET voice/getAssignmentV2", r -> {
            JsonObject c = r.child();
            JsonObject sub = null;
            for (JsonObject o : subcategories(c, null)) {
                if (str(o, "id").equals(r.q("subcategory_id"))) {
                    sub = o;
                }
            }
            if (sub == null) {
                throw new Fail(404, "Card not found");
            }
            if (sub.get("is_locked").getAsBoolean()) {
                throw new Fail(403, "This card is locked. Upgrade to unlock it.");
            }
            return report(c, questions("questions", "subcategory", str(sub, "id")));
        });
        s.route("POST voice/saveAssignmentStatsV2", r -> save(r, "voice"));
        s.route("GET voice/getVoiceDataHistory", r -> {
            JsonObject c = r.child();
            JsonArray words = new JsonArray();
            for (JsonElement e : s.list("answers", str(c, "id"))) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("is_correct").getAsBoolean() && "voice".equals(str(a, "kind")) && !words.contains(a.get("answer"))) {
                    words.add(a.get("answer"));
                }
            }
            return obj("first_learn_history", words);
        });
        s.route("GET voice/getCommonErrorVoiceData", r -> {
            JsonObject c = r.child();
            JsonObject out = s.seedObject("playful_analysis");
            JsonArray wrong = new JsonArray();
            for (JsonElement e : s.list("answers", str(c, "id"))) {
                if (!e.getAsJsonObject().get("is_correct").getAsBoolean()) {
                    wrong.add(obj("word", str(e.getAsJsonObject(), "answer"), "said", str(e.getAsJsonObject(), "answer_selected")));
                }
            }
            out.add("child_errors", wrong);
            return out;
        });
        s.route("GET voice/sync", this::voiceSync);
        s.route("GET voice/getChildRankLeaderboardV2", r -> leaderboard(r.child()));
        s.route("GET voice/getChildSchoolRank", r -> leaderboard(r.child()));

        // phonics ("first sounds")
        s.route("GET voice/firstsound/categories", r -> {
            JsonObject c = r.child();
            JsonArray cats = s.seedObject("phonics").getAsJsonArray("categories");
            for (JsonElement e : cats) {
                // a level is completed when every topic of its subcategories is
                boolean done = true;
                for (JsonObject sub : phonics(c, "subcategories", "category", str(e.getAsJsonObject(), "id"))) {
                    for (JsonObject t : phonics(c, "topics", "subcategory", str(sub, "id"))) {
                        done &= "True".equals(str(t, "is_completed"));
                    }
                }
                e.getAsJsonObject().addProperty("is_completed", done ? "True" : "False");
            }
            return obj("Categories", cats, "learning_blocks", new JsonArray(), "card_refresh", false,
                    "lock_vo", "/media/sound/lock_vo.wav");
        });
        s.route("GET voice/firstsound/subcategories", r -> catalog(phonics(r.child(), "subcategories", "category", r.q("category_id")), new JsonArray()));
        s.route("GET voice/firstsound/topics", r -> {
            JsonObject c = r.child();
            JsonArray topics = new JsonArray();
            for (JsonObject t : phonics(c, "topics", "subcategory", r.q("subcategory_id"))) {
                topics.add(t);
            }
            return catalog(new ArrayList<>(), topics);
        });
        s.route("GET voice/firstsound/questions", r -> {
            JsonObject c = r.child();
            for (JsonObject t : phonics(c, "topics", null, null)) {
                if (str(t, "id").equals(r.q("topic_id")) && t.get("is_locked").getAsBoolean()) {
                    throw new Fail(403, "This sound is locked. Upgrade to unlock it.");
                }
            }
            return report(c, questions("phonics", "topic", r.q("topic_id")));
        });
        s.route("POST voice/firstsound/questionstatV1", r -> save(r, "phonics"));

        // home school
        s.route("GET voice/homeschool/books", r -> {
            r.child();
            return obj("books", s.seedObject("homeschool").get("books"));
        });
        s.route("GET voice/homeschool/sections", r -> {
            r.child();
            for (JsonElement e : s.seedObject("homeschool").getAsJsonArray("books")) {
                if (str(e.getAsJsonObject(), "name").equals(r.q("book_name"))) {
                    return obj("sections", e.getAsJsonObject().get("sections"), "book_name", r.q("book_name"));
                }
            }
            throw new Fail(404, "Book not found");
        });
        s.route("GET voice/homeschool/getQuestions", r -> {
            JsonObject c = r.child();
            List<JsonObject> qs = new ArrayList<>();
            for (JsonObject q : questions("homeschool", "book", r.q("book_name"))) {
                if (r.q("section_name") == null || r.q("section_name").equals(str(q, "section"))) {
                    qs.add(q);
                }
            }
            JsonObject out = report(c, qs);
            JsonArray sheets = s.list("worksheets", str(c, "id"));
            out.addProperty("worksheet", sheets.size() > 0 ? str(sheets.get(sheets.size() - 1).getAsJsonObject(), "file_url")
                    : str(s.seedObject("homeschool"), "worksheet"));
            return out;
        });
        s.route("POST voice/homeschool/saveQuestionStats", r -> save(r, "homeschool"));
        s.route("POST voice/homeschool/uploadworksheet", r -> {
            JsonObject c = r.child();
            String file = r.saveUpload();
            if (file == null) {
                throw new Fail(400, "No worksheet received");
            }
            s.add("worksheets", str(c, "id"), obj("book", str(r.body(), "book"), "file_url", file));
            return obj("message", "Worksheet uploaded", "worksheet", file, "file_url", file);
        });

        // school videos: no Authorization header; the student is the child id
        s.route("GET school/getAssignmentVideo", r -> {
            JsonObject c = s.children.get(String.valueOf(r.q("student_id")));
            if (c == null) {
                throw new Fail(404, "Student not found");
            }
            JsonArray list = new JsonArray();
            for (JsonObject v : new ContentApi(s).videos(c)) {
                if (!v.get("is_locked").getAsBoolean()) {
                    list.add(obj("id", str(v, "video_id"), "title", str(v, "title"), "url", str(v, "url"), "poster", str(v, "poster"),
                            "embed_code", "", "language", str(v, "language"), "length", str(v, "length"), "is_youtube", false,
                            "assignemnt_id", list.size() + 1, "student_id", Integer.parseInt(str(c, "id")), "is_watched", watched(c, str(v, "video_id"))));
                }
            }
            return obj("video", list);
        });
        s.route("POST school/saveAssignmentVideoStat", r -> {
            JsonObject b = r.body();
            JsonObject c = s.children.get(String.valueOf(str(b, "student_id", "child_id", "student", "child")));
            if (c == null) {
                throw new Fail(404, "Student not found");
            }
            JsonObject rec = s.add("schoolvideo", str(c, "id"), b);
            return obj("message", "Saved", "id", str(rec, "id"));
        });
    }

    private boolean watched(JsonObject c, String videoId) {
        for (JsonElement e : s.list("schoolvideo", str(c, "id"))) {
            if (videoId.equals(str(e.getAsJsonObject(), "video_id", "video", "assignment_video"))) {
                return true;
            }
        }
        return false;
    }

    /** The subcategories (cards) of a learning block as the child sees them: locks and progress. */
    private List<JsonObject> subcategories(JsonObject c, String block) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seedArray("subcategories")) {
            JsonObject sub = e.getAsJsonObject();
            if (block != null && !block.equals(str(sub, "learningblock"))) {
                continue;
            }
            String id = str(sub, "id");
            ContentApi.fill(sub, "sid", "sub" + id, "display_name", str(sub, "name"), "image", "/media/img/sub_" + id + ".png",
                    "vo", "/media/sound/sub_" + id + ".wav", "video_url", "/media/video/promo_" + id + ".mp4", "gif_card", "/media/img/sub_" + id + ".gif",
                    "gif_url", "/media/img/sub_" + id + ".gif", "card_details", str(sub, "name") + " cards", "replay_count", "1",
                    "price_text", "Rs " + str(sub, "price"), "search_name_english", str(sub, "name"), "search_name_hindi", str(sub, "name"),
                    "category_sid", str(sub, "learningblock"), "lock_vo", "/media/sound/lock_vo.wav");
            sub.addProperty("is_subcategory", true);
            sub.addProperty("payment_show", sub.get("is_locked").getAsBoolean());
            progress(c, sub, questions("questions", "subcategory", id));
            out.add(sub);
        }
        return out;
    }

    private List<JsonObject> phonics(JsonObject c, String part, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seedObject("phonics").getAsJsonArray(part)) {
            JsonObject o = e.getAsJsonObject();
            if (key == null || String.valueOf(value).equals(str(o, key))) {
                if ("topics".equals(part)) {
                    progress(c, o, questions("phonics", "topic", str(o, "id")));
                }
                if ("subcategories".equals(part)) {
                    // a sub-level is completed when the questions of all its topics are
                    List<JsonObject> qs = new ArrayList<>();
                    for (JsonElement t : s.seedObject("phonics").getAsJsonArray("topics")) {
                        if (str(o, "id").equals(str(t.getAsJsonObject(), "subcategory"))) {
                            qs.addAll(questions("phonics", "topic", str(t.getAsJsonObject(), "id")));
                        }
                    }
                    progress(c, o, qs);
                }
                out.add(o);
            }
        }
        return out;
    }

    private void progress(JsonObject c, JsonObject card, List<JsonObject> qs) {
        int right = 0;
        for (JsonObject q : qs) {
            right += correct(c, str(q, "id")) ? 1 : 0;
        }
        card.addProperty("section_completed_count", right);
        card.addProperty("is_completed", !qs.isEmpty() && right == qs.size() ? "True" : "False");
    }

    /** Seed questions of one group ("questions", "phonics", "homeschool") whose key matches. */
    private List<JsonObject> questions(String group, String key, String value) {
        JsonArray all = "questions".equals(group) ? s.seedArray("questions") : s.seedObject(group).getAsJsonArray("questions");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            if (value != null && !value.equals(str(q, key))) {
                continue;
            }
            String w = str(q, "answer").replace(' ', '_');
            ContentApi.fill(q, "question", str(q, "answer"), "image", "/media/img/word_" + w + ".png", "objectvo", "/media/sound/obj_" + w + ".wav",
                    "object_info_vo", "/media/sound/info_" + w + ".wav", "sound_english", "/media/sound/en_" + w + ".wav",
                    "sound_english1", "/media/sound/en1_" + w + ".wav", "speak_vo", "/media/sound/speak_" + w + ".wav",
                    "rightanswervo", "/media/sound/right.wav", "wronganswervo", "/media/sound/wrong.wav", "question_type", "image",
                    "new_url", "/media/video/q_" + w + ".mp4", "video_embed_code", "", "logo_placement", "top_right", "age_group", "3-5");
            if (!q.has("question_point")) {
                q.addProperty("question_point", 10);
            }
            if (!q.has("matching_options") && q.has("question_second")) {
                JsonArray m = new JsonArray();
                for (String o : new String[]{str(q, "answer"), str(q, "question_second")}) {
                    m.add(obj("id", o, "option", o, "image", "/media/img/word_" + o.replace(' ', '_') + ".png"));
                }
                q.add("matching_options", m);
            }
            out.add(q);
        }
        return out;
    }

    private JsonObject report(JsonObject c, List<JsonObject> qs) {
        JsonObject out = s.seedObject("assignment_vo");
        JsonArray a = new JsonArray();
        int right = 0;
        for (JsonObject q : qs) {
            boolean ok = correct(c, str(q, "id"));
            q.addProperty("is_correct", ok);
            right += ok ? 1 : 0;
            a.add(q);
        }
        out.add("assignments", a);
        out.addProperty("total_question_category", qs.size());
        out.addProperty("total_child_correct_answered", right);
        return out;
    }

    private JsonObject catalog(List<JsonObject> subs, JsonArray topics) {
        JsonArray a = new JsonArray();
        subs.forEach(a::add);
        return obj("Subcategories", a, "Topics", topics, "api_version", "3", "card_refresh", false, "lock_vo", "/media/sound/lock_vo.wav",
                "subscription_plans", s.seedObject("plans").get("subscription_plans"));
    }

    private boolean correct(JsonObject c, String qid) {
        for (JsonElement e : s.list("answers", str(c, "id"))) {
            if (qid.equals(str(e.getAsJsonObject(), "question_id")) && e.getAsJsonObject().get("is_correct").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** An answer to a voice, phonics or home-school question: stored, scored, progress returned. */
    private Object save(Req r, String kind) {
        JsonObject c = r.child();
        JsonObject b = r.body();
        String qid = str(b, "question_id", "id");
        JsonObject q = null;
        for (String group : new String[]{"questions", "phonics", "homeschool"}) {
            for (JsonObject o : questions(group, "id", qid)) {
                q = o;
            }
        }
        if (q == null) {
            throw new Fail(404, "Question not found");
        }
        boolean ok = ContentApi.truthy(str(b, "is_correct"));
        boolean firstBadge = num(c, "childscore") == 0 && ok;
        JsonObject a = answer(s, c, qid, str(q, "subcategory", "topic", "section"), str(b, "answer_selected"), str(q, "answer"), ok, num(q, "question_point"), kind);
        String group = "voice".equals(kind) ? "questions" : kind;
        String key = "voice".equals(kind) ? "subcategory" : "phonics".equals(kind) ? "topic" : "section";
        List<JsonObject> same = questions(group, key, str(q, key));
        int right = 0;
        for (JsonObject o : same) {
            right += correct(c, str(o, "id")) ? 1 : 0;
        }
        int total = 0;
        int week = 0;
        for (JsonElement e : s.list("answers", str(c, "id"))) {
            JsonObject x = e.getAsJsonObject();
            if (x.get("is_correct").getAsBoolean()) {
                total++;
                week += System.currentTimeMillis() - x.get("time").getAsLong() < WEEK ? 1 : 0;
            }
        }
        return obj("id", str(a, "id"), "question_id", qid, "childscore", num(c, "childscore"), "question_point", a.get("points"),
                "gift_available", a.get("gift_available"), "piggybank_image", "/media/img/piggybank.png", "SectionCompleted", right == same.size(),
                "subcategoryRefresh", right == same.size(), "TopicRefresh", right == same.size(), "badge_show", firstBadge,
                "weekly_badge_show", week == 50, "cust_vo", ok ? "/media/sound/right.wav" : "/media/sound/wrong.wav",
                "total_fw_question_answered", total, "weekly_fw_question_answered", week,
                "total_question_category", same.size(), "total_child_correct_answered", right);
    }

    /**
     * Stores one answer. A right answer earns its points once per question; the reply says how many
     * were earned and whether a gift was reached.
     */
    static JsonObject answer(BackendServer s, JsonObject c, String qid, String group, String selected, String answer, boolean ok, int points, String kind) {
        boolean earned = false;
        if (ok) {
            earned = true;
            for (JsonElement e : s.list("answers", str(c, "id"))) {
                if (String.valueOf(qid).equals(str(e.getAsJsonObject(), "question_id")) && e.getAsJsonObject().get("is_correct").getAsBoolean()) {
                    earned = false;
                }
            }
        }
        int before = num(c, "childscore");
        int gained = earned ? Math.max(points, 1) : 0;
        c.addProperty("childscore", before + gained);
        boolean gift = false;
        for (JsonElement g : s.seedArray("gifts")) {
            gift |= before < num(g.getAsJsonObject(), "points") && before + gained >= num(g.getAsJsonObject(), "points");
        }
        JsonObject rec = s.add("answers", str(c, "id"), obj("question_id", qid, "subcategory", group, "answer_selected", selected,
                "answer", answer, "is_correct", ok, "points", gained, "kind", kind, "time", System.currentTimeMillis()));
        rec.addProperty("gift_available", gift);
        return rec;
    }

    /** Points earned in the last seven days. */
    static int weekly(BackendServer s, JsonObject c) {
        int sum = 0;
        for (JsonElement e : s.list("answers", str(c, "id"))) {
            JsonObject a = e.getAsJsonObject();
            if (System.currentTimeMillis() - a.get("time").getAsLong() < WEEK) {
                sum += num(a, "points");
            }
        }
        return sum;
    }

    /** The child's learning week by week (last four weeks): questions answered and the cards practised. */
    static JsonObject timeline(BackendServer s, JsonObject c) {
        JsonArray weeks = new JsonArray();
        String[] names = {"This week", "Last week", "2 weeks ago", "3 weeks ago"};
        for (int w = 0; w < names.length; w++) {
            int answered = 0;
            int points = 0;
            JsonArray subs = new JsonArray();
            for (JsonElement e : s.list("answers", str(c, "id"))) {
                JsonObject a = e.getAsJsonObject();
                long age = System.currentTimeMillis() - a.get("time").getAsLong();
                if (age >= w * WEEK && age < (w + 1) * WEEK) {
                    answered++;
                    points += num(a, "points");
                    String name = subcategoryName(s, str(a, "subcategory"));
                    JsonObject item = obj("subcategory_name", name);
                    if (name != null && !subs.contains(item)) {
                        subs.add(item);
                    }
                }
            }
            weeks.add(obj("week_name", names[w], "activity", answered + " questions answered, " + points + " points", "subcategory", subs));
        }
        return obj("result", weeks);
    }

    private static String subcategoryName(BackendServer s, String id) {
        for (JsonElement e : s.seedArray("subcategories")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return id;
    }

    /** Every child ranked by stored score, in the child's city, region, country and school. */
    private JsonObject leaderboard(JsonObject me) {
        List<JsonObject> all = new ArrayList<>(s.children.values());
        all.sort((a, b) -> num(b, "childscore") - num(a, "childscore"));
        JsonObject geo = s.seedObject("geo");
        JsonArray city = new JsonArray();
        JsonArray region = new JsonArray();
        JsonArray country = new JsonArray();
        JsonArray school = new JsonArray();
        JsonObject mine = null;
        String[] myPlace = place(me, geo);
        for (JsonObject c : all) {
            String[] p = place(c, geo);
            JsonObject row = obj("name", str(c, "name"), "image", str(c, "pic"), "child_score", num(c, "childscore"),
                    "child_city", p[0], "child_region", p[1], "child_country", p[2]);
            if (p[0].equals(myPlace[0])) {
                addRanked(city, row, "city_rank");
            }
            if (p[1].equals(myPlace[1])) {
                addRanked(region, row, "region_rank");
            }
            addRanked(country, row, "country_rank");
            if (str(me, "school_id") != null && str(me, "school_id").equals(str(c, "school_id"))) {
                addRanked(school, row, "school_rank");
            }
            if (c == me) {
                mine = row;
                row.addProperty("rank", num(row, "country_rank"));
                for (String k : new String[]{"city", "region", "country", "school"}) {
                    row.addProperty(k + "_rank_message", row.has(k + "_rank") ? "You are number " + num(row, k + "_rank") + " in your " + k : "");
                }
            }
        }
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - WEEK));
        mine.addProperty("start_date", start);
        mine.addProperty("end_date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        JsonObject u = s.users.get(str(me, "parent"));
        return obj("Leaderboard_city", city, "Leaderboard_region", region, "Leaderboard_country", country, "school_leaderboard", school,
                "child_data", mine, "less_data_text", all.size() < 3 ? "Invite friends to see more children here" : "",
                "less_data_img", "/media/img/less_data.png", "show_location_update", u == null || str(u, "city") == null, "custom_location", u != null && str(u, "city") != null);
    }

    private static void addRanked(JsonArray list, JsonObject row, String key) {
        JsonObject copy = row.deepCopy();
        copy.addProperty("rank", list.size() + 1);
        row.addProperty(key, list.size() + 1);
        list.add(copy);
    }

    private String[] place(JsonObject c, JsonObject geo) {
        JsonObject u = s.users.get(str(c, "parent"));
        String city = u == null || str(u, "city") == null ? str(geo, "city") : str(u, "city");
        String region = u == null || str(u, "region") == null ? str(geo, "region_name") : str(u, "region");
        return new String[]{city, region, str(geo, "country_name")};
    }

    /** Voice progress since last_sync_time: the child's score, card completions and answers. */
    private Object voiceSync(Req r) {
        JsonObject u = r.user();
        long since = 0;
        try {
            since = Long.parseLong(String.valueOf(r.q("last_sync_time")));
        } catch (NumberFormatException ignored) {
        }
        JsonArray childs = new JsonArray();
        for (JsonObject c : s.children.values()) {
            if (!str(u, "id").equals(str(c, "parent"))) {
                continue;
            }
            JsonArray qstats = new JsonArray();
            JsonArray sstats = new JsonArray();
            for (JsonElement e : s.list("answers", str(c, "id"))) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("time").getAsLong() >= since) {
                    qstats.add(obj("id", str(a, "id"), "question", str(a, "question_id"), "subcategory", str(a, "subcategory"),
                            "is_correct", a.get("is_correct"), "answer_selected", str(a, "answer_selected"), "created_on", a.get("time")));
                }
            }
            for (JsonObject sub : subcategories(c, null)) {
                if (num(sub, "section_completed_count") > 0) {
                    sstats.add(obj("subcategory", str(sub, "id"), "count", num(sub, "section_completed_count"),
                            "is_completed", "True".equals(str(sub, "is_completed")), "updated_on", System.currentTimeMillis()));
                }
            }
            childs.add(obj("child_id", str(c, "id"), "total_score", num(c, "childscore"), "subcategory_stats", sstats, "question_stats", qstats));
        }
        return obj("childs", childs, "sticky_notifications", s.seedArray("sticky_notifications"), "last_sync_time", System.currentTimeMillis());
    }
}
