/*
 * Runs the home screen: an embedded short-video feed widget fills the container, with a reward
 * countdown, a draggable gold button and a draggable lucky red-packet panel laid over it. Server
 * config arrives through HomeViewModel and sets pointTimeMs, the countdown length that every
 * playback callback and resume path reads. When a logged-in user's countdown fires, a bubble
 * reward is fetched and shown in a popup, and the user can double it with a rewarded ad after a
 * server status check. Most popups pause the countdown when shown and resume it when dismissed,
 * with the bubbleShowing and timerPaused flags deciding whether a resume may go ahead. EventBus
 * subscribers route deep links and pause or resume commands into the fragment. initView must run
 * before the other entry points, because it creates the view model and binds the views that later
 * callbacks use.
 */
package com.velvarix.leduobao.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.ButtleDoubleStatus;
import com.velvarix.leduobao.bean.DailyJson;
import com.velvarix.leduobao.bean.ExtraBean;
import com.velvarix.leduobao.bean.GoldBean;
import com.velvarix.leduobao.bean.LuckyRewardInfo;
import com.velvarix.leduobao.bean.Reward;
import com.velvarix.leduobao.bean.SuperDouble;
import com.velvarix.leduobao.bean.VideoPointInfo;
import com.velvarix.leduobao.bean.advert.ActivityPopupConfigBean;
import com.velvarix.leduobao.ui.custom.CountDownView;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.notice.MessageActivity;
import com.velvarix.leduobao.ui.popup.AutoPlayPopup;
import com.velvarix.leduobao.ui.popup.ButtleLimitPopup;
import com.velvarix.leduobao.ui.popup.ButtlePopup;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.LoginPopup;
import com.velvarix.leduobao.ui.popup.NetworkBGPopup;
import com.velvarix.leduobao.ui.popup.OpenNoticePopup;

import net.callback.ApiCallback;
import ad.reward.AdFrequencyLimiter;
import ad.reward.AdViewListener;
import ad.reward.DramaSdkManager;
import ad.reward.PatchAdLoader;
import ad.reward.RewardAdController;
import ad.reward.RewardAdListener;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.core.common.event.CommentCountEvent;
import app.core.common.event.GoldRewardVideoEvent;
import app.promo.MembershipChecker;
import app.promo.PopupManager;
import app.promo.TableScreenConfig;
import app.analytics.event.EventReporter;
import app.core.common.registry.EventRegistry;
import app.dialog.RewardDialogListener;
import app.home.listener.HomeFragmentAnimatorListener;
import app.home.listener.HomeFragmentFadeListener;
import app.common.log.AppLogger;
import app.util.AppHelper;
import app.util.BubbleConfigUtils;
import app.util.DateUtils;
import app.util.ErrorToast;
import app.util.LifecycleHelper;
import app.util.ToastUtils2;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements EventRegistry.EventSubscriber {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    public static final int MSG_FIRST = 1;
    public static final int MSG_SECOND = 2;
    /**
     * MSG_REFRESH_CONFIG is the only code the handler acts on. It is posted with a 5000 ms delay
     * to retry loading the config whenever the config is missing or disables the countdown.
     */
    public static final int MSG_REFRESH_CONFIG = 3;

    public HomeViewModel viewModel;
    /**
     * Handler(Callback) binds to the looper of the thread that creates the fragment. Returning
     * false lets Handler's own handleMessage run as well. onDestroy clears every pending message,
     * so a queued config refresh cannot reach the view model after teardown.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH_CONFIG) {
                viewModel.refreshConfig();
            }
            return false;
        }
    });

    public RelativeLayout containerLayout;
    public RelativeLayout luckyLayout;
    public LinearLayout luckyHintLayout;
    public TextView luckyTotalText;
    public ImageView luckyImage;
    public TextView withdrawText;
    public TextView rpCountText;
    public ProgressBar luckyProgressBar;

    /**
     * Countdown length in milliseconds. It is -1 until a config with a positive point time
     * arrives, and every resume path checks for a value above 0 before it starts or resumes the
     * countdown. Because the field is static, its value outlives a single fragment instance.
     */
    public static long pointTimeMs = -1L;
    public static long getPointTimeMs() {
        return pointTimeMs;
    }

    public Fragment drawFragment;
    public IDPWidget drawWidget;
    public FrameLayout goldLayout;
    public ImageView rewardView;
    public ImageView autoPlayView;
    public TextView errorVideoText;
    public ImageView publishView;
    public View luckyGuideView;

    /**
     * Gates the auto-play button. While it is false, initViews makes the button INVISIBLE and
     * setAutoPlay returns without changing anything.
     */
    public boolean autoPlayEnabled = false;
    /**
     * Current auto-play state. It picks the icon in updateAutoPlayIcon and decides whether a tap
     * offers the auto-play popup or switches auto-play off.
     */
    public boolean autoPlayOn = false;
    /**
     * Set true on ACTION_DOWN and cleared once the finger drifts 5 px from the down point, so the
     * click listener ignores a press that turned into a drag.
     */
    public boolean goldClickable = true;
    public long lastAdTime = 0;
    public boolean unusedFlag = false;
    /**
     * The down coordinates measure the total drift for click cancelling, and the last coordinates
     * give the per-event delta that moves the view.
     */
    public float goldLastRawX, goldLastRawY, goldDownRawX, goldDownRawY;
    public float lastRawX, lastRawY;
    /**
     * While either snap animator is running, its touch listener returns false at once, so a new
     * drag cannot fight the animation.
     */
    public ValueAnimator goldDragAnimator, luckyDragAnimator;
    public CountDownView countDownView;
    /**
     * Defaults to 40 until the points observer stores the server value. When the countdown fires,
     * the value is passed to startBubbleReward as the bubble id string.
     */
    public int pointValue = 40;
    /**
     * Holds at most one bubble popup. showBubblePopup dismisses the previous one before it builds
     * a new one.
     */
    public ButtlePopup bubblePopup;
    /**
     * True when the lucky info reports no remaining packets to open (need_num <= 0), which is also
     * when the wiggle animation runs.
     */
    public boolean rewardReady = false;
    public ObjectAnimator rotationAnimator, translationAnimator;
    /**
     * Read by the super-double cash-draw callback. While it is null or has an empty value, no
     * order is created.
     */
    public LuckyRewardInfo luckyRewardInfo = null;
    /**
     * Cleared when a single move step reaches 5 px on either axis. This checks the step size, not
     * the total drift from the down point as the gold button does.
     */
    public boolean isTap = true;
    /**
     * Set in the bubble popup's onShow and cleared on close, dismiss and every failure path. While
     * it is true, resumeCountDown and the playback callbacks leave the countdown paused, and
     * showBubblePopup refuses to open another popup.
     */
    public boolean bubbleShowing = false;
    /**
     * Set by pauseCountDown and when a bubble is confirmed, and cleared by resumeCountDown. While
     * it is true, playback callbacks and onVisible do not restart the countdown.
     */
    public boolean timerPaused = false;

    /**
     * Does nothing when logged out. On a 200 response with data, it merges the saved per-tab popup
     * indexes into the config, hands the config to PopupManager, and 400 ms later shows the home
     * popup if the fragment is still visible.
     */
    private void loadPopupConfig() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }

        ApiClient.getInstance().getActivityPopupConfig(new BaseResponseHandler<BaseData<ActivityPopupConfigBean>>() {
            @Override
            public void onDataReceived(BaseData<ActivityPopupConfigBean> result) {
                // Any other code, or a null payload, leaves the PopupManager config unchanged, and
                // no popup is shown.
                if (result.getCode() == 200 && result.getData() != null) {
                    ActivityPopupConfigBean bean = result.getData();
                    UserPrefs prefs = UserPrefs.getInstance();
                    // Copies the locally stored index of each tab (home, hot, gift, game, mine)
                    // onto the fresh bean, so PopupManager receives the server config and the
                    // saved indexes together.
                    bean.setIndexHome(prefs.getIndexPopupHome());
                    bean.setIndexHot(prefs.getIndexPopupHot());
                    bean.setIndexGift(prefs.getIndexPopupGift());
                    bean.setIndexGame(prefs.getIndexPopupGame());
                    bean.setIndexMine(prefs.getIndexPopupMine());
                    PopupManager.getInstance().setPopupConfig(bean);
                    // The delay is posted on countDownView, so it runs on the view's thread. The
                    // isVisible check skips the popup if the fragment was hidden during the 400
                    // ms.
                    countDownView.postDelayed(() -> {
                        if (isVisible()) {
                            PopupManager.getInstance().showPopup(activity, "popup_home");
                        }
                    }, 400L);
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                AppLogger.log(msg);
            }
        });
    }

    /**
     * True from the moment a bubble reward request starts until the popup shows or the request
     * fails or returns an empty value.
     */
    public boolean rewardRequesting = false;
    public LittleMineVideoInfo.VideoListBean videoBean = new LittleMineVideoInfo.VideoListBean();

    private void refreshData() {
        viewModel.loadVideoPoints();
    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
    }

    /**
     * For a logged-in user, asks the server whether to show a reward banner popup and loads the
     * video point value. updateLuckyVisibility then runs in every case and hides the lucky panel
     * for logged-out users.
     */
    @Override
    public void initData() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            ApiClient.getInstance().getRewardPopup(new ApiCallback<BaseData<Reward>>() {
                @Override
                public void onSuccess(BaseData<Reward> result) {
                    if (result.isStatus() && result.getCode() == 200) {
                        // The banner shows only when the server flags isPopup and the banner
                        // string is non-empty. The countdown pauses while the banner is on screen
                        // and resumes when it is dismissed.
                        if (result.getData().isPopup() && !TextUtils.isEmpty(result.getData().getBanner())) {
                            NetworkBGPopup popup = new NetworkBGPopup(activity, result.getData().getBanner());
                            new XPopup.Builder(activity).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onDismiss() {
                                    resumeCountDown();
                                }

                                @Override
                                public void onShow() {
                                    pauseCountDown();
                                }

                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {
                                }
                            }).asCustom(popup).show();
                        }
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });

            // The result arrives through getPointLiveData, whose observer replaces pointValue.
            viewModel.loadVideoPoints();
        }

        updateLuckyVisibility();
    }

    /**
     * The flag is set before the view call, so a failing pauseAnimation still leaves timerPaused
     * true. Exceptions are swallowed.
     */
    private void pauseCountDown() {
        try {
            timerPaused = true;
            countDownView.pauseAnimation();
        } catch (Exception ignored) {
        }
    }

    /**
     * Restarts only when a countdown is configured and no bubble popup is open. It resumes an
     * animation that is in progress, or otherwise starts a fresh one of the full length, so with
     * pointTimeMs 30000 and nothing running it calls startCountDown(30000). timerPaused is cleared
     * even when the guard skips the restart.
     */
    private void resumeCountDown() {
        try {
            if (getPointTimeMs() > 0 && !bubbleShowing) {
                if (countDownView.isAnimationRun()) {
                    countDownView.resumeAnimation();
                } else {
                    countDownView.startCountDown(getPointTimeMs());
                }
            }

            timerPaused = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests lucky info only when the reward feature is on and the user is logged in. The result
     * reaches the panel through the luckyLiveData observer.
     */
    private void loadDrawIfEnabled() {
        if (ShuaApplication.isRewardEnabled && UserPrefs.getInstance().isLoggedIn()) {
            viewModel.loadLuckyInfo();
        }
    }

    /**
     * Returns a uniform integer between the configured bounds, inclusive. With min 2 and max 5,
     * Math.random() * 4 lies in [0, 4), the cast gives 0 to 3, and adding min gives 2 to 5. Equal
     * bounds always give min.
     */
    private int randomMultiple() {
        int min = ShuaApplication.multipleMin;
        int max = ShuaApplication.multipleMax;
        return min + (int) (Math.random() * (max - min + 1));
    }

    /**
     * If the feed manager returns no widget, nothing is loaded and drawFragment stays null; the
     * lifecycle forwarding methods check for that.
     */
    private void attachDrawFragment() {
        createDrawWidget();

        if (drawWidget != null) {
            loadFragment(R.id.fl_container, drawFragment = drawWidget.getFragment());
        }
    }

    /**
     * Builds the feed widget with its close button hidden, a content listener and an ad listener.
     * Most callbacks only log. Video and ad play or continue events resume or start the countdown,
     * and pause or completion events pause it, so the timer advances only while something is
     * playing.
     */
    private void createDrawWidget() {
        drawWidget = DramaSdkManager.getInstance().createDrawWidget(DPWidgetDrawParams.obtain().hideClose(true, null)
                .listener(new IDPDrawListener() {
                    @Override
                    public void onDPClickAuthorName(Map<String, Object> map) {
                        AppLogger.log("onDPClickAuthorName map = " + map.toString());
                    }

                    @Override
                    public void onDPClickAvatar(Map<String, Object> map) {
                        AppLogger.log("onDPClickAvatar map = " + map.toString());
                    }

                    @Override
                    public void onDPClickComment(Map<String, Object> map) {
                        AppLogger.log("onDPClickComment map = " + map.toString());
                    }

                    @Override
                    public void onDPClickLike(boolean b, Map<String, Object> map) {
                        AppLogger.log("onDPClickLike isLike = " + b + ", map = " + map.toString());
                    }

                    @Override
                    public void onDPClose() {
                        AppLogger.log("onDPClose");
                    }

                    @Override
                    public void onDPPageChange(int i) {
                        AppLogger.log("onDPPageChange: " + i);
                    }

                    @Override
                    public void onDPRefreshFinish() {
                        AppLogger.log("onDPRefreshFinish");
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceed) {
                        AppLogger.log("onDPReportResult isSucceed = " + isSucceed);
                    }

                    @Override
                    public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                        // The map parameter is nullable here, so the log line drops it when it is
                        // absent.
                        if (map == null) {
                            AppLogger.log("onDPRequestFail code = " + code + ", msg = " + msg);
                        } else {
                            AppLogger.log("onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPRequestStart(@Nullable Map<String, Object> map) {
                        AppLogger.log("onDPRequestStart");
                    }

                    @Override
                    public void onDPRequestSuccess(List<Map<String, Object>> list) {
                        // A null result list is ignored, and each entry is logged with its
                        // position.
                        if (list == null) {
                            return;
                        }
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, Object> map = list.get(i);
                            AppLogger.log("onDPRequestSuccess i = " + i + ", map = " + map.toString());
                        }
                    }

                    @Override
                    public void onDPVideoCompletion(Map<String, Object> map) {
                        AppLogger.log("onDPVideoCompletion map = " + map.toString());
                        // A finished video stops the countdown until the next play or continue
                        // event restarts it.
                        countDownView.pauseAnimation();
                    }

                    @Override
                    public void onDPVideoContinue(Map<String, Object> map) {
                        AppLogger.log("onDPVideoContinue map = " + map.toString());
                        // The same guard appears in four callbacks: a countdown must be
                        // configured, with no bubble popup open and no explicit pause. A change to
                        // the resume rule has to be made in all four, and in resumeCountDown.
                        if (HomeFragment.getPointTimeMs() > 0 && !bubbleShowing && !timerPaused) {
                            if (countDownView.isAnimationRun()) {
                                countDownView.resumeAnimation();
                            } else {
                                countDownView.startCountDown(HomeFragment.getPointTimeMs());
                            }
                        }
                    }

                    @Override
                    public void onDPVideoOver(Map<String, Object> map) {
                        AppLogger.log("onDPVideoOver map = " + map.toString());
                    }

                    @Override
                    public void onDPVideoPause(Map<String, Object> map) {
                        AppLogger.log("onDPVideoPause map = " + map.toString());
                        // Pausing here keeps the reward timer in step with a paused video.
                        countDownView.pauseAnimation();
                    }

                    @Override
                    public void onDPVideoPlay(Map<String, Object> map) {
                        AppLogger.log("onDPVideoPlay map = " + map.toString());
                        // Starting a new video either continues a half-run countdown or starts a
                        // full one when none is running.
                        if (HomeFragment.getPointTimeMs() > 0 && !bubbleShowing && !timerPaused) {
                            if (countDownView.isAnimationRun()) {
                                countDownView.resumeAnimation();
                            } else {
                                countDownView.startCountDown(HomeFragment.getPointTimeMs());
                            }
                        }
                    }

                    @Override
                    public void onDPPageChange(int i, Map<String, Object> map) {
                        // This overload returns early on a null map instead of logging without it.
                        if (map == null) {
                            return;
                        }

                        AppLogger.log("onDPPageChange: " + i + ", map = " + map.toString());
                    }

                    @Override
                    public void onDPReportResult(boolean isSucceed, Map<String, Object> map) {
                        AppLogger.log("onDPReportResult isSucceed = " + isSucceed + ", map = " + map.toString());
                    }
                })
                .adListener(new IDPAdListener() {
                    @Override
                    public void onDPAdClicked(Map<String, Object> map) {
                        AppLogger.log("onDPAdClicked map = " + map.toString());
                    }

                    @Override
                    public void onDPAdFillFail(Map<String, Object> map) {
                        AppLogger.log("onDPAdFillFail map = " + map.toString());
                    }

                    @Override
                    public void onDPAdPlayComplete(Map<String, Object> map) {
                        AppLogger.log("onDPAdPlayComplete map = " + map.toString());
                        // An ad that finishes playing pauses the countdown just as a finished
                        // video does.
                        countDownView.pauseAnimation();
                    }

                    @Override
                    public void onDPAdPlayContinue(Map<String, Object> map) {
                        AppLogger.log("onDPAdPlayContinue map = " + map.toString());
                        // Same resume guard as the video callbacks, applied to ad playback
                        // continuing.
                        if (HomeFragment.getPointTimeMs() > 0 && !bubbleShowing && !timerPaused) {
                            if (countDownView.isAnimationRun()) {
                                countDownView.resumeAnimation();
                            } else {
                                countDownView.startCountDown(HomeFragment.getPointTimeMs());
                            }
                        }
                    }

                    @Override
                    public void onDPAdPlayPause(Map<String, Object> map) {
                        AppLogger.log("onDPAdPlayPause map = " + map.toString());
                        // Pausing an ad pauses the countdown as well.
                        countDownView.pauseAnimation();
                    }

                    @Override
                    public void onDPAdPlayStart(Map<String, Object> map) {
                        AppLogger.log("onDPAdPlayStart map = " + map.toString());
                        // Ad playback starting counts as playback for the countdown too.
                        if (HomeFragment.getPointTimeMs() > 0 && !bubbleShowing && !timerPaused) {
                            if (countDownView.isAnimationRun()) {
                                countDownView.resumeAnimation();
                            } else {
                                countDownView.startCountDown(HomeFragment.getPointTimeMs());
                            }
                        }
                    }

                    @Override
                    public void onDPAdRequest(Map<String, Object> map) {
                        AppLogger.log("onDPAdRequest map =  " + map.toString());
                    }

                    @Override
                    public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                        AppLogger.log("onDPAdRequestFail map = " + map.toString());
                    }

                    @Override
                    public void onDPAdRequestSuccess(Map<String, Object> map) {
                        AppLogger.log("onDPAdRequestSuccess map = " + map.toString());
                    }

                    @Override
                    public void onDPAdShow(Map<String, Object> map) {
                        AppLogger.log("onDPAdShow map = " + map.toString());
                    }
                })
        );
    }

    /**
     * Shows the lucky panel only when the reward feature is on, the user is logged in and ads are
     * not frequency-limited. It then requests the lucky info and installs the drag handler. The
     * luckyLiveData observer can still hide the panel again when the status is not "1".
     */
    private void updateLuckyVisibility() {
        if (ShuaApplication.isRewardEnabled && UserPrefs.getInstance().isLoggedIn() && !AdFrequencyLimiter.isLimited()) {
            luckyLayout.setVisibility(View.VISIBLE);
            loadDrawIfEnabled();
            setupLuckyTouch();
        } else {
            luckyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters: the view model must exist before anything uses it, the views must be
     * bound before the feed callbacks and observers touch them, and the observers are attached
     * before refreshConfig so its result is delivered.
     */
    @Override
    public void initView() {
        Date currentDate = new Date();
        // Compares the stored date string with today's formatted date. On the first launch of a
        // new day, it stores today and sets the gold guide flag true again.
        if (!UserPrefs.getInstance().getPaopaoTime().equals(DateUtils.formatDate(currentDate))) {
            UserPrefs.getInstance().setPaopaoTime(DateUtils.formatDate(currentDate));
            UserPrefs.getInstance().setGoldGuide(true);
        }

        // Scoped to this fragment, so the same HomeViewModel is returned while the fragment lives.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);

        EventRegistry.getInstance().register(this);

        initViews();
        attachDrawFragment();
        initShuaConfig();
        // Must precede refreshConfig below so the config observer is in place when the result is
        // posted.
        observeViewModel();
        setCountDownListener();

        viewModel.refreshConfig();

        // Installed after initViews, because it uses goldLayout, rewardView and containerLayout.
        setupGoldTouch();

        loadPopupConfig();
    }

    @Override
    public void onLoginSuccess() {
    }

    /**
     * Makes sure a logged-out user sees the login popup at most once per fragment. Later countdown
     * completions show a toast instead.
     */
    public boolean loginPopupShown = false;

    /**
     * When CountDownView calls this listener, a logged-out user is sent to the login prompt, and a
     * logged-in user gets a bubble reward request plus a reload of the point value for the next
     * round. The countdown is not restarted here; the popup callbacks or resumeCountDown restart
     * it.
     */
    private void setCountDownListener() {
        countDownView.setCountDownViewListener(() -> {
            try {
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    if (!loginPopupShown) {
                        // If the new-user popup flag is off, loginPopupShown stays false, so
                        // neither the popup nor the toast is shown on this or later completions.
                        if (UserPrefs.getInstance().isNewUserPopup()) {
                            showLoginPopup();
                            loginPopupShown = true;
                        }
                    } else {
                        ToastUtils2.showMessage(activity, "登录后观看视频即可获得元宝哦");
                    }

                    return;
                }

                // The current pointValue is sent as a string bubble id, so 40 becomes "40".
                // BubbleConfigUtils.isSuper() decides whether the super-double flow replaces the
                // normal popup.
                startBubbleReward(0, (pointValue) + "", BubbleConfigUtils.isSuper());
                viewModel.loadVideoPoints();
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Wires three LiveData streams: the point value, the app config that drives the countdown and
     * several static settings, and the lucky red-packet state.
     */
    private void observeViewModel() {
        viewModel.getPointLiveData().observe(this, base -> {
            // A response without data leaves pointValue unchanged.
            if (base == null || base.getData() == null) {
                return;
            }

            VideoPointInfo videoPointInfo = base.getData();
            if (videoPointInfo != null && videoPointInfo.getValue() != null) {
                // Each accepted value counts as one bubble shown: the count is saved, the static
                // counter is increased, and the value becomes the next bubble id.
                int num = Integer.parseInt(videoPointInfo.getValue());
                AppHelper.saveBubbleCount();
                ShuaApplication.bubbleShowCount++;
                pointValue = num;
            }
        });

        viewModel.getConfigLiveData().observe(this, configInfo -> {
            if (configInfo == null) {
                // A missing config is retried after 5000 ms through the handler. This repeats
                // until a non-null config arrives or onDestroy clears the queue.
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CONFIG, 5000);
                return;
            }

            // Stays -1 when the point time is empty or cannot be parsed, which sends the code to
            // the hidden-countdown branch.
            int pointMs = -1;

            String pointTime = configInfo.getVideo_play_get_point_time();

            if (!TextUtils.isEmpty(pointTime)) {
                try {
                    pointMs = Integer.parseInt(pointTime);
                    // The server sends seconds, so "30" becomes 30000 ms.
                    pointMs = pointMs * 1000;
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // A positive time shows the countdown and gold views, unless ads are
            // frequency-limited. Otherwise both are hidden and the config is polled again after
            // 5000 ms. This branch does not reset pointTimeMs.
            if (pointMs > 0 && !AdFrequencyLimiter.isLimited()) {
                pointTimeMs = pointMs;
                countDownView.setVisibility(View.VISIBLE);
                rewardView.setVisibility(View.VISIBLE);
            } else {
                countDownView.setVisibility(View.GONE);
                rewardView.setVisibility(View.GONE);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_CONFIG, 5000);
            }

            ShuaApplication.h5Version = configInfo.getH5_version();

            // Only positive values overwrite the static settings, so a zero from the server keeps
            // the earlier value.
            if (configInfo.getZc_award_point() > 0) {
                ShuaApplication.articleRewardPoint = configInfo.getZc_award_point();
            }

            if (configInfo.getDay_cash_times() > 0) {
                ShuaApplication.dayCashTimes = configInfo.getDay_cash_times();
            }

            // These steps share one try block, so a multiple_min that cannot be parsed also skips
            // multiple_max and the table-screen config. The ask limit set first still applies.
            try {
                MembershipChecker.getInstance().setAskTotalLimit(configInfo.getAdvert_ask_total_limit());
                ShuaApplication.multipleMin = Integer.parseInt(configInfo.getMultiple_min());
                ShuaApplication.multipleMax = Integer.parseInt(configInfo.getMultiple_max());
                TableScreenConfig.getInstance().applyConfig(configInfo);
            } catch (Exception ignored) {
            }
        });

        // Only the status "1" shows the panel; null info, an empty status or any other status
        // hides it. Any exception in the update is swallowed, leaving the remaining steps undone.
        viewModel.luckyLiveData.observe(this, luckyInfo -> {
            try {
                if (luckyInfo == null || TextUtils.isEmpty(luckyInfo.getStatus()) || !luckyInfo.getStatus().equals("1")) {
                    luckyLayout.setVisibility(View.GONE);
                } else {
                    luckyLayout.setVisibility(View.VISIBLE);

                    // While packets remain, the animations stop and the hint shows the remaining
                    // count. At zero or below, the withdraw text and the wiggle animation take
                    // over.
                    if (luckyInfo.getNeed_num() > 0) {
                        stopLuckyAnimators();
                        rewardReady = false;
                        luckyHintLayout.setVisibility(View.VISIBLE);
                        withdrawText.setVisibility(View.GONE);

                        String text = "拆" + luckyInfo.getNeed_num() + "个红包后";
                        SpannableStringBuilder style = new SpannableStringBuilder(text);
                        // The highlight spans from index 1 to 1 plus the length of the number,
                        // which covers exactly the digits after the one-character prefix. For
                        // need_num 12 it colors indices 1 to 3.
                        style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_fd0d2d)),
                                1, ((String.valueOf(luckyInfo.getNeed_num())).length() + 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        rpCountText.setText(style);
                    } else {
                        rewardReady = true;
                        luckyHintLayout.setVisibility(View.GONE);
                        withdrawText.setVisibility(View.VISIBLE);
                        startLuckyAnimators();
                    }

                    // The part of the rate before the slash is highlighted, so "3/10" colors index
                    // 0 to 1. A rate without a slash makes indexOf return -1, setSpan throws, and
                    // the progress bar update below is skipped by the catch.
                    SpannableStringBuilder style = new SpannableStringBuilder(luckyInfo.getRate());
                    style.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_FFF0B7)),
                            0, luckyInfo.getRate().indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    luckyTotalText.setText(style);

                    // The progress bar's max is set before its progress, so done_num is measured
                    // against all_num.
                    luckyProgressBar.setMax(luckyInfo.getAll_num());
                    luckyProgressBar.setProgress(luckyInfo.getDone_num());
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * end() on an animator that repeats without end jumps it to its final value. Both sequences
     * end at 0, so the image's rotation and the text's offset go back to rest.
     */
    private void stopLuckyAnimators() {
        try {
            if (rotationAnimator != null) {
                rotationAnimator.end();
            }

            if (translationAnimator != null) {
                translationAnimator.end();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops first so repeated "ready" updates do not stack animators. The image wiggles 0, 10, 0,
     * -10, 0 degrees over 1500 ms, and the withdraw text bobs up 10 px and back over 800 ms, both
     * repeating until stopLuckyAnimators runs.
     */
    private void startLuckyAnimators() {
        try {
            stopLuckyAnimators();

            rotationAnimator = ObjectAnimator.ofFloat(luckyImage, "rotation", 0.0F, 10.0F, 0.0F, -10.0F, 0.0F);
            rotationAnimator.setDuration(1500);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.start();

            translationAnimator = ObjectAnimator.ofFloat(withdrawText, "translationY", 0.0F, -10.0F, 0.0F);
            translationAnimator.setDuration(800);
            translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            translationAnimator.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * Lets the panel be dragged inside containerLayout and snaps it to the nearer side when
     * released. The listener returns false, so the layout's own touch handling still runs after
     * it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupLuckyTouch() {
        luckyLayout.setEnabled(true);
        luckyLayout.setOnTouchListener((v, event) -> {
            // Touches are ignored while the snap animation is moving the panel.
            if (luckyDragAnimator != null && luckyDragAnimator.isRunning()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTap = true;
                    // Stops the parent, such as the feed, from intercepting the gesture while the
                    // panel is dragged. ACTION_UP releases it again.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Delta since the previous event, applied to the current position so the panel
                    // follows the finger.
                    float dx = event.getRawX() - lastRawX;
                    float dy = event.getRawY() - lastRawY;

                    if (isTap && (Math.abs(dx) >= 5 || Math.abs(dy) >= 5)) {
                        isTap = false;
                    }

                    float x = v.getX() + dx;
                    float y = v.getY() + dy;

                    // The four clamps keep the panel fully inside the container. With a 1080 px
                    // wide container and a 200 px wide panel, x is held in [0, 880].
                    if (x <= 0) {
                        x = 0;
                    }

                    if (y <= 0) {
                        y = 0;
                    }

                    if (x >= containerLayout.getWidth() - v.getWidth()) {
                        x = containerLayout.getWidth() - v.getWidth();
                    }

                    if (y >= containerLayout.getHeight() - v.getHeight()) {
                        y = containerLayout.getHeight() - v.getHeight();
                    }

                    v.setX(x);
                    v.setY(y);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);

                    int parentWidth = containerLayout.getWidth();
                    int parentHeight = containerLayout.getHeight();

                    // A panel already flush with either side edge needs no snap animation.
                    if (v.getX() == 0 || v.getX() == parentWidth - v.getWidth()) {
                        return false;
                    }

                    // Snap to the nearer side edge
                    int target = v.getX() + (v.getWidth() / 2) >= parentWidth / 2 ? parentWidth - v.getWidth() : 0;
                    // Example: container 1080, panel 200, release at x 500, so the center 600 is
                    // at or past 540 and the target is 880. ofInt animates whole pixels from the
                    // truncated current x.
                    luckyDragAnimator = ValueAnimator.ofInt((int) v.getX(), target);
                    luckyDragAnimator.setDuration(400);
                    luckyDragAnimator.addUpdateListener(valueAnimator -> v.setX((int) valueAnimator.getAnimatedValue()));
                    luckyDragAnimator.addListener(new HomeFragmentAnimatorListener(HomeFragment.this));
                    luckyDragAnimator.start();
            }

            return false;
        });
    }

    /**
     * Binds every view the fragment uses and installs the click handlers for auto-play, publish
     * and the video-error retry. The bindings must run before any other setup step reads these
     * fields.
     */
    private void initViews() {
        getView().findViewById(R.id.view_record).setOnClickListener(v -> {
        });

        containerLayout = getView().findViewById(R.id.rl_container);
        rewardView = getView().findViewById(R.id.reward_view);
        goldLayout = getView().findViewById(R.id.fl_gold);
        countDownView = getView().findViewById(R.id.count_down_view);
        autoPlayView = getView().findViewById(R.id.auto_play);
        errorVideoText = getView().findViewById(R.id.tv_error_video);

        luckyLayout = getView().findViewById(R.id.rl_lucky);
        luckyImage = getView().findViewById(R.id.img_lucky);
        withdrawText = getView().findViewById(R.id.tv_lucky_withdraw);
        rpCountText = getView().findViewById(R.id.tv_rp_count);
        luckyTotalText = getView().findViewById(R.id.tv_lucky_total);
        luckyHintLayout = getView().findViewById(R.id.ll_lucky_hint);
        luckyProgressBar = getView().findViewById(R.id.pro_lucky);
        luckyGuideView = getView().findViewById(R.id.view_lucky_guide);

        // The block below decides the final visibility. When ads are limited, this GONE is
        // replaced by INVISIBLE, which keeps the button's space in the layout.
        if (AdFrequencyLimiter.isLimited()) {
            autoPlayView.setVisibility(View.GONE);
        }

        publishView = getView().findViewById(R.id.iv_publish);
        publishView.setOnClickListener(v -> onPublishClick());

        if (autoPlayEnabled && !AdFrequencyLimiter.isLimited()) {
            autoPlayView.setVisibility(View.VISIBLE);
        } else {
            autoPlayView.setVisibility(View.INVISIBLE);
        }

        updateAutoPlayIcon();

        // A logged-out user is sent to login. Otherwise, with auto-play off a tap offers the
        // ad-gated popup, and with it on a tap switches it off. Each branch reports its own event.
        autoPlayView.setOnClickListener(v -> {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else if (!autoPlayOn) {
                showAutoPlayPopup();
                trackEvent("Home_autoplay");
            } else {
                setAutoPlay(false);
                trackEvent("Home_manual");
            }
        });

        // Retry for a failed feed: a new widget replaces the fragment in the container, and the
        // old widget is destroyed only after the new fragment has been loaded and only if it is a
        // different object.
        errorVideoText.setOnClickListener(v -> {
            IDPWidget oldWidget = drawWidget;
            createDrawWidget();
            if (drawWidget != null) {
                loadFragment(R.id.fl_container, drawFragment = drawWidget.getFragment());
                if (oldWidget != null && oldWidget != drawWidget) {
                    oldWidget.destroy();
                }
            }
        });
    }

    private void onPublishClick() {
    }

    /**
     * The gold button opens the task center, or the login screen when logged out. It works only
     * while rewardView is visible and the press was not a drag, and it casts the host to
     * MainActivity. The touch listener drags and snaps it the same way as the lucky panel.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupGoldTouch() {
        goldLayout.setOnClickListener(v -> {
            if (rewardView.getVisibility() == View.VISIBLE && goldClickable) {
                if (UserPrefs.getInstance().isLoggedIn()) {
                    ((MainActivity) activity).openTaskCenter();
                } else {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }
            }
        });

        goldLayout.setEnabled(true);
        goldLayout.setOnTouchListener((v, event) -> {
            // Touches are ignored while the snap animation runs.
            if (goldDragAnimator != null && goldDragAnimator.isRunning()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    goldClickable = true;
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    goldDownRawX = event.getRawX();
                    goldDownRawY = event.getRawY();
                    goldLastRawX = event.getRawX();
                    goldLastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - goldLastRawX;
                    float dy = event.getRawY() - goldLastRawY;

                    // Drift is measured from the down point, so a slow drag also cancels the
                    // click. For example, a press at x 100 that moves through 102, 104 and 106
                    // stops being clickable at 106.
                    if (goldClickable && (Math.abs(event.getRawX() - goldDownRawX) >= 5 || Math.abs(event.getRawY() - goldDownRawY) >= 5)) {
                        goldClickable = false;
                    }

                    float x = v.getX() + dx;
                    float y = v.getY() + dy;

                    if (x <= 0) {
                        x = 0;
                    }

                    if (y <= 0) {
                        y = 0;
                    }

                    if (x >= containerLayout.getWidth() - v.getWidth()) {
                        x = containerLayout.getWidth() - v.getWidth();
                    }

                    if (y >= containerLayout.getHeight() - v.getHeight()) {
                        y = containerLayout.getHeight() - v.getHeight();
                    }

                    v.setX(x);
                    v.setY(y);
                    goldLastRawX = event.getRawX();
                    goldLastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);

                    int parentWidth = containerLayout.getWidth();
                    int parentHeight = containerLayout.getHeight();

                    // Release against a side edge: no snap needed.
                    if (v.getX() == 0 || v.getX() == parentWidth - v.getWidth()) {
                        return false;
                    }
                    // Snap to the nearer side edge
                    int target = v.getX() + (v.getWidth() / 2) >= parentWidth / 2 ? parentWidth - v.getWidth() : 0;
                    // Example: container 1080, button 150, released at x 300, so the center 375 is
                    // below 540 and the button snaps to 0.
                    goldDragAnimator = ValueAnimator.ofInt((int) v.getX(), target);
                    goldDragAnimator.setDuration(400);
                    goldDragAnimator.addUpdateListener(valueAnimator -> v.setX((int) valueAnimator.getAnimatedValue()));
                    goldDragAnimator.addListener(new HomeFragmentFadeListener(HomeFragment.this));
                    goldDragAnimator.start();
                    break;
            }

            return false;
        });
    }

    /**
     * The popupDebounce flag, shared with showSuperDouble, drops a second call within 1000 ms; a
     * runnable posted on autoPlayView clears it.
     */
    private synchronized void showAutoPlayPopup() {
        if (popupDebounce) {
            return;
        }
        popupDebounce = true;
        autoPlayView.postDelayed(() -> popupDebounce = false, 1000);

        AutoPlayPopup popup = new AutoPlayPopup(activity);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                // Confirming plays a rewarded ad under the "AUTO" slot. Any reward result turns
                // auto-play on, whatever its code. The popup is dismissed right after the ad is
                // requested, without waiting for the ad to finish.
                RewardAdController.getInstance().showReward(activity, "AUTO", new RewardAdListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardResult(String code, String message) {
                        setAutoPlay(true);
                    }

                    @Override
                    public void onAdClick() {
                    }
                });
                popup.dismiss();
                trackEvent("Home_open");
            }

            @Override
            public void onClose() {
                popup.dismiss();
                trackEvent("Home_off");
            }
        });

        // Back press and outside taps cannot close this popup, so only its confirm and close
        // buttons end it. Dismissal resumes the countdown.
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onDismiss() {
                        resumeCountDown();
                    }

                    @Override
                    public void onShow() {
                        // A patch ad sized to the popup's ad width is loaded each time the popup
                        // shows. The ad container is hidden if the load fails, and the countdown
                        // is paused.
                        PatchAdLoader.getInstance().loadPatchAd(activity, popup.getAdvertWidth(), new AdViewListener() {
                            @Override
                            public void onViewLoaded(View adView) {
                                popup.showAdView(adView);
                            }

                            @Override
                            public void onError() {
                                popup.hideAdContainer();
                            }
                        });
                        pauseCountDown();
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }
                }).asCustom(popup).show();
    }

    /**
     * Shown when the server refuses the bubble doubling. Its listener callbacks are empty, and the
     * countdown resumes when it is dismissed.
     */
    private void showBubbleLimitPopup() {
        ButtleLimitPopup popup = new ButtleLimitPopup(activity);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onClose() {
            }
        });

        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onDismiss() {
                        resumeCountDown();
                    }

                    @Override
                    public void onShow() {
                        // Loads the "native_withdraw" patch ad into the popup, or hides the ad
                        // container if the load fails.
                        PatchAdLoader.getInstance().loadPatchAd(activity, "native_withdraw", popup.getAdvertWidth(), new AdViewListener() {
                            @Override
                            public void onViewLoaded(View adView) {
                                popup.showAdView(adView);
                            }

                            @Override
                            public void onError() {
                                popup.hideAdContainer();
                            }
                        });

                        pauseCountDown();
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }
                }).asCustom(popup).show();
    }

    /**
     * Confirming dismisses the popup and opens LoginActivity. The countdown pauses while the popup
     * is shown and resumes when it is dismissed.
     */
    private void showLoginPopup() {
        LoginPopup popup = new LoginPopup(activity);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                popup.dismiss();
                startActivity(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onClose() {

            }
        });

        new XPopup.Builder(activity)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onDismiss() {
                        resumeCountDown();
                    }

                    @Override
                    public void onShow() {
                        pauseCountDown();
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }
                }).asCustom(popup).show();
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onUserInfoChanged() {
    }

    /**
     * Forwards resume to the hosted feed fragment when one was attached.
     */
    @Override
    public void onResume() {
        super.onResume();
        LifecycleHelper.onResume();

        if (drawFragment != null) {
            drawFragment.onResume();
        }
    }

    /**
     * Pauses the feed fragment and the countdown. timerPaused is not set here, so onVisible can
     * resume the countdown later.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (drawFragment != null) {
            drawFragment.onPause();
        }

        if (countDownView != null) {
            countDownView.pauseAnimation();
        }
    }

    /**
     * Pauses the countdown without touching timerPaused.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        countDownView.pauseAnimation();
    }

    /**
     * Resumes only when no popup has paused the countdown, so a popup still on screen keeps the
     * timer stopped.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        if (!timerPaused) {
            resumeCountDown();
        }
    }

    /**
     * Shared by showAutoPlayPopup and showSuperDouble to drop repeated opens within one second.
     */
    public boolean popupDebounce = false;

    /**
     * Refuses while a bubble popup is open or the countdown is paused. The super flag diverts to
     * the super-double flow. Otherwise one random multiple is drawn and used for both the popup
     * text and any later doubling, so the two always agree.
     */
    private void showBubblePopup(int unusedIndex, String amount, boolean useSuperDouble) {
        if (bubbleShowing || timerPaused) {
            return;
        }

        if (useSuperDouble) {
            showSuperDouble(SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER);
            return;
        }

        int multiple = randomMultiple();
        if (bubblePopup != null) {
            bubblePopup.dismiss();
            bubblePopup = null;
        }

        bubblePopup = new ButtlePopup(activity, amount, multiple);
        bubblePopup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                if (bubblePopup != null) {
                    bubblePopup.close();
                }
                // Setting timerPaused before the popup is dismissed stops onDismiss from
                // restarting the countdown while the doubling check and the ad run.
                // resumeCountDown on those paths clears it again.
                timerPaused = true;
                countDownView.pauseAnimation();
                checkBubbleDouble(amount, multiple);
            }

            // Closing without doubling restarts or resumes the countdown whatever the value of
            // timerPaused.
            @Override
            public void onClose() {
                bubbleShowing = false;
                if (HomeFragment.getPointTimeMs() > 0) {
                    if (countDownView.isAnimationRun()) {
                        countDownView.resumeAnimation();
                    } else {
                        countDownView.startCountDown(HomeFragment.getPointTimeMs());
                    }
                }
            }
        });

        // onShow ends the request phase, marks the bubble as open and pauses the countdown.
        // onDismiss restarts the countdown unless the confirm path set timerPaused. Outside taps
        // are disabled, but back press can still dismiss.
        new XPopup.Builder(activity).setPopupCallback(new XPopupCallback() {
            @Override
            public void onDismiss() {
                bubbleShowing = false;
                if (HomeFragment.getPointTimeMs() > 0 && !timerPaused) {
                    if (countDownView.isAnimationRun()) {
                        countDownView.resumeAnimation();
                    } else {
                        countDownView.startCountDown(HomeFragment.getPointTimeMs());
                    }
                }
            }

            @Override
            public void onShow() {
                rewardRequesting = false;
                bubbleShowing = true;
                countDownView.pauseAnimation();
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onCreated() {
            }
        })
                .dismissOnTouchOutside(false)
                .asCustom(bubblePopup)
                .show();

    }

    /**
     * auto_play_sel is shown while auto-play is off and auto_play_nor while it is on.
     */
    private void updateAutoPlayIcon() {
        autoPlayView.setImageResource(!autoPlayOn ? R.drawable.auto_play_sel : R.drawable.auto_play_nor);
    }

    /**
     * Ignored entirely while autoPlayEnabled is false. Otherwise it stores the state, shows the
     * matching toast and refreshes the icon.
     */
    private void setAutoPlay(boolean enabled) {
        if (!autoPlayEnabled) {
            return;
        }

        autoPlayOn = enabled;
        if (enabled) {
            ToastUtils2.showToast(activity, "已为你开启自动播放模式");
        } else {
            ToastUtils2.showToast(activity, "已关闭自动播放模式");
        }

        updateAutoPlayIcon();
    }

    /**
     * Copies the stored advert and horizontal rates into the static application fields at startup.
     */
    private void initShuaConfig() {
        UserPrefs prefs = UserPrefs.getInstance();
        ShuaApplication.advertRate = prefs.getAdvertRate();
        ShuaApplication.horizontalRate = prefs.getHorizontalRate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldRewardVideoEvent(GoldRewardVideoEvent event) {
    }

    /**
     * Plays a rewarded ad under the "BUBBLE" slot. An error clears the bubble flag and resumes the
     * countdown. A reward reloads the lucky info, requests the extra gold, and then clears the
     * flag and resumes at once, without waiting for the gold request to answer.
     */
    private void showBubbleDouble(String amount, int multiple) {
        RewardAdController.getInstance().showReward(activity, "BUBBLE", new RewardAdListener() {
            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                bubbleShowing = false;
                resumeCountDown();
            }

            @Override
            public void onRewardResult(String code, String message) {
                viewModel.loadLuckyInfo();
                // The extra amount is the bubble amount times the multiple, so "40" with a
                // multiple of 3 sends "120". The true argument is passed through unchanged.
                ApiClient.getInstance().addExtraGold(Integer.parseInt(amount) * multiple + "", true, new BaseResponseHandler<BaseData<GoldBean>>() {
                    @Override
                    public void onDataReceived(BaseData<GoldBean> result) {
                        // A non-empty value opens a popup showing it that cannot be dismissed by
                        // back or an outside tap. Its patch ad loads on show, and the countdown
                        // resumes when it is dismissed.
                        String value = result.getData().getValue();
                        if (!TextUtils.isEmpty(value)) {
                            CommonPopup popup = new CommonPopup(activity, "额外奖励", "我知道了", value, "0");
                            popup.setPopupListener(new RewardDialogListener() {
                                @Override
                                public void onConfirm() {
                                    popup.dismiss();
                                }

                                @Override
                                public void onClose() {
                                }
                            });
                            popup.setHideClose(true);
                            new XPopup.Builder(activity)
                                    .dismissOnBackPressed(false)
                                    .dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onDismiss() {
                                    resumeCountDown();
                                }

                                @Override
                                public void onShow() {
                                    PatchAdLoader.getInstance().loadPatchAd(activity, "native_common", popup.getAdvertWidth(), new AdViewListener() {
                                        @Override
                                        public void onViewLoaded(View adView) {
                                            popup.setAdView(adView);
                                        }

                                        @Override
                                        public void onError() {
                                            popup.updateAdVisibility();
                                        }
                                    });
                                    pauseCountDown();
                                }

                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }

                                @Override
                                public void onCreated() {
                                }
                            }).asCustom(popup).show();
                        }
                    }

                    // Overrides the default result handling: a null response is ignored, a status
                    // with code 200 goes to onDataReceived, and anything else shows the server
                    // message as a toast.
                    @Override
                    public void handleResult(BaseData<GoldBean> resp) {
                        if (resp == null) {
                            return;
                        }

                        if (resp.isStatus() && resp.getCode() == 200) {
                            onDataReceived(resp);
                        } else {
                            ToastUtils2.showShort(activity, resp.getMessage());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                    }
                });
                // Runs right after the gold request is issued, before its response, so the
                // countdown is already running again when the result popup appears.
                bubbleShowing = false;
                resumeCountDown();
            }

            @Override
            public void onAdClick() {
            }
        });
        trackEvent("Home_bubble_double");
    }

    /**
     * Asks the server whether doubling is allowed. If so, the rewarded ad plays; if not, the limit
     * popup shows. A null payload or a request error clears the bubble flag and resumes the
     * countdown.
     */
    public void checkBubbleDouble(String amount, int multiple) {
        ApiClient.getInstance().getBubbleDoubleStatus(new BaseResponseHandler<BaseData<ButtleDoubleStatus>>() {
            @Override
            public void onDataReceived(BaseData<ButtleDoubleStatus> data) {
                if (data == null || data.getData() == null) {
                    bubbleShowing = false;
                    resumeCountDown();
                    return;
                }

                if (data.getData().isStatus()) {
                    showBubbleDouble(amount, multiple);
                } else {
                    showBubbleLimitPopup();
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                bubbleShowing = false;
                resumeCountDown();
            }
        });
    }

    /**
     * Requests the reward for one bubble id and shows the popup for a non-empty value. Every path
     * that shows no popup clears rewardRequesting. The analytics event is reported when the
     * request is issued, not when it succeeds.
     */
    private synchronized void fetchBubbleReward(int index, String bubbleId, boolean useSuperDouble) {
        rewardRequesting = true;
        ApiClient.getInstance().getBubbleReward(bubbleId, new BaseResponseHandler<BaseData<GoldBean>>() {
            @Override
            public void onDataReceived(BaseData<GoldBean> data) {
                String rewardText = data.getData().getValue();
                if (!TextUtils.isEmpty(rewardText)) {
                    showBubblePopup(index, rewardText, useSuperDouble);
                } else {
                    rewardRequesting = false;
                }
            }

            // A null response or one that does not succeed clears rewardRequesting; a failure also
            // shows the server message. Success is forwarded to onDataReceived.
            @Override
            public void handleResult(BaseData<GoldBean> resp) {
                if (resp == null) {
                    rewardRequesting = false;
                    return;
                }

                if (resp.isStatus() && resp.getCode() == 200) {
                    onDataReceived(resp);
                } else {
                    rewardRequesting = false;
                    ErrorToast.show(activity, resp.getMessage());
                }
            }

            // A network error also clears the bubble flag and resumes the countdown, so the timer
            // does not stay stuck after a failed fetch.
            @Override
            public void onRequestError(int code, String msg) {
                rewardRequesting = false;
                bubbleShowing = false;
                resumeCountDown();
            }
        });
        trackEvent("Home_bubble");
    }

    /**
     * Synchronized entry point for the countdown listener; all the work happens in
     * fetchBubbleReward.
     */
    private synchronized void startBubbleReward(int index, String bubbleId, boolean useSuperDouble) {
        fetchBubbleReward(index, bubbleId, useSuperDouble);
    }

    /**
     * Subject to the same one-second debounce as the auto-play popup. Starts the super-double flow
     * with the configured super bubble point and wechatId, which is empty when there is no
     * SuperDouble config.
     */
    private void showSuperDouble(SuperDoubleManger.EnterState enterSource) {
        if (popupDebounce) {
            return;
        }
        popupDebounce = true;
        autoPlayView.postDelayed(() -> popupDebounce = false, 1000);

        SuperDouble superDouble = ShuaApplication.superDouble;
        String wechatId = superDouble == null ? "" : superDouble.getSuper_double_weixin();
        SuperDoubleManger.Companion.getInstance().startWithGold(activity, BubbleConfigUtils.getConfig().getSuper_bubble_point() + "", wechatId, 1, enterSource)
                .setOnCashDrawDone(() -> {
                    if (luckyRewardInfo != null && !TextUtils.isEmpty(luckyRewardInfo.getValue())) {
                        // The reward value is converted to hundredths before the order is created,
                        // so "1.5" becomes 150. The second argument is passed unchanged. The
                        // callback returns null because it is a value-returning function type.
                        viewModel.createWechatOrder((int) (Double.parseDouble(luckyRewardInfo.getValue()) * 100), 23);
                    }
                    return null;
                });
    }

    /**
     * Forwards the hidden state to the feed fragment. Each time the fragment becomes visible
     * again, the home popup is offered through PopupManager.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (drawFragment != null) {
            drawFragment.onHiddenChanged(hidden);
        }

        if (!hidden) {
            PopupManager.getInstance().showPopup(activity, "popup_home");
        }
    }

    /**
     * Unregisters first and clears queued handler messages and animators, so no callback runs
     * against a destroyed fragment. The widget is destroyed after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EventRegistry.getInstance().unregister(this);
        handler.removeCallbacksAndMessages(null);
        stopLuckyAnimators();
        super.onDestroy();

        if (drawWidget != null) {
            drawWidget.destroy();
        }
    }

    /**
     * A sticky event posted before this fragment registered is still delivered. It is removed
     * after handling so it is not replayed, even when its type matches none of the branches.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoIdEvent(ExtraBean bean) {
        // Type 1 switches tabs by open_id (1 home, 2 task center, 3 mine, anything else home),
        // which requires a MainActivity host.
        if (bean.getType() == 1) {
            if (bean.getOpen_id() == 1) {
                ((MainActivity) activity).openHome();
            } else if (bean.getOpen_id() == 2) {
                ((MainActivity) activity).openTaskCenter();
            } else if (bean.getOpen_id() == 3) {
                ((MainActivity) activity).selectMineTab();
            } else {
                ((MainActivity) activity).openHome();
            }
        } else if (bean.getType() == 2) {
            Intent intent = new Intent(activity, FriendsDetailsActivity.class);
            // The numeric user id is passed as a string extra under "USER_ID".
            intent.putExtra("USER_ID", bean.getUser_id() + "");
            activity.startActivity(intent);
        } else if (bean.getType() == 4) {
            // Type 4 only prompts a logged-out user to log in and does nothing for a logged-in
            // one.
            if (!UserPrefs.getInstance().isLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }
        } else if (bean.getType() == 5) {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                Intent intent = new Intent(activity, MessageActivity.class);
                activity.startActivity(intent);
            }
        } else if (bean.getType() == 6) {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                Intent intent = new Intent(activity, H5Activity.class);
                // The page URL is AppConfig.h5BaseUrl with a fixed path appended, passed under the
                // "money" extra together with a title.
                intent.putExtra("money", AppConfig.h5BaseUrl + "activity_dwj");
                intent.putExtra("title", "端午活动");
                activity.startActivity(intent);
            }
        } else if (bean.getType() == 7) {
            if (!UserPrefs.getInstance().isLoggedIn()) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
                ApiClient.getInstance().getOpenNoticeReward(new BaseResponseHandler<BaseData<GoldBean>>() {
                    @Override
                    public void onDataReceived(BaseData<GoldBean> result) {
                        // Shows the reward popup only for a non-empty value. Confirming returns to
                        // the home tab and closes the popup.
                        String value = result.getData().getValue();

                        if (!TextUtils.isEmpty(value)) {
                            OpenNoticePopup popup = new OpenNoticePopup(activity, value, "开启推送奖励");
                            popup.setPopupListener(new RewardDialogListener() {
                                @Override
                                public void onConfirm() {
                                    ((MainActivity) activity).openHome();
                                    popup.dismiss();
                                }

                                @Override
                                public void onClose() {
                                }
                            });
                            // Built without a popup callback, so unlike the other popups this one
                            // does not pause the countdown.
                            new XPopup.Builder(activity).asCustom(popup).show();
                        }
                    }

                    @Override
                    public void onRequestError(int code, String msg) {
                    }
                });
            }
        }

        // Removes the exact event instance just handled from EventBus's sticky store.
        EventBus.getDefault().removeStickyEvent(bean);
    }

    /**
     * "ctd_start" and "ctd_pause" let other screens resume or pause the countdown, and
     * "super_double_reward" reloads the lucky info. "bubble" and unknown types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpHomeEvent(DailyJson dailyJson) {
        if (dailyJson == null || TextUtils.isEmpty(dailyJson.getType())) {
            return;
        }

        switch (dailyJson.getType()) {
            case "bubble":
                break;

            case "ctd_start":
                // Goes through resumeCountDown, so the bubble-open and configured-time guards
                // still apply and timerPaused is cleared.
                resumeCountDown();
                break;

            case "ctd_pause":
                pauseCountDown();
                break;

            case "super_double_reward":
                try {
                    if (viewModel != null) {
                        viewModel.loadLuckyInfo();
                    }
                } catch (Exception ignored) {
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateCommentNumberEvent(CommentCountEvent event) {
    }

    /**
     * Reports a named analytics event through the shared EventReporter.
     */
    private void trackEvent(String name) {
        EventReporter.getInstance().reportEvent(name);
    }

}
