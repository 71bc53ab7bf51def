/*
 * Live-video page for download ads that adds a recommendation prompt with accept and decline
 * buttons, plus animated banners for who joined, who is downloading and the download count.
 * bindViews reports a page view, finds the views and hides the three banners at alpha 0.
 * onMessagesLoaded compares each message batch with the last values it saw and animates only what
 * changed. updateCountDown shows the prompt once, after the configured time. Both prompt buttons
 * hide it and run a 1 to 0 GuidanceAnimListener animation, and the accept button also starts the
 * download through prepareVideo. release returns the banners to transparent.
 */
package com.meltara.speech.live;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;

import sdk.voice.core.util.PlaybackTicker;
import speech.sdk.core.anim.GuidanceAnimListener;
import speech.sdk.core.report.EventReporter;
import speech.sdk.core.util.ClickCallback;

import java.util.HashMap;

// 直播模版1
public class LiveVideoDownloadPage extends BaseLiveVideoPage {

    public TextView positiveButton, negativeButton;

    public TextView joinInfoView, downloadNumView, downloadUserView;
    public View recommendLayout, joinLayout, downloadNumLayout, downloadUserLayout;
    public View sixIcon;

    /**
     * Ensures the prompt appears at most once for this page instance. Nothing in this class clears
     * it.
     */
    public boolean guidanceShown = false;

    /**
     * Snapshots from the previous message batch, used to detect changes. lastUserNum starts at 0,
     * and a user count of 0 is ignored.
     */
    public int lastUserNum;
    public String lastDownloadUser;
    public int lastDownloadNum = 0;

    /**
     * Kept so a new slide animation is not started while an earlier one is still running.
     */
    public AnimatorSet joinAnimator, downloadUserAnimator;

    public LiveVideoDownloadPage(@NonNull SpeechVoiceLiveVideoV2Activity activity,
                                 IVideoPlayer videoPlayer,
                                 PlaybackTicker callback) {
        super(activity, videoPlayer, callback);
    }

    // Sets the view width between two dimension resources by the given fraction
    public static void setViewWidthByScale(LiveVideoDownloadPage page, View view, int fromDimenId, int toDimenId, float fraction) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int from = page.getResources().getDimensionPixelOffset(fromDimenId);
        layoutParams.width = (int) ((page.getResources().getDimensionPixelOffset(toDimenId) - from) * fraction
                + from);
        view.setLayoutParams(layoutParams);
    }

    // Sets the view top margin between two dimension resources by the given fraction
    public static void setViewTopMarginByScale(LiveVideoDownloadPage page, View view, int fromDimenId, int toDimenId, float fraction) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only views with margin layout params are changed. Any other view is left as it is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            int from = page.getResources().getDimensionPixelOffset(fromDimenId);
            marginParams.topMargin = (int) ((page.getResources().getDimensionPixelOffset(toDimenId) - from) * fraction
                    + from);
            view.setLayoutParams(layoutParams);
        }
    }

    // Sets the text size in pixels between two dimension resources by the given fraction
    public static void setTextSizeByScale(LiveVideoDownloadPage page, TextView view, int fromDimenId, int toDimenId, float fraction) {
        // Uses the same interpolation as the width helper. The result is truncated to whole pixels
        // and applied as a pixel text size.
        int from = page.getResources().getDimensionPixelOffset(fromDimenId);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int) ((page.getResources().getDimensionPixelOffset(toDimenId) - from) * fraction + from));
    }

    @Override
    public void bindViews() {
        super.bindViews();

        HashMap<String, Object> map = new HashMap<>();
        // The page-view report carries type "1" and this page's type.
        map.put("type", "1");
        map.put("page_type", getPageType());
        EventReporter.report("live_page_view", map);

        recommendLayout = findViewById(R.id.xlx_voice_layout_recommend);
        joinLayout = findViewById(R.id.xlx_voice_layout_join);
        // The banners start transparent, so only their animations reveal them.
        joinLayout.setAlpha(0F);
        negativeButton = findViewById(R.id.xlx_voice_tv_negative);
        positiveButton = findViewById(R.id.xlx_voice_tv_positive);

        joinInfoView = findViewById(R.id.xlx_voice_tv_join_info);
        downloadNumView = findViewById(R.id.xlx_voice_tv_download_num);
        downloadNumLayout = findViewById(R.id.xlx_voice_layout_download_num);
        downloadNumLayout.setAlpha(0F);
        sixIcon = findViewById(R.id.xlx_voice_iv_six);

        downloadUserView = findViewById(R.id.xlx_voice_tv_download_user);
        downloadUserLayout = findViewById(R.id.xlx_voice_layout_download_user);
        downloadUserLayout.setAlpha(0F);

        pulseView(downloadButton, 0.9f);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        negativeButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // Decline hides the prompt, animates from 1 to 0 over 400 ms and reports the quit
                // click.
                recommendLayout.setVisibility(View.GONE);
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(400);
                animator.addUpdateListener(new GuidanceAnimListener(LiveVideoDownloadPage.this));
                animator.start();
                EventReporter.report("live_guidance_quit_click");
            }
        });
        positiveButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // Accept does the same hide and animation, then starts the download.
                recommendLayout.setVisibility(View.GONE);
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.setDuration(400);
                animator.addUpdateListener(new GuidanceAnimListener(LiveVideoDownloadPage.this));
                animator.start();
                prepareVideo();
            }
        });
    }

    @Override
    public String getPageType() {
        return "download";
    }

    @Override
    public void fillAdInfo(OverPageResult overPageResult) {
        super.fillAdInfo(overPageResult);
        negativeButton.setText(overPageResult.getCancelButton());
        positiveButton.setText(overPageResult.getDownloadButton());
    }

    @Override
    public void onMessagesLoaded(LiveVideoDataInfo dataInfo) {
        super.onMessagesLoaded(dataInfo);

        // The download count is written on every batch, followed by a trailing space.
        downloadNumView.setText(String.format("%d ", dataInfo.getNumMap().getDownloadNum()));
        // The join banner updates only when the user count is non-zero and differs from the last
        // one. If the join animation is still running, only the text changes and the animation is
        // not restarted.
        if (dataInfo.getNumMap().getUserNum() != 0 && lastUserNum != dataInfo.getNumMap().getUserNum()) {
            lastUserNum = dataInfo.getNumMap().getUserNum();
            joinInfoView.setText(String.format("%s来了", dataInfo.getNumMap().getLastUser()));

            if (!isAnimating(joinAnimator)) {
                joinAnimator = buildSlideAnimator(joinLayout);
            }
        }

        if (!TextUtils.isEmpty(dataInfo.getNumMap().getLastDownloadUser()) && !TextUtils.equals(lastDownloadUser, dataInfo.getNumMap().getLastDownloadUser())) {
            lastDownloadUser = dataInfo.getNumMap().getLastDownloadUser();
            downloadUserView.setText(String.format("%s正在下载", lastDownloadUser));

            // The downloading banner animates only when neither the join animation nor its own is
            // running, so the two slides never overlap. Its text is still updated either way.
            if (!isAnimating(joinAnimator) && !isAnimating(downloadUserAnimator)) {
                downloadUserAnimator = buildSlideAnimator(downloadUserLayout);
            }
        }

        // Any change in the count triggers this, including the first non-zero count, because the
        // snapshot starts at 0. The icon rocks between 0 and -15 degrees about its bottom centre.
        // CycleInterpolator(2) gives two swings per 800 ms run, and a repeat count of 2 makes
        // three runs, about 2400 ms in total.
        if (lastDownloadNum != dataInfo.getNumMap().getDownloadNum()) {
            lastDownloadNum = dataInfo.getNumMap().getDownloadNum();
            RotateAnimation rotateAnimation = new RotateAnimation(0, -15, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
            rotateAnimation.setDuration(800);
            rotateAnimation.setInterpolator(new CycleInterpolator(2));
            rotateAnimation.setRepeatCount(2);

            sixIcon.startAnimation(rotateAnimation);

            slideIn(downloadNumLayout, false);
        }
    }

    @Override
    public void updateCountDown(long countDown) {
        super.updateCountDown(countDown);

        // Shown once, on the first tick where countDown is at least the recommend show time and
        // the app is not installed. Example: with a show time of 10, the first tick reporting 10
        // or more opens the prompt and reports the guidance view.
        if (!guidanceShown && countDown >= overPageResult.getRecommendShowTime() && !adManager.isInstalled()) {
            EventReporter.report("live_guidance_view");
            recommendLayout.setVisibility(View.VISIBLE);
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(400);
            animator.addUpdateListener(new GuidanceAnimListener(this));
            animator.start();
            guidanceShown = true;
        }
    }

    @Override
    public void promptTick() {
        super.promptTick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.xlx_voice_activity_live_video_v1;
    }

    @Override
    public void release() {
        super.release();

        // Null checks let release run even when bindViews has not found these views.
        if (joinLayout != null) {
            joinLayout.setAlpha(0F);
        }
        if (downloadNumLayout != null) {
            downloadNumLayout.setAlpha(0F);
        }
        if (downloadUserLayout != null) {
            downloadUserLayout.setAlpha(0F);
        }
    }
}
