/*
 * Answers the user/ routes from in-memory maps of users, children and keyed record lists, filled
 * in by sign-up and by later calls. Fixed content comes from seeded objects. Each call takes a
 * fresh copy of the seed, and the call adds the user's data to that copy. Codes, tokens and ids
 * are generated by the server. The codes go back in the responses themselves.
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

/**
 * Stands in for the user/ part of the app's REST server: sign-up, tokens, profile, children,
 * subscriptions (always the free plan: nothing is ever paid), wallet, offers, vouchers (a seeded code gives its discount), live classes,
 * feed, reviews, referrals, stories and the other user records.
 */
class UserApi {
    private final BackendServer s;

    UserApi(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("POST user/signup", this::signup);
        s.route("POST user/acc_recover", r -> recover(findUser(str(r.body(), "mobile"), str(r.body(), "email"))));
        s.route("GET user/getuserbyemail", r -> {
            // the code sent to the number: the restore screen checks the one typed against user_authorization.OTP
            JsonObject a = recover(findUser(r.q("mobile"), r.q("email")));
            a.getAsJsonObject("user_authorization").addProperty("OTP", s.otp());
            return a;
        });
        s.route("GET user/refreshtoken", r -> {
            JsonObject u = s.users.get(String.valueOf(r.q("id")));
            if (u == null) {
                throw new Fail(404, "User not found");
            }
            s.tokens.values().removeIf(id -> id.equals(str(u, "id")));
            return obj("token", s.newToken(str(u, "id")), "id", str(u, "id"));
        });
        s.route("GET user/confirm_user/*", r -> {
            JsonObject u = s.users.get(r.segment(-1));
            if (u == null) {
                throw new Fail(404, "User not found");
            }
            u.addProperty("is_active", true);
            return obj("message", "User is active", "id", str(u, "id"));
        });
        s.route("GET user/confirm_mobile/*", r -> {
            JsonObject u = r.user();
            JsonObject other = findUser(r.segment(-1), null);
            if (other != null && other != u) {
                throw new Fail(400, "This mobile number is already registered");
            }
            if (empty(str(u, "mobile"))) {
                u.addProperty("mobile", r.segment(-1));
            }
            u.addProperty("mobile_verified", true);
            return obj("message", "Mobile number verified");
        });
        s.route("GET user/send_otp", r -> {
            JsonObject u = r.user();
            u.addProperty("otp", s.otp());
            // The generated code is returned in the response body. No message is sent from this
            // class.
            return obj("otp", str(u, "otp"), "message", "OTP sent");
        });
        s.route("GET user/appupdate", r -> {
            // The app asks for its config before it has a token, so a missing token is allowed;
            // a token that is sent must be valid.
            String auth = r.header("Authorization");
            if (auth != null && !auth.replace("Token", "").trim().isEmpty()) {
                merge(r.user(), obj("fcm_token", r.q("fcm_token"), "device_id", r.q("device_id")));
            }
            JsonObject cfg = s.seedObject("app_config");
            cfg.addProperty("base_url", r.base);
            cfg.addProperty("websocketURL", "ws://" + r.base.substring("http://".length(), r.base.length() - 1));
            return cfg;
        });
        s.route("GET user/my_profile", r -> account(r.user(), false));
        s.route("GET user/active_details", r -> {
            JsonObject u = r.user();
            u.addProperty("last_active", BackendServer.now());
            // Every user reports the Free plan and is_paid false here, whatever is stored for
            // them.
            return obj("is_active", true, "last_active", str(u, "last_active"), "subscription", "Free", "is_paid", false);
        });
        s.route("POST user/update_profile", this::updateProfile);
        s.route("POST user/device/info", r -> s.add("devices", str(r.user(), "id"), r.body()));
        s.route("POST user/save_user_session", r -> s.add("sessions", str(r.user(), "id"), r.body()));
        s.route("POST user/save_truecaller_data", r -> record(r, "truecaller", "Details saved"));
        s.route("POST user/contactus", r -> record(r, "contact", "Thank you, we will get back to you soon"));
        s.route("POST user/auro_registraion", r -> record(r, "scholarship", "Registration saved"));
        s.route("POST user/send_invitation", r -> record(r, "invitations", "Invitations sent"));
        // The chat-lead service the app can post parent details to (x-bp-token header, no Authorization).
        s.route("POST inbox/direct/lead", r -> {
            if (empty(r.header("x-bp-token"))) {
                throw new Fail(401, "Missing x-bp-token");
            }
            return obj("success", true, "id", str(s.add("leads", "all", r.body()), "id"));
        });
        s.route("GET user/get_user_ip", r -> {
            JsonObject u = r.user();
            JsonObject geo = s.seedObject("geo");
            merge(geo, obj("city", str(u, "city"), "region_name", str(u, "region")));
            return obj("ip", r.raw.getRequestUrl().host(), "geo_details", geo);
        });

        // What the app sent and has no screen to read back (contact queries, sessions, devices...):
        // the records of one kind kept for the user and the user's children.
        s.route("GET backend/records/*", r -> {
            JsonObject u = r.user();
            JsonArray out = new JsonArray();
            for (java.util.Map.Entry<String, JsonArray> en : s.lists.entrySet()) {
                String[] key = en.getKey().split(":", 2);
                JsonObject c = s.children.get(key[1]);
                if (key[0].equals(r.segment(-1)) && (key[1].equals(str(u, "id")) || (c != null && str(u, "id").equals(str(c, "parent"))))) {
                    out.addAll(en.getValue());
                }
            }
            return obj("records", out);
        });

        // children
        s.route("GET user/child", r -> childList(r.user()));
        s.route("POST user/child", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            JsonObject c = new JsonObject();
            merge(c, b, "id", "parent", "child_id");
            c.addProperty("id", s.newId());
            c.addProperty("child_id", str(c, "id"));
            c.addProperty("parent", str(u, "id"));
            defaults(c);
            s.children.put(str(c, "id"), c);
            r.status = 201;
            return c;
        });
        s.route("PATCH user/child/*", r -> {
            JsonObject c = owned(r, r.segment(-1));
            merge(c, r.body(), "id", "parent", "child_id", "childscore");
            if (!empty(str(r.body(), "name")) && !r.body().has("is_personalised")) {
                c.addProperty("is_personalised", true);
            }
            defaults(c);
            return c;
        });
        s.route("GET user/child_delete", r -> {
            JsonObject c = r.child();
            if (childList(r.user()).getAsJsonArray("children").size() == 1) {
                throw new Fail(400, "At least one child profile is needed");
            }
            s.children.remove(str(c, "id"));
            return childList(r.user());
        });
        s.route("POST user/child/change_image", r -> {
            JsonObject c = owned(r, str(r.body(), "child_id"));
            String pic = r.saveUpload("image");
            if (pic == null) {
                throw new Fail(400, "No image received");
            }
            c.addProperty("pic", pic);
            return obj("pic", pic, "child_id", str(c, "id"));
        });
        s.route("POST user/saveAppreciationData", r -> {
            JsonObject c = owned(r, str(r.body(), "child_id"));
            JsonObject rec = s.add("appreciation", str(c, "id"), obj("text", str(r.body(), "text"), "image", r.saveUpload("image")));
            return obj("message", "Appreciation saved", "data", rec);
        });
        s.route("GET user/get_school_data", r -> {
            r.child();
            return obj("school_data", s.seedArray("schools"));
        });
        s.route("GET user/get_languages", r -> {
            JsonObject c = r.child();
            JsonObject out = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> en : s.seedObject("languages").entrySet()) {
                JsonArray list = new JsonArray();
                for (JsonElement e : en.getValue().getAsJsonArray()) {
                    String n = e.getAsString();
                    list.add(obj("name", n, "checked_image", "/media/img/lang_" + n + "_on.png", "unchecked_image", "/media/img/lang_" + n + "_off.png",
                            "vo", "/media/sound/lang_" + n + ".wav", "is_checked", n.equalsIgnoreCase(str(c, en.getKey().equals("languages") ? "lang_pref" : "learning_medium"))));
                }
                out.add(en.getKey(), list);
            }
            return out;
        });
        s.route("GET user/getchildgifts", r -> gifts(r.child()));
        s.route("GET user/getChildWords", r -> {
            JsonObject c = r.child();
            return obj("tags", words(c));
        });
        s.route("POST user/saveChildWords", r -> {
            JsonObject c = r.child();
            JsonElement tags = r.body().get("tags");
            c.add("certificate_words", tags == null ? new JsonArray() : tags);
            return obj("child_name", str(c, "name"), "tags", c.get("certificate_words"), "certificate_url", "/media/img/certificate_" + str(c, "id") + ".png");
        });
        s.route("POST user/timer/SetTimerData", r -> {
            JsonObject c = r.child();
            JsonObject t = new JsonObject();
            merge(t, r.body());
            String id = c.has("childtimer") && c.get("childtimer").isJsonObject() ? str(c.getAsJsonObject("childtimer"), "id") : null;
            t.addProperty("id", id == null ? s.newId() : id);
            t.addProperty("timestamp", BackendServer.now());
            c.add("childtimer", t);
            return obj("ChildVideoStat", str(t, "id"), "message", "Timer saved");
        });
        s.route("POST user/story_time/stats", r -> {
            JsonObject c = r.child();
            s.add("storystats", str(c, "id"), r.body());
            return obj("message", "Story time saved", "inapp_notification", s.seedObject("inapp_popup"));
        });

        // notifications, help, reviews
        s.route("GET user/get_user_notification", r -> {
            JsonArray list = s.seedArray("notifications");
            list.addAll(s.list("notifications", str(r.user(), "id")));
            return obj("user_notifications", list);
        });
        s.route("GET user/get_onscreen_notification", r -> {
            r.user();
            return s.seedObject("onscreen_notification");
        });
        s.route("GET user/helpscreen", r -> {
            r.user();
            return s.seedObject("help");
        });
        s.route("GET user/faqscreen", r -> {
            r.user();
            return s.seedObject("faq");
        });
        s.route("POST user/save_user_review", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            s.add("reviews", "all", obj("text", str(b, "text", "review", "feedback"), "reviewer_name", str(u, "name") == null ? "Parent" : str(u, "name"),
                    "have_reviewed", true, "user", str(u, "id")));
            return obj("message", "Thank you for your review");
        });
        s.route("GET user/get_user_review", r -> {
            JsonObject u = r.user();
            JsonArray all = new JsonArray();
            for (JsonElement e : s.seedArray("testimonials")) {
                all.add(obj("text", str(e.getAsJsonObject(), "feedback"), "reviewer_name", str(e.getAsJsonObject(), "name")));
            }
            boolean mine = false;
            for (JsonElement e : s.list("reviews", "all")) {
                if (str(e.getAsJsonObject(), "text") != null) {
                    all.add(obj("text", str(e.getAsJsonObject(), "text"), "reviewer_name", str(e.getAsJsonObject(), "reviewer_name")));
                }
                mine |= str(u, "id").equals(str(e.getAsJsonObject(), "user"));
            }
            return obj("have_reviewed", mine, "reviews", all);
        });

        // referrals
        s.route("GET user/refer/invite_code", r -> {
            JsonObject u = r.user();
            return obj("invite_code", str(u, "invite_code"), "message", "Share your code " + str(u, "invite_code") + " with friends");
        });
        s.route("POST user/refer/use_invite_code", r -> {
            JsonObject u = r.user();
            String code = str(r.body(), "invite_code", "code", "referral_code");
            for (JsonObject o : s.users.values()) {
                if (code != null && code.equalsIgnoreCase(str(o, "invite_code")) && o != u) {
                    if (u.has("referred_by")) {
                        throw new Fail(400, "An invite code was already used");
                    }
                    u.addProperty("referred_by", str(o, "id"));
                    s.add("referrals", str(o, "id"), obj("user", str(u, "id")));
                    return obj("success", true, "message", "Invite code applied");
                }
            }
            throw new Fail(400, "Invalid invite code");
        });

        // feed
        s.route("GET user/feed/posts", this::feed);
        s.route("POST user/feed/new_post", r -> {
            JsonObject c = r.child();
            String content = str(r.body(), "post_content");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail(400, "Post is empty");
            }
            JsonObject p = s.add("posts", "all", obj("child_id", str(c, "id"), "post_content", content,
                    "post_type", str(r.body(), "post_type") == null ? "text" : str(r.body(), "post_type"),
                    "created_on_ms", System.currentTimeMillis()));
            return obj("message", "Posted", "status", "posted", "id", str(p, "id"));
        });
        s.route("POST user/feed/post_like", r -> {
            JsonObject c = r.child();
            String post = str(r.body(), "post_id");
            JsonArray likes = s.list("likes", post);
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getAsString().equals(str(c, "id"))) {
                    likes.remove(i);
                    return obj("message", "Unliked", "total_likes", likes.size(), "is_like", false);
                }
            }
            likes.add(str(c, "id"));
            return obj("message", "Liked", "total_likes", likes.size(), "is_like", true);
        });

        // live classes, offers, wallet, subscriptions: nothing is ever paid
        s.route("GET user/live_class/getV1", this::liveClasses);
        s.route("POST user/socialform/submitV1", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            merge(u, obj("city", str(b, "city"), "region", str(b, "region"), "email", str(b, "email")));
            if (str(b, "name") != null) {
                u.addProperty("name", str(b, "name"));
            }
            JsonObject c = s.children.get(String.valueOf(str(b, "child_id")));
            s.add("socialform", str(u, "id"), b);
            int score = c == null ? 0 : num(c, "childscore");
            return obj("child_score", score, "weekly_score", c == null ? 0 : VoiceApi.weekly(s, c),
                    "message", "Details saved", "points_deduction_available", false);
        });
        s.route("GET user/get_liveclass_offers", r -> {
            r.child();
            // The offer asked for (offerprice = its course type) comes first; the screen shows the first.
            JsonArray offers = new JsonArray();
            for (JsonElement e : s.seedArray("offers")) {
                if (str(e.getAsJsonObject(), "course_type").equals(r.q("offerprice"))) {
                    offers.add(e);
                }
            }
            for (JsonElement e : s.seedArray("offers")) {
                if (!offers.contains(e)) {
                    offers.add(e);
                }
            }
            return obj("offers", offers, "testimonials", s.seedArray("testimonials"));
        });
        // transaction dates carry their zone (UTC "Z"): the wallet history reads them as zoned ISO-8601 times
        s.route("GET user/wallet", r -> {
            JsonObject u = r.user();
            JsonObject w = s.seedObject("wallet_info");
            JsonArray history = s.list("wallet", str(u, "id"));
            int balance = 0;
            for (JsonElement e : history) {
                if ("success".equals(str(e.getAsJsonObject(), "payment_status"))) {
                    balance += num(e.getAsJsonObject(), "amount") * ("debit".equals(str(e.getAsJsonObject(), "transaction_type")) ? -1 : 1);
                }
            }
            w.add("wallet", obj("id", num(u, "id"), "user", str(u, "id"), "created_on", str(u, "created_on"),
                    "current_balance", String.valueOf(balance), "transaction_history", obj("data", history)));
            return w;
        });
        s.route("POST user/rpay_orderid", r -> {
            JsonObject u = r.user();
            JsonObject b = r.body();
            String order = "order_" + s.newId();
            s.add("wallet", str(u, "id"), obj("id", order, "amount", num(b, "amount"), "mobile", str(u, "mobile"),
                    "payment_type", "razorpay", "payment_status", "created", "transaction_id", order,
                    "transaction_date", BackendServer.now() + "Z", "transaction_type", "credit",
                    "offer_display_name", str(b, "course_type", "offer")));
            return obj("id", order, "amount", num(b, "amount"), "currency", "INR", "status", "created");
        });
        // Purchases and upgrades end in a 402 from unpaid, so no paid state is ever reached.
        s.route("POST user/live_class_offer/purchase", r -> unpaid(r, "Payment could not be verified"));
        s.route("POST user/fwcard_subscription", r -> {
            // With price_refresh the app only asks for the class prices; anything else is a purchase.
            if (r.body().has("price_refresh") && r.body().get("price_refresh").getAsBoolean()) {
                r.user();
                return s.seedObject("class_plans");
            }
            return unpaid(r, "Payment could not be verified");
        });
        s.route("POST user/upgradesubscription", r -> unpaid(r, "Payment could not be verified"));
        // Every coupon code is refused and logged under "coupons". There is no list of valid
        // coupons to check against.
        s.route("POST user/activate-coupon", r -> refuse(r, "Invalid coupon code"));
        s.route("POST user/payment/check_promo", this::promo);
        s.route("GET user/mysubscription", r -> subscription(r.user()));
        s.route("GET user/subscription-list", r -> {
            JsonArray items = new JsonArray();
            r.user();
            // nothing is ever bought here: each course's tile (app_subs or a live class) leads to its offer
            for (JsonElement e : s.seedArray("offers")) {
                JsonObject o = e.getAsJsonObject();
                items.add(obj("offertype", str(o, "course_type"), "category", str(o, "category"), "image", str(o, "profile_image"),
                        "display_text", str(o, "display_name"), "start_date", "", "end_date", "", "is_expired", false,
                        "offer_redirection", true, "offer_type_redirection", str(o, "course_type"), "offer_redirection_text", str(o, "cta_text")));
            }
            return obj("data", obj("subscription_item", items));
        });
        s.route("GET user/allsubscription/list", r -> {
            r.user();
            JsonObject plans = s.seedObject("plans");
            // the plan the subscription screen offers to buy: mode is "<type>_<period>"
            plans.add("active_mode", obj("mode", "Video_Month", "text", "Monthly plan", "sid", "monthly", "price", 199));
            return plans;
        });

        // stories
        s.route("GET user/get_stories_list", r -> {
            JsonObject c = r.child();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.seedArray("stories")) {
                list.add(story(c, e.getAsJsonObject()));
            }
            return obj("stories", list);
        });
        s.route("GET user/get_stories", r -> {
            JsonObject c = r.child();
            for (JsonElement e : s.seedArray("stories")) {
                if (str(e.getAsJsonObject(), "id").equals(r.q("story_id"))) {
                    JsonObject st = story(c, e.getAsJsonObject());
                    // Only a book that is locked and not partly locked is refused. A partly locked
                    // book is served with half its pictures.
                    if (st.get("lock").getAsBoolean() && !st.get("partial_lock").getAsBoolean()) {
                        throw new Fail(403, "This story is locked. Upgrade to read it.");
                    }
                    JsonArray one = new JsonArray();
                    one.add(st);
                    JsonObject out = s.seedObject("story_audio");
                    out.add("stories", one);
                    return out;
                }
            }
            throw new Fail(404, "Story not found");
        });

        // speech uploads: an upload slot on this server, the file, then a result read back
        s.route("POST user/speech-upload", r -> {
            JsonObject c = r.child();
            String id = s.newId();
            String ext = str(r.body(), "file_extension") == null ? "mp4" : str(r.body(), "file_extension");
            JsonObject up = obj("id", id, "child_id", str(c, "id"), "file_extension", ext,
                    "write_url", r.base + "blob/" + id + "." + ext, "write_url_expiry_time_minutes", "30",
                    "read_url", r.base + "blob/" + id + "." + ext, "task_state", "CREATED", "created_on", BackendServer.now() + "Z");
            s.add("speech", str(c, "id"), up);
            return up;
        });
        s.route("PATCH user/speech-upload", r -> {
            JsonObject c = r.child();
            for (JsonElement e : s.list("speech", str(c, "id"))) {
                JsonObject up = e.getAsJsonObject();
                if (str(up, "id").equals(str(r.body(), "id"))) {
                    boolean uploaded = s.files.containsKey("blob-" + str(up, "id") + "." + str(up, "file_extension"));
                    up.addProperty("task_state", uploaded ? "UPLOADED" : "FAILED");
                    up.addProperty("updated_on", BackendServer.now());
                    return up;
                }
            }
            throw new Fail(404, "Upload not found");
        });
        s.route("GET user/speech-upload", r -> {
            JsonObject c = r.child();
            JsonArray results = new JsonArray();
            for (JsonElement e : s.list("speech", str(c, "id"))) {
                JsonObject up = e.getAsJsonObject();
                if (!"UPLOADED".equals(str(up, "task_state"))) {
                    continue;
                }
                byte[] data = s.files.get("blob-" + str(up, "id") + "." + str(up, "file_extension"));
                // The scores depend only on the size of the uploaded file: 1 plus one per 20000
                // bytes, capped at 5. A 45000-byte file gives 1 + 2 = 3 for all four skills, grade
                // B. The audio itself is never examined.
                int level = Math.min(5, 1 + (data == null ? 0 : data.length / 20000));
                results.add(obj("id", num(up, "id"), "task_state", "COMPLETED", "profanity", false,
                        "result", obj("Fluency", level, "Vocabulary", level, "Confidence", level, "Grammar", level),
                        "created_on", str(up, "created_on"), "updated_on", str(up, "updated_on"),
                        "grade", level >= 4 ? "A" : level >= 2 ? "B" : "C", "remark_summary", "Recorded " + (data == null ? 0 : data.length) + " bytes",
                        "file_url", str(up, "read_url")));
            }
            return obj("speech_result", results, "upload_new_speech", true, "upload_error_message", "");
        });
    }

    // ---- sign-up and accounts ----

    private Object signup(Req r) {
        JsonObject b = r.body();
        String mobile = str(b, "mobile");
        String email = str(b, "email");
        String device = str(b, "device_code", "device_id");
        if (empty(mobile) && empty(email) && empty(device)) {
            throw new Fail(400, "Please enter your mobile number");
        }
        JsonObject u = findUser(mobile, email);
        if (u == null && empty(mobile) && empty(email)) {
            for (JsonObject o : s.users.values()) {
                if (device.equals(str(o, "device_code")) && empty(str(o, "mobile")) && empty(str(o, "email"))) {
                    u = o;
                }
            }
        }
        boolean isNew = u == null;
        if (isNew) {
            u = new JsonObject();
            merge(u, b, "token", "id", "otp");
            u.addProperty("id", s.newId());
            u.addProperty("created_on", BackendServer.now());
            u.addProperty("mobile_verified", false);
            u.addProperty("app_language", "en");
            // Invite codes are "YH" followed by the user's id, so they never clash between users.
            u.addProperty("invite_code", "YH" + str(u, "id"));
            s.users.put(str(u, "id"), u);
            // Every account starts with one child profile, still unnamed; the app names it next.
            JsonObject c = obj("id", s.newId(), "parent", str(u, "id"), "is_personalised", false);
            c.addProperty("child_id", str(c, "id"));
            defaults(c);
            s.children.put(str(c, "id"), c);
            String ref = str(b, "referral_user");
            if (!empty(ref) && s.users.containsKey(ref)) {
                u.addProperty("referred_by", ref);
                s.add("referrals", ref, obj("user", str(u, "id")));
            }
        }
        JsonObject out = obj("token", s.newToken(str(u, "id")), "status", isNew ? "New User" : "Existing User",
                "id", str(u, "id"), "is_welcome_offer", "False", "welcome_offer message", "",
                "referrer_gift_available", u.has("referred_by"));
        if (!empty(mobile)) {
            // Any sign-up that gives a mobile number gets a new code, existing users too. The code
            // is handed back in the response.
            u.addProperty("otp", s.otp());
            out.addProperty("otp", str(u, "otp"));
        }
        r.status = isNew ? 201 : 200;
        return out;
    }

    private JsonObject findUser(String mobile, String email) {
        for (JsonObject o : s.users.values()) {
            if ((!empty(phone(mobile)) && phone(mobile).equals(phone(str(o, "mobile")))) || (!empty(email) && email.equalsIgnoreCase(str(o, "email")))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject recover(JsonObject u) {
        if (u == null) {
            throw new Fail(404, "No account found for these details");
        }
        return account(u, true);
    }

    /** The user as UserAccount: profile, children, free subscription, and a token when asked. */
    JsonObject account(JsonObject u, boolean withToken) {
        JsonObject a = new JsonObject();
        merge(a, u, "otp", "childtimer");
        String token = withToken ? s.newToken(str(u, "id")) : null;
        JsonArray kids = new JsonArray();
        for (JsonObject c : s.children.values()) {
            if (str(u, "id").equals(str(c, "parent"))) {
                JsonObject k = c.deepCopy();
                k.remove("childtimer");
                kids.add(k);
            }
        }
        merge(a, obj("token", token, "user_authorization", obj("Authorization", token),
                "children", kids, "childCount", kids.size(), "subscription", "Free", "subscription_name", "Free",
                "is_paid", false, "user_paid", false, "is_trial", false, "is_active", true, "active", true,
                "is_mobile_verified", u.get("mobile_verified"), "date_joined", str(u, "created_on"),
                "app_languange", str(u, "app_language"), "user", str(u, "id"), "is_signup", true,
                "devices", s.list("devices", str(u, "id"))));
        return a;
    }

    private Object updateProfile(Req r) {
        JsonObject u = r.user();
        JsonObject b = r.body();
        JsonObject out = obj("message", "Profile updated");
        String mobile = str(b, "mobile");
        boolean verify = b.has("verify_user") && b.get("verify_user").getAsBoolean();
        if (!empty(mobile) && !phone(mobile).equals(phone(str(u, "mobile")))) {
            JsonObject other = findUser(mobile, null);
            if (other != null && other != u) {
                throw new Fail(400, "This mobile number is already registered");
            }
            u.addProperty("mobile_verified", false);
            verify = true;
        }
        if (verify) {
            u.addProperty("otp", s.otp());
            out.addProperty("otp", str(u, "otp"));
        }
        merge(u, b, "id", "token", "otp", "mobile_verified", "is_mobile_verified");
        // The app checks the code typed against the one sent, then saves with is_mobile_verified.
        if (b.has("is_mobile_verified") && b.get("is_mobile_verified").getAsBoolean() && u.has("otp")) {
            u.addProperty("mobile_verified", true);
            u.remove("otp");
        }
        if (!empty(str(b, "zipcode")) && !str(b, "zipcode").matches("\\d{4,10}")) {
            out.addProperty("location_error", "Please check the pin code");
        }
        return out;
    }

    private Object record(Req r, String kind, String message) {
        JsonObject rec = s.add(kind, str(r.user(), "id"), r.body());
        return obj("message", message, "id", str(rec, "id"));
    }

    private JsonObject owned(Req r, String childId) {
        JsonObject u = r.user();
        JsonObject c = childId == null ? null : s.children.get(childId);
        if (c == null || !str(u, "id").equals(str(c, "parent"))) {
            throw new Fail(404, "Child not found");
        }
        return c;
    }

    private void defaults(JsonObject c) {
        String[][] d = {{"lang_pref", "English"}, {"learning_medium", "English"}, {"age_group", "3-5"}, {"pic", "/media/img/child_avatar.png"}, {"gender", "1"}};
        for (String[] kv : d) {
            if (empty(str(c, kv[0]))) {
                c.addProperty(kv[0], kv[1]);
            }
        }
        c.addProperty("language", str(c, "lang_pref"));
        // the app puts its label (" years") after it
        c.addProperty("display_age_group", str(c, "age_group"));
        if (!c.has("childscore")) {
            c.addProperty("childscore", 0);
        }
        if (!c.has("is_personalised")) {
            c.addProperty("is_personalised", false);
        }
        c.addProperty("live_class_show", true);
        c.addProperty("timestamp", BackendServer.now());
    }

    JsonObject childList(JsonObject u) {
        JsonArray kids = new JsonArray();
        for (JsonObject c : s.children.values()) {
            if (str(u, "id").equals(str(c, "parent"))) {
                kids.add(c);
            }
        }
        return obj("children", kids, "count", kids.size());
    }

    // The app shows "active till" dates for every plan, the free one too: its paid period ends where it starts.
    JsonObject subscription(JsonObject u) {
        return obj("name", "Free", "active", "True", "is_trial", false, "voice_avilable", false, "created_on", str(u, "created_on"),
                "expiring_on", str(u, "created_on"), "voice_expiring_on", str(u, "created_on"), "renewed_on", null, "max_child", "2", "max_video_allowed", "10",
                "max_cowatch_allowed", "2", "max_active_device", "1", "is_ad_allowed", "True", "is_download_allowed", "False",
                "antriksh_mode", "Free", "currency", "INR", "price", "0", "pay_frequency", "none", "description", "Free plan");
    }

    /** Purchases, upgrades and coupons all need a verified payment, which never happens here. */
    private Object unpaid(Req r, String message) {
        JsonObject u = r.user();
        JsonObject b = r.body();
        for (JsonElement e : s.list("wallet", str(u, "id"))) {
            if (str(e.getAsJsonObject(), "id").equals(str(b, "order_id"))) {
                e.getAsJsonObject().addProperty("payment_status", "failed");
                throw new Fail(402, message);
            }
        }
        // An order_id that matches no stored order still leaves a failed credit in the wallet
        // list. The wallet balance skips it, because only "success" entries are counted.
        s.add("wallet", str(u, "id"), obj("amount", num(b, "amount"), "mobile", str(u, "mobile"), "payment_type",
                str(b, "payment_type", "mode", "method") == null ? "online" : str(b, "payment_type", "mode", "method"),
                "payment_status", "failed", "transaction_id", str(b, "txn_id", "order_id", "promo_code", "coupon_code"),
                "transaction_date", BackendServer.now() + "Z", "transaction_type", "credit", "offer_display_name", str(b, "course_type", "name")));
        throw new Fail(402, message);
    }

    /** A seeded voucher's code gives its discount ("discount" is what is left to pay); paying stays as unpaid as ever. */
    private Object promo(Req r) {
        for (JsonElement e : s.seedArray("vouchers")) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "promo_code").equals(str(r.body(), "promo_code"))) {
                s.add("coupons", str(r.user(), "id"), r.body());
                // A voucher with amount_off 100, applied to an amount of 500, answers discount
                // "400". The purchase made afterwards still fails in unpaid.
                return obj("promo_code", str(v, "promo_code"), "extend", "0", "discount", String.valueOf(num(r.body(), "amount") - num(v, "amount_off")));
            }
        }
        return refuse(r, "Invalid promo code");
    }

    private Object refuse(Req r, String message) {
        s.add("coupons", str(r.user(), "id"), r.body());
        throw new Fail(400, message);
    }

    private Object feed(Req r) {
        JsonObject me = r.child();
        int offset = Math.max(0, num(obj("o", r.q("offset")), "o"));
        int limit = num(obj("l", r.q("limit")), "l");
        limit = limit <= 0 ? 10 : limit;
        JsonArray approved = new JsonArray();
        JsonArray mine = new JsonArray();
        JsonArray all = s.seedArray("posts");
        all.addAll(s.list("posts", "all"));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            JsonObject c = s.children.get(String.valueOf(str(p, "child_id")));
            JsonArray likes = s.list("likes", str(p, "id"));
            boolean review = p.has("under_review") && p.get("under_review").getAsBoolean();
            JsonObject out = obj("id", str(p, "id"), "post_content", str(p, "post_content"), "post_type", str(p, "post_type"),
                    "child_name", c == null ? str(p, "child_name") : str(c, "name"), "child_image", c == null ? str(p, "child_image") : str(c, "pic"),
                    "child_age", c == null ? str(p, "child_age") : str(c, "age_group"), "child_city", str(p, "child_city"),
                    "created_on", p.has("created_on_ms") ? p.get("created_on_ms").getAsLong() : p.get("created_on").getAsLong(),
                    "total_likes", likes.size() + num(p, "seed_likes"), "is_like", likes.contains(new com.google.gson.JsonPrimitive(str(me, "id"))),
                    "under_review", review, "comment", p.get("comment"));
            if (review) {
                if (str(me, "id").equals(str(p, "child_id"))) {
                    mine.add(out);
                }
            } else {
                approved.add(out);
            }
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(approved.size(), offset + limit); i++) {
            page.add(approved.get(i));
        }
        return obj("posts", page, "under_review", offset == 0 ? mine : new JsonArray(), "total_post_counts", approved.size(), "limit", limit);
    }

    private Object liveClasses(Req r) {
        JsonObject c = r.child();
        JsonObject d = s.seedObject("live_classes");
        int joined = 0;
        for (JsonElement e : s.list("socialform", str(c, "parent"))) {
            if ("Join Success".equals(str(e.getAsJsonObject(), "user_action")) && str(c, "id").equals(str(e.getAsJsonObject(), "child_id"))) {
                joined++;
            }
        }
        int free = Math.max(0, num(d, "free_classes") - joined);
        // The current time is rounded down to the whole minute. A class with starts_in_minutes 30
        // requested at 10:07:45 gets a class_time of 10:37:00.
        long start = System.currentTimeMillis() / 60000 * 60000;
        JsonArray classes = d.getAsJsonArray("classes");
        for (int i = 0; i < classes.size(); i++) {
            JsonObject k = classes.get(i).getAsJsonObject();
            // Class times are kept as offsets in minutes from now, so the schedule is always ahead.
            k.addProperty("class_time", start + num(k, "starts_in_minutes") * 60000L);
            // A class is locked unless its bucket is "free" and free classes remain. Paid classes
            // are always locked, since nothing can be bought.
            k.addProperty("is_lock", !"free".equals(str(k, "bucket_type")) || free == 0);
            k.addProperty("class_link", r.base + "j/" + str(k, "id") + "?pwd=" + str(k, "id"));
        }
        d.remove("free_classes");
        merge(d, obj("free_classes_left", free, "paid_classes_count", 0, "child_weekly_score", VoiceApi.weekly(s, c),
                "referral_score", s.list("referrals", str(c, "parent")).size() * 10, "points_deduction_available", false));
        return d;
    }

    /** The gifts earned with the child's score: each gift is earned once per its points. */
    private JsonObject gifts(JsonObject c) {
        JsonArray gifts = new JsonArray();
        int score = num(c, "childscore");
        for (JsonElement e : s.seedArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            gifts.add(obj("name", str(g, "name"), "image", str(g, "image"), "gif_url", str(g, "gif_url"), "gift_count", score / Math.max(1, num(g, "points"))));
        }
        return obj("gifts", gifts);
    }

    /** The words of the questions the child answered right. */
    private JsonArray words(JsonObject c) {
        JsonArray tags = new JsonArray();
        for (JsonElement e : s.list("answers", str(c, "id"))) {
            String w = str(e.getAsJsonObject(), "answer");
            if (w != null && Boolean.parseBoolean(String.valueOf(str(e.getAsJsonObject(), "is_correct"))) && !tags.contains(new com.google.gson.JsonPrimitive(w))) {
                tags.add(w);
            }
        }
        return tags;
    }

    /** A story book with its pictures and one voice-over for each page of two; a partly locked book shows half its pictures. */
    private JsonObject story(JsonObject c, JsonObject st) {
        String id = str(st, "id");
        int pages = num(st, "pages");
        boolean partial = st.get("partial_lock").getAsBoolean();
        JsonArray images = new JsonArray();
        JsonArray vos = new JsonArray();
        for (int p = 1; p <= (partial ? Math.max(1, pages / 2) : pages); p++) {
            images.add("/media/img/story_" + id + "_p" + p + ".png");
            // the reader shows two pictures a page and reads one narration a page
            if (p % 2 == 1) {
                vos.add("/media/sound/story_" + id + "_page" + (p + 1) / 2 + ".wav");
            }
        }
        int read = 0;
        for (JsonElement e : s.list("storystats", str(c, "id"))) {
            if (id.equals(str(e.getAsJsonObject(), "book_id"))) {
                read = Math.max(read, num(e.getAsJsonObject(), "max_pages_flipped"));
            }
        }
        return obj("id", id, "book_name", str(st, "book_name"), "book_image", "/media/img/story_" + id + ".png", "book_type_text", str(st, "book_type_text"),
                "lock", st.get("lock").getAsBoolean(), "partial_lock", partial, "book_images", images, "book_vos", vos, "pages_read", read);
    }

    /** A phone number's last ten digits, so "+91 98765 43210" and "9876543210" match. */
    static String phone(String v) {
        String d = v == null ? "" : v.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    static boolean empty(String v) {
        return v == null || v.trim().isEmpty();
    }
}
