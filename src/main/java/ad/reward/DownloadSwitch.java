package ad.reward;

/**
 * The direct-download switches of the Pangle config. The app has no setting that narrows direct
 * downloads, so both are off and the network list of TtAdInitializer's builder applies.
 */
public class DownloadSwitch {

    /** Direct downloads only on Wi-Fi. */
    public static boolean isWifiOnly() {
        return false;
    }

    /** No direct downloads at all. */
    public static boolean isDirectDownloadOff() {
        return false;
    }
}
