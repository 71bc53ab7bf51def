/*
 * Publishes a video picked in the works list and checks that the server stores it and the works
 * grid shows it. The test logs in as user 2, opens the works screen, hands the grid a picker
 * result for a temporary file and builds the publish screen from the Intent that result starts. An
 * empty description is refused with a toast; with a description the screen finishes and the
 * server's count of user 2's videos grows by one. Passing the publish screen's result back to the
 * works screen makes the grid load the new video first.
 */
package com.velvarix.leduobao.ui.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.ListVideo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.config.UserPrefs;
import server.AppServer;
import testutil.AppTest;

/** A video picked in the works list, published from PublishVideoActivity. */
public class PublishVideoTest extends AppTest {

    @Test
    public void pickedVideoIsPublishedAndShownInTheWorks() throws Exception {
        // This test runs without the mine tab setup, so it stores the session for user 2 itself.
        UserPrefs.getInstance().setToken("Bearer " + AppServer.tokenFor(2));
        UserPrefs.getInstance().setUserId("2");
        MyWorksActivity works = Robolectric.buildActivity(MyWorksActivity.class).setup().get();
        MineListVideoFragment grid = (MineListVideoFragment) works.getSupportFragmentManager().findFragmentById(R.id.flFans);
        waitFor(() -> !grid.adapter.getData().isEmpty());
        File trip = File.createTempFile("trip", ".mp4");
        // A few bytes are written so the upload has content that can be compared with what the
        // server later serves.
        Files.write(trip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        LocalMedia picked = new LocalMedia();
        picked.setPath(trip.getPath());
        picked.setAndroidQToPath(trip.getPath());
        // The picker result goes straight into the grid's onActivityResult with request code 188,
        // without tapping the upload footer.
        grid.onActivityResult(188, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(picked))));
        Intent publish = shadowOf(works).getNextStartedActivity();
        PublishVideoActivity screen = Robolectric.buildActivity(PublishVideoActivity.class, publish).setup().get();
        // The server's count before any publish tap, to show the refused first tap sends nothing.
        long before = works();
        // No description: a toast and nothing sent (the server gains one video only).
        screen.publishButton.performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        screen.descriptionEdit.setText("我的旅行");
        screen.publishButton.performClick();
        // The screen finishing marks a successful publish; the success toast is checked after it.
        waitFor(screen::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, works());
        // The works screen gets the publish screen's own result code, which makes the grid reload
        // from the server.
        shadowOf(works).receiveResult(publish, shadowOf(screen).getResultCode(), null);
        waitFor(() -> "我的旅行".equals(grid.adapter.getData().get(0).getTitle()));
        ListVideo.DataBean video = grid.adapter.getData().get(0);
        assertEquals(2, video.getUser_id());
        // The server plays it from the uploaded file.
        assertArrayEquals(Files.readAllBytes(trip.toPath()), new URL(video.getMedia_url()).openStream().readAllBytes());
    }

    /** User 2's videos on the server. */
    private static long works() {
        // The videos state is a JSON object keyed by id; the count keeps the entries whose user_id
        // is 2.
        return JsonParser.parseString(AppServer.state("videos")).getAsJsonObject().entrySet().stream()
                .filter(e -> e.getValue().getAsJsonObject().get("user_id").getAsInt() == 2).count();
    }
}
