/*
 * Builds the publish screen in code: a title, a cover sized from the width and height extras, a
 * description field and a publish button. videoPath is read once in onCreate and shared by the
 * cover load, the preview tap and the upload. publish() checks the description, uploads the file
 * through ApiClient, and reacts in the callback. Only a successful reply with status true closes
 * the screen. Every other outcome shows an error and leaves the screen open for another try.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velvarix.leduobao.bean.BaseData;

import java.io.File;

import app.config.ApiClient;
import app.util.ErrorToast;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

/**
 * Shows the video picked for upload ("video_path", "video_width", "video_height" from the works
 * list): its first frame at the video's aspect ratio; a tap plays it in VideoPreviewActivity.
 * Publishing uploads it with the description as a new work, then closes with RESULT_OK.
 */
public class PublishVideoActivity extends AppCompatActivity {

    public String videoPath;
    public ImageView coverView;
    public EditText descriptionEdit;
    public Button publishButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPath = getIntent().getStringExtra("video_path");
        // Missing size extras read as 0, which selects the 9:16 fallback below.
        int width = getIntent().getIntExtra("video_width", 0);
        int height = getIntent().getIntExtra("video_height", 0);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("发布作品");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 40);
        root.addView(title);
        coverView = new ImageView(this);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is half the screen width, and its height follows the video's ratio. On a 1080
        // px screen a 1920x1080 video gives 540 * 1080 / 1920 = 303 px in integer maths. The
        // fallback gives 540 * 16 / 9 = 960 px.
        int coverWidth = getResources().getDisplayMetrics().widthPixels / 2;
        // Unknown sizes fall back to a 9:16 portrait cover.
        int coverHeight = width > 0 && height > 0 ? coverWidth * height / width : coverWidth * 16 / 9;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(coverWidth, coverHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(coverView, params);
        descriptionEdit = new EditText(this);
        descriptionEdit.setHint("添加作品描述");
        root.addView(descriptionEdit);
        publishButton = new Button(this);
        publishButton.setText("发布");
        root.addView(publishButton);
        setContentView(root);
        // Glide decodes a frame of the local video file as the cover image.
        Glide.with(this).load(videoPath).into(coverView);
        // The preview gets the same path under VideoPreviewActivity's own key.
        coverView.setOnClickListener(v -> startActivity(new Intent(this, VideoPreviewActivity.class)
                .putExtra(VideoPreviewActivity.VIDEO_PATH_KEY, videoPath)));
        publishButton.setOnClickListener(v -> publish());
    }

    private void publish() {
        String description = descriptionEdit.getText().toString().trim();
        // Trimming first means a description of only spaces is rejected like an empty one.
        if (TextUtils.isEmpty(description)) {
            ToastUtils2.showToast(this, "描述不能为空");
            return;
        }
        // The upload sends the trimmed text. Its outcome arrives only through the ApiCallback
        // below.
        ApiClient.getInstance().publishVideo(new File(videoPath), description, new ApiCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                // A reply can succeed at the transport level but carry status false. Then the
                // server's message is shown and the screen stays open.
                if (data.isStatus()) {
                    ToastUtils2.showToast(PublishVideoActivity.this, "发布成功");
                    // RESULT_OK tells the opener that a work was published before this screen
                    // closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ErrorToast.show(PublishVideoActivity.this, data.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures call ErrorToast with a null message; code and msg are not
                // used.
                ErrorToast.show(PublishVideoActivity.this, null);
            }
        });
    }
}
