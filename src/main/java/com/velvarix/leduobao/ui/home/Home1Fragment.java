/*
 * Runs the home tab: a short-video feed with a draggable gold-coin bubble and countdown above it,
 * plus a reward chest. The feed is either a KsAdSDK content page or a DramaSdkManager draw widget,
 * and the play, pause and completion callbacks of both start, resume or pause the bubble
 * countdown. When the countdown listener fires for a logged-in user, a reward popup offers a
 * rewarded video; its result goes to requestBubbleReward, whose success popup starts the coin fly
 * animation through the handler. The flags bubbleEnabled, isRequesting and isPopupShowing and the
 * static bubbleIntervalMs are shared by every path and decide whether the countdown may run. The
 * chest and the bubble are driven by three ViewModel LiveData streams, and a null config is
 * retried after 5 seconds through the handler.
 */
package com.velvarix.leduobao.ui.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPDrawListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.DailyJson;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.ui.custom.CountDownView;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.popup.Buttle1Popup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.ui.popup.LoginPopup;
import com.velvarix.leduobao.utils.AnimManager;

import ad.reward.SessionManager;
import ad.reward.AdFrequencyLimiter;
import ad.reward.DramaSdkManager;
import ad.reward.RewardAdListener;
import ad.reward.RewardAdController;
import app.config.AppConfig;
import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.analytics.event.EventReporter;
import app.promo.MembershipChecker;
import app.promo.TableScreenConfig;
import app.promo.PopupManager;
import app.home.listener.HomeCountdownTimer;
import app.home.listener.HomeAnimatorListener;
import app.common.log.AppLogger;
import app.dialog.RewardDialogListener;
import app.util.DateUtils;
import app.util.AppHelper;
import app.util.ToastUtils2;
import app.util.LifecycleHelper;
import app.util.BubbleConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class Home1Fragment extends BaseFragment {
    //侧边栏信息
    public TextView redBalanceView;
    public TextView coinBalanceView;
    public LinearLayout chestLayout;
    public TextView chestTextView;
    //侧边栏提示
    public LinearLayout redHintLayout;
    public LinearLayout goldHintLayout;
    public LinearLayout redClickLayout;
    public LinearLayout goldClickLayout;
    public TextView redNeedView;
    public TextView redWithdrawMoneyView;
    public TextView goldNeedView;
    public TextView goldWithdrawMoneyView;
    public LinearLayout goldWithdrawLayout;
    public TextView withdrawMoneyView;
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    /**
     * Handled by the handler, which calls viewModel.refreshConfig(); it is posted with a 5000 ms
     * delay whenever a config result is null or gives no usable bubble interval, so retries repeat
     * every 5 seconds until a usable result arrives.
     */
    public static final int MSG_RETRY_CONFIG = 3; // 失败延迟重试
    /**
     * Each tick adds 120 to animElapsedMs and reposts itself after 80 ms. With animMaxMs at 1000,
     * ticks at elapsed 0, 120, ..., 960 animate (nine ticks); the tenth sees 1080, hides the layer
     * and resets the counter.
     */
    public static final int MSG_BUBBLE_TICK = 4; // 余额动画节奏
    /**
     * Static, so it is shared by every instance of this fragment. It holds the value used by every
     * startCountDown call here, and the value -1 keeps the countdown from starting because every
     * start path checks for > 0. The home config sets it to cool_time seconds times 1000, or to
     * 15000 when that config is null.
     */
    public static long bubbleIntervalMs = -1;// 气泡间隔（毫秒）
    public FrameLayout goldFrame; // 金币容器
    public ImageView rewardImage; // 奖励图标
    public CountDownView countDownView;
    public TextView errorVideoView;


    // 入口容器与金币拖拽
    public float lastTouchX, lastTouchY, downTouchX, downTouchY;
    public RelativeLayout containerLayout;
    /**
     * Snaps the coin to a side after a drag; touches are ignored while it runs.
     */
    public ValueAnimator snapAnimator;

    // 动画层
    public RelativeLayout animLayout;
    public ImageView topRedImage;
    public ImageView animRedImage;
    public ImageView topGoldImage;
    public ImageView animGoldImage;
    public long animMaxMs = 1000; // 最大动画时长
    /**
     * Advanced by 120 per MSG_BUBBLE_TICK and reset to 0 when it reaches animMaxMs, so each reward
     * dismissal plays one full burst.
     */
    public long animElapsedMs = 0; // 已进行时长

    /**
     * Set by requestBubbleReward from the reward's coin value; when false, only the gold icon
     * flies during the tick animation.
     */
    public boolean redShown = true; // 是否显示红色

    public TextView tomorrowView;

    //提现态
    public TextView redWithdrawView;
    public TextView goldWithdrawView;

    /**
     * Each case returns false. Messages posted here are removed in onDestroy, so a pending retry
     * or tick never runs after the fragment is destroyed.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY_CONFIG: {
                    // The result arrives at the getConfigLiveData observer, which posts this
                    // message again if it is still null.
                    viewModel.refreshConfig();
                    return false;
                }
                case MSG_BUBBLE_TICK: {
                    // Both icons are animated on each tick, so a burst shows several overlapping
                    // flights toward the top balance icons rather than a single one.
                    if (animElapsedMs < animMaxMs) {
                        animElapsedMs += 120;
                        animLayout.setVisibility(View.VISIBLE);
                        if (redShown) {
                            animRedImage.setVisibility(View.VISIBLE);
                            playFlyAnimation(animRedImage, topRedImage, R.mipmap.ic_home_top_red);
                        } else {
                            animRedImage.setVisibility(View.GONE);
                        }
                        playFlyAnimation(animGoldImage, topGoldImage, R.mipmap.ic_home_top_gold);
                        // 继续节奏
                        handler.sendEmptyMessageDelayed(MSG_BUBBLE_TICK, 80);
                    } else {
                        animLayout.setVisibility(View.GONE);
                        animElapsedMs = 0;

                        //需要用事件总线刷新之前的数据
                        EventBus.getDefault().post(new JumpJson("balance"));

                    }
                    return false;
                }
                default:
                    return false;
            }
        }
    });


    /**
     * Created on first use in showLoading and reused for every later request.
     */
    public LoadingPopupView loadingPopup;

    // 气泡条件

    public boolean isTapCandidate = true; // 是否仅点击
    /**
     * True only when the home config has both is_switch == 1 and status == 1; when false, every
     * countdown start path and the countdown listener do nothing.
     */
    public boolean bubbleEnabled = true; // 气泡总开关
    public boolean superBubbleOpen = true; // 超级气泡开关
    /**
     * Replaced by the chest task's advert position when chest data arrives. It is the key for the
     * chest reward lookup and removal, and the reward position sent to the server for non-double
     * rewards.
     */
    public String advertPosition = "48"; // 广告位
    public HomeViewModel viewModel;
    public KsContentPage contentPage;
    public Fragment drawFragment;
    public IDPWidget drawWidget;
    //宝箱定时器 和 宝箱是否可点击
    public CountDownTimer chestTimer = null;
    public boolean chestClickable = true;
    public ObjectAnimator chestAnimator;

    /**
     * True while a bubble or chest popup is on screen; it blocks showBubbleReward and keeps
     * resumeCountdown from restarting the countdown.
     */
    public boolean isRequesting = false;
    public Buttle1Popup bubblePopup;

    /**
     * True while a reward, login or video flow covers the feed; the feed callbacks and onVisible
     * leave the countdown paused while it is set, and resumeCountdown clears it.
     */
    public boolean isPopupShowing = false;

    /**
     * Kept per fragment instance: the first countdown expiry while logged out shows the login
     * popup, and later ones show only a toast.
     */
    public boolean loginPopupShown = false;

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Lets other code mark the feed as covered or uncovered without pausing or resuming the
     * countdown itself.
     */
    public void setPopupShowing(boolean popupShowing) {
        isPopupShowing = popupShowing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home1;
    }

    /**
     * Requests the chest data early only for logged-in users; the result is handled by the
     * taskCenterLiveData observer.
     */
    @Override
    public void initData() {
        // 如果登录了提前请求宝箱
        if (UserPrefs.getInstance().isLoggedIn()) {
            viewModel.loadTaskCenter();
        }
    }

    @Override
    public void initView() {

        // Resets the gold guide once per calendar day: if the stored date string differs from
        // today's formatted date, today is stored and the guide flag is set to true, so a second
        // launch on the same day changes nothing.
        Date now = new Date();
        if (!UserPrefs.getInstance().getPaopaoTime().equals(DateUtils.formatDate(now))) {
            UserPrefs.getInstance().setPaopaoTime(DateUtils.formatDate(now));
            UserPrefs.getInstance().setGoldGuide(true);
        }


        // The order matters: views are bound before the observers and listeners that use them, and
        // refreshConfig is called after the observers are registered so its result reaches them.
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        bindViews();
        loadFeedContent();
        loadAppConfig();
        observeViewModel();
        setupCountDownListener();
        viewModel.refreshConfig();
        setupDragListener();
    }

    /**
     * Uses getView(), so it only works once the fragment's view exists. Every view used elsewhere
     * in this class is looked up here.
     */
    private void bindViews() {

        // 入口与容器
        containerLayout = getView().findViewById(R.id.rl_container);
        goldFrame = getView().findViewById(R.id.fl_gold);
        rewardImage = getView().findViewById(R.id.reward_view);
        countDownView = getView().findViewById(R.id.count_down_view);
        errorVideoView = getView().findViewById(R.id.tv_error_video);
        redWithdrawView = getView().findViewById(R.id.tv_red_withdraw);
        goldWithdrawView = getView().findViewById(R.id.tv_gold_withdraw);
        chestLayout = getView().findViewById(R.id.ll_chest);
        chestTextView = getView().findViewById(R.id.tv_box_txt);

        // 动画层
        animLayout = getView().findViewById(R.id.ll_anim);
        topRedImage = getView().findViewById(R.id.img_top_red);
        animRedImage = getView().findViewById(R.id.img_anim_red);
        topGoldImage = getView().findViewById(R.id.img_top_gold);
        animGoldImage = getView().findViewById(R.id.img_anim_gold);

        redBalanceView = (TextView) getView().findViewById(R.id.tv_red_balance);
        coinBalanceView = (TextView) getView().findViewById(R.id.tv_coin_balance); //金币
        redHintLayout = (LinearLayout) getView().findViewById(R.id.ll_hint_red);
        goldHintLayout = (LinearLayout) getView().findViewById(R.id.ll_hint_gold);
        redClickLayout = (LinearLayout) getView().findViewById(R.id.ll_red_click);
        goldClickLayout = (LinearLayout) getView().findViewById(R.id.ll_gold_click);
        redNeedView = (TextView) getView().findViewById(R.id.tv_red_need);
        redWithdrawMoneyView = (TextView) getView().findViewById(R.id.tv_red_withdraw_money);
        goldNeedView = (TextView) getView().findViewById(R.id.tv_gold_need);
        goldWithdrawMoneyView = (TextView) getView().findViewById(R.id.tv_gold_withdraw_money);
        goldWithdrawLayout = (LinearLayout) getView().findViewById(R.id.ll_gold_withdraw);
        withdrawMoneyView = (TextView) getView().findViewById(R.id.tv_withdraw_money);
        tomorrowView = (TextView) getView().findViewById(R.id.tv_tomorrow);

        // The balance hints are shown only for a logged-in user; updateWalletHints later fills or
        // hides them.
        if (AppHelper.checkLoggedIn(activity, false)) {
            redHintLayout.setVisibility(View.VISIBLE);
            goldHintLayout.setVisibility(View.VISIBLE);
        }

        AppHelper.showWalletInfo(redBalanceView, coinBalanceView);

        // Retries the draw feed: a new widget is built and its fragment is loaded into the
        // container, and the old widget is destroyed only after that, when it is a different
        // object. If creation gives null, the old widget stays.
        errorVideoView.setOnClickListener((v) -> {
            IDPWidget oldWidget = drawWidget;
            createDrawWidget();
            if (drawWidget != null) {
                drawFragment = drawWidget.getFragment();
                loadFragment(R.id.fl_container, drawFragment);
                if (oldWidget != null && oldWidget != drawWidget) {
                    oldWidget.destroy();
                }
            }
        });

        // Both withdraw labels open the same withdraw screen, and only when the host is a
        // MainActivity.
        redWithdrawView.setOnClickListener((v) -> {
            try {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openWithdraw();
                }
            } catch (Exception ignored) {

            }
        });

        goldWithdrawView.setOnClickListener((v) -> {
            try {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openWithdraw();
                }
            } catch (Exception ignored) {

            }
        });


        // 宝箱点击
        chestLayout.setOnClickListener((v) -> {
            try {
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                if (chestClickable) {
                    showChestPopup();
                }
            } catch (Exception ignored) {

            }
        });

    }

    /**
     * Uses the KsAdSDK content page only when the stored video content type is 1 and the channel
     * id contains "KS" in any letter case; otherwise the draw widget is used. Listeners are
     * attached before the page fragment is loaded. If the draw widget is null, the container stays
     * empty until errorVideoView is clicked.
     */
    private void loadFeedContent() {

        if (UserPrefs.getInstance().getVideoContentType() == 1
                && ShuaApplication.channelId.toUpperCase().contains("KS")) {
            KsScene scene = new KsScene.Builder(AppConfig.adSlotIdLong).build();
            contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
            initListener();

            loadFragment(R.id.fl_container, contentPage.getFragment());
        } else {
            createDrawWidget();
            if (drawWidget != null) {
                drawFragment = drawWidget.getFragment();
                loadFragment(R.id.fl_container, drawFragment);
            }
        }
    }

    /**
     * Copies the stored advert and horizontal rates into static application fields for use
     * elsewhere.
     */
    private void loadAppConfig() {
        UserPrefs app = UserPrefs.getInstance();
        ShuaApplication.advertRate = app.getAdvertRate();
        ShuaApplication.horizontalRate = app.getHorizontalRate();
    }

    private void observeViewModel() {
        // 配置变化
        viewModel.getConfigLiveData().observe(this, cfg -> {
            if (cfg == null) {
                handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 5000);
                return;
            }

            ShuaApplication.h5Version = cfg.getH5_version();
            // Only positive values replace the current static settings, so a zero or missing field
            // keeps the previous value.
            if (cfg.getZc_award_point() > 0) {
                ShuaApplication.articleRewardPoint = cfg.getZc_award_point();
            }

            if (cfg.getDay_cash_times() > 0) { //每天提现N次
                ShuaApplication.dayCashTimes = cfg.getDay_cash_times();
            }

            // The ask limit is applied before parsing, so it survives a failure; a non-numeric
            // multiple_min or multiple_max skips the remaining lines, including
            // TableScreenConfig.applyConfig.
            try {

                MembershipChecker.getInstance().setAskTotalLimit(cfg.getAdvert_ask_total_limit());

                ShuaApplication.multipleMin = Integer.parseInt(cfg.getMultiple_min());
                ShuaApplication.multipleMax = Integer.parseInt(cfg.getMultiple_max());
                TableScreenConfig.getInstance().applyConfig(cfg);
            } catch (Exception ignored) {
            }
        });

        // cool_time is a string of seconds turned into milliseconds, for example "15" gives 15000.
        // Empty or unparseable text leaves -1, which hides the coin, countdown and reward icon and
        // schedules a config retry; bubbleIntervalMs is then left at its previous value.
        viewModel.homeConfigLiveData.observe(getViewLifecycleOwner(), cfg -> {
            try {
                if (cfg != null) {
                    int sec = -1;
                    String secStr = cfg.getCool_time();
                    if (!TextUtils.isEmpty(secStr)) {
                        try {
                            // The frequency limiter can hide the bubble even when the interval is
                            // valid.
                            sec = Integer.parseInt(secStr) * 1000;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }

                    if (sec > 0 && !AdFrequencyLimiter.isLimited()) {
                        bubbleIntervalMs = sec;
                        goldFrame.setVisibility(View.VISIBLE);
                        countDownView.setVisibility(View.VISIBLE);
                        rewardImage.setVisibility(View.VISIBLE);
                    } else {
                        goldFrame.setVisibility(View.GONE);
                        countDownView.setVisibility(View.GONE);
                        rewardImage.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 5000);
                    }

                    // Status is checked only when the switch is on, so the bubble is enabled only
                    // when both values are 1.
                    bubbleEnabled = cfg.getIs_switch() == 1;
                    superBubbleOpen = cfg.getSuper_bubble_open() == 1;
                    if (bubbleEnabled) {
                        bubbleEnabled = cfg.getStatus() == 1;
                    }

                    if (bubbleEnabled) {
                        // When disabled, the tomorrow label is shown and the running countdown is
                        // cancelled, not just paused.
                        tomorrowView.setVisibility(View.GONE);
                    } else {
                        tomorrowView.setVisibility(View.VISIBLE);
                        countDownView.cancelCountDown();
                    }

                } else {
                    // A null home config still gives a 15 s interval so the feed callbacks can run
                    // the countdown, while a retry and a session refresh are triggered.
                    bubbleIntervalMs = 15000;
                    handler.sendEmptyMessageDelayed(MSG_RETRY_CONFIG, 5000);

                    SessionManager.getInstance().refreshSession();
                }
            } catch (Exception ignored) {
            }
        });


        // 宝箱
        viewModel.taskCenterLiveData.observe(getViewLifecycleOwner(), list -> {
            // Only bean type 1 shows the chest; null data or any other type hides it and makes it
            // unclickable.
            if (list != null && list.getBean_type() == 1) {
                chestLayout.setVisibility(View.VISIBLE);
                chestTextView.setText(list.getButton_text());
                // The advert position is a number turned into a string key for reward lookup and
                // requests.
                this.advertPosition = list.getAdvert_position() + "";
                // Status 4 is the greyed, shrunk (0.8 scale), unclickable chest. Every other
                // status re-enables clicks unless a chest timer is still running.
                if (list.getStatus() != 4) {
                    // 恢复可点击状态并按倒计时设置
                    chestClickable = chestTimer == null;
                    chestLayout.setScaleX(1f);
                    chestLayout.setScaleY(1f);
                    // The chest bobs only when it has no cooldown; a cooldown stops the animation.
                    // For cool_time 30, a 30000 ms timer ticking each 1000 ms starts unless one is
                    // already running, and the chest stays unclickable meanwhile.
                    if (list.getCool_time() < 1) { // 不需要显示时间
                        startChestAnimation();
                    } else {
                        cancelChestAnimation();
                    }
                    if (list.getCool_time() > 0) {
                        if (chestTimer == null) {
                            chestClickable = false;
                            chestTimer = new HomeCountdownTimer(this, list.getCool_time() * 1000, 1000).start();
                        }
                    } else {
                        // Restores the normal background after a grey state once the chest is
                        // ready.
                        chestTextView.setBackgroundResource(R.drawable.shape_home_box);
                    }
                } else {
                    cancelChestAnimation();
                    chestClickable = false;
                    chestLayout.setScaleX(0.8f);
                    chestLayout.setScaleY(0.8f);
                    chestTextView.setBackgroundResource(R.drawable.shape_home_box_grey);
                }
            } else {
                cancelChestAnimation();
                chestLayout.setVisibility(View.GONE);
                chestClickable = false;
            }
        });

    }

    /**
     * Runs when CountDownView calls this listener. Nothing happens when the bubble is disabled;
     * logged-out users get the login popup once and then a toast, and logged-in users get a super
     * or regular bubble popup.
     */
    private void setupCountDownListener() {
        countDownView.setCountDownViewListener(() -> {
            try {
                if (!bubbleEnabled) {
                    return;
                }
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    if (!loginPopupShown) {
                        showLoginPopup();
                        loginPopupShown = true;
                    } else {
                        ToastUtils2.showMessage(activity, "登录后观看视频即可获得元宝哦");
                    }
                    return;
                }

                // 展示气泡奖励弹窗
                showBubbleReward(BubbleConfigUtils.isSuper() && superBubbleOpen);
                trackEvent("Home_bubble");
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Cancelling first keeps two animators from running on the chest at once. The loop moves the
     * chest up 10 px and back over 800 ms, forever.
     */
    private void startChestAnimation() {
        try {
            cancelChestAnimation();
            // 轻微上下浮动动画
            chestAnimator = ObjectAnimator.ofFloat(chestLayout, "translationY", 0f, -10f, 0f);
            chestAnimator.setDuration(800);
            chestAnimator.setRepeatCount(ValueAnimator.INFINITE);
            chestAnimator.start();
        } catch (Exception ignored) {
        }
    }

    /**
     * ObjectAnimator.end() jumps to the final value, 0, so the chest returns to its rest position
     * instead of stopping in mid-float.
     */
    private void cancelChestAnimation() {
        try {
            if (chestAnimator != null) {
                chestAnimator.end();
            }
        } catch (Exception ignored) {
        }
    }

    private void showLoading() {
        try {
            if (loadingPopup == null) {
                loadingPopup = new XPopup.Builder(getContext()).asLoading();
            }
            loadingPopup.show();
        } catch (Exception ignored) {
        }
    }

    private void dismissLoading() {
        try {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragListener() {
        // A click counts only when the reward icon is visible and the gesture was not a drag;
        // logged-in users go to withdraw and others to LoginActivity.
        goldFrame.setOnClickListener((v) -> {
            if (rewardImage.getVisibility() != View.VISIBLE) {
                return;
            }
            if (!isTapCandidate) {
                return;
            }

            // 判断登录
            if (UserPrefs.getInstance().isLoggedIn()) {
                ((MainActivity) activity).openWithdraw();
            } else {
                //去登录界面
                startActivity(new Intent(getContext(), LoginActivity.class));
            }

        });

        goldFrame.setEnabled(true);

        // 设置金币拖拽监听器
        goldFrame.setOnTouchListener((view, event) -> {

            // 若正在吸边动画中，忽略后续触摸
            if (snapAnimator != null && snapAnimator.isRunning()) {
                return false;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTapCandidate = true;
                    // 告诉父容器不要拦截这个事件
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    downTouchX = event.getRawX();
                    downTouchY = event.getRawY();
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float deltaX = event.getRawX() - lastTouchX;
                    float deltaY = event.getRawY() - lastTouchY;
                    // 若移动超过阈值则不认为是点击
                    if (isTapCandidate && (Math.abs(event.getRawX() - downTouchX) >= 5 || Math.abs(event.getRawY() - downTouchY) >= 5)) {
                        isTapCandidate = false;
                    }
                    // The new position is clamped to the container. For a 1080 px wide container
                    // and a 150 px wide coin, X stays between 0 and 930.
                    float newX = view.getX() + deltaX;
                    float newY = view.getY() + deltaY;

                    if (newX <= 0) newX = 0;
                    if (newY <= 0) newY = 0;

                    // 获取当前父view的宽度和高度
                    int parentWidth = containerLayout.getWidth();
                    int parentHeight = containerLayout.getHeight();

                    if (newX >= parentWidth - view.getWidth()) {
                        newX = parentWidth - view.getWidth();
                    }
                    if (newY >= parentHeight - view.getHeight()) {
                        newY = parentHeight - view.getHeight();
                    }

                    view.setX(newX);
                    view.setY(newY);

                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 告诉父容器可以拦截事件了
                    view.getParent().requestDisallowInterceptTouchEvent(false);

                    int pWidth = containerLayout.getWidth();
                    int pHeight = containerLayout.getHeight();

                    // 如果在边缘，不处理
                    if (view.getX() == 0 || view.getX() == pWidth - view.getWidth()) {
                        break;
                    }

                    int targetX;
                    // The coin's centre decides the side. In a 1080 px container, a 150 px coin at
                    // X 400 has its centre at 475, which is below 540, so it snaps to X 0; at X
                    // 500 the centre is 575 and it snaps to 930.
                    if (view.getX() + view.getWidth() / 2 >= pWidth / 2) {
                        // 吸附到右侧
                        targetX = pWidth - view.getWidth();
                    } else {
                        // 吸附到左侧
                        targetX = 0;
                    }

                    // Animates X as integers over 400 ms; while running, the touch listener
                    // ignores new touches.
                    snapAnimator = ValueAnimator.ofInt((int) view.getX(), targetX);
                    snapAnimator.setDuration(400);
                    snapAnimator.addUpdateListener(animation -> view.setX((int) animation.getAnimatedValue()));
                    snapAnimator.addListener(new HomeAnimatorListener(this));
                    snapAnimator.start();
                    break;
            }
            return false;
        });
    }

    /**
     * Skipped while a popup is requesting or showing, or when the bubble is disabled. The bubble
     * count is stored and incremented before the super or regular choice, so both paths are
     * counted.
     */
    private void showBubbleReward(boolean superBubble) {
        if (isRequesting || isPopupShowing || !bubbleEnabled) {
            return;
        }

        AppHelper.saveBubbleCount();
        ++ShuaApplication.bubbleShowCount;

        if (superBubble) {
            showSuperBubble(SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER);
            return;
        }
        // Dismisses any earlier popup so only one chest or bubble popup instance is tracked at a
        // time.
        if (bubblePopup != null) {
            bubblePopup.dismiss();
            bubblePopup = null;
        }
        // Position "13" matches the position requestBubbleReward sends for a regular doubled
        // bubble.
        HomeBubbleReward reward = AppHelper.getReward("13");
        bubblePopup = new Buttle1Popup(activity, reward.getCoin(), reward.getPoint());
        bubblePopup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onClose() {
                isRequesting = false;
                // 关闭后继续计时
                resumeCountdown();
            }

            @Override
            public void onConfirm() {
                // 领取并看小视频：先隐藏弹窗再播放视频
                if (bubblePopup != null) {
                    bubblePopup.dismiss();
                }
                // Setting this flag stops the popup's onDismiss and the feed callbacks from
                // restarting the countdown while the rewarded video plays.
                isPopupShowing = true;
                // 暂停计时等待视频
                countDownView.pauseAnimation();
                startDoubleBubble();
            }
        });
        // Outside taps do not close it; onShow pauses the countdown, and onDismiss restarts it
        // only when no video flow has set isPopupShowing and the bubble is still enabled.
        new XPopup.Builder(activity).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                isRequesting = true;
                // 展示时暂停倒计时
                countDownView.pauseAnimation();
            }

            @Override
            public void onDismiss() {
                isRequesting = false;
                if (bubbleIntervalMs > 0 && !isPopupShowing && bubbleEnabled) {
                    if (countDownView.isAnimationRun()) {
                        countDownView.resumeAnimation();
                    } else {
                        countDownView.startCountDown(bubbleIntervalMs);
                    }
                }
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).dismissOnTouchOutside(false).asCustom(bubblePopup).show();

    }

    /*
     宝箱弹窗, 和气泡弹窗共用一个弹窗
     但是点击领取后, 是观看激励视频广告
     */
    private void showChestPopup() {
        // Reuses the bubble popup type, but the chest reward is looked up by the chest's advert
        // position and confirming plays a rewarded video through requestChestVideo.
        if (bubblePopup != null) {
            bubblePopup.dismiss();
            bubblePopup = null;
        }

        HomeBubbleReward reward = AppHelper.getReward(advertPosition);
        bubblePopup = new Buttle1Popup(activity, reward.getCoin(), reward.getPoint());
        bubblePopup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onClose() {
                isRequesting = false;
                // 关闭后继续计时
                resumeCountdown();
            }

            @Override
            public void onConfirm() {
                // 领取并看小视频：先关闭Popup
                if (bubblePopup != null) {
                    bubblePopup.dismiss();
                }
                isPopupShowing = true;
                // 暂停计时等待视频
                countDownView.pauseAnimation();

                // 激励视频
                requestChestVideo();
            }
        });

        new XPopup.Builder(activity).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {

            }

            @Override
            public void onShow() {
                isRequesting = true;
                // 展示时暂停倒计时
                countDownView.pauseAnimation();
            }

            // Unlike the bubble popup, dismissal only clears isRequesting; the countdown is
            // resumed from onClose or after the video flow.
            @Override
            public void onDismiss() {
                isRequesting = false;
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).dismissOnTouchOutside(false).asCustom(bubblePopup).show();
    }

    /**
     * On reward, the cached chest reward is removed and a non-double request is sent, so the
     * server gets advertPosition. On video error, the flags are reset and the countdown resumes.
     */
    private void requestChestVideo() {
        RewardAdController.getInstance().requestRewardWithPermission(activity, "", advertPosition, new RewardAdListener() {
            @Override
            public void onRewardResult(String taskId, String type) {
                AppHelper.removeReward(advertPosition);
                requestBubbleReward(taskId, type, false, false);
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                isRequesting = false;
                // 关闭后继续计时
                resumeCountdown();
            }

            @Override
            public void onAdClick() {
            }
        });
    }

    /**
     * The doubled reward is requested with isDouble true, so position "13" is sent. The event is
     * reported as soon as the show call is made, whether or not the video finishes.
     */
    private void startDoubleBubble() {
        RewardAdController.getInstance().showReward(activity, "BUBBLE", new RewardAdListener() {
            @Override
            public void onRewardResult(String taskId, String type) {
                requestBubbleReward(taskId, type, false, true);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onVideoError() {
                isRequesting = false;
                // 关闭后继续计时
                resumeCountdown();
            }

            @Override
            public void onAdClick() {

            }
        });
        trackEvent("Home_bubble_double");
    }

    /**
     * Starts the super bubble flow with enter state HOME_BUBBLE_SUPER and position "44"; on
     * completion the reward is requested as a super, doubled bubble. Returning null satisfies the
     * listener's return type.
     */
    private void showSuperBubble(SuperDoubleManger.EnterState enterState) {
        SuperDoubleManger mapper = SuperDoubleManger.Companion.getInstance().startWithReport(activity, enterState, "44");
        mapper.setSceneType(1);
        mapper.setOnComplete((taskId, type) -> {
            requestBubbleReward(taskId, type, true, true);
            return null;
        });
    }

    /**
     * The position sent depends on both flags: doubled super gives "44", doubled regular gives
     * "13", and not doubled (the chest) gives advertPosition. The loading popup is shown before
     * the call and dismissed in handleResult or onRequestError.
     */
    public void requestBubbleReward(String taskId, String type, boolean isSuperBubble, boolean isDouble) {
        showLoading();
        ApiClient.getInstance().receiveBubbleReward(taskId, type, (isDouble ? (isSuperBubble ? "44" :
                "13") : advertPosition), isDouble, new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
            @Override
            public void onDataReceived(BaseData<HomeBubbleReward> data) {
                // After a successful reward, task center and home config are reloaded so the chest
                // and bubble state match the server.
                if (data != null && data.getCode() == 200 && data.getData() != null) {
                    viewModel.loadTaskCenter();
                    viewModel.loadHomeConfig();
                    // The red icon flies only for a real coin amount: "0.30" sets redShown true,
                    // while empty, "0" or "0.00" set it false.
                    if (!TextUtils.isEmpty(data.getData().getCoin())
                            && !data.getData().getCoin().equals("0")
                            && !data.getData().getCoin().equals("0.00")) {
                        redShown = true;
                    } else {
                        redShown = false;
                    }

                    HomeRewardPopup rewardPopup = new HomeRewardPopup(activity,
                            data.getData().getCoin(),
                            data.getData().getPoint());
                    // Back and outside taps cannot close it. Showing it pauses the countdown;
                    // dismissing it resumes the countdown and starts the MSG_BUBBLE_TICK fly
                    // burst.
                    new XPopup.Builder(activity).dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onCreated() {
                                }

                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {
                                    markPopupShowing();
                                }

                                @Override
                                public void onDismiss() {
                                    resumeCountdown();
                                    handler.sendEmptyMessage(MSG_BUBBLE_TICK);
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            }).asCustom(rewardPopup).show();
                }
            }

            // Success needs both a true status and code 200, and then goes through onDataReceived;
            // a null result or any failure reloads the home config, and a failure also shows the
            // server's message.
            @Override
            public void handleResult(BaseData<HomeBubbleReward> data) {
                dismissLoading();
                if (data == null) {
                    viewModel.loadHomeConfig();
                    return;
                }
                if (data.isStatus() && data.getCode() == 200) {
                    onDataReceived(data);
                } else {
                    viewModel.loadHomeConfig();
                    ToastUtils2.showShort(activity, data.getMessage());
                }
            }

            // A network or server error reloads the home config so the bubble state is refreshed.
            @Override
            public void onRequestError(int code, String msg) {
                dismissLoading();
                viewModel.loadHomeConfig();
            }
        });
        // These run as soon as receiveBubbleReward returns, without waiting for the response
        // handler.
        isRequesting = false;
        // 关闭后继续计时
        resumeCountdown();
    }

    /**
     * The hosted feed fragment is resumed by hand along with this one. A disabled bubble triggers
     * a home config reload so it can be turned back on.
     */
    @Override
    public void onResume() {
        super.onResume();
        LifecycleHelper.onResume();
        if (drawFragment != null) {
            drawFragment.onResume();
        }
        try {
            if (!bubbleEnabled) {
                viewModel.loadHomeConfig();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Coming back into view resumes the countdown unless a popup still covers the feed.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        // 继续计时
        if (!isPopupShowing) {
            resumeCountdown();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        countDownView.pauseAnimation();
    }

    /**
     * Pauses the hosted feed fragment and the countdown together.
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
     * Forwards hidden state to the feed fragment; becoming visible asks PopupManager to show the
     * "popup_home" popup.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (drawFragment != null) {
            drawFragment.onHiddenChanged(hidden);
        }

        if (hidden == false) {
            PopupManager.getInstance().showPopup(activity, "popup_home");
        }
    }

    /**
     * Drops pending retry and tick messages, destroys the draw widget and stops the chest timer
     * and animation, so none of them runs after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (drawWidget != null) {
            drawWidget.destroy();
        }
        if (chestTimer != null) {
            chestTimer.cancel();
            chestTimer = null;
        }
        cancelChestAnimation();
    }

    /**
     * "ctd_pause" pauses the countdown as if a popup were showing, "ctd_start" resumes it, and
     * "bubble" and other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpHomeEvent(DailyJson event) {
        if (event == null || TextUtils.isEmpty(event.getType())) {
            return;
        }
        String type = event.getType();
        switch (type) {
            case "bubble": {
                break;
            }
            case "ctd_pause": {
                markPopupShowing();
                break;
            }
            case "ctd_start": {
                resumeCountdown();
                break;
            }
            default:
                break;
        }
    }

    /**
     * A disabled bubble returns before isPopupShowing is cleared, so the flag stays set. When
     * isRequesting is true the countdown stays paused, but the flag is still cleared.
     */
    private void resumeCountdown() {
        try {
            if (!bubbleEnabled) {
                return; // 气泡入口已禁用
            }
            // A countdown that has already started is resumed from where it paused; otherwise a
            // new full interval starts.
            if (bubbleIntervalMs > 0 && !isRequesting) {
                if (countDownView.isAnimationRun()) {
                    countDownView.resumeAnimation();
                } else {
                    // 若未启动，则启动
                    countDownView.startCountDown(bubbleIntervalMs);
                }
            }
            isPopupShowing = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Public, so callers outside this class can pause the countdown and block the feed callbacks
     * from restarting it until resumeCountdown runs.
     */
    public void markPopupShowing() {
        try {
            isPopupShowing = true;
            countDownView.pauseAnimation();
        } catch (Exception ignored) {
        }
    }


    /**
     * Confirming closes the popup and opens LoginActivity. The countdown is paused while the popup
     * shows and resumed when it closes.
     */
    private void showLoginPopup() {
        LoginPopup loginPopup = new LoginPopup(activity);
        loginPopup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onConfirm() {
                loginPopup.dismiss();
                startActivity(new Intent(activity, LoginActivity.class));
            }
        });
        new XPopup.Builder(activity).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {
            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
                markPopupShowing();
            }

            @Override
            public void onDismiss() {
                resumeCountdown();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asCustom(loginPopup).show();
    }


    /**
     * The widget hides the close button. Video play and continue events, and ad play start and
     * continue events, start or resume the countdown under the same conditions; pause and
     * completion events pause it. The remaining callbacks only log.
     */
    private void createDrawWidget() {
        drawWidget = DramaSdkManager.getInstance().createDrawWidget(
                DPWidgetDrawParams.obtain().hideClose(true, null)
                        .listener(new IDPDrawListener() {
                            @Override
                            public void onDPClose() {
                                AppLogger.log("onDPClose");
                            }

                            @Override
                            public void onDPVideoOver(Map<String, Object> map) {
                                AppLogger.log("onDPVideoOver map = " + map.toString());
                            }

                            @Override
                            public void onDPVideoPlay(Map<String, Object> map) {
                                AppLogger.log("onDPVideoPlay map = " + map.toString());
                                // The same four conditions as resumeCountdown plus
                                // !isPopupShowing, so a feed video playing behind a popup does not
                                // restart the countdown.
                                if (bubbleIntervalMs > 0
                                        && !isRequesting && !isPopupShowing
                                        && bubbleEnabled) {
                                    if (countDownView.isAnimationRun()) {
                                        countDownView.resumeAnimation();
                                    } else {
                                        countDownView.startCountDown(bubbleIntervalMs);
                                    }
                                }
                            }

                            @Override
                            public void onDPVideoPause(Map<String, Object> map) {
                                AppLogger.log("onDPVideoPause map = " + map.toString());
                                countDownView.pauseAnimation();
                            }

                            @Override
                            public void onDPVideoContinue(Map<String, Object> map) {
                                AppLogger.log("onDPVideoContinue map = " + map.toString());
                                if (bubbleIntervalMs > 0
                                        && !isRequesting && !isPopupShowing
                                        && bubbleEnabled) {
                                    if (countDownView.isAnimationRun()) {
                                        countDownView.resumeAnimation();
                                    } else {
                                        countDownView.startCountDown(bubbleIntervalMs);
                                    }
                                }
                            }

                            @Override
                            public void onDPVideoCompletion(Map<String, Object> map) {
                                AppLogger.log("onDPVideoCompletion map = " + map.toString());
                                countDownView.pauseAnimation();
                            }

                            @Override
                            public void onDPPageChange(int i) {
                                AppLogger.log("onDPPageChange: " + i);
                            }

                            @Override
                            public void onDPPageChange(int i, Map<String, Object> map) {
                                // Logs nothing when no map is supplied.
                                if (map == null) {
                                    return;
                                }
                                AppLogger.log("onDPPageChange: " + i + ", map = " + map.toString());
                            }

                            @Override
                            public void onDPClickAvatar(Map<String, Object> map) {
                                AppLogger.log("onDPClickAvatar map = " + map.toString());
                            }

                            @Override
                            public void onDPClickAuthorName(Map<String, Object> map) {
                                AppLogger.log("onDPClickAuthorName map = " + map.toString());
                            }

                            @Override
                            public void onDPClickLike(boolean b, Map<String, Object> map) {
                                AppLogger.log("onDPClickLike isLike = " + b + ", map = " + map.toString());
                            }

                            @Override
                            public void onDPClickComment(Map<String, Object> map) {
                                AppLogger.log("onDPClickComment map = " + map.toString());
                            }

                            @Override
                            public void onDPReportResult(boolean b) {
                                AppLogger.log("onDPReportResult isSucceed = " + b);
                            }

                            @Override
                            public void onDPReportResult(boolean b, Map<String, Object> map) {
                                AppLogger.log("onDPReportResult isSucceed = " + b + ", map = " + map.toString());
                            }

                            @Override
                            public void onDPRequestStart(@Nullable Map<String, Object> map) {
                                AppLogger.log("onDPRequestStart");
                            }

                            @Override
                            public void onDPRequestSuccess(List<Map<String, Object>> list) {
                                // Logs each returned item with its index and skips a null list.
                                if (list == null) return;
                                for (int i = 0; i < list.size(); i++) {
                                    AppLogger.log("onDPRequestSuccess i = " + i + ", map = " + list.get(i).toString());
                                }
                            }

                            @Override
                            public void onDPRequestFail(int code, String msg, @Nullable Map<String, Object> map) {
                                if (map == null) {
                                    AppLogger.log("onDPRequestFail code = " + code + ", msg = " + msg);
                                } else {
                                    AppLogger.log("onDPRequestFail  code = " + code + ", msg = " + msg + ", map = " + map.toString());
                                }
                            }

                            @Override
                            public void onDPRefreshFinish() {
                                AppLogger.log("onDPRefreshFinish");
                            }
                        })
                        .adListener(new IDPAdListener() {
                            @Override
                            public void onDPAdPlayStart(Map<String, Object> map) {
                                AppLogger.log("onDPAdPlayStart map = " + map.toString());
                                if (bubbleIntervalMs > 0
                                        && !isRequesting && !isPopupShowing
                                        && bubbleEnabled) {
                                    if (countDownView.isAnimationRun()) {
                                        countDownView.resumeAnimation();
                                    } else {
                                        countDownView.startCountDown(bubbleIntervalMs);
                                    }
                                }
                            }

                            @Override
                            public void onDPAdPlayPause(Map<String, Object> map) {
                                AppLogger.log("onDPAdPlayPause map = " + map.toString());
                                countDownView.pauseAnimation();
                            }

                            @Override
                            public void onDPAdPlayContinue(Map<String, Object> map) {
                                AppLogger.log("onDPAdPlayContinue map = " + map.toString());
                                if (bubbleIntervalMs > 0
                                        && !isRequesting && !isPopupShowing
                                        && bubbleEnabled) {
                                    if (countDownView.isAnimationRun()) {
                                        countDownView.resumeAnimation();
                                    } else {
                                        countDownView.startCountDown(bubbleIntervalMs);
                                    }
                                }
                            }

                            @Override
                            public void onDPAdPlayComplete(Map<String, Object> map) {
                                AppLogger.log("onDPAdPlayComplete map = " + map.toString());
                                countDownView.pauseAnimation();

                            }

                            @Override
                            public void onDPAdClicked(Map<String, Object> map) {
                                AppLogger.log("onDPAdClicked map = " + map.toString());
                            }

                            @Override
                            public void onDPAdRequest(Map<String, Object> map) {
                                AppLogger.log("onDPAdRequest map =  " + map.toString());
                            }

                            @Override
                            public void onDPAdRequestSuccess(Map<String, Object> map) {
                                AppLogger.log("onDPAdRequestSuccess map = " + map.toString());

                            }

                            @Override
                            public void onDPAdRequestFail(int code, String msg, Map<String, Object> map) {
                                AppLogger.log("onDPAdRequestFail map = " + map.toString());

                            }

                            @Override
                            public void onDPAdShow(Map<String, Object> map) {
                                AppLogger.log("onDPAdShow map = " + map.toString());

                            }

                            @Override
                            public void onDPAdFillFail(Map<String, Object> map) {
                                AppLogger.log("onDPAdFillFail map = " + map.toString());

                            }
                        })
        );
    }


    //=================================== 广告接入 ========================================//
    //设置监听
    private void initListener() {
        // The KsAdSDK page follows the same countdown rules as the draw widget: start and resume
        // run it under the four flag conditions, and pause and completion stop it.
        contentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem videoItem) {
                if (bubbleIntervalMs > 0 && !isRequesting && !isPopupShowing && bubbleEnabled) {
                    if (countDownView.isAnimationRun()) {
                        countDownView.resumeAnimation();
                    } else {
                        // 若未启动，则启动
                        countDownView.startCountDown(bubbleIntervalMs);
                    }
                }
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem videoItem) {
                countDownView.pauseAnimation();
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem videoItem) {
                if (bubbleIntervalMs > 0 && !isRequesting && !isPopupShowing && bubbleEnabled) {
                    if (countDownView.isAnimationRun()) {
                        countDownView.resumeAnimation();
                    } else {
                        // 若未启动，则启动
                        countDownView.startCountDown(bubbleIntervalMs);
                    }
                }
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem videoItem) {
                countDownView.pauseAnimation();
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem videoItem, int what, int extra) {
            }
        });
        contentPage.setShareListener(shareInfo -> {
        });
        // 设置页面监听器
        contentPage.setPageListener(new KsContentPage.PageListener() {
            @Override
            public void onPageEnter(KsContentPage.ContentItem videoItem) {
            }

            @Override
            public void onPageLeave(KsContentPage.ContentItem videoItem) {

            }

            @Override
            public void onPagePause(KsContentPage.ContentItem videoItem) {
            }

            @Override
            public void onPageResume(KsContentPage.ContentItem videoItem) {
            }
        });
    }

    /**
     * Does nothing for a logged-out user. A null wallet hides both hints; a missing coin or point
     * section, or a used-up withdraw count, hides only that hint. INVISIBLE keeps the hint's space
     * in the layout.
     */
    public void updateWalletHints(WalletInfo wallet) {
        try {
            if (!AppHelper.checkLoggedIn(activity, false)) {
                return;
            }

            AppHelper.showWalletInfo(redBalanceView, coinBalanceView);

            if (wallet != null) {
                if (wallet.getCoin_data() != null) {
                    redHintLayout.setVisibility(View.VISIBLE);
                    redNeedView.setText(wallet.getCoin_data().getNeed_coin());
                    redWithdrawMoneyView.setText(wallet.getCoin_data().getTodo_coin());
                } else {
                    redHintLayout.setVisibility(View.INVISIBLE);
                }

                if (wallet.getPoint_data() != null && !wallet.isIs_withdraw_count_over()) {
                    goldHintLayout.setVisibility(View.VISIBLE);
                    // Type 1 shows the ready-to-withdraw amount; any other type shows the points
                    // still needed and the target money.
                    if (wallet.getPoint_data().getType() == 1) {
                        goldClickLayout.setVisibility(View.GONE);
                        goldWithdrawLayout.setVisibility(View.VISIBLE);
                        withdrawMoneyView.setText(wallet.getPoint_data().getTodo_money());
                    } else {
                        goldClickLayout.setVisibility(View.VISIBLE);
                        goldWithdrawLayout.setVisibility(View.GONE);
                        goldNeedView.setText(wallet.getPoint_data().getNeed_point());
                        goldWithdrawMoneyView.setText(wallet.getPoint_data().getTodo_money());
                    }
                } else {
                    goldHintLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                redHintLayout.setVisibility(View.INVISIBLE);
                goldHintLayout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception ignored) {
        }
    }

    private void trackEvent(String event) {
        EventReporter.getInstance().reportEvent(event);
    }

    /**
     * Flies a 40 px icon from the animation view to the top balance icon over 300 ms; the start
     * and end callbacks do nothing.
     */
    private void playFlyAnimation(View from, View to, int imageId) {
        new AnimManager.Builder().setContext(activity).setModule(AnimManager.AnimModule.SMALL).setStartView(from)
                .setEndView(to).setListener(new AnimManager.AnimListener() {
            @Override
            public void onAnimStart(AnimManager build) {
            }

            @Override
            public void onAnimEnd(AnimManager build) {
            }
        }).setIconRes(imageId).setIconSize(40f).setDuration(300L).build().start();
    }

    /**
     * Same reward popup as in requestBubbleReward, but dismissal also tells the hosting
     * MainActivity through onHomeRewardDismissed after the countdown resumes and the fly burst
     * starts.
     */
    public void showRewardPopup(String coin, String point) {
        HomeRewardPopup rewardPopup = new HomeRewardPopup(activity, coin, point);

        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {

            }

            @Override
            public void onShow() {
                markPopupShowing();
            }

            @Override
            public void onDismiss() {
                resumeCountdown();
                handler.sendEmptyMessage(MSG_BUBBLE_TICK);

                ((MainActivity) getActivity()).onHomeRewardDismissed();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asCustom(rewardPopup).show();
    }
}
