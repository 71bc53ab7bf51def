/*
 * Runs the landing screen for a reading-task ad: it shows the reward, lists the reading
 * requirements, sends the user off to read, and asks the server whether the reading counts. On
 * start, a reward dialog leads into a count-up of the reward amount and then a slide-in of the
 * center card. Progress is tracked by startExperienceState. A successful onActivityResult moves it
 * to GO_READ, and uploadReadStart then reports the start, sets uploadDone and opens the read URL.
 * When the user comes back, onRestart calls checkReadResult, which shows either the reward or
 * failure feedback and leaves the state at UPLOAD_RESULT.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.decoration.SpaceItemDecoration;
import com.meltara.speech.list.ReadPaperAdapter;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertRead;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadReadStartResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.component.media.video.VideoPlayerFactory;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.ui.widget.CountDownCloseImg;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceRewardView;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.dialog.ReadCompleteDialog;
import sdk.voice.core.dialog.RewardObtainDialog;
import sdk.voice.core.dialog.RewardTipDialog;
import sdk.voice.core.listener.CenterCardAnimationListener;
import sdk.voice.core.listener.CloseClickListener;
import sdk.voice.core.listener.GoReadClickListener;
import sdk.voice.core.listener.GuideClickListener;
import sdk.voice.core.manager.AdSdkManager;
import sdk.voice.core.net.ApiClient;
import sdk.voice.core.request.AdReporter;
import sdk.voice.core.reward.RewardHelper;
import sdk.voice.core.util.AppMarketUtil;
import sdk.voice.core.util.DensityUtil;
import sdk.voice.core.util.HighlightUtil;
import sdk.voice.core.util.ImageLoaderHolder;
import sdk.voice.core.util.NumberUtil;
import sdk.voice.core.util.ScreenAdaptUtil;
import sdk.voice.core.util.ToastUtils;
import speech.sdk.core.report.EventReporter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpeechVoiceReadPaperLandingActivity extends BaseActivity2 {
    
    /**
     * Ad payload taken from the "data" extra. checkReadResult overwrites the texts in its
     * advertRead with the server's latest values, so screens opened later read the updated copy.
     */
    public SingleAdDetailResult adDetail;

    
    /**
     * Total read count from the last successful check, sent back with the next check. A change
     * between this value and the server's new total is one of the triggers for failure feedback.
     */
    public int historyReadTimes = 0;
    
    /**
     * Stays DEFAULT until onActivityResult sets GO_READ, and becomes UPLOAD_RESULT after each
     * successful check. It is saved and restored across activity recreation.
     */
    public int startExperienceState = DEFAULT_STATE;
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only when uploadReadStart succeeds, and checkReadResult does nothing until it is true.
     */
    public boolean uploadDone = false; 
    /**
     * Set only in showRewardSuccess, when an ad listener is registered. Once set, it stops both
     * uploads and checks.
     */
    public boolean isRewardVerified = false;
    
    public boolean startFlag = false;
    public boolean isLoading = false;
    /**
     * Guards against overlapping uploadReadStart requests. uploadReadStart sets it, and
     * checkReadResult and onActivityResult clear it.
     */
    public boolean isRequesting = false;

    /**
     * Dismissed and dropped at the start of each read check.
     */
    public RewardTipDialog pendingDialog;
    
    public View centerCard;
    public TextView conditionTitleText;
    public TextView conditionText;
    public TextView goReadButton;
    public TextView adNameText;
    public TextView rewardText;
    public String rewardName;
    public XlxVoiceRewardView rewardView;
    public XzVoiceRoundImageView iconImage;

    public RecyclerView requireList;
    public AdReward adReward;

    public ImageView goReadGuideImage;
    public CountDownCloseImg closeImage;
    public ImageView rewardObtainTag;
    /**
     * Keeps the read-complete dialog to a single showing for this activity instance.
     */
    public boolean isRewardDialogShown = false;

    public TextView guideText;
    
    /**
     * Initial state, in which uploadReadStart never sends anything.
     */
    private static final int DEFAULT_STATE = 0;
    
    /**
     * Set after the read entry returns RESULT_OK. An upload made in this state opens the read URL
     * and is flagged as a go-read button click.
     */
    private static final int GO_READ_STATE = 1;
    
    /**
     * State after any successful read check. Uploads made in it only report and do not open a URL.
     */
    private static final int UPLOAD_RESULT_STATE = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and before setContentView, so the adaptation is in place
        // when the layout is inflated.
        ScreenAdaptUtil.apply(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_read_paper_landing);
        
        adDetail = getIntent().getParcelableExtra("data");
        // A non-null bundle means the activity is being recreated. The state and the reward map
        // are then restored from the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            startExperienceState = savedInstanceState.getInt("STATE_START_EXPERIENCE", 0);
            RewardHelper.restoreRewardMap(savedInstanceState);
        }
        
        requireList = findViewById(R.id.xlx_voice_rv_require);
        ImageView backImg = findViewById(R.id.xlx_voice_iv_back);
        guideText = findViewById(R.id.xlx_voice_tv_guide);
        iconImage = findViewById(R.id.xlx_voice_iv_icon);
        adNameText = findViewById(R.id.xlx_voice_tv_ad_name);
        rewardText = findViewById(R.id.xlx_voice_tv_reward);
        centerCard = findViewById(R.id.xlx_voice_cl_center_card);
        conditionTitleText = findViewById(R.id.xlx_voice_condition_title);
        conditionText = findViewById(R.id.xlx_voice_tv_condition);
        goReadButton = findViewById(R.id.xlx_voice_go_read);
        rewardView = findViewById(R.id.xlx_voice_reward_view);
        goReadGuideImage = findViewById(R.id.xlx_voice_iv_go_read_click_guide);
        closeImage = findViewById(R.id.xlx_voice_icon_back);
        rewardObtainTag = findViewById(R.id.xlx_voice_iv_reward_obtain_tag);

        // The reward is resolved once from the ad's reward settings. Its name becomes the suffix
        // of every amount shown by showRewardAmount.
        adReward = RewardHelper.getReward(adDetail.rewardMap, adDetail.rewardConfig, adDetail.icpmOne, 1, adDetail.isMultipleReward());
        rewardName = adReward.getRewardName();
        
        // Starts the opening chain: dialog, then reward count-up, then the center card slide-in.
        showRewardDialog(rewardText, adReward);
        
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "9");
        map.put("landing_type", 0);
        map.put("advertType", adDetail.advertType);
        EventReporter.report("landing_page_view", map);
        EventReporter.report("read_paper_view");

        if (adDetail != null) {
            AdReporter.reportLanding(adDetail.logId, new ApiCallback<>());
        }
        
        ImageLoaderHolder.getInstance().loadImage(this, adDetail.iconUrl, iconImage);
        adNameText.setText(adDetail.adTitle);
        conditionTitleText.setText(adDetail.advertRead.getRequireTitle());
        goReadButton.setText(adDetail.advertRead.getRequireButton());
        // If highlighting throws, the requirement text is shown without colour.
        try {
            CharSequence spanString =
                    HighlightUtil.highlight(adDetail.advertRead.getRequireContent(), adDetail.advertRead.getRequireContentHighlights(),
                            "#FFFF1717", getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_18));
            conditionText.setText(spanString);
        } catch (Throwable t) {
            conditionText.setText(adDetail.advertRead.getRequireContent());
        }
        // The close icon counts down delaySecondClose seconds before it can be used.
        closeImage.startCountDown(adDetail.delaySecondClose, true, false, "");
        
        // The rule title goes in the first row, followed by each rule.
        List<String> items = new ArrayList<>();
        items.add(adDetail.advertRead.getRuleTitle());
        items.addAll(adDetail.advertRead.getRules());
        ReadPaperAdapter requireAdapter = new ReadPaperAdapter(items);
        requireList.setLayoutManager(new LinearLayoutManager(this));
        // Dimensions are given in dp and converted to pixels so the spacing scales with screen
        // density.
        requireList.addItemDecoration(new SpaceItemDecoration(0, DensityUtil.dp2px(18.0F), 0, DensityUtil.dp2px(18.0F), 0, DensityUtil.dp2px(25.0F)));
        requireList.setAdapter(requireAdapter);
        
        int strategyType = adDetail.advertRead.getStrategyType();
        List<String> strategies = adDetail.advertRead.getStrategies();

        // Preload the strategy video, or the strategy images
        if (strategyType == 3) {
            IVideoPlayer videoPlayer = VideoPlayerFactory.create(this);
            videoPlayer.setMediaUrl(strategies.get(0));
            videoPlayer.prepare();
        } else {
            for (String strategy : strategies) {
                ImageLoaderHolder.getInstance().loadImage(this, strategy);
            }
        }

        closeImage.setOnClickListener(new CloseClickListener(this));
        guideText.setOnClickListener(new GuideClickListener(this));
        goReadButton.setOnClickListener(new GoReadClickListener(this));

        // On a fresh start uploadDone is false, so this call returns immediately. It matters only
        // if the flags were already set.
        checkReadResult();
    }



    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same keys that onCreate reads back on recreation.
        outState.putInt("STATE_START_EXPERIENCE", startExperienceState);
        outState.putSerializable("STATE_REWARD_MAP", RewardHelper.rewardMap);
    }

    /**
     * The setter returns the value it stores, so a caller can set the flag and use the value in
     * one expression.
     */
    public static boolean setStartFlag(SpeechVoiceReadPaperLandingActivity activity, boolean startFlag) {
        activity.startFlag = startFlag;
        return startFlag;
    }

    public static boolean setLoading(SpeechVoiceReadPaperLandingActivity activity, boolean isLoading) {
        activity.isLoading = isLoading;
        return isLoading;
    }

    public static boolean setUploadDone(SpeechVoiceReadPaperLandingActivity activity, boolean uploadDone) {
        activity.uploadDone = uploadDone;
        return uploadDone;
    }

    public final void showRewardAmount(String text) {
        // For example, the text "0" shows as "+0" followed by the reward name.
        rewardText.setText("+" + text + rewardName);
    }

    
    /**
     * Resets the amount to "+0", hides the go-read guide, and shows the reward dialog. When
     * rewardView's animation ends, the count-up starts. After 2 seconds the dialog's reward layout
     * is moved toward targetView and the dialog is dismissed.
     */
    public final RewardObtainDialog showRewardDialog(TextView targetView, AdReward adReward) {
        showRewardAmount("0");
        goReadGuideImage.setVisibility(View.GONE);
        final RewardObtainDialog dialog = new RewardObtainDialog(this);
        dialog.titleImage.setImageResource(R.drawable.xlx_voice_landing_read_reward_title);
        String rewardInfo = adReward.getRewardInfo();
        dialog.rewardInfoText.setText(rewardInfo);
        rewardView.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                startRewardAnimation();
            }
        });
        // This delayed close is removed in onDestroy if the activity goes away first.
        handler.postDelayed(() -> closeRewardDialog(dialog, targetView), 2000); 
        dialog.show();
        return dialog;
    }

    
    private void closeRewardDialog(RewardObtainDialog dialog, TextView targetView) {
        RewardTipDialog.moveToTarget(dialog.rewardLayout, targetView);
        dialog.dismiss();
    }

    
    public final void startRewardAnimation() {
        // Animates from 0 to the reward count over 800 ms, updating the text on every frame.
        float rewardCount = adReward.getRewardCount();
        // Integer rewards are shown without decimals. For example, 5.0 counts up as "1", "2" …
        // "5", while 1.5 goes through NumberUtil.format.
        final boolean isInteger = NumberUtil.isInteger(rewardCount);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, rewardCount);
        valueAnimator.setDuration(800);
        valueAnimator.addUpdateListener(animation -> onRewardAnimatorUpdate(isInteger, animation));
        valueAnimator.start();
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                
                     // When the count-up ends, the center card slides in from the left, and the
                     // listener handles the next step.
                     Animation slideIn = AnimationUtils.loadAnimation(SpeechVoiceReadPaperLandingActivity.this, R.anim.xlx_voice_view_slide_in_left);
                    slideIn.setAnimationListener(new CenterCardAnimationListener(SpeechVoiceReadPaperLandingActivity.this));
                    centerCard.startAnimation(slideIn);

            }
        });
    }

    private void onRewardAnimatorUpdate(boolean isInteger, ValueAnimator animation) {
        // The animated Float is read through its string form. intValue truncates, so a frame value
        // of 3.7 during an integer count-up shows as "3".
        BigDecimal rewardCount = new BigDecimal(animation.getAnimatedValue().toString());
        showRewardAmount(
                isInteger ? String.valueOf(rewardCount.intValue()) : NumberUtil.format(rewardCount.floatValue())
        );
    }
    
    public final void checkReadResult() {
        // Goes ahead only after an upload has succeeded and before any reward has been verified.
        if (!uploadDone || isRewardVerified) {
            return;
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        ApiClient client = ApiClient.Holder.INSTANCE;
        String logId = adDetail.logId;

        // Sends the last total the server reported, so the server can compare it with its own
        // count.
        int counter = historyReadTimes; 
        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("historyReadTimes", counter);

        client.service.checkRead(client.buildBody(params)).enqueue(new ApiCallback<ReadCheckResult>() {
            @Override
            public void onSuccess(ReadCheckResult readCheckResult) {
                // Copies the server's texts into advertRead before branching, so the guide screen
                // and later renders use the new wording.
                adDetail.advertRead.setRequireContent(readCheckResult.getRequireContent());
                adDetail.advertRead.setRequireContentHighlights(readCheckResult.getRequireContentHighlights());
                adDetail.advertRead.setRequireButton(readCheckResult.getRequireButton());
                adDetail.advertRead.setStrategyButton(readCheckResult.getStrategyButton());
                adDetail.advertRead.setRetentionTip(readCheckResult.getRetentionTip());
                adDetail.advertRead.setRetentionTipHighlights(readCheckResult.getRetentionTipHighlights());
                adDetail.advertRead.setRetentionButton(readCheckResult.getRetentionButton());

                if (readCheckResult.isResult()) {
                    showRewardSuccess(SpeechVoiceReadPaperLandingActivity.this, readCheckResult.getTipsSecond());
                } else {
                    // Feedback is shown only right after the go-read flow, or when the read count
                    // has changed. For example, a stored count of 2 against a server total of 3
                    // shows feedback, while 3 against 3 in UPLOAD_RESULT stays silent.
                    if (startExperienceState == GO_READ_STATE || historyReadTimes != readCheckResult.getTotalReadTimes()) {

                        // A flag value of 1 opens the guide activity in mode 2. Any other value
                        // shows a toast.
                        if (readCheckResult.getIsShowFailureDialog() == 1) {
                            AdvertRead advertRead = adDetail.advertRead;
                            EventReporter.report("read_paper_not_done_view");
                            SpeechVoiceReadPaperGuideActivity.start(SpeechVoiceReadPaperLandingActivity.this, advertRead, 2);
                        } else {
                            try {
                                String toastMsg = readCheckResult.getToastMsg();
                                String toastHighlight = readCheckResult.getToastHighlight();
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                if (!TextUtils.isEmpty(toastHighlight)) {
                                    try {
                                        builder.append(toastMsg);
                                        // Colours the first occurrence of the highlight. For "Read
                                        // 2 more" with highlight "2", the span runs from 5 to 6.
                                        // If the highlight is missing, indexOf returns -1, setSpan
                                        // throws, and the catch shows the message without colour.
                                        int start = toastMsg.indexOf(toastHighlight);
                                        int end = start + toastHighlight.length();
                                        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF1717")),
                                                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (Throwable t) {
                                        builder.clear();
                                        builder.append(toastMsg);
                                    }
                                } else {
                                    builder.append(toastMsg);
                                }
                                ToastUtils.show(builder);
                            } catch (Throwable t) {
                                ToastUtils.show(readCheckResult.getToastMsg());
                            }
                        }
                    }
                }

                // Runs on every successful response, reward or not, so the next check compares
                // against this total.
                historyReadTimes = readCheckResult.getTotalReadTimes();
                startExperienceState = UPLOAD_RESULT_STATE;

                // Renders the condition text and button again with the server's new wording,
                // falling back to plain text if highlighting throws.
                try {
                    CharSequence spanString =
                            HighlightUtil.highlight(readCheckResult.getRequireContent(), readCheckResult.getRequireContentHighlights(),
                                    "#FFFF1717",
                                    getResources().getDimensionPixelSize(R.dimen.xlx_voice_dp_18));
                    conditionText.setText(spanString);
                } catch (Throwable t) {
                    conditionText.setText(readCheckResult.getRequireContent());
                }
                goReadButton.setText(readCheckResult.getRequireButton());
            }
        });
        // Cleared as soon as the check is queued, not when it answers, so a later uploadReadStart
        // is not blocked by it.
        isRequesting = false;
    }

    
    /**
     * Hides the obtain tag and reports the reward to the registered listener. It then shows the
     * completion dialog, but only once.
     */
    private void showRewardSuccess(Activity context, int tipsSecond) {
        rewardObtainTag.setVisibility(View.INVISIBLE);

        VoiceAdListener voiceAdListener = AdSdkManager.Holder.INSTANCE.voiceAdListener;
        // Without a listener isRewardVerified stays false, so later checks still run and may reach
        // this method again.
        if (voiceAdListener != null) {
            isRewardVerified = true;
            voiceAdListener.onRewardVerify(
                    String.valueOf(adDetail.openLogId), adDetail.icpmOne, 1, adDetail.isMultipleReward());
        }
        EventReporter.report("read_paper_complete_monitor");

        if (!isRewardDialogShown) {
            isRewardDialogShown = true;
            String rewardInfo = adReward.getRewardInfo();
            ReadCompleteDialog dialog = new ReadCompleteDialog(context);
            dialog.rewardInfoText.setText(rewardInfo);
            dialog.titleText.setText("恭喜完成阅读");
            dialog.descText.setText("获得阅读奖励");
            dialog.show();
            // The dialog counts down for the number of seconds the server gave.
            dialog.startCountDown(tipsSecond);
        }
    }

    
    /**
     * Reports to the server that reading has started. In GO_READ state, it then copies the read
     * text and opens the read URL.
     */
    public final void uploadReadStart() {
        boolean needStartRead;
        // DEFAULT never uploads. In any other state the call takes the isRequesting guard, unless
        // a request already holds it.
        if (startExperienceState == DEFAULT_STATE)
            needStartRead = false;
        else {
            needStartRead = !isRequesting;
            if (needStartRead) {
                isRequesting = true;
            }
        }
        // A finishing activity or an already verified reward also stops the upload. The guard
        // taken above stays set in that case.
        if (!needStartRead || isFinishing() || isRewardVerified) {
            return;
        }

        ApiClient client = ApiClient.Holder.INSTANCE;

        String logId = adDetail.logId;
        // isClickGoReadBtn is 1 only in GO_READ. An upload from onStop in UPLOAD_RESULT sends 0.
        int counter = startExperienceState == GO_READ_STATE ? 1 : 0;

        HashMap<String, Object> params = new HashMap<>();
        params.put("logId", logId);
        params.put("isClickGoReadBtn", counter);

        client.service.uploadReadStart(client.buildBody(params)).enqueue(new ApiCallback<UploadReadStartResult>() {
            @Override
            public void onSuccess(UploadReadStartResult uploadReadStartResult) {
                // Setting this lets the next checkReadResult, such as the one in onRestart, reach
                // the server.
                uploadDone = true;
                
                // The server's open type is stored before startSelect, because openAppDetail
                // chooses how to open the URL from it.
                if (startExperienceState == GO_READ_STATE) {

                    adDetail.advertRead.setOpenType(uploadReadStartResult.getOpenType());
                    startSelect(uploadReadStartResult.getReadUrl());
                }
            }
        });
    }

    
    /**
     * Puts the ad's copy text on the clipboard when there is any. Clipboard failures are ignored
     * so that the read URL still opens.
     */
    private void startSelect(String readUrl) {
        String readWord = adDetail.advertRead.getCopyText();
        try {
            if (!TextUtils.isEmpty(readWord)) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", readWord);
                cm.setPrimaryClip(mClipData);
            }
        } catch (Throwable t) {
        }

        openAppDetail(readUrl);
    }

    
    /**
     * Open type 3 loads the URL in the in-app web view. Any other type hands it to the system as
     * an ACTION_VIEW intent in a new task.
     */
    private void openAppDetail(String readUrl) {
        try {
            if (adDetail.advertRead.getOpenType() == 3) {
                SpeechWebViewActivity.start(this, readUrl, adDetail, "", false);
            } else {
                
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(readUrl);
                intent.setData(content_url);
                startActivity(intent);
            }

        } catch (Throwable e) {
            // If no app can open the URL, the uninstall tip is shown and, when package names
            // exist, the market opens for the first one.
            ToastUtils.show(adDetail.advertLive.getUnInstallTips());
            
            List<String> packageList = adDetail.advertLive.getPackageNames();
            if (packageList != null && packageList.size() > 0)
                AppMarketUtil.openMarket(this, packageList.get(0));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 6568 with RESULT_OK enters GO_READ. The guard is cleared first so this
        // upload is not refused.
        if (requestCode == 6568 && resultCode == Activity.RESULT_OK) {
            startExperienceState = GO_READ_STATE;
            isRequesting = false;
            uploadReadStart();
        }
    }

    @Override
    public void onBackPressed() { }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back from the reader app or web view triggers the read check.
        checkReadResult();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adDetail != null) {
            // Begin-experience mode 2 also reports a read start each time the screen stops,
            // provided the state is no longer DEFAULT.
            if (adDetail.advertRead != null && adDetail.advertRead.getBeginExperienceMode() == 2) {
                uploadReadStart();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Drops pending callbacks, including the delayed dialog close, so none of them run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
