/*
 * Drives one voice reward end to end through the app's real manager. The app's singletons get a
 * logged-in user 1 with voice count and limit at 0, and the local voice server is told to serve
 * only a live ad. Then checkAndShowReward on a bare activity must start the SDK's live-video page.
 * The test builds that page from the started intent and lets 31 seconds of main-looper time pass.
 * It then checks the app server's recorded ad events for action "0" on the manager's slot, and for
 * action "9" after the close button.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.velvarix.leduobao.ShuaApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;
import voiceserver.VoiceServer;

/**
 * Job 1 of the voice-read SDK: from the app's entry, the status check, the SDK's load and show, and
 * the reward the app submits to its server once the SDK's page verifies it.
 */
public class VoiceRewardFlowTest extends AppTest {

    @Test
    public void voiceRewardRunsFromTheAppThroughTheSdkPageToTheServer() {
        AppInitializer.getInstance().init(ShuaApplication.getContext());
        String token = "Bearer " + AppServer.tokenFor(1);
        ShuaApplication.serverUrl = token;
        UserPrefs.getInstance().setToken(token);
        UserPrefs.getInstance().setUserId("1");
        // Count and limit start at 0 so the waits and assertions below can tell that the reward
        // changed them.
        UserPrefs.getInstance().setVoiceCount(0);
        UserPrefs.getInstance().setVoiceLimit(0);
        // Replacing the static list with only "live" picks the ad kind the voice server answers
        // with, which is why the live-video page is the one expected below.
        VoiceServer.kinds = new ArrayList<>(Arrays.asList("live"));
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // Reset to 0 so no value of this static field left from an earlier call carries into the
        // call below.
        VoiceRewardManager.lastClickTime = 0;
        VoiceRewardManager.getInstance().checkAndShowReward(screen);
        // The page is started asynchronously, so this waits on peek, which leaves the intent in
        // place; getNextStartedActivity then takes it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpeechVoiceLiveVideoV2Activity.class.getName(), intent.getComponent().getClassName());

        SpeechVoiceLiveVideoV2Activity page = Robolectric.buildActivity(SpeechVoiceLiveVideoV2Activity.class, intent).setup().get();
        // A non-null overPageResult marks that the page holds its ad data, so the 31 seconds below
        // run against a loaded page.
        waitFor(() -> page.page.overPageResult != null);
        // Watching past the reward time: the SDK verifies the reward and the app submits it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitFor(() -> UserPrefs.getInstance().getVoiceCount() != 0);
        // The slot id is read from the manager after the reward, so the event checked belongs to
        // this load.
        assertTrue(reported(VoiceRewardManager.getSlotId(VoiceRewardManager.getInstance()), "0"));
        assertNotEquals(0, UserPrefs.getInstance().getVoiceLimit());

        // Leaving the ad: the app reports the close (event 9) for this load's slot.
        page.page.closeView.performClick();
        assertTrue(page.isFinishing());
        // Read again after the close, and captured in a local so the lambda below compares against
        // a fixed value.
        String slot = VoiceRewardManager.getSlotId(VoiceRewardManager.getInstance());
        waitFor(() -> reported(slot, "9"));
    }

    /**
     * Scans the app server's adEvents JSON array for an object whose slot_id and action both equal
     * the given strings. Objects missing either key are skipped, and an empty array gives false.
     */
    private static boolean reported(String slot, String action) {
        for (JsonElement e : JsonParser.parseString(AppServer.state("adEvents")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("slot_id") && slot.equals(o.get("slot_id").getAsString())
                    && o.has("action") && action.equals(o.get("action").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
