/*
 * Stand-in for the app server's API: the table of endpoints of the server replacement (AppServer),
 * one small handler each, named as the snake_case of the ApiClient method (several client
 * spellings of one call share a handler). Handlers read and change Store and return the envelope's data.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static server.Store.*;

final class Routes {

    interface H {
        Object run(AppServer.Q q);
    }

    static final class Route {
        final boolean login;
        final H h;

        Route(boolean login, H h) {
            this.login = login;
            this.h = h;
        }
    }

    private static final Map<String, Route> ROUTES = new HashMap<>();
    private static final Random RANDOM = new Random();

    private Routes() {
    }

    static Route get(String name) {
        return ROUTES.get(name);
    }

    /** Registers a handler under one or more names; login = answer 401 without a valid token. */
    private static void on(boolean login, H h, String... names) {
        for (String n : names) {
            ROUTES.put(n, new Route(login, h));
        }
    }

    private static AppServer.Fail fail(int code, String msg) {
        return new AppServer.Fail(code, msg);
    }

    private static AppServer.Fail needLogin() {
        return fail(401, "请先登录");
    }

    private static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(o);
        return a;
    }

    /** The user named by a "user_id" field, else the caller (401 when neither). */
    private static JsonObject target(AppServer.Q q) {
        String id = q.s("user_id");
        if (!id.isEmpty() && !id.equals("0")) {
            JsonObject u = users.get(q.i(0, "user_id"));
            if (u == null) throw fail(404, "用户不存在");
            return u;
        }
        if (q.user == null) throw needLogin();
        return q.user;
    }

    private static int reward(String kind) {
        return num(cfg("rewards"), kind);
    }

    /** Today's counter of something a user did. */
    private static int daily(int uid, String what) {
        return mark(uid, what + "@" + today());
    }

    private static int countDaily(int uid, String what) {
        return bump(uid, what + "@" + today(), 1);
    }

    /**
     * A reward: checks the daily cap from the seed ("limits") and, for a task type other than 0, the
     * task's cool-down; then counts it and credits gold points (plus cash for kinds that pay it).
     */
    private static JsonObject gold(AppServer.Q q, String kind, int amount, boolean twice, int task) {
        int limit = num(cfg("limits"), kind);
        if (limit > 0 && daily(q.uid(), kind) >= limit) throw fail(402, "今日次数已用完");
        if (task != 0) taskDone(q.uid(), task);
        countDaily(q.uid(), kind);
        int got = addGold(q.user, twice ? amount * 2 : amount, kind);
        int cash = num(cfg("cash_rewards"), kind);
        if (cash > 0) addCash(q.user, cash, kind);
        return obj("coin", cash > 0 ? fen(cash) : "", "point", String.valueOf(got), "value", String.valueOf(got));
    }

    private static JsonObject session(JsonObject u, boolean isNew) {
        return obj("token_type", "Bearer", "access_token", issueToken(u), "login_user_id", num(u, "id"),
                "is_new_user", isNew, "open_id", "", "expires_in", 7 * 24 * 3600,
                "alert", obj("coin", isNew ? fen(num(cfg("cash_rewards"), "new_user")) : "0",
                        "point", isNew ? String.valueOf(reward("new_user")) : "0"));
    }

    private static JsonObject me(JsonObject u, int viewer) {
        JsonObject o = userView(u, viewer);
        JsonObject b = u.getAsJsonObject("binds");
        o.addProperty("login_user_id", num(u, "id"));
        o.addProperty("login_user_mobile", viewer == num(u, "id") ? str(u, "mobile") : "");
        for (String p : new String[]{"wechat", "qq", "weibo"}) {
            o.addProperty("is_bind_" + p, b.has(p));
            o.addProperty(p + "_nick_name", b.has(p) ? str(b.getAsJsonObject(p), "nick_name") : "");
        }
        o.addProperty("new_or_old", !today().equals(str(u, "created_at").split(" ")[0]));
        o.addProperty("game_status", true);
        o.addProperty("new_three_cash_status", withdrawCount(num(u, "id")) < 3);
        o.addProperty("fill_in_agent_code_status", false);
        return o;
    }

    private static int withdrawCount(int uid) {
        int n = 0;
        for (JsonObject w : withdrawals) if (num(w, "user_id") == uid) n++;
        return n;
    }

    private static void checkSms(String mobile, String code) {
        String[] c = smsCodes.get(mobile);
        if (mobile.isEmpty() || c == null || !c[0].equals(code) || System.currentTimeMillis() > Long.parseLong(c[1])) {
            throw fail(402, "验证码错误或已过期");
        }
        smsCodes.remove(mobile);
    }

    private static void bind(JsonObject u, String type, String openId, String nick, String avatar) {
        u.getAsJsonObject("binds").add(type.isEmpty() ? "wechat" : type, obj("open_id", openId, "nick_name", nick, "avatar", avatar));
    }

    private static List<JsonObject> videosWhere(AppServer.Q q, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>(), ads = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(videos.values());
        Collections.reverse(all);
        for (JsonObject v : all) {
            if (num(v, "type") >= 100) ads.add(videoView(v, q.uid()));
            else if (p.test(v) && !blocked(q.uid(), num(v, "user_id"))) out.add(videoView(v, q.uid()));
        }
        // The ad items (100 a native ad view, 101 an ad video of the app's own) in turn: one after every
        // advert_video_ad_num videos that more videos follow.
        int space = num(cfg("settings"), "advert_video_ad_num");
        for (int i = space, n = 0; space > 0 && !ads.isEmpty() && i < out.size(); i += space + 1) out.add(i, ads.get(n++ % ads.size()));
        return out;
    }

    private static List<JsonObject> pageOf(AppServer.Q q, List<JsonObject> all) {
        int size = q.i(10, "limit");
        q.env.add("meta", obj("current_page", q.page(), "per_page", size, "total", all.size()));
        return page(all, q.page(), size);
    }

    /** A list answer: data holds the page, meta the paging. */
    private static JsonArray listOf(AppServer.Q q, List<JsonObject> all) {
        return arr(pageOf(q, all));
    }

    private static JsonObject comment(String id) {
        JsonObject c = comments.get(id);
        if (c == null) throw fail(404, "评论不存在");
        return c;
    }

    private static JsonObject video(int id) {
        JsonObject v = videos.get(id);
        if (v == null) throw fail(404, "视频不存在");
        return v;
    }

    private static JsonObject newComment(AppServer.Q q, int videoId, JsonObject parent, String content) {
        if (content.trim().isEmpty()) throw fail(402, "评论内容不能为空");
        JsonObject v = video(videoId);
        String root = parent == null ? "" : str(parent, "root_id").isEmpty() ? str(parent, "id") : str(parent, "root_id");
        JsonObject c = obj("id", String.valueOf(newId()), "video_id", videoId, "user_id", q.uid(), "content", content,
                "root_id", root, "parent_id", parent == null ? "" : str(parent, "id"),
                "to_user_id", parent == null ? 0 : num(parent, "user_id"), "created_at", now());
        comments.put(str(c, "id"), c);
        if (parent == null) {
            addNews(num(v, "user_id"), q.uid(), "comment", videoId, content);
        } else {
            addNews(num(parent, "user_id"), q.uid(), "reply", videoId, content);
        }
        return c;
    }

    /** Messages (comments, praises) to the caller, shaped as MessageCommentList/MessageLoveList rows. */
    private static JsonArray newsList(AppServer.Q q, String... types) {
        List<JsonObject> rows = new ArrayList<>();
        for (int i = news.size() - 1; i >= 0; i--) {
            JsonObject n = news.get(i);
            String t = str(n, "type");
            if (num(n, "to") != q.uid() || !java.util.Arrays.asList(types).contains(t)) continue;
            n.addProperty("read", true);
            JsonObject from = users.get(num(n, "from"));
            JsonObject v = videos.get(num(n, "video_id"));
            String typeText = t.equals("praise") ? "赞了你的作品" : t.equals("reply") ? "回复了你的评论" : t.equals("follow") ? "关注了你" : "评论了你的作品";
            JsonObject item = obj("user_name", str(from, "name"), "user_avatar", url(str(from, "avatar")), "user_id", num(from, "id"),
                    "showContent", str(n, "content"), "showTypeText", typeText, "type", t,
                    "video_avatar", v == null ? "" : url(str(v, "cover")), "video_id", String.valueOf(num(n, "video_id")),
                    "content", str(n, "content"));
            rows.add(obj("id", num(n, "id"), "time", str(n, "time"), "type", t, "data", obj("news", item)));
        }
        return listOf(q, rows);
    }

    private static int unread(int uid, String... types) {
        int n = 0;
        for (JsonObject x : news) {
            if (num(x, "to") == uid && !x.get("read").getAsBoolean() && java.util.Arrays.asList(types).contains(str(x, "type"))) n++;
        }
        return n;
    }

    private static JsonObject noticeView(JsonObject n, int uid) {
        return obj("id", str(n, "id"), "title", str(n, "title"), "description", str(n, "description"),
                "description_img", url(str(n, "description_img")), "time", str(n, "time"), "url", url(str(n, "url")),
                "jump_status", num(n, "jump_status"), "jump_info", str(n, "jump_info"),
                "is_read", mark(uid, "notice_read:" + str(n, "id")) > 0, "reward", num(n, "reward"));
    }

    /**
     * Balances: gold points (withdrawn by the gold levels) and red-packet cash (by the big levels);
     * todo_money/todo_coin is the first level's amount, need_point/need_coin what is still missing to it.
     */
    private static JsonObject walletInfo(JsonObject u) {
        int gold = num(u, "gold"), cash = num(u, "cash");
        JsonObject w = cfg("wallet");
        int uid = num(u, "id");
        int needGold = (int) Math.round(w.getAsJsonArray("cashList").get(0).getAsJsonObject().get("money").getAsDouble() * rate());
        int needCash = (int) Math.round(w.getAsJsonArray("bigCashList").get(0).getAsJsonObject().get("money").getAsDouble() * 100);
        return obj("balance", fen(cash), "balance_point", String.valueOf(gold), "point", gold,
                "is_today_register", today().equals(str(u, "created_at").split(" ")[0]),
                "is_withdraw_count_over", daily(uid, "withdraw") >= num(w, "day_cash_times"),
                "coin_data", obj("coin", fen(cash), "todo_coin", fen(needCash), "need_coin", fen(Math.max(0, needCash - cash))),
                "point_data", obj("balance_point", gold, "balance", yuan(gold), "todo_money", yuan(needGold),
                        "need_point", String.valueOf(Math.max(0, needGold - gold)), "type", gold >= needGold ? 1 : 0));
    }

    private static JsonObject signData(int uid) {
        JsonObject w = cfg("wallet");
        int times = daily(uid, "video");
        int limit = num(w, "sign_video_times");
        return obj("times", times, "limit", limit, "status", times >= limit ? 1 : 0,
                "button_text", times >= limit ? "已完成" : "去观看");
    }

    private static JsonObject taskView(JsonObject t, int uid) {
        JsonObject o = t.deepCopy();
        int type = num(t, "type");
        // A task that another reward counts ("kind": the voice red packet) has that reward's daily limit.
        String kind = t.has("kind") ? str(t, "kind") : "task" + type;
        int done = daily(uid, kind);
        int limit = t.has("kind") ? num(cfg("limits"), kind) : num(t, "limit");
        long last = mark(uid, "task_at" + type);
        int cool = (int) Math.max(0, last + num(t, "cool_time") - System.currentTimeMillis() / 1000);
        o.addProperty("times", String.valueOf(done));
        o.addProperty("limit", String.valueOf(limit));
        // The chest (1) and the home bubble (8) are claimed on the server: claimable (2) once cooled down.
        o.addProperty("status", done >= limit ? 4 : (type == 1 || type == 8) && cool == 0 ? 2 : num(t, "status"));
        o.addProperty("cool_time", done >= limit ? 0 : cool);
        o.addProperty("url", url(str(t, "url")));
        o.add("point_data", walletInfo(users.get(uid)).get("point_data"));
        return o;
    }

    /** Records that a task was done now (daily count and cool-down start); refused while cooling down. */
    private static void taskDone(int uid, int type) {
        for (JsonElement e : seed.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (num(t, "type") == type && mark(uid, "task_at" + type) + num(t, "cool_time") > System.currentTimeMillis() / 1000) {
                throw fail(402, "任务冷却中，请稍后再试");
            }
        }
        countDaily(uid, "task" + type);
        marks.put(uid + ":task_at" + type, (int) (System.currentTimeMillis() / 1000));
    }

    private static JsonObject signDay(int uid) {
        JsonArray days = cfg("sign").getAsJsonArray("rewards");
        int total = mark(uid, "sign_total");
        boolean signedToday = mark(uid, "signed@" + today()) > 0;
        JsonArray list = new JsonArray();
        for (int d = 1; d <= days.size(); d++) {
            list.add(obj("day", d, "money", days.get(d - 1).getAsInt(), "is_sign", d <= total ? 1 : 0,
                    "is_reward", mark(uid, "sign_reward" + d) > 0 ? 1 : 0));
        }
        int need = Math.max(0, days.size() - total);
        return obj("total_sign", total, "need_days", need, "to_money", str(cfg("sign"), "to_money"), "sign_data", list,
                "sign_status", obj("status", signedToday ? 1 : 0, "title", signedToday ? "今日已签到" : "立即签到"));
    }

    /** Claims a sign-in day's reward; claiming the next day signs today in first. */
    private static JsonObject signReward(AppServer.Q q, int day) {
        JsonArray days = cfg("sign").getAsJsonArray("rewards");
        int total = mark(q.uid(), "sign_total");
        if (mark(q.uid(), "signed@" + today()) == 0 && day == total + 1 && day <= days.size()) {
            marks.put(q.uid() + ":signed@" + today(), 1);
            marks.put(q.uid() + ":sign_total", total = day);
        }
        if (day < 1 || day > total) throw fail(402, "请先完成当天签到");
        if (mark(q.uid(), "sign_reward" + day) > 0) throw fail(402, "奖励已领取");
        marks.put(q.uid() + ":sign_reward" + day, 1);
        int got = addGold(q.user, days.get(day - 1).getAsInt(), "sign");
        return obj("status", 1, "point", got, "day", day);
    }

    private static JsonObject advertList(String slot) {
        JsonArray items = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (!slot.isEmpty() && !str(a, "slot").isEmpty() && !slot.equals(str(a, "slot")) && !slot.equals(str(a, "plan_id"))) continue;
            for (String k : new String[]{"thumbnail", "origin_url", "click_url"}) a.addProperty(k, url(str(a, k)));
            a.addProperty("uuid", java.util.UUID.randomUUID().toString());
            items.add(a);
        }
        return obj("uuid", java.util.UUID.randomUUID().toString(), "items", items);
    }

    /** A reward for a watched video needs the ad's reward token, once per ad request (its uid, else the token). */
    private static void rewardToken(AppServer.Q q) {
        String t = q.s("reward_token");
        if (t.isEmpty()) throw fail(402, "奖励凭证无效");
        if (bump(0, "reward_token:" + q.s("uid", "reward_token"), 1) > 1) throw fail(402, "奖励已领取");
    }

    /**
     * Stores an ad event report with its form fields. A reward report (GroMore action "3", or the end
     * of a video of the app's own or a Kuaishou ad) starts the user's wait before the next reward ad,
     * and is refused when its transaction (trans_id, else uuid) was rewarded before.
     */
    private static Object adEvent(AppServer.Q q) {
        JsonObject e = obj("api", q.name, "user_id", q.uid(), "time", now());
        for (Map.Entry<String, String> f : q.form.entrySet()) e.addProperty(f.getKey(), f.getValue());
        adEvents.add(e);
        if (q.name.equals("report_action") && "3".equals(q.s("type")) || "VideoEnd".equals(q.s("event_type"))) {
            String id = q.s("trans_id", "uuid");
            if (!id.isEmpty() && bump(0, "ad_reward:" + id, 1) > 1) throw fail(402, "奖励已发放");
            marks.put(q.uid() + ":ad_reward_at", (int) (System.currentTimeMillis() / 1000));
            // The sign-in calendar's video (advert position 52) signs today in.
            if ("52".equals(q.s("advert_position")) && q.user != null && mark(q.uid(), "signed@" + today()) == 0) {
                marks.put(q.uid() + ":signed@" + today(), 1);
                marks.put(q.uid() + ":sign_total", mark(q.uid(), "sign_total") + 1);
            }
        }
        return null;
    }

    static {
        // ---- login ----
        on(false, q -> {
            String mobile = q.s("mobile");
            if (!mobile.matches("1\\d{10}")) throw fail(402, "手机号格式不正确");
            String code = String.format("%05d", RANDOM.nextInt(100000)); // the app takes 5 digits
            smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            // The verification code only goes to this log line and no text message is sent, so a
            // tester reads the code from the log; the server this stands in for must get the code
            // to the user some other way, or the login step that checks it could never be passed.
            AppServer.LOG.info("SMS to " + mobile + ": 验证码 " + code + "，5分钟内有效");
            q.env.addProperty("success", true);
            q.msg = "验证码已发送";
            return null;
        }, "send_verify_code");
        on(false, q -> {
            String mobile = q.s("mobile");
            checkSms(mobile, q.s("code"));
            JsonObject u = userByMobile(mobile);
            boolean isNew = u == null;
            String type = q.s("login_type");
            String openId = q.s("openid");
            JsonObject other = openId.isEmpty() ? null : userByOpenId(type, openId);
            // A new third-party account keeps the nickname and avatar its sign-in sent.
            String[] profile = thirdParty.remove(type + ":" + openId);
            if (profile == null) profile = new String[]{"", ""};
            if (other != null && (u == null || u == other)) {
                u = other;
                isNew = false;
                u.addProperty("mobile", mobile);
            }
            if (u == null) {
                u = newUser(mobile, profile[0], profile[1]);
                addGold(u, reward("new_user"), "new_user");
                addCash(u, num(cfg("cash_rewards"), "new_user"), "new_user");
            }
            if (!openId.isEmpty() && other == null) bind(u, type, openId, profile[0], profile[1]);
            return session(u, isNew);
        }, "login");
        on(false, q -> {
            String type = q.s("login_type");
            String openId = q.s("openid");
            if (openId.isEmpty()) throw fail(402, "授权失败");
            JsonObject u = userByOpenId(type, openId);
            if (u == null) {
                thirdParty.put(type + ":" + openId, new String[]{q.s("nickname"), q.s("avatar")});
                return obj("open_id", openId, "access_token", "", "token_type", "", "login_user_id", 0, "is_new_user", true);
            }
            return session(u, false);
        }, "login_by_third_party");
        on(true, q -> {
            String type = q.s("login_type");
            String openId = q.s("openid");
            if (openId.isEmpty()) throw fail(402, "授权失败");
            JsonObject other = userByOpenId(type, openId);
            if (other != null && other != q.user) throw fail(402, "该账号已绑定其他用户");
            bind(q.user, type, openId, q.s("nickname"), q.s("avatar"));
            return "绑定成功";
        }, "bind_account");

        // ---- user ----
        on(false, q -> me(target(q), q.uid()), "get_user_info");
        on(true, q -> {
            JsonObject u = q.user;
            for (String f : new String[]{"name", "sex", "signature", "birthday", "province_id", "city_id", "county_id", "address", "avatar"}) {
                if (!q.s(f).isEmpty()) u.addProperty(f.equals("address") ? "city" : f, q.s(f));
            }
            return obj("name", str(u, "name"), "sex", str(u, "sex"), "signature", str(u, "signature"),
                    "birthday", str(u, "birthday"), "city", str(u, "city"), "avatar", url(str(u, "avatar")));
        }, "edit_user_info");
        on(true, q -> {
            byte[] img = q.files.isEmpty() ? null : q.files.values().iterator().next();
            String b64 = q.s("file", "image");
            if (img == null && !b64.isEmpty()) img = java.util.Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            if (img == null || img.length == 0) throw fail(402, "请选择图片");
            String path = "media/upload_" + newId() + ".png";
            uploads.put("/" + path, img);
            q.user.addProperty("avatar", path);
            return obj("url", url(path), "path", path);
        }, "upload_image");
        on(true, q -> {
            byte[] file = q.files.get("file");
            if (file == null || file.length == 0) throw fail(402, "请选择视频");
            int id = newId();
            String path = "media/upload_" + id + ".mp4";
            uploads.put("/" + path, file);
            videos.put(id, obj("id", id, "user_id", q.uid(), "title", q.s("description"), "media_url", path,
                    "created_at", now()));
            return videoView(videos.get(id), q.uid());
        }, "publish_video");

        // ---- follows, fans, blacklist ----
        on(true, q -> {
            int to = q.i(0, "user_id");
            if (users.get(to) == null) throw fail(404, "用户不存在");
            if (to == q.uid()) throw fail(402, "不能关注自己");
            if (!follows.remove(q.uid() + ">" + to)) {
                follows.add(q.uid() + ">" + to);
                addNews(to, q.uid(), "follow", 0, "");
            }
            int fs = followStatus(q.uid(), to);
            return obj("follow_status", fs, "follow_status_text", followText(fs));
        }, "follow_user");
        on(false, q -> {
            int id = num(target(q), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (String f : follows) {
                if (!f.startsWith(id + ">")) continue;
                JsonObject u = users.get(Integer.parseInt(f.substring(f.indexOf('>') + 1)));
                int fs = followStatus(q.uid(), num(u, "id"));
                rows.add(obj("user", userView(u, q.uid()), "follow_status", fs, "follow_status_text", followText(fs)));
            }
            return listOf(q, rows);
        }, "get_focus_list");
        on(false, q -> {
            int id = num(target(q), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (String f : follows) {
                if (!f.endsWith(">" + id)) continue;
                JsonObject u = users.get(Integer.parseInt(f.substring(0, f.indexOf('>'))));
                int fs = followStatus(q.uid(), num(u, "id"));
                rows.add(obj("fans", userView(u, q.uid()), "follow_status", fs, "follow_status_text", fs == 0 ? "回关" : "互相关注"));
            }
            if (id == q.uid()) {
                for (JsonObject n : news) if (num(n, "to") == id && str(n, "type").equals("follow")) n.addProperty("read", true);
            }
            return listOf(q, rows);
        }, "get_fans_list");
        on(true, q -> {
            String kind = q.s("type");
            // Only a report names a target; "type" also comes as a global request param.
            if (!q.s("target").isEmpty()) {
                reports.add(obj("user_id", q.uid(), "reason", kind, "target", q.s("target"),
                        "target_id", q.s("target_id"), "time", now()));
                q.msg = "举报成功";
                return null;
            }
            int to = q.i(0, "user_id");
            if (users.get(to) == null) throw fail(404, "用户不存在");
            blacks.add(q.uid() + ">" + to);
            follows.remove(q.uid() + ">" + to);
            q.msg = "已拉黑";
            return null;
        }, "add_black", "report");
        on(true, q -> {
            blacks.remove(q.uid() + ">" + q.i(0, "user_id"));
            q.msg = "已移出黑名单";
            return null;
        }, "cancel_black");
        on(true, q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String b : blacks) {
                if (!b.startsWith(q.uid() + ">")) continue;
                JsonObject u = users.get(Integer.parseInt(b.substring(b.indexOf('>') + 1)));
                rows.add(obj("black", userView(u, q.uid()), "black_user_id", num(u, "id")));
            }
            return listOf(q, rows);
        }, "get_black_list_page");

        // ---- videos ----
        on(false, q -> listOf(q, videosWhere(q, v -> true)), "get_video_list");
        on(false, q -> {
            List<JsonObject> followed = videosWhere(q, v -> follows.contains(q.uid() + ">" + num(v, "user_id")));
            return listOf(q, followed.isEmpty() ? videosWhere(q, v -> true) : followed);
        }, "load_video_list");
        on(false, q -> {
            int id = num(target(q), "id");
            return listOf(q, videosWhere(q, v -> num(v, "user_id") == id));
        }, "get_user_video_list");
        on(false, q -> {
            int id = num(target(q), "id");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject v : videosWhere(q, v -> likes.contains(id + ">" + num(v, "id")))) {
                rows.add(obj("likable_id", num(v, "id"), "likable", v, "video", v));
            }
            return listOf(q, rows);
        }, "get_like_video_list");
        on(false, q -> {
            String k = q.s("keyword").toLowerCase();
            return listOf(q, videosWhere(q, v -> (str(v, "title") + " " + str(v, "description")).toLowerCase().contains(k)));
        }, "search_videos");
        on(false, q -> {
            String k = q.s("keyword").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : users.values()) {
                if (str(u, "name").toLowerCase().contains(k) || String.valueOf(num(u, "id")).equals(k)) rows.add(userView(u, q.uid()));
            }
            return listOf(q, rows);
        }, "search_users");
        on(false, q -> videoView(video(q.i(0, "video_id")), q.uid()), "get_video_info");
        on(true, q -> {
            int id = q.i(0, "video_id");
            JsonObject v = video(id);
            boolean liked = likes.add(q.uid() + ">" + id);
            if (!liked) likes.remove(q.uid() + ">" + id);
            else addNews(num(v, "user_id"), q.uid(), "praise", id, str(v, "title"));
            JsonObject view = videoView(v, q.uid());
            return obj("is_praise_user", liked, "status", liked ? 1 : 0, "praise_count", num(view, "praise_count"));
        }, "toggle_like");
        on(true, q -> {
            JsonObject v = videos.get(q.i(0, "video_id"));
            if (v != null) v.addProperty("forward_count", num(v, "forward_count") + 1);
            return obj("count", countDaily(q.uid(), "share"));
        }, "forward_increase");
        on(false, q -> url(str(cfg("settings"), "share_domain")), "get_domain");

        // ---- comments ----
        on(false, q -> {
            String vid = q.s("video_id");
            if (vid.isEmpty()) {
                if (q.user == null) throw needLogin();
                return newsList(q, "comment", "reply");
            }
            int videoId = Integer.parseInt(vid);
            video(videoId);
            List<JsonObject> roots = new ArrayList<>();
            JsonObject top = null;
            for (JsonObject c : comments.values()) {
                if (num(c, "video_id") != videoId || !str(c, "root_id").isEmpty()) continue;
                if (c.has("top") && c.get("top").getAsBoolean() && top == null) top = c;
                else roots.add(0, c);
            }
            List<JsonObject> hots = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject c : roots) {
                JsonObject cv = commentView(c, q.uid(), true);
                if (num(cv, "praise_count") >= num(cfg("settings"), "hot_comment_praise") && hots.size() < 3) hots.add(cv);
                else rest.add(cv);
            }
            JsonArray data = arr(pageOf(q, rest));
            JsonObject meta = q.env.getAsJsonObject("meta");
            meta.add("meta", obj("top_comment", q.page() == 1 && top != null ? commentView(top, q.uid(), true) : null,
                    "hots_comment", q.page() == 1 ? arr(hots) : new JsonArray()));
            return data;
        }, "get_comment_list");
        on(false, q -> {
            String root = q.s("comment_id");
            comment(root);
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject c : comments.values()) if (root.equals(str(c, "root_id"))) rs.add(commentView(c, q.uid(), false));
            return arr(pageOf(q, rs));
        }, "get_reply_list");
        on(false, q -> {
            int videoId = q.i(0, "video_id");
            video(videoId);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : comments.values()) {
                if (num(c, "video_id") == videoId && str(c, "root_id").isEmpty()) rows.add(0, commentView(c, q.uid(), true));
            }
            return arr(pageOf(q, rows));
        }, "get_comments");
        on(true, q -> {
            JsonObject c = newComment(q, q.i(0, "video_id"), null, q.s("content"));
            JsonObject v = videos.get(num(c, "video_id"));
            q.msg = "评论成功";
            return obj("comment", commentView(c, q.uid(), true), "reply", null,
                    "video", obj("id", String.valueOf(num(v, "id")), "user", userView(users.get(num(v, "user_id")), q.uid())),
                    "id", str(c, "id"), "content", str(c, "content"));
        }, "post_comment", "add_comment");
        on(true, q -> {
            JsonObject parent = comment(q.s("comment_id"));
            JsonObject r = newComment(q, num(parent, "video_id"), parent, q.s("content"));
            if (q.i(0, "to_user_id") > 0) r.addProperty("to_user_id", q.i(0, "to_user_id"));
            JsonObject v = videos.get(num(r, "video_id"));
            q.msg = "回复成功";
            return obj("comment", commentView(parent, q.uid(), false), "reply", commentView(r, q.uid(), false),
                    "video", obj("id", String.valueOf(num(v, "id")), "user", userView(users.get(num(v, "user_id")), q.uid())),
                    "id", str(r, "id"), "content", str(r, "content"));
        }, "reply_comment");
        on(true, q -> {
            String id = q.s("comment_id");
            JsonObject c = comment(id);
            String praise = q.s("is_praise");
            boolean on = praise.isEmpty() ? !commentLikes.contains(q.uid() + ">" + id) : praise.equals("true") || praise.equals("1");
            if (on && commentLikes.add(q.uid() + ">" + id)) addNews(num(c, "user_id"), q.uid(), "praise", num(c, "video_id"), str(c, "content"));
            if (!on) commentLikes.remove(q.uid() + ">" + id);
            return commentView(c, q.uid(), false);
        }, "praise_comment");
        on(true, q -> {
            String id = q.s("comment_id");
            JsonObject c = comment(id);
            JsonObject v = videos.get(num(c, "video_id"));
            if (num(c, "user_id") != q.uid() && num(v, "user_id") != q.uid()) throw fail(402, "无权删除该评论");
            comments.values().removeIf(x -> id.equals(str(x, "root_id")) || id.equals(str(x, "id")));
            q.msg = "删除成功";
            return null;
        }, "delete_comment");
        on(true, q -> {
            reports.add(obj("user_id", q.uid(), "reason", q.s("type"), "target", q.s("target"),
                    "target_id", q.s("comment_id"), "time", now()));
            q.msg = "举报成功";
            return null;
        }, "report_comment");

        // ---- messages and notices ----
        on(true, q -> {
            int notice = 0;
            String title = "";
            for (JsonObject n : notices.values()) {
                if (mark(q.uid(), "notice_read:" + str(n, "id")) == 0) notice++;
                title = str(n, "title");
            }
            return obj("un_read_comment_count", unread(q.uid(), "comment", "reply"), "un_read_praise_count", unread(q.uid(), "praise"),
                    "un_read_follow_count", unread(q.uid(), "follow"), "un_read_notice_count", notice, "notice_title", title);
        }, "get_notification_info");
        on(true, q -> newsList(q, "comment", "reply"), "get_notifications");
        on(true, q -> newsList(q, "praise"), "get_praise_notifications", "get_love_list");
        on(true, q -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject n : notices.values()) rows.add(0, noticeView(n, q.uid()));
            return listOf(q, rows);
        }, "get_notice_list");
        on(true, q -> {
            String type = q.s("notice_id");
            if (type.equals("notice")) {
                for (JsonObject n : notices.values()) marks.put(q.uid() + ":notice_read:" + str(n, "id"), 1);
            } else if (type.matches("\\d+")) {
                marks.put(q.uid() + ":notice_read:" + type, 1);
            } else {
                for (JsonObject n : news) if (num(n, "to") == q.uid() && (type.isEmpty() || type.equals(str(n, "type")))) n.addProperty("read", true);
            }
            return null;
        }, "send_notice");
        on(true, q -> {
            String id = q.s("notice_id");
            if (!notices.containsKey(q.i(0, "notice_id"))) throw fail(404, "通知不存在");
            marks.put(q.uid() + ":notice_read:" + id, 1);
            marks.put(q.uid() + ":notice_open:" + id, 1);
            return null;
        }, "report_notice");
        on(true, q -> {
            String id = q.s("notice_id");
            JsonObject n = notices.get(q.i(0, "notice_id"));
            if (n == null) throw fail(404, "通知不存在");
            if (mark(q.uid(), "notice_open:" + id) == 0) throw fail(402, "请先阅读通知");
            if (num(n, "reward") <= 0 || mark(q.uid(), "notice_reward:" + id) > 0) return obj("value", "");
            marks.put(q.uid() + ":notice_reward:" + id, 1);
            return obj("value", String.valueOf(addGold(q.user, num(n, "reward"), "notice")));
        }, "get_notice_reward");
        on(true, q -> {
            if (mark(q.uid(), "open_notice_reward") > 0) throw fail(402, "奖励已领取");
            marks.put(q.uid() + ":open_notice_reward", 1);
            return obj("value", String.valueOf(addGold(q.user, reward("open_notice"), "open_notice")));
        }, "get_open_notice_reward");

        // ---- wallet, rewards, withdraw ----
        on(true, q -> walletInfo(q.user), "get_wallet", "get_wallet_info");
        on(true, q -> {
            JsonObject w = cfg("wallet");
            JsonObject o = walletInfo(q.user);
            JsonArray big = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("bigCashList")) big.add(e.getAsJsonObject().get("money"));
            // Each gold level shows the withdrawals left today; its double_times stays on the server.
            JsonArray levels = new JsonArray();
            for (JsonElement e : w.getAsJsonArray("cashList")) {
                JsonObject l = e.getAsJsonObject();
                levels.add(obj("index", num(l, "index"), "money", str(l, "money"),
                        "times", Math.max(0, num(w, "day_cash_times") - daily(q.uid(), "withdraw"))));
            }
            o.add("cashList", obj("status", "1", "levels", levels));
            o.add("bigCashList", obj("status", "1", "levels", big));
            o.add("user", obj("avatar", url(str(q.user, "avatar")), "name", str(q.user, "name")));
            o.add("sign_data", signData(q.uid()));
            return o;
        }, "get_withdraw_info");
        on(true, q -> {
            int fen = q.i(0, "money");
            String index = q.s("index");
            JsonObject w = cfg("wallet");
            JsonObject level = null;
            for (JsonElement e : w.getAsJsonArray(index.isEmpty() ? "bigCashList" : "cashList")) {
                JsonObject l = e.getAsJsonObject();
                if ((index.isEmpty() || str(l, "index").equals(index)) && Math.round(l.get("money").getAsDouble() * 100) == fen) level = l;
            }
            if (level == null) throw fail(402, "提现金额有误");
            if (daily(q.uid(), "withdraw") >= num(w, "day_cash_times")) throw fail(402, "今日提现次数已用完");
            if (num(level, "need_sign") > 0 && num(signData(q.uid()), "status") == 0) {
                throw fail(402, "完成打卡任务即可提现").with(obj("task_type", 1, "times", 0, "need_times", 0));
            }
            int times = num(level, "double_times");
            int done = mark(q.uid(), "super_double");
            if (times > done) {
                throw fail(402, "完成翻倍任务即可提现").with(obj("task_type", 2, "times", times, "need_times", times - done));
            }
            // The money is paid out to the user's WeChat account.
            if (!q.user.getAsJsonObject("binds").has("wechat")) throw fail(402, "请先绑定微信");
            if (index.isEmpty()) {
                if (num(q.user, "cash") < fen) throw fail(402, "余额不足");
                addCash(q.user, -fen, "withdraw");
                marks.put(q.uid() + ":super_double", 0);
            } else {
                int need = (int) Math.round(fen * rate() / 100.0);
                if (num(q.user, "gold") < need) throw fail(402, "金币不足");
                addGold(q.user, -need, "withdraw");
            }
            countDaily(q.uid(), "withdraw");
            withdrawals.add(obj("user_id", q.uid(), "fen", fen, "index", index, "status", "pending", "time", now()));
            q.msg = "提现申请已提交";
            return obj("task_type", 0, "times", 0, "need_times", 0);
        }, "withdraw");
        on(true, q -> {
            int done = bump(q.uid(), "super_double", 1);
            return obj("coin", "", "point", String.valueOf(done));
        }, "super_double_withdraw");
        on(true, q -> {
            // An undoubled claim at the chest's advert position is the chest (the bean_type 1 task): it starts its cool time.
            int chest = 0;
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = e.getAsJsonObject();
                if (num(t, "bean_type") == 1 && !"true".equals(q.s("is_double")) && q.s("advert_position").equals(str(t, "advert_position"))) chest = num(t, "type");
            }
            JsonObject g = gold(q, "bubble", reward("bubble"), "true".equals(q.s("is_double")), chest);
            if ("true".equals(q.s("is_double"))) countDaily(q.uid(), "video");
            return g;
        }, "receive_bubble_reward");
        on(true, q -> {
            rewardToken(q);
            return gold(q, "video", reward("video"), "true".equals(q.s("is_double")), 2);
        }, "submit_video_reward");
        on(true, q -> {
            rewardToken(q);
            return gold(q, "task", reward("task"), false, 6);
        }, "submit_task_reward");
        on(true, q -> gold(q, "bubble", reward("bubble"), false, 1), "claim_bubble");
        on(true, q -> gold(q, "home_bubble", reward("home_bubble"), false, 8), "fetch_home_bubble");
        on(true, q -> {
            if (countDaily(q.uid(), "bubble_id:" + q.s("bubble_id")) > 1) throw fail(402, "气泡已领取");
            return gold(q, "bubble", reward("bubble"), false, 0);
        }, "get_bubble_reward");
        on(true, q -> gold(q, "extra", Math.max(0, Math.min(q.i(0, "gold"), reward("extra_max"))), false, 0), "add_extra_gold");
        on(true, q -> obj("status", daily(q.uid(), "extra") < num(cfg("limits"), "extra")), "get_bubble_double_status");
        on(true, q -> gold(q, "feed_video", reward("feed_video"), false, 0), "get_video_points");
        on(true, q -> {
            int limit = num(cfg("limits"), "voice");
            return obj("status", daily(q.uid(), "voice") < limit, "message", daily(q.uid(), "voice") < limit ? "" : "今日次数已用完");
        }, "check_voice_status");
        on(false, q -> {
            adEvent(q);
            // The voice reward is the ad's value in gold (point_to_yuan a yuan) times the user's share.
            return obj("point_to_yuan", rate(), "point_proportion", str(cfg("wallet"), "voice_share"));
        }, "report_voice_ad");
        on(true, q -> {
            if (!q.s("reward_id").isEmpty() && bump(0, "voice_reward:" + q.s("reward_id"), 1) > 1) throw fail(402, "奖励已领取");
            JsonObject g = gold(q, "voice", reward("voice"), false, 0);
            int limit = num(cfg("limits"), "voice");
            return obj("status", true, "num", daily(q.uid(), "voice"), "limit", limit, "msg", "恭喜获得" + str(g, "value") + "金币");
        }, "submit_voice_reward");

        // ---- tasks, sign-in ----
        on(true, q -> {
            JsonArray promote = new JsonArray(), task = new JsonArray();
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                JsonObject t = taskView(e.getAsJsonObject(), q.uid());
                (num(t, "promote") > 0 ? promote : task).add(t);
            }
            return obj("promote", promote, "task", task);
        }, "request_task_center");
        on(true, q -> {
            for (JsonElement e : seed.getAsJsonArray("tasks")) {
                if (num(e.getAsJsonObject(), "bean_type") == 1) return taskView(e.getAsJsonObject(), q.uid());
            }
            return null;
        }, "get_task_center");
        on(true, q -> {
            int type = q.i(0, "type");
            taskDone(q.uid(), type);
            return obj("type", type, "times", daily(q.uid(), "task" + type));
        }, "request_task");
        on(true, q -> signDay(q.uid()), "request_sign_day");
        on(true, q -> signReward(q, q.i(0, "day")), "request_sign_reward");
        on(true, q -> signReward(q, mark(q.uid(), "sign_total") + (mark(q.uid(), "signed@" + today()) > 0 ? 0 : 1)), "user_sign");

        // ---- ads ----
        on(false, q -> cfg("advert_config"), "fetch_ad_config", "get_advert_config");
        on(false, q -> advertList(q.s("slot_id")), "fetch_advert_list", "get_advert_list");
        on(false, q -> advertList("").getAsJsonArray("items").get(0), "get_advert_info");
        on(false, q -> {
            // The wait after the user's last rewarded ad: the scene's own (advert_delay_scene), else advert_delay_second.
            JsonObject d = cfg("settings").getAsJsonObject("advert_delay_scene");
            int delay = d != null && d.has(q.s("scene")) ? num(d, q.s("scene")) : num(cfg("settings"), "advert_delay_second");
            Integer last = marks.get(q.uid() + ":ad_reward_at");
            int left = last == null ? 0 : Math.max(0, last + delay - (int) (System.currentTimeMillis() / 1000));
            return obj("status", left == 0, "second", left);
        }, "get_advert_delay");
        on(false, q -> {
            adEvent(q);
            int count = q.i(0, "count");
            return obj("other_end", count >= num(cfg("settings"), "third_advert_max"), "advert_type", str(cfg("settings"), "third_advert_type"));
        }, "fetch_third_advert");
        on(false, Routes::adEvent, "report_advert", "report_action", "report_bid_action", "report_last_event", "report_ad", "report_ad_click");
        on(false, q -> cfg("mistake_config"), "request_mistake_config");
        on(false, q -> cfg("activity_popup"), "get_activity_popup_config");
        on(false, q -> cfg("reward_popup"), "get_reward_popup");
        on(false, q -> cfg("home_config"), "get_home_config");
        on(true, q -> {
            JsonObject l = cfg("lucky");
            int done = daily(q.uid(), "video") + daily(q.uid(), "feed_video");
            return obj("status", done >= num(l, "need_num") ? 1 : 0, "need_num", num(l, "need_num"), "all_num", num(l, "need_num"),
                    "done_num", Math.min(done, num(l, "need_num")), "rate", str(l, "rate"));
        }, "get_lucky_info");
        on(true, q -> {
            String no = "LD" + System.currentTimeMillis() + newId();
            orders.put(no, obj("order_no", no, "user_id", q.uid(), "goods_id", q.s("goods_id"), "num", q.s("num"),
                    "pay_type", q.s("pay_type"), "coupon", q.s("coupon_cash"), "status", "unpaid", "time", now()));
            AppServer.LOG.info("order " + no + " created, unpaid");
            return no;
        }, "create_order");

        // ---- app ----
        on(false, q -> {
            JsonObject v = cfg("app_version").deepCopy();
            v.addProperty("app_feat_version_url", url(str(v, "app_feat_version_url")));
            return v;
        }, "check_app_version");
        on(false, q -> cfg("settings"), "request_settings");
        on(false, q -> {
            java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            // These keys are fresh MD5 hex strings made here, not credentials issued by a token
            // service, so no real cloud storage would accept them; only the format (an "STS." id,
            // a secret, a token and an expiry one hour ahead in UTC) matches.
            return obj("AccessKeyId", "STS." + AppServer.md5("id" + newId()).substring(0, 16),
                    "AccessKeySecret", AppServer.md5("secret" + System.nanoTime()), "SecurityToken", AppServer.md5("token" + System.nanoTime()),
                    "Expiration", iso.format(new java.util.Date(System.currentTimeMillis() + 3600_000L)),
                    "Region", str(cfg("settings"), "sts_region"));
        }, "request_sts_token");
        on(false, q -> obj("status", true, "tips", ""), "check_sim_status");
        on(false, q -> {
            // The app sends the whole clipboard text: the inviter is the user whose code occurs in it.
            String code = q.s("code");
            for (JsonObject u : users.values()) {
                String agent = str(u, "agent_code").toUpperCase();
                if (!agent.isEmpty() && code.toUpperCase().contains(agent) && num(u, "id") != q.uid()) {
                    return obj("show", true, "avatar", url(str(u, "avatar")), "name", str(u, "name"), "invite_code", str(u, "agent_code"));
                }
            }
            return obj("show", false, "avatar", "", "name", "", "invite_code", code);
        }, "get_invite_status");
    }
}
