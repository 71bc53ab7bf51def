/*
 * Stand-in for the voice-read ad SDK's own ad server (the backend behind ad/api/AdApi and BehaviorApi),
 * which can't be had: a small HTTP server on the JDK's com.sun.net.httpserver, bound to a free port
 * of 127.0.0.1. Every AdApi/BehaviorApi call is a form POST answered with the SDK's envelope
 * {code,msg,data} (200 = success) from the in-memory state below; "GET /h5/read?logId=" is the page an
 * ad asks the user to read (each visit counts as one read) and "GET /media/..." a placeholder image.
 * start() sets the system property "speechvoice.server" that the SDK's ApiClient reads.
 */
package voiceserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VoiceServer {

    public static final String PROPERTY = "speechvoice.server";
    private static final Gson GSON = new Gson();
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /** Paths whose answer is a Boolean. */
    private static final List<String> BOOLEAN_PATHS = Arrays.asList("/v1/ad/check-has-install",
            "/v1/ad/reading-page-view-report", "/v1/ad/task-give-up", "/v1/ad/experience-close",
            "/v1/ad/advert-detail-show", "/v1/ad/experience-view-report", "/v1/ad/introduce-view-report",
            "/v1/ad/retained-view-report");

    private static HttpServer http;
    private static ExecutorService pool;
    private static String baseUrl;

    // ---- in-memory state (guarded by the class lock) ----
    /** Kinds handed out in turn by advert-distribute: "read", "live", "interact", "landing". */
    public static List<String> kinds = new ArrayList<>(Arrays.asList("read", "live", "interact", "landing"));
    private static int nextKind;
    private static int logSeq;
    /** Rewards the user may still earn today (login's surplusSaySuccessNum). */
    public static int maxRewards = 10;
    public static int rewardsGiven;
    /** Reads the read-paper ad asks for before its check passes. */
    public static int requiredReads = 1;
    public static final Map<String, Log> logs = new LinkedHashMap<>();
    /** The behaviour events reported (event-report's fields). */
    public static final List<Map<String, String>> events = new ArrayList<>();
    private static final List<JsonObject> liveMessages = new ArrayList<>();
    private static int msgSeq;

    /** One ad handed out (one logId) and what the user did with it. */
    public static class Log {
        public String logId;
        public String kind;
        public String adId;
        public int readStarts;
        public int reads;
        public boolean landed;
        public boolean rewarded;
    }

    private VoiceServer() {
    }

    /** Starts the server on a free port of 127.0.0.1, sets "speechvoice.server" and returns the base URL. */
    public static synchronized String start() {
        if (http == null) {
            try {
                http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                http.createContext("/", VoiceServer::handle);
                pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "voice-server");
                    t.setDaemon(true);
                    return t;
                });
                http.setExecutor(pool);
                http.start();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            for (String[] m : new String[][]{{"小鹿", "主播好"}, {"阿青", "这个怎么领"}, {"大熊", "已经下载了"}}) {
                addMessage(m[0], m[1]);
            }
        }
        System.setProperty(PROPERTY, baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/media/")) {
                send(ex, 200, "image/png", PNG);
                return;
            }
            if (path.startsWith("/h5/")) {
                String logId = q.get("logId");
                synchronized (VoiceServer.class) {
                    Log log = logs.get(logId);
                    if (log != null && path.equals("/h5/read")) {
                        log.reads++;
                    }
                }
                send(ex, 200, "text/html; charset=utf-8",
                        ("<html><body><h3>" + path + "</h3></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            // Uploads (multipart) are taken as they come; only form bodies carry fields.
            Map<String, String> f = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? form(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            JsonObject envelope;
            synchronized (VoiceServer.class) {
                envelope = answer(path, f);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject answer(String path, Map<String, String> f) {
        if (path.equals("/v1/behavior/event-report")) {
            events.add(f);
        }
        Log log = logs.get(f.get("logId"));
        switch (path) {
            case "/v1/user/login":
                return ok(obj("saySuccessMaxNum", maxRewards, "surplusSaySuccessNum", Math.max(0, maxRewards - rewardsGiven)));
            case "/v1/ad/advert-distribute":
                if (rewardsGiven >= maxRewards) {
                    return error(8001, "今日奖励次数已用完");
                }
                return ok(distribute());
            case "/v1/ad/over-page":
                return log == null ? error(404, "广告不存在") : ok(overPage(log));
            case "/v1/ad/landing-success":
                if (log != null) {
                    log.landed = true;
                }
                return ok(new JsonObject());
            case "/v1/ad/read-start":
                if (log == null) {
                    return error(404, "广告不存在");
                }
                log.readStarts++;
                return ok(obj("openType", 1, "readUrl", baseUrl + "h5/read?logId=" + f.get("logId")));
            case "/v1/ad/read-success-check":
                return log == null ? error(404, "广告不存在") : ok(readCheck(log));
            case "/v1/ad/reward-report":
                if (log == null) {
                    return error(404, "广告不存在");
                }
                if (!log.rewarded) {
                    log.rewarded = true;
                    rewardsGiven++;
                }
                return ok(JsonNull.INSTANCE);
            case "/v1/ad/live-success-check":
            case "/v1/ad/advert-exposure-success":
            case "/v1/live/live-in-voice-success":
                // An interact video earns its reward the first time it is watched to the end.
                if (log != null && "interact".equals(log.kind) && !log.rewarded) {
                    log.rewarded = true;
                    rewardsGiven++;
                    return ok(obj("result", true));
                }
                return ok(obj("result", false));
            case "/v1/live/get-data":
                return ok(liveData(f.get("maxMsgId")));
            case "/v1/live/send-im-msg":
                String content = f.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return error(400, "内容不能为空");
                }
                addMessage(f.get("nickname"), content);
                return ok(JsonNull.INSTANCE);
            case "/v1/ad/page-config":
                return ok(obj("aspectRatio", 1.5));
            default:
                if (!path.startsWith("/v1/")) {
                    return error(404, "not found");
                }
                return ok(BOOLEAN_PATHS.contains(path) ? new JsonPrimitive(true) : new JsonObject());
        }
    }

    private static JsonObject distribute() {
        String kind = kinds.get(nextKind++ % kinds.size());
        String logId = "log-" + (++logSeq);
        Log log = new Log();
        log.logId = logId;
        log.kind = kind;
        log.adId = "ad-" + kind;
        logs.put(logId, log);
        JsonObject ad = obj("adId", log.adId, "logId", logId, "openLogId", "open-" + logSeq, "tagId", "tag-1",
                "ecpm", 1200f, "icpmOne", 600f, "icpmTwo", 300f, "delaySecondClose", 3, "downloadTipsText", "立即下载",
                "iconUrl", baseUrl + "media/icon.png", "downloadAction", "1");
        JsonArray rewardMap = new JsonArray();
        rewardMap.add(obj("icpm", 600f, "rewardCount", 30f));
        ad.add("rewardMap", rewardMap);
        ad.add("rewardConfig", obj("rewardName", "元宝", "rate", 0.05f));
        if ("read".equals(kind)) {
            ad.addProperty("taskType", 9);
            ad.addProperty("advertType", "9");
            ad.addProperty("adName", "读文章领奖励");
            ad.addProperty("adTitle", "阅读一篇文章");
            ad.add("advertRead", obj("requireTitle", "任务要求", "requireButton", "去阅读",
                    "requireContent", "打开文章并阅读" + requiredReads + "篇", "requireContentHighlights", arr(requiredReads + "篇"),
                    "ruleTitle", "活动规则", "rules", arr("点击去阅读打开文章", "阅读完成后返回领取奖励"),
                    "strategyType", 1, "strategies", arr(baseUrl + "media/strategy.png"), "strategyButton", "我知道了",
                    "copyText", "", "beginExperienceMode", 1, "openType", 1,
                    "retentionTip", "再读一会儿就能领奖励", "retentionTipHighlights", arr("领奖励"), "retentionButton", "继续阅读"));
            ad.add("advertLive", obj("unInstallTips", "未找到能打开文章的应用", "packageNames", arr()));
        } else if ("live".equals(kind)) {
            ad.addProperty("taskType", 11);
            ad.addProperty("advertType", "11");
            ad.addProperty("adName", "直播间");
            ad.addProperty("adTitle", "看直播领奖励");
            ad.addProperty("packageName", "com.example.liveapp");
            ad.addProperty("downloadUrl", baseUrl + "media/app.apk");
        } else if ("landing".equals(kind)) {
            ad.addProperty("taskType", 15);
            ad.addProperty("advertType", "7");
            ad.addProperty("adName", "好物推荐");
            ad.addProperty("adTitle", "看看这款应用");
            ad.addProperty("packageName", "com.example.goodsapp");
            ad.addProperty("downloadUrl", baseUrl + "media/app.apk");
        } else {
            ad.addProperty("taskType", 12);
            ad.addProperty("advertType", "12");
            ad.addProperty("adName", "互动视频");
            ad.addProperty("adTitle", "看视频领奖励");
            ad.add("sellingPoint", obj("videoLoadingTip", "视频加载中"));
        }
        return ad;
    }

    private static JsonObject overPage(Log log) {
        JsonObject o = obj("logId", log.logId,
                "ecpm", 1200f, "icpmOne", 600f, "icpmTwo", 300f, "downloadUrl", baseUrl + "media/app.apk",
                "adUrl", baseUrl + "h5/landing", "pageTitle", "活动详情", "enableAutoScroll", 0,
                "sponsorLogo", baseUrl + "media/logo.png", "adName", "好物直播", "appIcon", baseUrl + "media/icon.png",
                "appName", "直播App", "adIntroduce", "下载App看更多直播", "appButton", "立即下载", "pageType", "1",
                "videoId", "v-1", "cancelButton", "再看看", "downloadButton", "去下载", "recommendShowTime", 10,
                "showClose", 0, "closeShowTime", 5, "emojiList", "😀 😂 👍 ❤", "chetTip", "说点什么...",
                "imPollMilliseconds", 1000, "gestureShowType", "interact".equals(log.kind) ? 1 : 0);
        o.add("buttonStyleConfig", obj("backgroundImage", baseUrl + "media/button.png"));
        JsonArray tags = new JsonArray();
        tags.add(obj("icon", baseUrl + "media/tag.png", "text", "官方"));
        o.add("adTags", tags);
        o.add("commonWords", arr("主播好", "怎么下载", "有优惠吗"));
        o.add("retentionLayer", obj("isShow", 1, "title", "确定离开吗", "content", "看完就能领奖励", "exitButton", "离开",
                "cancelButton", "继续看"));
        return o;
    }

    private static JsonObject readCheck(Log log) {
        boolean done = log.readStarts > 0 && log.reads >= requiredReads;
        int left = Math.max(0, requiredReads - log.reads);
        JsonObject o = obj("result", done, "tipsSecond", 3, "totalReadTimes", log.reads,
                "isShowFailureDialog", log.readStarts > 0 && log.reads == 0 ? 1 : 0,
                "toastMsg", "还需阅读" + left + "篇", "toastHighlight", left + "篇",
                "requireContent", done ? "阅读已完成" : "打开文章并阅读" + left + "篇",
                "requireButton", done ? "已完成" : "继续阅读", "strategyButton", "我知道了",
                "retentionTip", "再读一会儿就能领奖励", "retentionButton", "继续阅读");
        o.add("requireContentHighlights", arr(left + "篇"));
        o.add("retentionTipHighlights", arr("领奖励"));
        return o;
    }

    private static JsonObject liveData(String maxMsgId) {
        int after = 0;
        try {
            after = Integer.parseInt(maxMsgId);
        } catch (NumberFormatException | NullPointerException e) {
            // A missing cursor returns every message.
        }
        JsonArray list = new JsonArray();
        for (int i = liveMessages.size() - 1; i >= 0; i--) {
            JsonObject m = liveMessages.get(i);
            if (Integer.parseInt(m.get("msgId").getAsString()) > after) {
                list.add(m);
            }
        }
        JsonObject data = obj("imPollMilliseconds", 1000);
        data.add("numMap", obj("userNum", 100 + msgSeq, "downloadNum", 20 + msgSeq / 2, "lastUser", "小鹿",
                "lastDownloadUser", "阿青"));
        data.add("imList", list);
        return data;
    }

    /** For tests: how many live comments the server holds. */
    public static synchronized int liveMessageCount() {
        return liveMessages.size();
    }

    private static void addMessage(String nickname, String content) {
        liveMessages.add(obj("msgId", String.valueOf(++msgSeq), "nickname", nickname == null ? "" : nickname, "content", content));
    }

    // ---- helpers ----

    private static JsonObject ok(JsonElement data) {
        JsonObject o = obj("code", 200, "msg", "ok");
        o.add("data", data);
        return o;
    }

    private static JsonObject error(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray arr(String... items) {
        JsonArray a = new JsonArray();
        for (String s : items) {
            a.add(s);
        }
        return a;
    }

    private static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
