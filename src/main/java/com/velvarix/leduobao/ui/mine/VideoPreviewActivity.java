/*
 * Full-screen player for one video, whose path arrives in the "video_path" extra. Setup waits for
 * the TextureView: when its surface becomes available, a MediaPlayer is built, bound to a new
 * Surface and prepared asynchronously. The prepared callback resizes the view to the video's shape
 * and starts playback unless the activity is paused. isPaused, kept by onPause and onResume, is
 * the shared flag that stops a late prepare from playing in the background. When the texture is
 * destroyed, the player and surface are released, so the next available texture builds them
 * afresh.
 */
package com.velvarix.leduobao.ui.mine;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.utils.NotchScreenUtil;
import com.velvarix.leduobao.R;

/**
 * 视频预览
 */
public class VideoPreviewActivity extends FragmentActivity {
    public TextureView textureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    public String videoPath;
    /**
     * While this stays 0, its default, each prepare resizes the view from the video's own width
     * and height.
     */
    public float aspectRatio;

    public static final String VIDEO_PATH_KEY = "video_path";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The full-screen flag applies only when checkNotchScreen returns false;
        // FLAG_KEEP_SCREEN_ON is added either way.
        if (!NotchScreenUtil.checkNotchScreen(this)) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.alivc_editor_activity_video_preview);
        //视频路径
        videoPath = getIntent().getStringExtra(VIDEO_PATH_KEY);
        textureView = findViewById(R.id.texture);
        isPaused = false;
        //surface
        textureView.setSurfaceTextureListener(surfaceTextureListener);
        findViewById(R.id.iv_left).setOnClickListener(v -> finish());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded so that a prepare finishing while in the background does not start playback.
        isPaused = true;
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // initMediaPlayer keeps a live player. Because the destroy callback nulls the field, a
            // texture that reappears gets a fresh one.
            initMediaPlayer();
            VideoPreviewActivity.this.surface = new Surface(surface);
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(VideoPreviewActivity.this.surface);
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                // A failing setDataSource or setSurface, for example on an unreadable path, ends
                // setup with this toast and leaves the player unprepared.
                Toast.makeText(VideoPreviewActivity.this, "视频无法播放", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The player is stopped and released before its Surface, and the null field makes the
            // next surface callback build a new player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (VideoPreviewActivity.this.surface != null) {
                VideoPreviewActivity.this.surface.release();
            }
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    public final MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            int width = mp.getVideoWidth();
            int height = mp.getVideoHeight();
            if (aspectRatio == 0) {
                adjustTextureSize((float) width / height);
            }
        }
    };

    private void adjustTextureSize(float wh) {
        int disW = getResources().getDisplayMetrics().widthPixels;
        // Height is the screen width divided by the video ratio. A 1920×1080 video has a ratio of
        // about 1.78, so on a 1080-pixel-wide screen the view becomes 1080×607.
        int disH = (int) (disW / wh);
        ViewGroup.LayoutParams layoutParams = textureView.getLayoutParams();
        layoutParams.width = disW;
        layoutParams.height = disH;
        textureView.setLayoutParams(layoutParams);
    }

    private void initMediaPlayer() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);//屏幕常亮
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setLooping(false);
        // Once prepared, the view is sized, and playback starts only while the activity is not
        // paused.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (aspectRatio == 0) {
                adjustTextureSize((float) mp.getVideoWidth() / mp.getVideoHeight());
            }
            if (!isPaused) {
                mediaPlayer.start();
            }
        });
        // Instead of looping, completion resets the player and synchronously re-prepares the same
        // path on the same surface; any exception is swallowed.
        mediaPlayer.setOnCompletionListener(mp -> {
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setSurface(surface);
                mediaPlayer.prepare();
            } catch (Exception e) {

            }
        });

    }

    /**
     * Starts as true until onCreate clears it; after that, onPause and onResume keep it in step
     * with visibility.
     */
    public boolean isPaused = true;
}
