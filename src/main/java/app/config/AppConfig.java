package app.config;

/**
 * App-wide settings. Every server address comes from the one system property
 * {@code leduobao.server} (the app server root, ending in "/"); the API, the H5 pages, the
 * gateway and the protocol/policy pages are paths under it. The ad and SDK ids are placeholders.
 */
public class AppConfig {

    /** System property naming the app server root, e.g. "http://127.0.0.1:8080/". */
    public static final String SERVER_PROPERTY = "leduobao.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    public static final String appName = "乐多宝";

    /** Server root; the API is under baseUrl + "api/". */
    public static String baseUrl;
    /** Root of the H5 pages (withdraw, wallet, invite, helpEarn...). */
    public static String h5BaseUrl;
    /** Official site page and the share landing page. */
    public static String gatewayUrl;
    public static String gatewayUrlBackup;
    public static String protocolUrl;
    public static String policyUrl;

    /** Salt appended to the sorted request parameters before signing (see RequestSignInterceptor). */
    public static final String signSalt = "leduobao-sign-salt";

    /** Set once the user accepted the first permission dialog. */
    public static boolean isAdEnabled = false;
    public static boolean isTestMode = false;

    // Ad and SDK ids (placeholders; numeric ones must stay decimal numbers).
    public static final String adAppId = "YOUR_PANGLE_APP_ID";
    public static final String adAppIdSecondary = "YOUR_PANGLE_APP_ID_2";
    public static final String adSlotIdSplash = "YOUR_BAIDU_PLACEMENT_ID";
    public static final long adSlotIdLong = 0L;
    public static final String adSlotIdFeed = "YOUR_VOICE_SDK_APP_ID";
    public static final String adSlotIdBanner = "YOUR_KS_APP_ID";
    public static final String adSlotIdEmpty = "0";
    public static final String adSecretToken = "YOUR_SECURITY_DEVICE_KEY";
    public static final String adSecretKey = "YOUR_VOICE_SDK_APP_SECRET";
    public static final String adSecretId = "YOUR_VOICE_SDK_SLOT_ID";
    public static final String adSecretHash = "YOUR_MOKU_APP_SECRET";
    public static final String adSecretCode = "YOUR_MOKU_APP_ID";
    public static final String adPositionId = "YOUR_APPLOG_APP_ID";
    public static final String sdkSettingFileName = "SDK_Setting.json";

    static {
        reload();
    }

    /** Reads {@link #SERVER_PROPERTY} again and sets every address from it. */
    public static void reload() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            server = DEFAULT_SERVER;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        baseUrl = server;
        h5BaseUrl = server + "h5/";
        gatewayUrl = server + "h5/home";
        gatewayUrlBackup = server + "h5/share";
        protocolUrl = server + "h5/protocol";
        policyUrl = server + "h5/policy";
    }

    /** Base URL of the API service, as the network stack is configured with it. */
    public static String getApiBaseUrl() {
        return baseUrl;
    }
}
