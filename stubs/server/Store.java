/*
 * Stand-in for the app server's database: in-memory state of the server replacement (AppServer),
 * seeded from stubs/server/seed.json (read from the working directory or a parent of it, else from
 * the classpath as /server/seed.json). Access is serialised by AppServer (synchronized on Store).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static String baseUrl = "";
    static JsonObject seed;
    static final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> videos = new LinkedHashMap<>();
    static final Map<String, JsonObject> comments = new LinkedHashMap<>();
    static final Map<Integer, JsonObject> notices = new LinkedHashMap<>();
    static final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> {code, expiry millis}. */
    static final Map<String, String[]> smsCodes = new HashMap<>();
    /** "type:openid" -> {nickname, avatar} of a third-party sign-in that still has to bind a phone. */
    static final Map<String, String[]> thirdParty = new HashMap<>();
    /** "a>b" pairs: follows (a follows b), blacks (a blocked b), likes (user>video), comment likes (user>comment). */
    static final Set<String> follows = new HashSet<>();
    static final Set<String> blacks = new HashSet<>();
    static final Set<String> likes = new HashSet<>();
    static final Set<String> commentLikes = new HashSet<>();
    /** Per-user facts keyed "uid:what", e.g. read notices, daily counters, claimed sign days. */
    static final Map<String, Integer> marks = new HashMap<>();
    /** Messages to a user: comment/reply/praise/follow events. */
    static final List<JsonObject> news = new ArrayList<>();
    static final List<JsonObject> ledger = new ArrayList<>();
    static final List<JsonObject> reports = new ArrayList<>();
    static final List<JsonObject> adEvents = new ArrayList<>();
    static final List<JsonObject> withdrawals = new ArrayList<>();
    static final Map<String, JsonObject> orders = new LinkedHashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static int nextId = 1000;

    private Store() {
    }

    static void load() {
        try (Reader r = open()) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server seed.json: " + e, e);
        }
        users.clear(); videos.clear(); comments.clear(); notices.clear(); tokens.clear(); smsCodes.clear(); thirdParty.clear();
        follows.clear(); blacks.clear(); likes.clear(); commentLikes.clear(); marks.clear(); news.clear();
        ledger.clear(); reports.clear(); adEvents.clear(); withdrawals.clear(); orders.clear(); uploads.clear();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            if (!u.has("binds")) {
                u.add("binds", new JsonObject());
            }
            users.put(u.get("id").getAsInt(), u);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            videos.put(v.get("id").getAsInt(), v);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            comments.put(c.get("id").getAsString(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            notices.put(n.get("id").getAsInt(), n);
        }
        for (JsonElement e : seed.getAsJsonArray("follows")) {
            follows.add(e.getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("likes")) {
            likes.add(e.getAsString());
        }
        // The seeded likes, comments and follows reach their owners as unread messages.
        for (String l : likes) {
            JsonObject v = videos.get(Integer.parseInt(l.substring(l.indexOf('>') + 1)));
            addNews(num(v, "user_id"), Integer.parseInt(l.substring(0, l.indexOf('>'))), "praise", num(v, "id"), str(v, "title"));
        }
        for (JsonObject c : comments.values()) {
            JsonObject to = str(c, "root_id").isEmpty() ? users.get(num(videos.get(num(c, "video_id")), "user_id")) : users.get(num(c, "to_user_id"));
            addNews(num(to, "id"), num(c, "user_id"), str(c, "root_id").isEmpty() ? "comment" : "reply", num(c, "video_id"), str(c, "content"));
        }
        for (String f : follows) {
            addNews(Integer.parseInt(f.substring(f.indexOf('>') + 1)), Integer.parseInt(f.substring(0, f.indexOf('>'))), "follow", 0, "");
        }
    }

    private static Reader open() throws Exception {
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) {
                return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
            }
        }
        InputStream in = Store.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json not found");
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    // ---- small helpers ----

    static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.add(k, AppServer.GSON.toJsonTree(v));
            }
        }
        return o;
    }

    static JsonObject cfg(String k) {
        return seed.getAsJsonObject(k);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static int newId() {
        return ++nextId;
    }

    /** A seed path ("media/a.png", "h5/x") made absolute against the server's base URL. */
    static String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl + path;
    }

    static int mark(int uid, String what) {
        Integer v = marks.get(uid + ":" + what);
        return v == null ? 0 : v;
    }

    static int bump(int uid, String what, int by) {
        int v = mark(uid, what) + by;
        marks.put(uid + ":" + what, v);
        return v;
    }

    // ---- users and sessions ----

    static JsonObject userByToken(String header) {
        if (header == null || header.trim().isEmpty()) {
            return null;
        }
        String t = header.trim();
        t = t.substring(t.lastIndexOf(' ') + 1);
        Integer id = tokens.get(t);
        return id == null ? null : users.get(id);
    }

    static String issueToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.get("id").getAsInt());
        return t;
    }

    static JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (mobile.equals(str(u, "mobile"))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject userByOpenId(String type, String openId) {
        for (JsonObject u : users.values()) {
            JsonObject b = u.getAsJsonObject("binds").getAsJsonObject(type);
            if (b != null && openId.equals(str(b, "open_id"))) {
                return u;
            }
        }
        return null;
    }

    static JsonObject newUser(String mobile, String name, String avatar) {
        int id = newId();
        JsonObject u = obj("id", id, "name", name.isEmpty() ? "用户" + id : name, "avatar", avatar,
                "signature", "", "sex", "0", "birthday", "", "city", "", "mobile", mobile,
                "agent_code", Integer.toString(id, 36).toUpperCase(), "gold", 0, "cash", 0, "created_at", now(),
                "binds", new JsonObject());
        users.put(id, u);
        return u;
    }

    /** Public view of a user as the viewer (0 = nobody) sees it. */
    static JsonObject userView(JsonObject u, int viewer) {
        int id = num(u, "id");
        int fs = followStatus(viewer, id);
        int follow = 0, fans = 0, praise = 0;
        for (String f : follows) {
            if (f.startsWith(id + ">")) follow++;
            if (f.endsWith(">" + id)) fans++;
        }
        for (String l : likes) {
            JsonObject v = videos.get(Integer.parseInt(l.substring(l.indexOf('>') + 1)));
            if (v != null && num(v, "user_id") == id) praise++;
        }
        return obj("id", id, "user_id", id, "name", str(u, "name"), "avatar", url(str(u, "avatar")),
                "signature", str(u, "signature"), "sex", str(u, "sex"), "birthday", str(u, "birthday"),
                "city", str(u, "city"), "agent_code", str(u, "agent_code"),
                "follow_count", follow, "fans_count", fans, "praise_count", praise,
                "follow_status", fs, "follow_status_text", followText(fs),
                "status", 1, "created_at", str(u, "created_at"));
    }

    /** 0 = viewer does not follow, 1 = follows, 2 = both follow each other. */
    static int followStatus(int a, int b) {
        if (!follows.contains(a + ">" + b)) return 0;
        return follows.contains(b + ">" + a) ? 2 : 1;
    }

    static String followText(int fs) {
        return fs == 0 ? "关注" : fs == 1 ? "已关注" : "互相关注";
    }

    static boolean blocked(int viewer, int author) {
        return viewer != 0 && blacks.contains(viewer + ">" + author);
    }

    // ---- videos and comments ----

    static JsonObject videoView(JsonObject v, int viewer) {
        int id = num(v, "id");
        int author = num(v, "user_id");
        int praise = 0, cc = 0;
        for (String l : likes) if (l.endsWith(">" + id)) praise++;
        for (JsonObject c : comments.values()) if (num(c, "video_id") == id) cc++;
        JsonObject u = users.get(author);
        JsonObject o = obj("id", id, "type", num(v, "type") == 0 ? 1 : num(v, "type"), "title", str(v, "title"),
                "description", str(v, "description"), "media_id", "m" + id, "media_url", url(str(v, "media_url")),
                "avatar", url(str(v, "cover")), "length", num(v, "length"), "location", str(v, "location"),
                "praise_count", praise, "comment_count", cc, "forward_count", num(v, "forward_count"),
                "user_id", author, "follow_status", followStatus(viewer, author),
                "is_praise_user", likes.contains(viewer + ">" + id), "is_video_user", viewer == author,
                "advert_url", str(v, "advert_url"), "advert_html", "", "advert_charge_type", str(v, "advert_charge_type"),
                "link_type", str(v, "link_type"), "jump_url", url(str(v, "jump_url")),
                "created_at", str(v, "created_at"), "created_time", str(v, "created_at"),
                "server_time", System.currentTimeMillis() / 1000);
        o.add("user", u == null ? null : userView(u, viewer));
        return o;
    }

    static JsonObject commentView(JsonObject c, int viewer, boolean withReplies) {
        String id = str(c, "id");
        int praise = 0, replies = 0;
        for (String l : commentLikes) if (l.endsWith(">" + id)) praise++;
        List<JsonObject> rs = new ArrayList<>();
        for (JsonObject r : comments.values()) {
            if (id.equals(str(r, "root_id"))) {
                replies++;
                rs.add(r);
            }
        }
        JsonObject u = users.get(num(c, "user_id"));
        JsonObject to = users.get(num(c, "to_user_id"));
        JsonObject o = obj("id", id, "video_id", num(c, "video_id"), "user_id", num(c, "user_id"),
                "content", str(c, "content"), "status", 1, "reply_count", replies, "praise_count", praise,
                "is_praise_user", commentLikes.contains(viewer + ">" + id), "is_comment_user", viewer == num(c, "user_id"),
                "created_at", str(c, "created_at"), "updated_at", str(c, "created_at"), "created_time", str(c, "created_at"));
        o.add("user", u == null ? null : userView(u, viewer));
        o.add("to_user", to == null ? null : userView(to, viewer));
        if (withReplies) {
            JsonArray arr = new JsonArray();
            for (JsonObject r : rs) arr.add(commentView(r, viewer, false));
            o.add("replys", arr);
            o.add("reply_first", rs.isEmpty() ? null : commentView(rs.get(0), viewer, false));
        }
        return o;
    }

    /** One page (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static void addNews(int toUser, int fromUser, String type, int videoId, String content) {
        if (toUser == fromUser || toUser == 0) {
            return;
        }
        news.add(obj("id", newId(), "to", toUser, "from", fromUser, "type", type, "video_id", videoId,
                "content", content, "time", now(), "read", false));
    }

    // ---- gold ----

    /** Credits gold to a user, logs it in the ledger and returns the amount. */
    static int addGold(JsonObject u, int amount, String reason) {
        u.addProperty("gold", num(u, "gold") + amount);
        ledger.add(obj("user_id", num(u, "id"), "amount", amount, "reason", reason, "time", now()));
        AppServer.LOG.info("gold " + (amount >= 0 ? "+" : "") + amount + " to user " + num(u, "id") + " (" + reason + ")");
        return amount;
    }

    /** Credits red-packet cash (in fen) to a user and logs it. */
    static int addCash(JsonObject u, int fen, String reason) {
        u.addProperty("cash", num(u, "cash") + fen);
        ledger.add(obj("user_id", num(u, "id"), "cash", fen, "reason", reason, "time", now()));
        AppServer.LOG.info("cash " + (fen >= 0 ? "+" : "") + fen + " fen to user " + num(u, "id") + " (" + reason + ")");
        return fen;
    }

    static String fen(int fen) {
        return String.format("%.2f", fen / 100.0);
    }

    /** Gold points per yuan. */
    static int rate() {
        return Math.max(1, num(cfg("wallet"), "point_rate"));
    }

    static String yuan(int gold) {
        return String.format("%.2f", gold / (double) rate());
    }
}
