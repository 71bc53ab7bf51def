/*
 * Runs a task-center screen that shows one promoted task card and a task list, turns taps into
 * popups, rewarded-video flows, navigation or reward claims, and animates coin icons after a
 * reward popup closes. Data comes from TaskCenterViewModel's live data into the observer in
 * initData, which fills superInfo, the top card, the balance hint and the adapter. Row taps and
 * top-card taps pass the same status checks and end in dispatchTaskAction, either directly or
 * after a confirm in CommonH5Popup or Buttle1Popup. Reward requests share one loading popup and
 * end in a reward popup whose dismissal starts the handler's icon-flight loop, with redMode
 * choosing red or gold icons. initView must run before initData, the click handlers and the reward
 * paths, because it creates the views, adapter and viewModel they use.
 */
package com.velvarix.leduobao.ui.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.app.hubert.guide.model.HighLight;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.HomeBubbleReward;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.TaskCenterBean;
import com.velvarix.leduobao.bean.TaskCenterInfo;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.Buttle1Popup;
import com.velvarix.leduobao.ui.popup.CommonH5Popup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.utils.AnimManager;

import ad.reward.RewardAdController;
import ad.reward.RewardAdListener;
import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.dialog.RewardDialogListener;
import app.home.listener.TaskCenterCountdownTimer;
import app.home.listener.TaskCenterRefreshListener;
import app.promo.MokuLauncher;
import app.promo.VoiceRewardManager;
import app.util.AppHelper;
import app.util.ToastUtils2;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class TaskCenter2Fragment extends BaseFragment {

    /**
     * Views of the promoted-task card; topLayout is also the area the newbie guide highlights.
     */
    public LinearLayout topLayout;
    public TextView topTitle, topButton;
    public TextView wdMoney;
    public TextView coinHint, balanceHint;
    public ProgressBar topProgress;
    public TextView exchangeText;

    /**
     * Balance labels are filled by refreshWallet; animGoldView and animRedView are where reward
     * icons start flying, and topGold and topRed are where they land.
     */
    public TextView redBalance, coinBalance;
    public View animGoldView, animRedView;
    public ImageView topGold, topRed;
    public TextView redWithdraw, goldWithdraw;
    public ImageView guideFinger;

    public TaskCenterViewModel viewModel;

    public RecyclerView taskRecycler;
    public TaskCenter2Adapter adapter;
    /**
     * First promote entry from the last load that had one, and null before that. A later load with
     * no promote entries hides the card but leaves this value unchanged.
     */
    public TaskCenterBean.SuperInfo superInfo = null;

    /**
     * One loading popup is shared by every request in this class, so overlapping requests show and
     * dismiss the same instance.
     */
    public LoadingPopupView loadingPopup;

    /**
     * intervalMs is the budget of one flight loop and progress is the part already used. With a
     * step of 120, flights start at progress 0, 120, …, 960, which is nine flights. On the tenth
     * message progress is 1080, so the loop ends and resets progress.
     */
    public long intervalMs = 1000;
    public long progress = 0;

    /**
     * Set to true by claimBubbleReward and to false by claimTask. The video path and
     * requestHomeBubble leave it as it is, so their flights use whatever the last claim set.
     */
    public boolean redMode = false;
    /**
     * A new cool-down timer is created only while this is null, so a stored timer blocks new ones
     * until the static setter replaces it.
     */
    public CountDownTimer countDownTimer = null;

    public static final int MESSAGE_PROGRESS = 4;
    /**
     * Returning false passes the message on to Handler.handleMessage, which does nothing on a
     * plain Handler.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PROGRESS: {
                    // 每 80ms 播放一次飞入动画，累计到 intervalMs 后通知刷新余额
                    if (progress < intervalMs) {
                        // Each step uses 120 of the 1000 budget. If two popups are dismissed close
                        // together, two message chains share this counter and the loop ends
                        // sooner.
                        progress += 120;
                        // redMode is read on every step, so a claim that changes it while the loop
                        // is running switches the icon colour partway through.
                        if (redMode) {
                            animRedView.setVisibility(View.VISIBLE);
                            playRewardAnimation(animRedView,topRed,R.mipmap.ic_home_top_red);
                        } else {
                            animGoldView.setVisibility(View.VISIBLE);
                            playRewardAnimation(animGoldView,topGold,R.mipmap.ic_home_top_gold);
                        }
                        // Steps are 80 ms apart while each flight lasts 300 ms, so up to four
                        // icons are in the air at once.
                        handler.sendEmptyMessageDelayed(MESSAGE_PROGRESS, 80);
                    } else {
                        animGoldView.setVisibility(View.INVISIBLE);
                        animRedView.setVisibility(View.INVISIBLE);
                        progress = 0;
                        // Both start views are hidden and progress is reset, so the next popup
                        // dismissal starts a full loop. A JumpJson("balance") is then posted on
                        // the default EventBus for subscribers.
                        EventBus.getDefault().post(new JumpJson("balance"));
                    }
                    break;
                }
            }
            return false;
        }
    });

    /**
     * Controller of the guide that is showing. It is set when show() returns and can also be set
     * through setGuideBuilder.
     */
    public Controller guideBuilder = null;
    /**
     * Kept so hideGuideFinger can cancel the pulse, which otherwise repeats forever.
     */
    private AnimatorSet fingerAnimSet = null;

    // Accessors for the guide listener and the countdown timer (app.home.listener).
    public static TextView getTopButton(TaskCenter2Fragment fragment) {
        return fragment.topButton;
    }

    public static android.app.Activity getActivityForAction(TaskCenter2Fragment fragment) {
        return fragment.activity;
    }

    public static void setCountDownTimer(TaskCenter2Fragment fragment, CountDownTimer timer) {
        fragment.countDownTimer = timer;
    }

    public static TaskCenterViewModel getViewModel(TaskCenter2Fragment fragment) {
        return fragment.viewModel;
    }

    public static void setGuideBuilder(TaskCenter2Fragment fragment, Controller controller) {
        fragment.guideBuilder = controller;
    }

    /**
     * Gives outside code access to the private hideGuideFinger so it can stop the finger pulse.
     */
    public static void hideGuideFingerFor(TaskCenter2Fragment fragment) {
        fragment.hideGuideFinger();
    }

    /**
     * Starts the finger pulse at once and builds the guide 500 ms later through a post on
     * topLayout. The try covers only the pulse and the posting, because the Runnable runs
     * afterwards on the view's thread.
     */
    public void showGuide() {
        try
        {
            startFingerAnimation();

            topLayout.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // The animation named mHide fades from 0 to 1 and is used on enter, and mShow
                    // fades from 1 to 0 and is used on exit. Both last 100 ms, and fillAfter keeps
                    // their final alpha.
                    AlphaAnimation mHideAlphaAnimation = new AlphaAnimation(0f, 1f);
                    AlphaAnimation mShowAlphaAnimation = new AlphaAnimation(1f, 0f);
                    mHideAlphaAnimation.setDuration(100);
                    mHideAlphaAnimation.setFillAfter(true);
                    mShowAlphaAnimation.setDuration(100);
                    mShowAlphaAnimation.setFillAfter(true);

                    // A tap on the highlighted area removes the guide. guideBuilder is
                    // null-checked because it is assigned only after show() returns.
                    HighlightOptions overlayBuilder = new HighlightOptions.Builder().setOnClickListener(view -> {
                        if (guideBuilder != null)
                            guideBuilder.remove();
                    }).build();

                    // alwaysShow(true) makes NewbieGuide show the page on every call instead of
                    // once per label.
                    guideBuilder = NewbieGuide.with(getActivity())
                            .setLabel("initNewGuide2")
                            .alwaysShow(true)
                            .addGuidePage(GuidePage.newInstance()
                                    //view为一个需要高亮显示的view，可以高亮其单个视图，也可以高亮ViewGroup中的视图
                                    .addHighLight(topLayout, HighLight.Shape.ROUND_RECTANGLE, 25,0,overlayBuilder)
                                    //设置引导文字及其属性
                                    .addHighLight(topLayout, HighLight.Shape.ROUND_RECTANGLE, 25,0, new RelativeGuide(R.layout.guide_new_02, Gravity.BOTTOM))
                                    .setEnterAnimation(mHideAlphaAnimation)
                                    .setExitAnimation(mShowAlphaAnimation)
                            ).setOnGuideChangedListener(new TaskCenterRefreshListener(TaskCenter2Fragment.this)).show();

                }
            }, 500);
        }
        catch (Exception exception)
        {

        }
    }

    /**
     * Scales guideFinger from 1 to 1.2 and back on both axes. A repeat count of -1 means infinite,
     * and setDuration on the set applies 1000 ms to each child, so the finger pulses once per
     * second until the set is cancelled.
     */
    private void startFingerAnimation()
    {
        try
        {
            guideFinger.setVisibility(View.VISIBLE);
            ObjectAnimator tadpole_scaleX = ObjectAnimator.ofFloat(guideFinger, "scaleX", 1f, 1.2f, 1f);
            tadpole_scaleX.setRepeatCount(-1);
            ObjectAnimator tadpole_scaleY = ObjectAnimator.ofFloat(guideFinger, "scaleY", 1f, 1.2f, 1f);
            tadpole_scaleY.setRepeatCount(-1);
            AnimatorSet animSet = new AnimatorSet();
            animSet.setDuration(1000);
            animSet.playTogether(tadpole_scaleX, tadpole_scaleY);
            animSet.start();
            fingerAnimSet = animSet;
        }
        catch (Exception exception)
        {

        }
    }

    /**
     * Cancels the property animators, clears any view Animation, then removes the finger from
     * layout with GONE. Any failure is swallowed so callers never see an exception.
     */
    private void hideGuideFinger()
    {

        try
        {
            if (fingerAnimSet != null)
                fingerAnimSet.cancel();
            if (guideFinger != null && guideFinger.getAnimation() != null)
                guideFinger.clearAnimation();
            guideFinger.setVisibility(View.GONE);
        }
        catch (Exception exception)
        {

        }
    }

    /**
     * Finds every view through getView(), so it must run after the fragment's view exists. It
     * builds the loading popup and an empty list, creates the view model, and binds clicks last,
     * because the listeners reference the adapter and views created here.
     */
    @Override
    public void initView() {
        topLayout = getView().findViewById(R.id.ll_top);
        topTitle = getView().findViewById(R.id.tv_top_title);
        topButton = getView().findViewById(R.id.tv_btn_top);
        wdMoney = getView().findViewById(R.id.tv_wd_money);
        coinHint = getView().findViewById(R.id.tv_coin_hint);
        balanceHint = getView().findViewById(R.id.tv_balance_hint);
        topProgress = getView().findViewById(R.id.pro_top_task);
        exchangeText = getView().findViewById(R.id.tv_exchange);
        redBalance = getView().findViewById(R.id.tv_red_balance);
        coinBalance = getView().findViewById(R.id.tv_coin_balance);
        animGoldView = getView().findViewById(R.id.view_anim_gold);
        topGold = getView().findViewById(R.id.img_top_gold);
        animRedView = getView().findViewById(R.id.view_anim_red);
        topRed = getView().findViewById(R.id.img_top_red);
        redWithdraw = getView().findViewById(R.id.tv_red_withdraw);
        goldWithdraw = getView().findViewById(R.id.tv_gold_withdraw);
        guideFinger = getView().findViewById(R.id.img_guide_finger);

        loadingPopup = new XPopup.Builder(getContext())
                .asLoading();
        taskRecycler = getView().findViewById(R.id.rv_task);
        taskRecycler.setLayoutManager(new LinearLayoutManager(activity));
        // Turns off nested scrolling so the list does not run nested scrolling with an enclosing
        // scroll container.
        taskRecycler.setNestedScrollingEnabled(false);

        // Starts empty; the initData observer fills it through setNewData.
        adapter = new TaskCenter2Adapter(new ArrayList<TaskCenterInfo>());
        taskRecycler.setAdapter(adapter);

        // ViewModelProviders.of(this) scopes the view model to this fragment, so it outlives
        // configuration changes of the fragment.
        viewModel = ViewModelProviders.of(this).get(TaskCenterViewModel.class);

        bindClickListeners();

    }

    /**
     * Flies one icon from fromView to toView with the SMALL module, a 40 icon size and a 300 ms
     * duration. The listener is empty, so nothing is chained to a flight.
     */
    private void playRewardAnimation(View fromView,View toView,int icon){
        new AnimManager.Builder()
                .setContext(activity)
                .setModule(AnimManager.AnimModule.SMALL)
                .setStartView(fromView)
                .setEndView(toView)
                .setListener(new AnimManager.AnimListener() {
                    @Override
                    public void onAnimStart(AnimManager manager) {

                    }

                    @Override
                    public void onAnimEnd(AnimManager manager) {
                    }
                })
                .setIconRes(icon)
                .setIconSize(40.0F)
                .setDuration(300L)
                .build()
                .start();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the cool-down ticks after the fragment is destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        // A null token removes every pending message, which stops a flight loop that is still
        // running.
        handler.removeCallbacksAndMessages(null);
        // The try covers the case where adapter is null because initView never ran.
        try
        {
            adapter.cancelTimers();
        }
        catch (Exception exception)
        {

        }
        super.onDestroy();
    }

    /**
     * Row taps and top-card taps share one rule order: ignore status 4, ignore a cool-down,
     * confirm status 1 or 5 in an H5 popup, show the cached reward for status 3 (except type 6),
     * and dispatch everything else at once.
     */
    private void bindClickListeners() {
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                if(FastClickUtil.isFastClick())
                    return;

                TaskCenterInfo info = (TaskCenterInfo)adapter.getItem(position);

                if(info==null)
                    return;

                // Example: type 6 with status 3 skips Buttle1Popup and goes straight to the
                // super-double flow through dispatchTaskAction.
                if(info.getStatus()==4 )
                    return;

                if(info.getCool_time()>0)//冷却中
                    return;

                if(info.getStatus()==1 || info.getStatus()==5)
                {
                    // advert_position is turned into a String by concatenation, so a number 12
                    // becomes "12" for the popups and the ad request.
                    showH5Popup(info.getShow_button(), info.getShow_title(), info.getShow_desc(),info.getType(), info.getStatus(),info.getAdvert_position()+"",info.getTitle_android(),info.getUrl());
                }
                else if(info.getStatus()==3 && info.getType()!=6)
                {
                    showButtle1Popup(info.getType(),info.getStatus(),info.getAdvert_position()+"",info.getTitle_android(),info.getUrl());
                }
                else
                {
                    dispatchTaskAction(info.getType(), info.getStatus(), info.getAdvert_position()+"", info.getTitle_android(), info.getUrl());
                }
            }catch (Exception e){
            }
        });
        topButton.setOnClickListener(view -> {
            try {
                if(FastClickUtil.isFastClick())
                    return;

                 if(superInfo==null)
                    return;

                if(superInfo.getPoint_data()==null)
                    return;

                // Point data of type 1 sends the user to the mine tab before any status or
                // cool-down check, so those rules never apply to it.
                if(superInfo.getPoint_data().getType()==1  )//跳转
                {
                    if(activity instanceof MainActivity)
                        ((MainActivity) activity).selectMineTab();

                    return;
                }



                if(superInfo==null)
                    return;

                if(superInfo.getStatus()==4 )
                    return;

                if(superInfo.getCool_time()>0)//冷却中
                    return;

                if(superInfo.getStatus()==1 || superInfo.getStatus()==5)
                {
                    showH5Popup(superInfo.getShow_button(), superInfo.getShow_title(), superInfo.getShow_desc(),superInfo.getType(), superInfo.getStatus(),superInfo.getAdvert_position()+"",superInfo.getTitle_android(),superInfo.getUrl());
                }
                else if(superInfo.getStatus()==3 && superInfo.getType()!=6)
                {
                    showButtle1Popup(superInfo.getType(),superInfo.getStatus(),superInfo.getAdvert_position()+"",superInfo.getTitle_android(),superInfo.getUrl());
                }
                else
                {

                    dispatchTaskAction(superInfo.getType(), superInfo.getStatus(), superInfo.getAdvert_position()+"", superInfo.getTitle_android(), superInfo.getUrl());

                }
            } catch (Exception e) {
            }
        });
        // Both withdraw labels open the mine tab, and do nothing when the host is not a
        // MainActivity.
        redWithdraw.setOnClickListener(view -> {
            try {
                if(activity instanceof MainActivity)
                    ((MainActivity)activity).selectMineTab();
            } catch (Exception e) {
            }
        });
        goldWithdraw.setOnClickListener(view -> {
            try {
                if(activity instanceof MainActivity)
                    ((MainActivity)activity).selectMineTab();
            } catch (Exception e) {
            }
        });
    }

    /**
     * Observes with the view lifecycle owner, so updates stop when the view is destroyed. Each
     * update fills the top card and the task list in separate try blocks, so a failure in one does
     * not block the other.
     */
    @Override
    public void initData() {
        viewModel.taskCenterLiveData.observe(getViewLifecycleOwner(),  taskCenterBean -> {
            if (taskCenterBean == null) {
                return;
            }

            try {
                if (taskCenterBean.getPromote() != null && taskCenterBean.getPromote().size() > 0) {
                    topLayout.setVisibility(View.VISIBLE);
                    // Only the first promote entry is used; any others are ignored.
                    superInfo = taskCenterBean.getPromote().get(0);

                    topTitle.setText(superInfo.getTitle_android());
                    // Example: times 3 and limit 10 show "3/10" and set the bar to 3 of a maximum
                    // of 10.
                    coinHint.setText(superInfo.getTimes() + "/" + superInfo.getLimit());
                    topProgress.setMax(AppHelper.toInt(superInfo.getLimit()));
                    topProgress.setProgress(AppHelper.toInt(superInfo.getTimes()));
                    exchangeText.setText(superInfo.getDesc());


                    // While a cool-down is active, this update leaves the button text, colours,
                    // wdMoney and the hint unchanged.
                    if(superInfo.getCool_time()>0)//冷却中
                    {
                        if(countDownTimer==null) {
                            // Total time is cool_time * 1000 ms with a tick every 1000 ms, so
                            // cool_time is in seconds. For example, 45 gives 45000 ms and about 45
                            // ticks.
                            countDownTimer = new TaskCenterCountdownTimer(this,superInfo.getCool_time() * 1000, 1000);
                            ((TaskCenterCountdownTimer) countDownTimer).start();
                        }
                    }
                    else {
                        topButton.setText(superInfo.getButton_text());

                        if(superInfo.getPoint_data()!=null)
                        {
                            // Red with white text when the button opens the mine tab (point type
                            // 1) or the task has status 3; yellow with dark-orange text otherwise.
                            if(superInfo.getPoint_data().getType()==1 || superInfo.getStatus()==3) {
                                topButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                                topButton.setBackgroundResource(R.drawable.shape_red_btn);
                            } else {
                                topButton.setTextColor(ContextCompat.getColor(activity, R.color.col_da5d01));
                                topButton.setBackgroundResource(R.drawable.shape_yel_btn);
                            }

                            wdMoney.setText(superInfo.getPoint_data().getTodo_money()+"元");
                            try {
                                if(superInfo==null || superInfo.getPoint_data()==null)
                                    balanceHint.setVisibility(View.INVISIBLE);
                                else {
                                    balanceHint.setVisibility(View.VISIBLE);
                                    String todo_money = superInfo.getPoint_data().getTodo_money();
                                    String need_point = superInfo.getPoint_data().getNeed_point();
                                    SpannableStringBuilder spanString;
                                    if(Integer.parseInt(need_point)>0)
                                    {
                                        spanString = new SpannableStringBuilder("离提现"+todo_money+"元，仅差"+need_point+"元宝");
                                        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 3, todo_money.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), spanString.length()- 2 - need_point.length(), spanString.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    else
                                    {
                                        spanString = new SpannableStringBuilder("可以提现"+todo_money+"元啦");
                                        spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 4, todo_money.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                    balanceHint.setText(spanString);
                                }
                            } catch (Exception e) {
                                balanceHint.setVisibility(View.INVISIBLE);
                            }


                        }

                    }
                    // The button is shown whether or not a cool-down is running; during a
                    // cool-down its text comes from elsewhere.
                    topButton.setVisibility(View.VISIBLE);
                } else{
                    // With no promote entry the card is hidden and the exchange text cleared, but
                    // superInfo keeps its earlier value.
                    topLayout.setVisibility(View.GONE);
                    exchangeText.setText("");
                }
            } catch (Exception e) {
            }

            try {
                // An empty or null task list hides the list and leaves the adapter's old data in
                // place.
                if (taskCenterBean.getTask() != null && taskCenterBean.getTask().size() > 0) {
                    taskRecycler.setVisibility(View.VISIBLE);
                    adapter.setNewData(taskCenterBean.getTask());
                } else {
                    taskRecycler.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Picks the action from the task type; types without a case do nothing. status is used only by
     * types 1, 2 and 8, and titleReal and url only by type 5.
     */
    private void dispatchTaskAction(int type, int status, String advert_position, String titleReal, String url) {
        switch (type) {
            case 1:
                // Type 1: status 2 claims the bubble reward, and any other status switches the
                // host to its home screen.
                if (status == 2){
                    claimBubbleReward();//领取气泡奖励
                }

                else {
                    if(activity instanceof MainActivity)
                        ((MainActivity) activity).openHome();//回到首页
                }
                break;
            case 2:
                // Type 2: plays a rewarded video unless status is 4. An empty token makes no
                // server call. Otherwise the reward is submitted, and on code 200 with data the
                // cached reward for this position is removed and a HomeRewardPopup is shown, whose
                // dismissal starts the flight loop with the current redMode.
                if(status!=4)//观看视频
                {
                    RewardAdController.getInstance()
                            .requestRewardWithPermission(activity, "TASK", advert_position, new RewardAdListener() {
                                @Override
                                public void onRewardResult(String uid, String token) {
                                    if(!TextUtils.isEmpty(token))
                                    {
                                        showLoading();
                                        ApiClient.getInstance().submitVideoReward(uid, token, advert_position,false,new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
                                            @Override
                                            public void onDataReceived(BaseData<HomeBubbleReward> homeBubbleRewardBaseData) {
                                                dismissLoading();

                                                if(homeBubbleRewardBaseData!=null && homeBubbleRewardBaseData.getCode()==200 && homeBubbleRewardBaseData.getData()!=null)
                                                {
                                                    AppHelper.removeReward(advert_position);

                                                    HomeRewardPopup popup = new HomeRewardPopup(activity,"",homeBubbleRewardBaseData.getData().getPoint());
                                                    new XPopup.Builder(activity)
                                                            .dismissOnBackPressed(false)
                                                            .dismissOnTouchOutside(false)
                                                            .setPopupCallback(new XPopupCallback() {

                                                                @Override
                                                                public void onDismiss() {
                                                                    handler.sendEmptyMessage(MESSAGE_PROGRESS);
                                                                }

                                                                @Override
                                                                public void beforeShow() {

                                                                }

                                                                /**
                                                                 * 是否拦截返回按键的默认处理，默认不拦截
                                                                 */
                                                                @Override
                                                                public boolean onBackPressed() {
                                                                    return false;
                                                                }

                                                                @Override
                                                                public void onCreated() {

                                                                }

                                                                @Override
                                                                public void onShow() {

                                                                }
                                                            })
                                                            .asCustom(popup).show();
                                                }

                                                // Reloads the task list after any data response,
                                                // whether or not the success check above passed.
                                                viewModel.loadTaskCenter();
                                            }

                                            @Override
                                            public void handleResult(BaseData<HomeBubbleReward> homeBubbleRewardBaseData) {
                                                // Loading is dismissed here and again in
                                                // onDataReceived; dismissLoading tolerates the
                                                // repeat.
                                                dismissLoading();
                                                super.handleResult(homeBubbleRewardBaseData);
                                            }

                                            @Override
                                            public void onRequestError(int code, String message) {
                                                super.onRequestError(code, message);
                                                dismissLoading();
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onVideoError() {
                                    // Dismisses loading even if none was shown, which
                                    // dismissLoading tolerates.
                                    dismissLoading();
                                }

                                @Override
                                public void onVideoComplete() {

                                }

                                @Override
                                public void onAdClick() {

                                }
                            });
                }
                break;
            case 3:

                // Type 3 runs the voice reward only when the login check passes.
                if (AppHelper.checkLoggedIn(activity, true)) {
                    VoiceRewardManager.getInstance().checkAndShowReward(activity);
                }

                break;
            case 5:
                //打开 H5 页面
                Intent intent = new Intent(activity, H5Activity.class);
                // Type 5: the receiving H5Activity gets the page url under the "money" key and the
                // title under "title".
                intent.putExtra("money", url);
                intent.putExtra("title", titleReal);
                startActivity(intent);
                break;
            case 6:
                // Type 6: starts the super-double flow for this position and saves the position in
                // UserPrefs, where claimTaskWithUser reads it later. When the flow completes,
                // claimTask runs with its uid and token, this position and an empty scene.
                SuperDoubleManger manager = SuperDoubleManger.Companion.getInstance().startWithReport(activity, SuperDoubleManger.EnterState.CASH_SUPER_SUPER, advert_position);
                manager.setSceneType(6);

                UserPrefs.getInstance().setSuperDoubleParameter1(advert_position);

                manager.setOnComplete((uid,token)->
                {
                    claimTask(uid,token,advert_position,"");
                    return null;
                });
                break;
            case 7:
                // Type 7 launches only when the login check passes.
                if(AppHelper.checkLoggedIn(activity, true))//跳转
                {
                    MokuLauncher.getInstance().requestPermissionsAndLaunch(activity, getContext());
                }
                break;
            case 8:
                // Type 8: status 2 fetches a home bubble reward, and any other status jumps to the
                // "mine_bubble" target of the host.
                if (status == 2) {
                    requestHomeBubble();
                } else {
                    if(activity instanceof MainActivity)
                        ((MainActivity) activity).handleMineJump("mine_bubble");
                }
                break;
            // Type 9 opens the mine tab.
            case 9:
                if(activity instanceof MainActivity)
                    ((MainActivity) activity).selectMineTab();
                break;
        }
    }

    /**
     * Claims a task with a position saved earlier by the type-6 flow. position goes into
     * claimTask's uid slot, name into its token slot, the saved value into its position slot, and
     * the scene is empty. An empty or null saved value claims nothing, and errors are swallowed.
     */
    public void claimTaskWithUser(String position, String name)
    {
        try {
            // 读取之前保存的 "superDoubleParameter1"
            String reward_scene = UserPrefs.getInstance().getSuperDoubleParameter1();
            if (!TextUtils.isEmpty(reward_scene)) {
                claimTask(position, name, reward_scene,"");
            }

        } catch (Exception e) {
        }
    }

    /**
     * Confirming runs dispatchTaskAction with the same arguments, and closing does nothing. Back
     * press and outside taps cannot dismiss the popup.
     */
    private void showH5Popup(String btText,String title, String desc, int type,int status, String advert_position,String titleReal,String url) {
        CommonH5Popup popup = new CommonH5Popup(activity, title, desc, btText);
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                dispatchTaskAction(type, status,  advert_position,titleReal,url);
            }

            @Override
            public void onClose() {

            }
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(popup).show();
    }

    private void showButtle1Popup(int type,int status, String advert_position,String titleReal,String url) {
        // Reads the reward cached for this position; the type-2 video path removes that entry
        // after a successful claim.
        HomeBubbleReward bubbleReward = AppHelper.getReward(advert_position);

        Buttle1Popup popup = new Buttle1Popup(activity,bubbleReward.getCoin(),bubbleReward.getPoint());
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                // Dismisses the popup before dispatching, so it does not stay under whatever the
                // action opens next.
                if (popup != null) {
                    popup.dismiss();
                }

                dispatchTaskAction(type,status, advert_position,titleReal,url);
            }

            @Override
            public void onClose() {

            }
        });
        // Only outside taps are blocked here; back press still dismisses this popup.
        new XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(popup).show();
    }

    //-------------------  气泡  --------------------
    private void requestHomeBubble() {
        // Fetches a bubble reward and shows it. On a failed response it shows a retry toast, and
        // on a request error it runs the base handling, then dismisses loading.
        showLoading();
        ApiClient.getInstance().fetchHomeBubble(new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
            @Override
            public void onDataReceived(BaseData<HomeBubbleReward> rewardBaseData) {
                dismissLoading();
                // Code 200 with data is needed here, and redMode is left as it was.
                if (rewardBaseData != null
                        && rewardBaseData.getCode() == 200 && rewardBaseData.getData() != null) {
                    showRewardPopup(rewardBaseData.getData());
                } else {
                    ToastUtils2.showShort(activity, "发生错误，请重试!");
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                super.onRequestError(code, message);
                dismissLoading();
            }
        });
    }

    /**
     * Claims the bubble reward. Its handleResult accepts only isStatus() with code 200, and
     * otherwise shows the server message. Request errors only dismiss loading and skip the base
     * handler's error handling.
     */
    private void claimBubbleReward() {
        showLoading();
        ApiClient.getInstance().claimBubble(new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
            @Override
            public void onDataReceived(BaseData<HomeBubbleReward> rewardBaseData) {
                if (rewardBaseData != null
                        && rewardBaseData.getCode() == 200 && rewardBaseData.getData()!=null ) {

                    // Set before the popup, so the flight loop that starts when the popup closes
                    // uses red icons.
                    redMode = true;
                    showRewardPopup(rewardBaseData.getData());
                }
            }

            @Override
            public void handleResult(BaseData<HomeBubbleReward> rewardBaseData) {
                dismissLoading();
                if (rewardBaseData == null)
                    return;

                // handleResult feeds onDataReceived itself, which repeats the code-200 and data
                // checks before showing the popup.
                if (rewardBaseData.isStatus() && rewardBaseData.getCode() == 200) {
                    onDataReceived(rewardBaseData);
                } else {
                    ToastUtils2.showShort(activity, rewardBaseData.getMessage());
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                dismissLoading();
            }
        });
    }

    private void claimTask(String uid, String token, String position,String reward_scene) {
        // Cleared before the request, so the flights after this claim use gold icons even if the
        // request fails.
        redMode = false;
        showLoading();
        ApiClient.getInstance().submitTaskReward(uid, token, position, reward_scene,new BaseResponseHandler<BaseData<HomeBubbleReward>>() {

            @Override
            public void onDataReceived(BaseData<HomeBubbleReward> rewardBaseData) {
                if (rewardBaseData != null
                        && rewardBaseData.getCode() == 200 && rewardBaseData.getData()!=null) {
                    showRewardPopup(rewardBaseData.getData());
                }
            }

            @Override
            public void handleResult(BaseData<HomeBubbleReward> rewardBaseData) {
                dismissLoading();
                if (rewardBaseData == null)
                    return;

                // Same gate as claimBubbleReward: both isStatus() and code 200 are needed, and
                // otherwise the server message is shown.
                if (rewardBaseData.isStatus() && rewardBaseData.getCode() == 200) {
                    onDataReceived(rewardBaseData);
                } else {
                    ToastUtils2.showShort(activity, rewardBaseData.getMessage());
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                dismissLoading();
            }
        });
    }

    /**
     * Shows the coin and point reward in a popup that back press and outside taps cannot close.
     * Closing it starts the flight loop, while the task list reload below runs at once without
     * waiting for the close.
     */
    private void showRewardPopup(HomeBubbleReward bubbleReward) {
        HomeRewardPopup popup = new HomeRewardPopup(activity,bubbleReward.getCoin(),bubbleReward.getPoint());
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new XPopupCallback() {

                    @Override
                    public void onDismiss() {
                        handler.sendEmptyMessage(MESSAGE_PROGRESS);
                    }

                    @Override
                    public void beforeShow() {

                    }

                    /**
                     * 是否拦截返回按键的默认处理，默认不拦截
                     */
                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }

                    @Override
                    public void onShow() {

                    }
                })
                .asCustom(popup).show();

        viewModel.loadTaskCenter();
    }

    /**
     * Rebuilds the loading popup if it is null. Failures are swallowed so a request still goes
     * out.
     */
    private void showLoading() {
        try {
            if (loadingPopup == null) {
                loadingPopup = new XPopup.Builder(getContext())
                        .asLoading();
            }
            loadingPopup.show();
        } catch (Exception e) {

        }
    }

    private void dismissLoading() {
        try {
            if (loadingPopup != null)
                loadingPopup.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Reloads task data every time the fragment becomes visible, and the observer in initData then
     * redraws the card and list.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        viewModel.loadTaskCenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_center2;
    }

    /**
     * Fills the balance labels through AppHelper and then rebuilds the hint from
     * ShuaApplication.walletInfo. A null wallet, null point data or a need_point that does not
     * parse hides the hint.
     */
    public void refreshWallet(WalletInfo walletInfo) {
        AppHelper.showWalletInfo(redBalance, coinBalance);
        try {
            if(ShuaApplication.walletInfo==null || ShuaApplication.walletInfo.getPoint_data()==null)
                balanceHint.setVisibility(View.INVISIBLE);
            else {
                balanceHint.setVisibility(View.VISIBLE);
                String todo_money = ShuaApplication.walletInfo.getPoint_data().getTodo_money();
                String need_point = ShuaApplication.walletInfo.getPoint_data().getNeed_point();
                SpannableStringBuilder spanString;
                // This builds the same text and ranges as the hint in the task center observer,
                // but from the shared ShuaApplication.walletInfo. Whichever of the two runs last
                // decides what balanceHint shows.
                if(Integer.parseInt(need_point)>0)
                {
                    spanString = new SpannableStringBuilder("离提现"+todo_money+"元，仅差"+need_point+"元宝");
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 3, todo_money.length()+3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), spanString.length() - 2 - need_point.length(), spanString.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    spanString = new SpannableStringBuilder("可以提现"+todo_money+"元啦");
                    spanString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.col_fe410c)), 4, todo_money.length()+4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                balanceHint.setText(spanString);
            }
        } catch (Exception e) {
            balanceHint.setVisibility(View.INVISIBLE);
        }
    }
}
