/*
 * Hosts a live-video ad page on top of an external video player. The constructor inflates the
 * subclass layout and binds views, the emoji panel and listeners. startPlayback then reuses or
 * fetches the over-page data, fills the header, routes PlaybackTicker ticks to promptTick and
 * starts the message poll loop with AdPollCallback. Each tick moves buffered chat messages into
 * the comment list and advances the reward countdown, which reports the reward once played time
 * passes rewardSeconds. Timers run on mainHandler, and release sets finished and removes the poll,
 * retry and hide timers.
 */
package com.meltara.speech.live;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.emoji.EmojiPanel;
import com.meltara.speech.error.ApiException;
import com.meltara.speech.list.CommentAdapter2;
import com.meltara.speech.popup.PhrasePopup;
import com.meltara.speech.voicereadsdk.R;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.common.AdvertTypes;
import sdk.voice.core.config.store.AdSlotStore;
import sdk.voice.core.dialog.TipDialog;
import sdk.voice.core.live.RewardReportCallback;
import sdk.voice.core.live.SlideInListener;
import sdk.voice.core.net.ApiClient;
import sdk.voice.core.request.OverPageLoader;
import sdk.voice.core.util.EditTouchListener;
import sdk.voice.core.util.ExitHelper;
import sdk.voice.core.util.ImageLoaderHolder;
import sdk.voice.core.util.KeyboardUtils;
import sdk.voice.core.util.PageTracker;
import sdk.voice.core.util.PlaybackTicker;
import sdk.voice.core.util.ToastUtils;
import speech.sdk.core.report.EventReporter;
import speech.sdk.core.util.ClickCallback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import retrofit2.Call;

public abstract class LiveVideoView extends FrameLayout {
    /**
     * Threshold for the soft keyboard height; any larger height counts as the keyboard being
     * shown.
     */
    public static final int ZERO;
    /**
     * Seconds of playback needed for the reward, set by startPlayback.
     */
    public long rewardSeconds;
    public SpeechVoiceLiveVideoV2Activity activity;
    public AspectRatioFrameLayout ratioFrame;
    public RecyclerView commentList;
    public Runnable hideRunnable;
    public Runnable prepareRunnable;
    public Runnable delayedTask;
    /**
     * Set by release and cleared by startPlayback; requestMessages does nothing while it is true,
     * which ends the poll loop.
     */
    public boolean finished = false;
    public CommentAdapter2 commentAdapter;
    public IVideoPlayer videoPlayer;

    static {
        ZERO = 0;
    }

    /**
     * Compares whole played seconds with rewardSeconds using a strict greater-than. With
     * rewardSeconds 30, 12 shows "18s后领奖" ("18s" in display mode 3), 30 shows "0s后领奖", and only 31
     * grants the reward. The reward is reported at most once, because hasRewarded is checked first
     * and set right after the request is queued, and promptTick stops calling this once it is set.
     */
    public void updateCountDown(long playedSeconds) {
        if (playedSeconds > rewardSeconds) {
            if (!activity.hasRewarded) {
                String type = adDetail.advertType;
                // App-type adverts go to the app reward endpoint; every other type posts the logId
                // in a generic body. Both share one callback that is told which path was taken.
                boolean ai = AdvertTypes.APP_TYPES.contains(type);
                RewardReportCallback callback = new RewardReportCallback(this, ai);
                if (ai) {
                    ApiClient.Holder.INSTANCE.reportAppReward(adDetail.logId).enqueue(callback);
                } else {
                    ApiClient api = ApiClient.Holder.INSTANCE;
                    String logId = adDetail.logId;
                    api.service.reportReward(api.buildBody(Collections.singletonMap("logId", logId))).enqueue(callback);
                }
            }
            // 播放时长超过奖励时长，显示关闭按钮，并提示已获得奖励
            countDownView.setText(activity.getIntent().getIntExtra("extra_display_mode", 0) == 3 ? "" : "已获得奖励");
            activity.hasRewarded = true;
            dividerLine.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            countDownView.setText(String.format(activity.getIntent().getIntExtra("extra_display_mode", 0) == 3 ? "%ss" : "%ss后领奖", rewardSeconds - (playedSeconds)));
        }
    }

    public Runnable pollRunnable;
    /**
     * Main-looper handler for every delayed task here, so the runnables touch views on the UI
     * thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Written by AdPollCallback: false after a poll fails with an IOException cause, true
     * otherwise.
     */
    public boolean pollingEnabled = true;
    /**
     * Delay between message polls; 1000 ms until an over-page or poll response supplies its own
     * value.
     */
    public int pollIntervalMs = 1000;

    /**
     * Starts one poll round with the current maxMsgId cursor ("0" before any messages arrive) and
     * keeps the call in adCall so release can cancel it. AdPollCallback schedules the next round,
     * so each round triggers the following one.
     */
    public final void requestMessages() {
        if (finished) return;

        ApiClient api = ApiClient.Holder.INSTANCE;
        String adId = adDetail.adId;
        String lastMsgId = maxMsgId;
        HashMap<String, Object> params = new HashMap<>();
        params.put("adId", adId);
        params.put("maxMsgId", lastMsgId);
        adCall = api.service.getLiveImList(api.buildBody(params));
        adCall.enqueue(new AdPollCallback(this));
    }

    /**
     * When getShowClose is anything but 1, the close button appears after getCloseShowTime
     * seconds, e.g. 5 gives a 5000 ms delay; with 1, only the reward in updateCountDown reveals
     * it. Polling starts only if the view is not finished. The emoji list arrives as one string
     * split on single spaces.
     */
    public void showOverPage(OverPageResult result) {
        fillAdInfo(result);
        scheduleRefresh();

        if (!finished) {
            requestMessages();
        }

        if (result.getShowClose() != 1) {
            mainHandler.postDelayed(this::showCloseButton, result.getCloseShowTime() * 1000L);
        }

        emojiPanel.setEmojis(Arrays.asList(result.getEmojiList().split(" ")));
    }

    public void fillAdInfo(OverPageResult result) {
        String advertType = adDetail.advertType;
        if (AdvertTypes.APP_TYPES.contains(advertType)) {
            // 应用类广告，显示应用图标和应用名字
            ImageLoaderHolder.getInstance().loadImage(activity, result.getAppIcon(), liveIcon);
            liveName.setText(result.getAppName());
        } else {
            // 其他广告显示广告主图标和名字
            ImageLoaderHolder.getInstance().loadImage(activity, result.getSponsorLogo(), liveIcon);
            liveName.setText(result.getAdName());
        }
        sendHintView.setText(result.getChetTip());

        // Old tag views are removed first, so calling this again through each startPlayback does
        // not stack duplicate tags.
        List<OverPageResult.AdTagDTO> adTags = result.getAdTags();
        // 填充标签
        tagLayout.removeAllViews();
        for (OverPageResult.AdTagDTO adTag : adTags) {
            View tagView = LayoutInflater.from(activity).inflate(R.layout.xlx_voice_layout_live_video_tag, tagLayout, false);
            ImageLoaderHolder.getInstance().loadImage(activity, adTag.getIcon(), (ImageView) tagView.findViewById(R.id.xlx_voice_iv_tag_icon));
            ((TextView) tagView.findViewById(R.id.xlx_voice_tv_tag)).setText(adTag.getText());
            tagLayout.addView(tagView);
        }
    }
    /**
     * Shows the same divider and close icon that updateCountDown reveals on reward; posted as a
     * delayed task by showOverPage.
     */
    public final void showCloseButton() {
        dividerLine.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
    }

    /**
     * Cached over-page data; startPlayback reuses it instead of requesting again, and the phrase
     * button calls retryLoad while it is null.
     */
    public OverPageResult overPageResult;

    /**
     * Loads over-page data by the ad's logId. Success stores the result and its poll interval
     * before showOverPage, so the first poll delay uses the server value. Failure toasts the
     * message and opens the load-failed dialog, whose reload calls this again.
     */
    private void requestOverPage() {
        new OverPageLoader().load(adDetail.logId, new ApiCallback<OverPageResult>() {
            @Override
            public void onError(ApiException apiException) {
                ToastUtils.show(apiException.errorMsg, false);
                showLoadFailedDialog();
            }
            @Override
            public void onSuccess(@NonNull OverPageResult result) {
                overPageResult = result;
                pollIntervalMs = result.getImPollMilliseconds();
                showOverPage(result);
            }
        });
    }

    /**
     * A height above ZERO shows the send bar. When the keyboard closes, the bar is hidden only if
     * the emoji panel is not open, since the panel also uses it; INVISIBLE keeps its space, unlike
     * the GONE used elsewhere.
     */
    private void updateLoveVisibility(int softKeyboardHeight) {
        keyboardShown = softKeyboardHeight > ZERO;
        if (keyboardShown) {
            sendMsgLayout.setVisibility(View.VISIBLE);
        } else if (!emojiPanel.panelView.isShown()) {
            sendMsgLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Cancel handler of the play-failed dialog: reports the quit and exits through ExitHelper, the
     * same as the close icon.
     */
    private void onQuitClick(TipDialog dialog) {
        dialog.dismiss();
        EventReporter.report("live_quit_click");
        ExitHelper.Holder.INSTANCE.exit();
    }

    /**
     * Updated by updateLoveVisibility; onRootClick uses it to decide whether a tap only closes the
     * keyboard.
     */
    public boolean keyboardShown = false;
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(sendEdit.getWindowToken(), 0);
        }
    }

    public EmojiPanel emojiPanel;
    public XlxVoiceLoveLayout loveLayout;
    // 初始化表情包面板
    public void initEmojiPanel() {
        // Needs sendEdit, emojiContainer and the placeholder from bindViews, so the constructor
        // calls this after bindViews.
        emojiPanel = new EmojiPanel(activity)
                .attachTo(emojiContainer);
        emojiPanel.editText = sendEdit;
        sendEdit.setOnTouchListener(new EditTouchListener(emojiPanel));
        emojiPanel.placeholderView = findViewById(R.id.xlx_voice_placeholder);
    }

    // 隐藏表情包面板
    public void hideEmojiPanel() {
        // The send bar is removed only when the panel was actually open, so calling this with the
        // panel closed leaves the bar as it is.
        boolean hidden = false;
        if (emojiPanel.panelView.isShown()) {
            emojiPanel.hide(false);
            hidden = true;
        }
        if (hidden) {
            sendMsgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the viewer count and queues new messages in pendingMessages instead of the list, so
     * promptTick can release them at a steady pace. The first item's msgId becomes the next poll
     * cursor before the list is reversed: for ids [105, 104, 103] the cursor is 105 and the queue
     * receives 103, 104, 105. A null or empty list leaves the cursor unchanged.
     */
    public void onMessagesLoaded(LiveVideoDataInfo result) {
        watchCount.setText(String.format("%d人观看", result.getNumMap().getUserNum()));
        List<LiveVideoDataInfo.ImListDTO> imList = result.getImList();
        if (imList != null && !imList.isEmpty()) {
            maxMsgId = imList.get(0).getMsgId();
            Collections.reverse(imList);
            pendingMessages.addAll(imList);
        }
    }

    public SingleAdDetailResult adDetail;

    public AnimatorSet slideAnimator;
    /**
     * Any pending hide is removed first, so only the latest call fades the view, 3000 ms after
     * that call.
     */
    public final void delaySlideOut(View view, boolean immdediate) {
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
        hideRunnable = () -> fadeOut(immdediate, view);
        mainHandler.postDelayed(hideRunnable, 3000);
    }


    public View rootLayout;
    public View commentLayout;
    public TextView commonWordsView;
    public View sendMsgLayout;
    public EditText sendEdit;
    public TextView sendButton;

    public View dividerLine;
    public View closeView;

    /**
     * Messages waiting to be shown; filled by onMessagesLoaded and drained one at a time by
     * promptTick.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> pendingMessages = new LinkedList<>();
    /**
     * elapsedRealtime of the last drain attempt, used for the 700 ms pacing.
     */
    public long lastAddTime;
    /**
     * Looks up every view in the inflated layout, so it must run after inflation and before
     * initEmojiPanel and bindListeners. The send-emoji icon also reveals the send bar before
     * showing the panel; the other emoji icon only shows the panel.
     */
    public void bindViews() {
        playerView = (TextureView) findViewById(R.id.xlx_voice_player_view);
        ratioFrame = (AspectRatioFrameLayout) findViewById(R.id.xlx_voice_ratio_frame);
        commentList = (RecyclerView) findViewById(R.id.xlx_voice_rv_comment);
        liveIcon = (ImageView) findViewById(R.id.xlx_voice_iv_live_icon);
        liveName = (TextView) findViewById(R.id.xlx_voice_tv_live_name);
        watchCount = (TextView) findViewById(R.id.xlx_voice_tv_watch_count);

        rootLayout = findViewById(R.id.root_layout);
        commentLayout = findViewById(R.id.xlx_voice_layout_comment);
        commonWordsView = (TextView) findViewById(R.id.xlx_voice_tv_common_words);
        sendMsgLayout = findViewById(R.id.xlx_voice_layout_send_msg);
        sendEdit = (EditText) findViewById(R.id.xlx_voice_edt_send_msg);
        sendButton = (TextView) findViewById(R.id.xlx_voice_tv_send);
        adInfoLayout = (ViewGroup) findViewById(R.id.xlx_voice_layout_ad_info);
        sendHintView = (TextView) findViewById(R.id.xlx_voice_tv_send_msg_hint);

        loveLayout = (XlxVoiceLoveLayout) findViewById(R.id.xlx_voice_love_view);
        loveNumberView = (TextView) findViewById(R.id.xlx_voice_tv_love_number);
        countDownView = (TextView) findViewById(R.id.xlx_voice_tv_count_down);

        dividerLine = findViewById(R.id.xlx_voice_divider_line);
        closeView = findViewById(R.id.xlx_voice_iv_close);

        tagLayout = (ViewGroup) findViewById(R.id.xlx_voice_layout_tag);

        bufferingLayout = findViewById(R.id.xlx_voice_layout_buffing);

        emojiContainer = (ViewGroup) findViewById(R.id.xlx_voice_layout_emoji_container);
        findViewById(R.id.xlx_voice_iv_send_emoji).setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                sendMsgLayout.setVisibility(VISIBLE);
                emojiPanel.show();
            }
        });
        findViewById(R.id.xlx_voice_iv_emoji).setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                emojiPanel.show();
            }
        });
    }
    /**
     * Runs on each PlaybackTicker tick. One message is released when more than 3 are waiting or
     * more than 700 ms have passed since the last attempt: 2 waiting after 500 ms releases
     * nothing, and 5 waiting releases one at once. If fewer than 3 remain after the poll, a single
     * insert is animated; otherwise the whole list is refreshed. lastAddTime resets even when the
     * queue was empty.
     */
    public void promptTick() {
        if (pendingMessages.size() > 3 || SystemClock.elapsedRealtime() - lastAddTime > 700) {
            LiveVideoDataInfo.ImListDTO message = pendingMessages.poll();
            if (message != null) {
                CommentAdapter2 adapter = commentAdapter;
                boolean notifyInsert = pendingMessages.size() < 3;
                adapter.messages.add(message);
                if (notifyInsert) {
                    adapter.notifyItemInserted(adapter.messages.size() - 1);
                } else {
                    adapter.notifyDataSetChanged();
                }
                commentList.scrollToPosition(commentAdapter.messages.size() - 1);
            }
            lastAddTime = SystemClock.elapsedRealtime();
        }
        // 更新播放进度
        if (!activity.hasRewarded) {
            // Earlier played time plus player position, each truncated to whole seconds
            // separately: 45,300 ms and 12,800 ms give 45 + 12 = 57.
            long playedSeconds = playedBaseMs / 1000 + videoPlayer.getCurrentPosition() / 1000;
            updateCountDown(playedSeconds);
        }
    }
    public View bufferingLayout;
    public ViewGroup emojiContainer;
    public ViewGroup adInfoLayout;
    public ViewGroup tagLayout;
    public TextView liveName;
    public TextView watchCount;
    public TextView sendHintView;
    public TextView loveNumberView;
    public TextView countDownView;
    public TextureView playerView;
    public ImageView liveIcon;
    /**
     * Source of playback ticks; scheduleRefresh routes them to promptTick.
     */
    public PlaybackTicker adHelper;

    /**
     * getLayoutId is called during construction, before subclass fields are set, so it must not
     * rely on them. bindViews needs the inflated layout, initEmojiPanel needs the bound views, and
     * bindListeners uses both. A landing_page_view event with the subclass page type is reported
     * once per view.
     */
    public LiveVideoView(@NonNull SpeechVoiceLiveVideoV2Activity context, @Nullable AttributeSet attrs, int defStyleAttr, IVideoPlayer surfaceView, PlaybackTicker adHelper) {
        super(context, attrs, defStyleAttr);
        this.activity = context;
        this.videoPlayer = surfaceView;
        this.adHelper = adHelper;
        LayoutInflater.from(activity).inflate(getLayoutId(), this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        bindViews();
        initEmojiPanel();
        bindListeners();
        commentAdapter = new CommentAdapter2(context);
        commentList.setAdapter(commentAdapter);

        HashMap<String, Object> m = new HashMap<>();
        m.put("type", "11");
        m.put("landing_type", 0);
        m.put("page_type", getPageType());
        EventReporter.report("landing_page_view", m);
    }

    /**
     * Layout inflated by the constructor; it must contain every id that bindViews looks up.
     */
    public abstract int getLayoutId();

    /**
     * Sent as page_type with the landing_page_view event.
     */
    public abstract String getPageType();

    /**
     * The send button uses the normal background whenever the text is empty and the active one
     * otherwise.
     */
    public void bindListeners() {
        sendHintView.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                // 显示评论输入框
                KeyboardUtils.showKeyboard(activity, sendEdit);
                EventReporter.report("live_comment_click");
            }
        });
        rootLayout.setOnClickListener(this::onRootClick);
        sendEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                sendButton.setBackgroundResource(TextUtils.isEmpty(s) ? R.drawable.xlx_voice_live_video_send_normal_bg : R.drawable.xlx_voice_live_video_send_bg);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        commonWordsView.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                EventReporter.report("live_phrases_click");
                // Phrases need over-page data; while it is missing, the tap only retries that
                // request. A null phrase list clears the popup's existing entries, and a chosen
                // phrase is published directly.
                if (overPageResult != null) {
                    PhrasePopup popup = new PhrasePopup(activity);
                    popup.onPhraseClickListener = text -> publishComment(text);
                    List<String> commonWords = overPageResult.getCommonWords();
                    PhrasePopup.PhraseAdapter adapter = popup.adapter;
                    if (commonWords == null) {
                        adapter.phrases.clear();
                    } else {
                        adapter.phrases = commonWords;
                    }
                    adapter.notifyDataSetChanged();
                    popup.showAtLocation(LiveVideoView.this, Gravity.BOTTOM, 0, 0);
                } else {
                    retryLoad(LiveVideoView.this);
                }
            }
        });


        // Keyboard height changes drive the send bar through updateLoveVisibility.
        KeyboardUtils.observeKeyboardHeight(activity, this::updateLoveVisibility);
        closeView.setOnClickListener(new ClickCallback() {
            @Override
            public void onClick(View v) {
                EventReporter.report("live_quit_click");
                ExitHelper.Holder.INSTANCE.exit();
            }
        });
        sendEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Treats the keyboard's send action like the send button; returning false leaves other actions
     * to default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }
    public int retryCount;
    /**
     * Re-prepares the player with a linear backoff of retryCount × 100 ms, so the first, second
     * and third calls wait 100, 200 and 300 ms. Any pending attempt is removed first, so only one
     * is queued.
     */
    public void scheduleRetry() {
        retryCount++;
        if (prepareRunnable != null) {
            mainHandler.removeCallbacks(prepareRunnable);
        }
        prepareRunnable = () -> prepareVideo();
        mainHandler.postDelayed(prepareRunnable, retryCount * 100L);
    }

    private void prepareVideo() {
        videoPlayer.prepare();
    }

    /**
     * Builds a new dialog each time: quit exits the page, and reload repeats requestOverPage and
     * then dismisses. Each text is set only when the dialog exposes that view.
     */
    public final void showLoadFailedDialog() {
        final TipDialog gDialog = new TipDialog(activity);
        TextView titleView = gDialog.titleView;
        if (titleView != null) {
            titleView.setText("加载失败");
        }
        TextView messageView = gDialog.messageView;
        if (messageView != null) {
            messageView.setText("直播间数据加载失败，请检查网络连接状态");
        }
        TextView cancelView = gDialog.cancelView;
        if (cancelView != null) {
            cancelView.setText("退出");
        }
        gDialog.onCancelListener = dialog -> onLoadFailedQuit(gDialog, dialog);
        TextView confirmView = gDialog.confirmView;
        if (confirmView != null) {
            confirmView.setText("重新加载");
        }
        gDialog.onConfirmListener = dialog -> onRetryDialogDismiss(gDialog, dialog);
        gDialog.show();
    }

    public static void onLoadFailedQuit(TipDialog dialog, TipDialog clicked) {
        dialog.dismiss();
        ExitHelper.Holder.INSTANCE.exit();
    }

    /**
     * Resets the backoff, so a retry from the play-failed dialog waits 100 ms.
     */
    private void onRetryClick(TipDialog dialog) {
        dialog.dismiss();
        retryCount = 0;
        scheduleRetry();
    }
    public Call<HttpResponse<LiveVideoDataInfo>> adCall;
    /**
     * finished blocks further requestMessages calls, the pending poll is removed, the in-flight
     * poll is cancelled, and the retry and hide timers are removed. startPlayback clears finished
     * again.
     */
    public void release() {
        this.finished = true;
        if(pollRunnable != null) {
            mainHandler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
        if (adCall != null) {
            adCall.cancel();
            adCall = null;
        }
        if (prepareRunnable != null) {
            mainHandler.removeCallbacks(prepareRunnable);
        }
        if (hideRunnable != null) {
            mainHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * Unlike the load-failed dialog, this one is created once and reused, with its texts and
     * listeners reset on each call. Retry re-prepares the player; quit reports and exits.
     */
    public final void showPlayFailedDialog() {
        if (errorDialog == null) {
            errorDialog = new TipDialog(activity);
        }
        TextView titleView = errorDialog.titleView;
        if (titleView != null) {
            titleView.setText("播放失败");
        }
        TextView messageView = errorDialog.messageView;
        if (messageView != null) {
            messageView.setText("直播加载失败，请检查网络连接状态");
        }
        TextView cancelView = errorDialog.cancelView;
        if (cancelView != null) {
            cancelView.setText("退出");
        }
        TextView confirmView = errorDialog.confirmView;
        if (confirmView != null) {
            confirmView.setText("重试");
        }
        errorDialog.onCancelListener = this::onQuitClick;
        errorDialog.onConfirmListener = this::onRetryClick;
        errorDialog.show();
    }

    /**
     * Milliseconds already played before this view started, copied from the activity in
     * startPlayback.
     */
    public long playedBaseMs;
    /**
     * isStarted also covers an animator still waiting out its start delay.
     */
    public boolean isAnimating(Animator o) {
        return o != null && (o.isRunning() || o.isStarted());
    }

    /**
     * Call after setAdData. Clears finished, sets the reward threshold, shows the countdown at
     * once, and spins the buffering icon endlessly at one turn per 600 ms. It then shows cached
     * over-page data or requests it; calling it again restarts polling and re-fills the header.
     */
    public void startPlayback(int rewardSeconds) {
        finished = false;
        this.rewardSeconds = rewardSeconds;
        playedBaseMs = activity.playedMillis;
        long playedSeconds = playedBaseMs / 1000 + videoPlayer.getCurrentPosition() / 1000;
        updateCountDown(playedSeconds);

        RotateAnimation animation = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        findViewById(R.id.xlx_voice_iv_buffering).startAnimation(animation);

        playedBaseMs = activity.playedMillis;

        if (overPageResult != null) {
            showOverPage(overPageResult);
        } else {
            requestOverPage();
        }
    }

    /**
     * Keeps the runnable so release can remove it; each call replaces the reference, so only the
     * latest posted poll can be removed.
     */
    public final void schedulePoll() {
        pollRunnable = () -> requestMessages();
        mainHandler.postDelayed(pollRunnable, pollIntervalMs);
    }

    public final void scheduleRefresh() {
        adHelper.setTickListener(() -> onTick());
    }

    private void onTick() {
        promptTick();
    }

    /**
     * Static helper that lets the anonymous click listener reach the private requestOverPage.
     */
    public static void retryLoad(LiveVideoView view) {
        view.requestOverPage();
    }

    /**
     * Returns the stored value so callers can use it inline.
     */
    public static boolean setPolling(LiveVideoView view, boolean pollingEnabled) {
        view.pollingEnabled = pollingEnabled;
        return pollingEnabled;
    }

    public TipDialog errorDialog;
    public int loveCount = 0;
    /**
     * Poll cursor sent as maxMsgId; starts at "0" and is replaced by onMessagesLoaded.
     */
    public String maxMsgId = "0";

    /**
     * Receives the new like total from onRootClick; this version does nothing with it.
     */
    public void onLoveCount(int loveCount) {

    }

    /**
     * Falls back to an empty string when no ad slot is stored.
     */
    public String getNickname() {
        AdSlot slot = AdSlotStore.INSTANCE.getAdSlot();
        return slot != null ? slot.getNickname() : "";
    }

    /**
     * Empty input is ignored and not reported. The reported content and the published text are
     * both read from sendEdit before it is cleared.
     */
    public final void sendMessage() {
        String message = sendEdit.getText().toString();
        if (TextUtils.isEmpty(message)) {
            return;
        }

        EventReporter.report("live_published_click", Collections.singletonMap("content", message));

        publishComment(sendEdit.getText().toString());
        sendEdit.setText("");
    }

    /**
     * Sends in the background and closes the emoji panel, send bar and keyboard straight away,
     * without waiting for the reply; failures are shown as a toast.
     */
    public final void publishComment(String s) {
        ApiClient.Holder.INSTANCE.sendLiveMessage(adDetail.adId, s, getNickname()).enqueue(new ApiCallback<Object>() {
            @Override
            public void onError(ApiException apiException) {
                ToastUtils.show(apiException.errorMsg);
            }
        });

        emojiPanel.hide(false);
        sendMsgLayout.setVisibility(GONE);
        hideKeyboard();
    }

    /**
     * Clears hideRunnable first, since this is that runnable running. The immediate style fades
     * out in 200 ms; the other fades over 400 ms while sliding right by the view's width.
     */
    private void fadeOut(boolean immdediate, View view) {
        hideRunnable = null;
        if (immdediate) {
            view.animate().alpha(0).setDuration(200).start();
        } else {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", 0, view.getWidth());

            set.setDuration(400);
            set.playTogether(alpha, translationX);
            set.start();
        }
    }

    /**
     * A tap does one thing, in priority order: close the keyboard, else close the emoji panel,
     * else count a like. The like total goes to onLoveCount only when the love number view exists.
     */
    private void onRootClick(View view) {
        if (keyboardShown) {
            hideKeyboard();
        } else if (emojiPanel.panelView.isShown()) {
            emojiPanel.hide(false);
            sendMsgLayout.setVisibility(View.GONE);
        } else if (loveLayout != null) {
            loveLayout.a();
            int loveCount = ++this.loveCount;
            if (loveNumberView != null) {
                onLoveCount(loveCount);
            }
        }
    }

    /**
     * Confirm handler of the load-failed dialog: repeats the over-page request, then dismisses.
     */
    private void onRetryDialogDismiss(TipDialog g, TipDialog dialog) {
        requestOverPage();
        g.dismiss();
    }

    /**
     * Must run before startPlayback, which reads adDetail; a non-null overPageResult lets
     * startPlayback skip the request. Page tracking sends the advert and task types as strings.
     */
    public void setAdData(SingleAdDetailResult adDetail, OverPageResult overPageResult) {
        this.adDetail = adDetail;
        this.overPageResult = overPageResult;
        if (adDetail != null) {
            PageTracker.trackPage(adDetail.advertType + "", adDetail.taskType + "", "ad_page");
        }
    }

    /**
     * If a slide is running or the view is already fully opaque, this only re-arms the fade-out
     * timer. Otherwise the view slides in over 800 ms from minus its width in the immediate style,
     * or from plus its width otherwise, and the listener receives the same view and flag.
     */
    public void slideIn(final View view, final boolean immdediate) {
        if (isAnimating(slideAnimator) || view.getAlpha() == 1f) {
            delaySlideOut(view, immdediate);
        } else {
            view.setAlpha(1f);
            slideAnimator = new AnimatorSet();

            ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth() * (immdediate ? -1 : 1), 0f);
            transX.setDuration(800);

            slideAnimator.playSequentially(transX);
            slideAnimator.addListener(new SlideInListener(this, view, immdediate));
            slideAnimator.start();
        }
    }

    /**
     * Slides the view in from the left over 800 ms. Because the steps run in sequence, it then
     * waits 3000 ms and fades out over 200 ms. The started set is returned so callers can check or
     * cancel it.
     */
    public AnimatorSet buildSlideAnimator(final View view) {
        view.setAlpha(1f);
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator transX = ObjectAnimator.ofFloat(view, "translationX", view.getWidth() * -1, 0f);
        transX.setDuration(800);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        alpha.setDuration(200);
        alpha.setStartDelay(3000);

        set.playSequentially(transX, alpha);
        set.start();

        return set;
    }

    public void pulseView(View view, float scale) {
        // downloadAction 为 "1" 时才做缩放动画
        if (adDetail == null || !"1".equals(adDetail.downloadAction)) {
            return;
        }
        // Scales from 1 to scale and back around the view's centre, 500 ms each way, repeating
        // forever.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, scale, 1, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(scaleAnimation);
    }

    /**
     * Ignores attrs and uses defStyleAttr 0.
     */
    public LiveVideoView(@NonNull SpeechVoiceLiveVideoV2Activity context, @Nullable AttributeSet attrs, IVideoPlayer surfaceView, PlaybackTicker adHelper) {
        this(context, null, 0, surfaceView, adHelper);
    }

    public LiveVideoView(@NonNull SpeechVoiceLiveVideoV2Activity context, IVideoPlayer surfaceView, PlaybackTicker adHelper) {
        this(context, null, surfaceView, adHelper);
    }

}
