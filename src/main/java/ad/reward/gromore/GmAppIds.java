/*
 * Groups the app id string constants in one holder class.
 */
package ad.reward.gromore;

public class GmAppIds {
    public static final String appIdFirst = "YOUR_APP_ID_1";
    public static final String appIdSecond = "YOUR_APP_ID_2";
    public static final String appIdThird = "YOUR_APP_ID_3";
    public static final String appIdUnused = "";
}
