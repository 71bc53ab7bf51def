package ad.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.RewardAdvertFragment;
import com.velvarix.leduobao.ui.popup.AdvertDelayPopup;
import com.velvarix.leduobao.ui.popup.InviteTipPopup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import ad.reward.gromore.InterstitialGmManager;
import ad.reward.gromore.NativeAdManager;
import ad.reward.gromore.RewardGmManager;
import app.config.UserPrefs;
import app.gift.callbacks.InviteTipCallback;
import app.promo.AppInitializer;
import app.promo.MembershipChecker;
import server.AppServer;
import testutil.AppTest;

public class AdFlowsTest extends AppTest {

    private AppCompatActivity screen;

    /** Records what an ad flow tells the screen that asked for it. */
    static class Recorder implements RewardAdListener {
        final List<String[]> rewards = new ArrayList<>();
        /** Whether the server had the reward report when the screen was told. */
        boolean reportedFirst;
        int completes;
        int errors;

        @Override
        public void onRewardResult(String id, String price) {
            reportedFirst = types(events(id)).contains("3");
            rewards.add(new String[]{id, price});
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onVideoComplete() {
            completes++;
        }

        @Override
        public void onVideoError() {
            errors++;
        }
    }

    @Before
    public void startApp() {
        // The start the app runs once the privacy terms are accepted, then the session's ad config.
        AppInitializer.getInstance().init(ShuaApplication.getContext());
        SessionManager.getInstance().clear();
        SessionManager.getInstance().refreshSession();
        waitFor(() -> ShuaApplication.advertConfig != null);
        RewardAdController.instance = null;
        RewardAdController.lastClickTime = 0;
        RewardAdController.lastRewardTime = 0;
        MembershipChecker.getInstance().setAskTotalLimit(0);
        screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The test clock starts near 0: let the app run past the 4 s tap throttle first.
        idleFor(RewardAdController.MIN_INTERVAL_MS);
    }

    /** The ad events the server stored for one ad request (by its uuid or session id). */
    static List<JsonObject> events(String uuid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(AppServer.state("adEvents")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("uuid") && o.get("uuid").getAsString().equals(uuid)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The GroMore action types, or for the app's own reports the event types, of some events. */
    static List<String> types(List<JsonObject> events) {
        List<String> types = new ArrayList<>();
        for (JsonObject o : events) {
            types.add(o.has("event_type") ? o.get("event_type").getAsString() : o.get("type").getAsString());
        }
        return types;
    }

    static void login(int userId) {
        String token = "Bearer " + AppServer.tokenFor(userId);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId(userId + "");
    }

    @Test
    public void taskVideoIsPaidOnlyOnceTheServerHasTheRewardReport() {
        Recorder r = new Recorder();
        // The task tab's "watch a video" item (TaskCenter2Fragment): scene TASK and its advert position.
        RewardAdController.getInstance().requestRewardWithPermission(screen, "TASK", "12", r);
        waitFor(() -> r.rewards.size() == 1);
        String id = r.rewards.get(0)[0];
        assertEquals("100", r.rewards.get(0)[1]);
        assertTrue(r.reportedFirst);
        assertEquals(1, r.completes);
        // The server's TASK config serves GroMore: request, loaded, shown and rewarded with the SDK's transaction.
        waitFor(() -> types(events(id)).containsAll(Arrays.asList("8", "9", "1", "3")));
        for (JsonObject e : events(id)) {
            assertEquals("100003", e.get("unitid").getAsString());
            assertEquals("12", e.get("advert_position").getAsString());
            if (e.get("type").getAsString().equals("3")) {
                assertFalse(e.get("trans_id").getAsString().isEmpty());
            }
        }
        // A second tap within 4 s starts nothing.
        RewardAdController.getInstance().requestRewardWithPermission(screen, "TASK", "12", r);
        idleFor(1000);
        assertEquals(id, RewardGmManager.getInstance().sessionId);
        assertEquals(1, r.rewards.size());
    }

    @Test
    public void selfServedVideoPlaysToItsEndThenClosingReportsAndPays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Recorder r = new Recorder();
        // A web task page asking for a video in the scene the server serves with the app's own ads.
        RewardAdController.getInstance().requestRewardWithPermission(main, "SELF", "", r);
        waitFor(() -> main.findFragment(RewardAdvertFragment.class) != null
                && main.findFragment(RewardAdvertFragment.class).advertInfo != null);
        RewardAdvertFragment ad = main.findFragment(RewardAdvertFragment.class);
        String uuid = ad.advertInfo.getUuid();
        assertEquals("1", ad.planId);
        waitFor(() -> types(events(uuid)).contains("VideoStart"));
        assertEquals(View.GONE, ad.closeView.getVisibility());
        idleFor(15000);
        assertEquals(1, r.completes);
        idleFor(3000);
        assertEquals(View.VISIBLE, ad.closeView.getVisibility());
        ad.closeView.performClick();
        waitFor(() -> r.rewards.size() == 1);
        assertTrue(types(events(uuid)).contains("VideoEnd"));
        waitFor(() -> main.findFragment(RewardAdvertFragment.class) == null);
    }

    @Test
    public void patchAdFillsThePopupAtItsAdvertAreasWidth() {
        // The web page's invite tip (H5Activity): the popup, whose callback loads the patch ad.
        InviteTipPopup popup = new InviteTipPopup(screen);
        new XPopup.Builder(screen).setPopupCallback(new InviteTipCallback(null, screen, popup)).asCustom(popup).show();
        idleFor(300);
        waitFor(() -> popup.advertContainer.getChildCount() == 1);
        NativeAdManager ads = NativeAdManager.getInstance();
        assertEquals(popup.getAdvertWidth(), ads.imageWidth);
        assertEquals((int) (popup.getAdvertWidth() / 1.78), ads.imageHeight);
        String uuid = ads.uuid;
        // Requested, loaded and shown, as a patch ad (type 4) of the native_common slot (position 15).
        waitFor(() -> types(events(uuid)).containsAll(Arrays.asList("8", "9", "5")));
        for (JsonObject e : events(uuid)) {
            assertEquals("4", e.get("advert_type").getAsString());
            assertEquals("15", e.get("advert_position").getAsString());
            assertEquals("100006", e.get("unitid").getAsString());
        }
    }

    @Test
    public void twoPatchAdsRequestedTogetherBothGetAnAnswer() {
        // Two popups asking for a patch ad at once (e.g. two withdraw tips): neither is left waiting.
        int[] answers = new int[2];
        for (int i = 0; i < 2; i++) {
            int popup = i;
            PatchAdLoader.getInstance().loadPatchAd(screen, "native_common", 270, new AdViewListener() {
                @Override public void onViewLoaded(View adView) { answers[popup]++; }
                @Override public void onError() { answers[popup]++; }
            });
        }
        idleFor(6000);
        assertTrue(answers[0] >= 1);
        assertTrue(answers[1] >= 1);
    }

    @Test
    public void interstitialShowsButIsSkippedOnceWhileARewardVideoLoads() {
        // The withdraw tab's first visit (WithdrawFragment.onVisible) loads an interstitial.
        InterstitialGmManager.getInstance().loadInterstitial(screen, () -> fail("load failed"));
        String shown = InterstitialGmManager.getInstance().sessionId;
        waitFor(() -> types(events(shown)).containsAll(Arrays.asList("8", "9", "5")));
        assertEquals("8", events(shown).get(0).get("advert_type").getAsString());
        assertEquals("80", events(shown).get(0).get("advert_position").getAsString());

        // The sign-in popup's video (scene "") starts loading, and the mine tab asks for an interstitial meanwhile.
        Recorder r = new Recorder();
        RewardAdController.getInstance().requestRewardWithPermission(screen, "", "52", r);
        InterstitialGmManager.getInstance().loadInterstitial(screen, () -> fail("load failed"));
        String skipped = InterstitialGmManager.getInstance().sessionId;
        waitFor(() -> r.rewards.size() == 1 && types(events(skipped)).contains("9"));
        idleFor(1000);
        assertFalse(types(events(skipped)).contains("5"));
        assertFalse(ShuaApplication.skipNextInterstitial);
    }

    @Test
    public void startPreparesTheAdSdksAndFetchesTheMisTouchConfig() {
        // The start above joined the Pangle SDK: the web task page builds its ads from its manager.
        assertNotNull(TtAdInitializer.getAdManager());
        assertTrue(GMMediationAdSdk.configLoadSuccess());
        // MainActivity asks for the city's mis-touch config once located; the server has it off.
        MistakeConfigManager.getInstance().requestConfig("杭州市");
        waitFor(() -> !TextUtils.isEmpty(UserPrefs.getInstance().getMistakeConfig()));
        assertTrue(UserPrefs.getInstance().getMistakeConfig().contains("advert_start_ad_mistake_open"));
        MistakeConfigManager.getInstance().loadConfigFromCache();
        assertFalse(MistakeConfigManager.getInstance().isStartAdMistakeOpen());
    }

    @Test
    public void serverWaitAfterABubbleRewardShowsTheDelayPopupInsteadOfAnAd() {
        login(3);
        Recorder first = new Recorder();
        // The home bubble (Home1Fragment), served by Kuaishou as the server's config says.
        RewardAdController.getInstance().showReward(screen, "BUBBLE", first);
        waitFor(() -> first.rewards.size() == 1);
        // The video's reports may still be on their way when the reward is told.
        waitFor(() -> types(events(first.rewards.get(0)[0])).containsAll(Arrays.asList("VideoStart", "VideoEnd")));

        // With the server's check switched on, the next bubble at once gets the bubble's 60 s wait.
        UserPrefs.getInstance().setAdvertServerStatus(true);
        Recorder second = new Recorder();
        RewardAdController.getInstance().showReward(screen, "BUBBLE", second);
        waitFor(() -> delayPopup() != null);
        assertTrue(delayPopup().delaySeconds > 50 && delayPopup().delaySeconds <= 60);
        idleFor(1000);
        assertEquals(0, second.rewards.size() + second.errors + second.completes);
    }

    private AdvertDelayPopup delayPopup() {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof AdvertDelayPopup) {
                return (AdvertDelayPopup) decor.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void memberGetsNoAdButAnError() {
        // Today's ad requests reached the server's total limit.
        MembershipChecker.getInstance().setAskTotalLimit(1);
        MembershipChecker.getInstance().addRequestCount(1);
        RewardGmManager.instance = null;
        Recorder r = new Recorder();
        RewardAdController.getInstance().requestRewardWithPermission(screen, "TASK", "12", r);
        idleFor(1000);
        assertEquals(1, r.errors);
        assertEquals("奖励领取已达上限", ShadowToast.getTextOfLatestToast());
        assertNull(RewardGmManager.instance);
    }
}
