/*
 * Exercises the voice-read SDK against the local VoiceServer under Robolectric. setUp initializes
 * the SDK and creates a host activity. loadAndShow picks the ad kind on the server, loads an ad,
 * requires ecpm 1200 in the load callback, and shows the ad with a listener that sets the reward
 * and records the reward and close events. It returns the intent of the page the SDK started. Each
 * test builds that page itself, drives it with main-looper time and clicks, and checks what
 * reached calls. waitFor mixes looper idling with short sleeps so results posted from other
 * threads get run.
 */
package com.meltara.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.circle.CircleView;
import com.meltara.speech.fragment.InteractFragment;
import com.meltara.speech.interact.InteractH5Fragment;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.entrance.SimpleVoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.SpeechVoiceSdk;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractEnterStyle2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;
import com.meltara.speech.voicereadsdk.ui.activity.interact.VideoInteractActivity;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import speech.sdk.core.dialog.RetentionDialog;
import voiceserver.VoiceServer;

/**
 * The voice-read SDK stand-in with its local ad server: an ad loads, shows the first commit's
 * read-paper, live, interact or landing pages, and the reward and close reach the app's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceSdkTest {

    /**
     * Every listener callback is recorded here as a string, in order; the tests match on these
     * exact formats, so changing the strings in loadAndShow breaks their assertions.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * The plain activity that loads and shows the ad; the SDK's pages are started from it, so
     * their intents are read from its shadow.
     */
    private Activity host;

    @Before
    public void setUp() {
        // init is called before every test, with debug on and a fixed app id and secret.
        SpeechVoiceSdk.init(RuntimeEnvironment.getApplication(),
                new VoiceConfig.Builder().appId("app").appSecret("s").debug(true).build());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent loadAndShow(String kind) {
        // Replacing the static list selects which page type the server's ad answer leads to for
        // this test.
        VoiceServer.kinds = new ArrayList<>(Arrays.asList(kind));
        SpeechVoiceSdk.getAdManger().loadVoiceAd(host, new AdSlot.Builder().resourceId("r1").setUserId("u1").nickname("小王").build(),
                new VoiceAdLoadListener() {
                    @Override
                    public void onAdLoadSuccess(float ecpm, int max, int surplus) {
                        calls.add("loaded " + ecpm);
                    }

                    @Override
                    public void onAdLoadError(int code, String msg) {
                        calls.add("error " + code + " " + msg);
                    }
                });
        // The load callback arrives asynchronously. The first entry must be the success line, with
        // the float printed as "1200.0"; a failed load would leave an "error" line here instead.
        waitFor(() -> !calls.isEmpty());
        assertEquals("loaded 1200.0", calls.get(0));
        // showVoiceAd only starts the page on the host; Robolectric does not create it, so each
        // test builds the activity from the returned intent.
        SpeechVoiceSdk.getAdManger().showVoiceAd(host, new SimpleVoiceAdListener() {
            @Override
            public AdReward getRewardInfo(float seconds, AdReward reward, int step, boolean valid) {
                reward.setRewardName("元宝");
                reward.setRewardCount(25);
                return reward;
            }

            @Override
            public void onRewardVerify(String rewardId, float ecpm, int step, boolean valid) {
                // Logged as "reward", the id and the step; the read test matches the id against
                // the server's log count, the others only on the prefix.
                calls.add("reward " + rewardId + " " + step);
            }

            @Override
            public void onAdClose() {
                calls.add("close");
            }
        });
        // Read right after show, so the page must have been started synchronously; a null means no
        // page was opened.
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void readPaperAdRewardsAfterTheArticleIsRead() throws Exception {
        Intent intent = loadAndShow("read");
        ActivityController<SpeechVoiceReadPaperLandingActivity> controller =
                Robolectric.buildActivity(SpeechVoiceReadPaperLandingActivity.class, intent).setup();
        SpeechVoiceReadPaperLandingActivity page = controller.get();
        assertEquals("阅读一篇文章", page.adNameText.getText().toString());
        // The reward popup closes and the amount counts up to the app's 25 元宝.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("+25元宝", page.rewardText.getText().toString());

        // Go read: the guide answers OK, the read starts on the server and the article opens.
        page.goReadButton.performClick();
        // The guide is started for a result; answering RESULT_OK is what lets the page go on to
        // start the read on the server.
        Intent guide = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(page).receiveResult(guide, Activity.RESULT_OK, null);
        // uploadDone flips once the read start is done; only after it is the article's VIEW intent
        // started.
        waitFor(() -> page.uploadDone);
        Intent article = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, article.getAction());
        // Reads the article URL to its end, so the server sees the article fetched as a user's
        // read would fetch it.
        try (InputStream in = new URL(article.getDataString()).openStream()) {
            while (in.read() >= 0) {
                // the user reads the article
            }
        }
        // Back on the page, the read check passes and the app hears the reward.
        controller.pause().stop().restart().start().resume();
        // The expected id is "open-" plus the number of entries in VoiceServer.logs, with step 1;
        // with 3 logged entries it waits for "reward open-3 1".
        waitFor(() -> calls.contains("reward open-" + VoiceServer.logs.size() + " 1"));
        assertTrue(page.isRewardVerified);

        page.closeImage.performClick();
        assertTrue(calls.contains("close"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void liveAdRewardsOnceAfterItsTimeAndTakesComments() {
        Intent intent = loadAndShow("live");
        ActivityController<SpeechVoiceLiveVideoV2Activity> controller =
                Robolectric.buildActivity(SpeechVoiceLiveVideoV2Activity.class, intent).setup();
        SpeechVoiceLiveVideoV2Activity page = controller.get();
        waitFor(() -> page.page.overPageResult != null);
        assertEquals("直播App", page.page.liveName.getText().toString());

        // Comments come in from the poll, one per tick.
        for (int i = 0; i < 10 && page.page.commentAdapter.messages.isEmpty(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            waitFor(() -> true);
        }
        assertTrue(page.page.commentAdapter.messages.size() > 0);

        page.page.sendEdit.setText("主播好看");
        page.page.sendButton.performClick();
        // An emptied input shows the comment was taken by the send button.
        assertEquals("", page.page.sendEdit.getText().toString());
        // Emojis open their panel; a tap on the page closes it.
        page.findViewById(R.id.xlx_voice_iv_emoji).performClick();
        assertTrue(page.page.emojiPanel.panelView.isShown());
        page.page.rootLayout.performClick();
        assertFalse(page.page.emojiPanel.panelView.isShown());
        // A common phrase is sent as a comment.
        page.page.commonWordsView.performClick();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView phrases = (RecyclerView) popup.getContentView();
        // Measuring and laying out the list by hand makes its rows exist, so child 0 can be
        // clicked.
        phrases.measure(0, 0);
        phrases.layout(0, 0, 1000, 1000);
        phrases.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
        waitFor(() -> VoiceServer.liveMessageCount() >= 5);

        // 31 seconds passes the live page's reward time; after it the countdown view shows its
        // rewarded text.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("reward ")));
        assertTrue(page.hasRewarded);
        assertEquals("已获得奖励", ((TextView) page.findViewById(R.id.xlx_voice_tv_count_down)).getText().toString());
        // Five more seconds, then the count must still be 1, so the reward fires once and not
        // again on later ticks.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> true);
        assertEquals(1, calls.stream().filter(c -> c.startsWith("reward ")).count());

        page.page.closeView.performClick();
        assertTrue(calls.contains("close"));
    }

    @Test
    public void interactAdPlaysItsVideoThenShowsItsH5Page() {
        Intent intent = loadAndShow("interact");
        SpeechVoiceInteractEnterStyle2Activity enter =
                Robolectric.buildActivity(SpeechVoiceInteractEnterStyle2Activity.class, intent).setup().get();
        // One second lets the enter page start the video activity and finish itself.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent video = Shadows.shadowOf(enter).getNextStartedActivity();
        assertTrue(enter.isFinishing());
        VideoInteractActivity page = Robolectric.buildActivity(VideoInteractActivity.class, video).setup().get();
        waitFor(() -> page.currentFragment instanceof InteractFragment);

        // The video ends: the server confirms the reward and the ad's H5 page shows.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> calls.stream().anyMatch(c -> c.startsWith("reward ")));
        assertTrue(page.currentFragment instanceof InteractH5Fragment);
        InteractH5Fragment h5 = (InteractH5Fragment) page.currentFragment;
        assertEquals("活动详情", h5.titleView.getText().toString());

        // Back without history returns to the video, which replays with the gesture guide; its second
        // end earns nothing more. Leaving the H5 page asks first (retention dialog).
        h5.backView.performClick();
        assertTrue(page.currentFragment instanceof InteractFragment);
        assertTrue(page.repeated);
        assertNotNull(((InteractFragment) page.currentFragment).guideState.primary);
        // The replay ends again and switches back to H5, but the count below shows no second
        // reward.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        waitFor(() -> true);
        assertEquals(1, calls.stream().filter(c -> c.startsWith("reward ")).count());
        assertTrue(page.currentFragment instanceof InteractH5Fragment);
        // Back from the H5 page opens the retention dialog instead of closing; only its exit
        // button closes the ad.
        page.onBackPressed();
        RetentionDialog dialog = (RetentionDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定离开吗", dialog.titleView.getText().toString());
        dialog.exitButton.performClick();
        assertTrue(calls.contains("close"));
    }

    @Test
    public void landingAdDownloadsItsApp() {
        Intent intent = loadAndShow("landing");
        SpeechVoiceInteractLandingH5Activity page =
                Robolectric.buildActivity(SpeechVoiceInteractLandingH5Activity.class, intent).setup().get();
        waitFor(() -> page.overPageResult != null && page.pageConfig != null);
        assertEquals("立即下载", page.downloadButton.getText().toString());
        page.downloadButton.performClick();
        // The download must finish before back is pressed, which closes the ad.
        waitFor(() -> page.downloadTask.isDownloaded());
        page.onBackPressed();
        assertTrue(calls.contains("close"));
    }

    @Test
    public void landingPageGivesTheMicrophoneOnlyToTheAdsOwnPage() {
        SpeechVoiceInteractLandingH5Activity page =
                Robolectric.buildActivity(SpeechVoiceInteractLandingH5Activity.class, loadAndShow("landing")).setup().get();
        waitFor(() -> page.overPageResult != null);
        WebChromeClient chrome = Shadows.shadowOf(page.webView).getWebChromeClient();
        Uri adPage = Uri.parse(page.overPageResult.getAdUrl());
        // Exactly one resource, the audio capture asked for, is granted to the ad's own origin.
        assertEquals(1, askMicrophone(chrome, adPage.getScheme() + "://" + adPage.getAuthority() + "/").size());
        assertTrue(askMicrophone(chrome, "https://elsewhere.example/").isEmpty());
    }

    /**
     * Sends an audio-capture request from the given origin and returns what the chrome client
     * granted; deny leaves the list empty. The list is read right after the call, so an answer
     * given later would look like a denial.
     */
    private static List<String> askMicrophone(WebChromeClient chrome, String origin) {
        List<String> granted = new ArrayList<>();
        chrome.onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_AUDIO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted.addAll(Arrays.asList(resources)); }
            @Override public void deny() { }
        });
        return granted;
    }

    @Test
    public void circleViewKeepsItsXmlAttributes() {
        // An attribute set carrying only an id checks that the two-argument constructor passes
        // attrs on to the View.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.id, "@android:id/text1").build();
        assertEquals(android.R.id.text1, new CircleView(host, attrs).getId());
    }

    /**
     * Idles the main looper and then checks the condition, sleeping 20 ms between rounds, and
     * fails with "timed out" after 5 seconds of wall-clock time. An already true condition returns
     * after one idle.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
