/*
 * Opens promotion targets from an Activity. Two methods start H5Activity with the same coupon URL
 * and title. A third launches a WeChat mini program through the WeChat Open SDK, guarded by a
 * 2-second debounce whose state is static and so shared by all callers.
 */
package app.promo;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.config.AppConfig;

public class MiniProgramLauncher {

    public static volatile MiniProgramLauncher instance;

    public static final long CLICK_INTERVAL = 2000;
    public static long lastClickTime;

    public static MiniProgramLauncher getInstance() {
        if (instance == null) {
            synchronized (MiniProgramLauncher.class) {
                if (instance == null) {
                    instance = new MiniProgramLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true while the last accepted click is under 2000 ms old, and only an accepted click
     * moves lastClickTime. Example: clicks at 0, 1500 and 2100 ms give false, true, false.
     */
    public static boolean isDebounced() {
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL) {
            return true;
        }

        lastClickTime = System.currentTimeMillis();
        return false;
    }

    public void openCouponPage(Activity activity) {
        activity.startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "takeOutFood")
                .putExtra("title", "关注公众号领取大额优惠券"));
    }

    public void openCouponPageFromEntry(Activity activity) {
        activity.startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "takeOutFood")
                .putExtra("title", "关注公众号领取大额优惠券"));
    }

    public void launchMiniProgram(Activity activity, String path) {
        if (isDebounced()) {
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = path;
        // Type 0 selects the released mini program build in the WeChat SDK.
        req.miniprogramType = 0;

        api.sendReq(req);
    }
}
