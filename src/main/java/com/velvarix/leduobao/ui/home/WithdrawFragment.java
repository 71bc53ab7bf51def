/*
 * Shows the withdrawal screen: a grid of regular payout levels priced in points, a grid of large
 * red-packet amounts, the user's balances and sign-in progress, and the withdraw request itself.
 * initView binds the views and adapters. initData observes the view model's WithdrawInfo and wires
 * the clicks, and onVisible asks for that info again on each call. The fields flag, position and
 * index record which grid and item are selected, and the withdraw button reads them through
 * onWithdrawClick into submitWithdraw. A refused request may go into a doubling ad flow. Its
 * result is reported by ApiClientSubmitWithdraw before the same withdrawal is sent again, and the
 * level index and amount are also saved in UserPrefs so startRedWithdraw can resume it.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.app.hubert.guide.model.HighLight;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;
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
import com.velvarix.leduobao.bean.WithdrawData;
import com.velvarix.leduobao.bean.WithdrawInfo;
import com.velvarix.leduobao.bean.WithdrawItem;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.SettingActivity;
import com.velvarix.leduobao.ui.popup.BillFailPopup;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.WithdrawFlowPopup;

import ad.reward.AdViewListener;
import ad.reward.PatchAdLoader;
import ad.reward.gromore.InterstitialGmManager;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.analytics.event.EventReporter;
import app.dialog.DialogShowable;
import app.dialog.RewardDialogListener;
import app.home.listener.WithdrawRefreshListener;
import app.util.AppHelper;
import app.util.ImageLoader2;
import app.util.ToastUtils2;
import app.util.WindowUtil;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WithdrawFragment extends BaseFragment {

    /**
     * Created in initView; its withdrawInfo LiveData feeds the lists and balances shown here, and
     * loadWithdrawInfo asks for fresh data.
     */
    public WithdrawViewModel viewModel;
    public LinearLayout ll_coin, ll_red;
    public ImageView img_user_avatar;
    public TextView tv_nickname,tv_id;

    public TextView tv_coin_balance,tv_sign_status,tv_todo,tv_coin_balance1,tv_coin_pro;
    public TextView tv_red_balance, tv_total,tv_con_balance,tv_pro;
    public TextView tv_btn_withdraw;
    public ProgressBar pro_coin,pro_red;
    public LinearLayout ll_withdraw_condition;

    public RecyclerView rv_gold, rv_red;
    /**
     * Levels of the regular grid, null until the first WithdrawInfo with an active cash list
     * arrives; item clicks read from it by position.
     */
    public List<WithdrawItem> goldList = null;
    /**
     * Amounts of the large grid as strings, parsed as decimals for the balance check and as
     * integers for the progress bar's max.
     */
    public List<String> redList = null;

    public WithdrawAdapter goldAdapter;
    public WithdrawRedAdapter redAdapter;
    /**
     * Points needed for the selected regular level, computed as the level's money times 100000, so
     * a level of 0.3 gives 30000, which matches this starting value.
     */
    public int total = 30000;
    /**
     * Point balance from the latest response, compared against total by updateProgress.
     */
    public int gold = 0;
    /**
     * Large-withdraw coin balance as the server's string, shown on the large bar's label.
     */
    public String balance = "0.00";
    /**
     * True when the selected item is in the large grid, false for the regular grid;
     * onWithdrawClick branches on it.
     */
    public boolean flag = false;
    /**
     * Index of the selected item within whichever grid flag names; both grids share it, so picking
     * in the other grid overwrites it.
     */
    public int position = 0;
    /**
     * Server level index sent with the withdrawal; set from the regular level's getIndex and
     * cleared to an empty string when a large amount is picked.
     */
    public String index = "0";
    public LoadingPopupView loadingView;

    /**
     * Lets onVisible skip the interstitial on its first call.
     */
    public boolean FLAG_FRIST = true;
    /**
     * True once an interstitial was requested; it stays true until the tap-count rule in onVisible
     * re-arms it.
     */
    public boolean videoAdded = false;

    /**
     * Time of the last withdraw response, success or failure; the button refuses clicks within
     * 5000 ms of it.
     */
    public long lastWithdrawTime = 0;

    /**
     * Latest WithdrawInfo; onWithdrawClick does nothing while it is null and reads balances and
     * sign-in state from it.
     */
    public WithdrawInfo bean;
    /**
     * Controller of the guide on screen, null until WithdrawRefreshListener hands it over.
     */
    public Controller newbieGuide = null;

    /** Keeps the shown guide's controller (WithdrawRefreshListener), so the overlay click can remove it. */
    public static void setGuideHelper(WithdrawFragment fragment, Controller controller) {
        fragment.newbieGuide = controller;
    }


    @Override
    public void initData() {
        // Observes with the host activity as lifecycle owner. An exception while filling the views
        // is swallowed and stops the rest of the sections from updating for that response.
        viewModel.withdrawInfo.observe(this.activity, new Observer<WithdrawInfo>() {
            @Override
            public void onChanged(@Nullable WithdrawInfo responseInfo) {
                if (responseInfo != null) {
                    bean = responseInfo;
                    try {
                        // The regular grid shows only when the cash list exists, its status is the
                        // string "1" and it has levels; otherwise the section is hidden.
                        if (responseInfo.getCashList() != null && responseInfo.getCashList().getStatus().equals("1") && responseInfo.getCashList().getLevels() != null) {
                            ll_coin.setVisibility(View.VISIBLE);
                            goldList = responseInfo.getCashList().getLevels();
                            goldAdapter.setNewData(goldList);
                            // Default selection applies only while no large amount is chosen and
                            // position is 0, so a refresh does not reset a later regular choice.
                            if (!flag && position == 0) {
                                goldAdapter.setSelectedPosition(0);
                                index = "" + goldList.get(0).getIndex();
                                // For example, money "0.5" becomes 50000 points needed.
                                total = (int) (Double.parseDouble(goldList.get(0).getMoney()) * 100000);
                            }
                        } else {
                            ll_coin.setVisibility(View.GONE);
                        }
                        // 大额
                        if (responseInfo.getBigCashList() != null && responseInfo.getBigCashList().getStatus().equals("1") && responseInfo.getBigCashList().getLevels() != null) {
                            ll_red.setVisibility(View.VISIBLE);
                            redList = responseInfo.getBigCashList().getLevels();
                            redAdapter.setNewData(redList);
                        } else {
                            ll_red.setVisibility(View.GONE);
                        }


                        if (responseInfo.getUser() != null && !TextUtils.isEmpty(responseInfo.getUser().getAvatar())) {
                            ImageLoader2.loadAvatar(activity, responseInfo.getUser().getAvatar(), img_user_avatar);
                        } else {
                            img_user_avatar.setImageResource(R.mipmap.logo_round);
                        }

                        if (responseInfo.getSign_data() != null) {
                            // Once watched times reach the limit only the button text shows;
                            // before that the count is appended, so 1 of 3 gives the text followed
                            // by (观看广告 1/3).
                            if (responseInfo.getSign_data().getTimes() >= responseInfo.getSign_data().getLimit()) {
                                tv_sign_status.setText(responseInfo.getSign_data().getButton_text());
                            } else {
                                tv_sign_status.setText(responseInfo.getSign_data().getButton_text() + "（观看广告 " + responseInfo.getSign_data().getTimes() + "/" + responseInfo.getSign_data().getLimit() + "）");
                            }
                        } else {
                            tv_sign_status.setText("");
                        }
                        if (responseInfo.getPoint_data() != null) {
                            tv_coin_balance.setText(responseInfo.getPoint_data().getBalance_point() + " ≈ " + responseInfo.getPoint_data().getBalance() + "元");
                            tv_coin_balance1.setText("" + responseInfo.getPoint_data().getBalance_point());
                            // gold feeds updateProgress, which compares it with total for the
                            // regular level bar.
                            gold = responseInfo.getPoint_data().getBalance_point();
                            updateProgress();
                        } else {
                            tv_coin_balance.setText("0 ≈ 0元");
                            tv_coin_balance1.setText("" + 0);
                        }

                        if (responseInfo.getCoin_data() != null) {
                            balance = responseInfo.getCoin_data().getCoin();
                            tv_red_balance.setText(responseInfo.getCoin_data().getCoin());
                            tv_con_balance.setText(responseInfo.getCoin_data().getCoin());
                            // The red bar takes the integer part of the coin string, so "12.80"
                            // sets progress 12; its max comes from updateProgressRed once a large
                            // amount is picked.
                            pro_red.setProgress((int) Double.parseDouble(responseInfo.getCoin_data().getCoin()));
                        }
                    } catch (Exception e) {
                    }

                }
            }
        });

        // Picking a regular level clears the large grid's selection, stores its position and level
        // index, hides the large-withdraw condition row, and recomputes total before redrawing the
        // bar.
        goldAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                flag = false;
                redAdapter.setSelectedPosition(-1);
                this.position = position;
                goldAdapter.setSelectedPosition(position);
                index = "" + goldList.get(position).getIndex();
                ll_withdraw_condition.setVisibility(View.GONE);
                total = (int) (Double.parseDouble(goldList.get(position).getMoney()) * 100000);
                updateProgress();
            } catch (Exception e) {
            }
        });
        // Picking a large amount sets flag, clears the regular selection and the index, and shows
        // the condition row with the amount as the bar's max.
        redAdapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                flag = true;
                goldAdapter.setSelectedPosition(-1);
                this.position = position;
                redAdapter.setSelectedPosition(position);
                ll_withdraw_condition.setVisibility(View.VISIBLE);
                updateProgressRed(redList.get(position));
                index = "";
            } catch (Exception e) {
            }
        });
        tv_btn_withdraw.setOnClickListener(v -> {

            if (FastClickUtil.isFastClick()) {
                //prevent continuous withdrawal
                return;
            }
            if (System.currentTimeMillis() - lastWithdrawTime < 5000L) {
                //prevent withdrawal within 5 seconds
                ToastUtils2.showShort(activity, "提现过于频繁，请稍后再试!");
                return;
            }
            // While a proxy is active the withdrawal is blocked, a network error is shown, and the
            // event is reported with the withdraw scene.
            if (AppHelper.isProxyActive(activity)) {
                ToastUtils2.showShort(activity, "网络异常，请稍后再试!");
                EventReporter.getInstance().reportEventWithScene("wifi_proxy_open", "提现");
                return;
            }
            onWithdrawClick();
        });

        findView(R.id.img_setting).setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (redirectToLoginIfNeeded()) return;
            startActivityForResult(new Intent(activity, SettingActivity.class), 3);
        });

        findView(R.id.img_record).setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (redirectToLoginIfNeeded()) return;
            // The record page URL carries the device token held by the application as a query
            // parameter.
            startActivity(new Intent(activity, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "wallet?tabs=0&token=" + ShuaApplication.deviceToken)
                    .putExtra("title", "账户明细"));
        });
        findView(R.id.tv_id).setOnClickListener(v -> {
            try {
                if (FastClickUtil.isFastClick()) return;
                // Copies the UID only when one is stored; otherwise the tap does nothing.
                if (!TextUtils.isEmpty(UserPrefs.getInstance().getUserId())) {
                    AppHelper.copyToClipboard(activity, UserPrefs.getInstance().getUserId());
                    ToastUtils2.showShort(activity, "复制成功!");
                }
            } catch (Exception e) {
            }

        });
    }

    /**
     * 检测是否需要跳转登录，true表示已跳转，调用方应直接return
     */
    private boolean redirectToLoginIfNeeded() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(activity, LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw;
    }

    @Override
    public void initView() {
        WindowUtil.setTranslucentStatusBar(requireActivity());
        WindowUtil.setStatusBarAlpha(requireActivity(), 0.0F);

        // Scoped to this fragment. initData uses it and the adapters created below, so this method
        // must run before initData.
        viewModel = ViewModelProviders.of(this).get(WithdrawViewModel.class);
        ll_coin = (LinearLayout) getView().findViewById(R.id.ll_coin);
        ll_red = (LinearLayout) getView().findViewById(R.id.ll_red);
        img_user_avatar = (ImageView) getView().findViewById(R.id.img_user_avatars);
        tv_nickname = (TextView) getView().findViewById(R.id.tv_nickname);
        tv_id = (TextView) getView().findViewById(R.id.tv_id);

        ll_withdraw_condition = (LinearLayout) getView().findViewById(R.id.ll_withdraw_condition); //提现条件
        rv_gold = (RecyclerView) getView().findViewById(R.id.rv_gold);
        rv_red = (RecyclerView) getView().findViewById(R.id.rv_red);

        tv_coin_balance = (TextView) getView().findViewById(R.id.tv_coin_balance);
        tv_sign_status = (TextView) getView().findViewById(R.id.tv_sign_status);
        tv_todo = (TextView) getView().findViewById(R.id.tv_todo);
        tv_coin_balance1 = (TextView) getView().findViewById(R.id.tv_coin_balance1);
        tv_coin_pro = (TextView) getView().findViewById(R.id.tv_coin_pro);
        pro_coin = (ProgressBar) getView().findViewById(R.id.pro_coin);

        tv_red_balance = (TextView) getView().findViewById(R.id.tv_red_balance);
        tv_total = (TextView) getView().findViewById(R.id.tv_total);
        tv_con_balance = (TextView) getView().findViewById(R.id.tv_con_balance);
        tv_pro = (TextView) getView().findViewById(R.id.tv_pro);
        pro_red = (ProgressBar) getView().findViewById(R.id.pro_red);
        tv_btn_withdraw = (TextView) getView().findViewById(R.id.tv_btn_withdraw);
        // Both grids use three columns and leave scrolling to the enclosing layout.
        rv_gold.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_gold.setNestedScrollingEnabled(false);
        goldAdapter = new WithdrawAdapter(new ArrayList<>());
        rv_gold.setAdapter(goldAdapter);

        rv_red.setLayoutManager(new GridLayoutManager(activity, 3));
        rv_red.setNestedScrollingEnabled(false);
        redAdapter = new WithdrawRedAdapter(new ArrayList<>());
        rv_red.setAdapter(redAdapter);
        // Built up front; showLoading rebuilds it if it is null.
        loadingView = new XPopup.Builder(getContext())
                .asLoading();

        // Nickname and UID come from stored prefs; when empty, the layout's own text stays.
        if(!TextUtils.isEmpty(UserPrefs.getInstance().getUserName())){
            tv_nickname.setText(UserPrefs.getInstance().getUserName());
        }
        if (!TextUtils.isEmpty(UserPrefs.getInstance().getUserId())) {
            tv_id.setText("UID：" + UserPrefs.getInstance().getUserId());
        }

    }


    /**
     * Redraws the regular bar with total as max and gold capped at total: gold 12000 with total
     * 30000 shows 12000/30000, while gold 40000 shows 30000/30000.
     */
    private void updateProgress() {
        try {
            tv_todo.setText("" + total);
            tv_coin_balance1.setText("" + gold);
            pro_coin.setMax(total);
            if (gold < total) {
                pro_coin.setProgress(gold);
                tv_coin_pro.setText(gold + "/" + total);
            } else {
                pro_coin.setProgress(total);
                tv_coin_pro.setText(total + "/" + total);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets the large bar's labels to balance over the chosen amount and its max to that amount as
     * an integer. A string such as "50.5" makes parseInt throw after both texts are set; the
     * exception is swallowed and the max stays as before.
     */
    private void updateProgressRed(String stotal) {
        try {
            tv_total.setText(stotal);
            tv_pro.setText(balance + "/" + stotal);
            pro_red.setMax(Integer.parseInt(stotal));
        } catch (Exception e) {

        }
    }

    /**
     * Asks for withdraw info on each call. The first call only clears FLAG_FRIST; later calls load
     * an interstitial when videoAdded is false, then set it and reset the tap count, so one
     * interstitial is loaded per re-arming.
     */
    @Override
    public void onVisible() {
        super.onVisible();
        viewModel.loadWithdrawInfo();
        // A nonzero mineTabTapCount that is a multiple of mineInterstitialEvery re-arms the
        // interstitial. With a limit of 3, counts 3 and 6 re-arm it.
        if (ShuaApplication.mineTabTapCount != 0 && ShuaApplication.mineTabTapCount % ShuaApplication.mineInterstitialEvery == 0) {
            videoAdded = false;
        }
        if (!FLAG_FRIST && !videoAdded) {
            InterstitialGmManager.getInstance().loadInterstitial(activity, () -> {
            });
            videoAdded = true;
            // With the count reset, the next re-arm needs another full multiple of taps.
            ShuaApplication.mineTabTapCount = 0;
        } else {
            FLAG_FRIST = false;
        }
    }

    /**
     * 显示新手引导
     */
    public void showNewbieGuide() {
        // Waits 500 ms before building the guide, then highlights the withdraw button twice on one
        // page: once with a click handler that removes the guide through newbieGuide, and once
        // with the guide_new_03 layout placed above it. alwaysShow(true) shows it on each call
        // instead of once per label.
        try {
            tv_btn_withdraw.postDelayed(() -> {
                Animation enterAnimation = new AlphaAnimation(0f, 1f);
                Animation exitAnimation = new AlphaAnimation(1f, 0f);
                enterAnimation.setDuration(100);
                enterAnimation.setFillAfter(true);
                exitAnimation.setDuration(100);
                exitAnimation.setFillAfter(true);

                HighlightOptions guideOverlayBuilder = new HighlightOptions.Builder().setOnClickListener(v -> {
                    if (newbieGuide != null) {
                        newbieGuide.remove();
                    }
                }).build();
                GuidePage guiderHightLight2 = GuidePage.newInstance()
                        .addHighLight(tv_btn_withdraw, HighLight.Shape.ROUND_RECTANGLE, 999, 0, guideOverlayBuilder)
                        .addHighLight(tv_btn_withdraw, HighLight.Shape.ROUND_RECTANGLE, 999, 0, new RelativeGuide(R.layout.guide_new_03, Gravity.TOP))
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation);
                NewbieGuide.with(getActivity()).setLabel("initNewGuide3").alwaysShow(true).addGuidePage(guiderHightLight2).setOnGuideChangedListener(new WithdrawRefreshListener(WithdrawFragment.this))
                        .show();
            }, 500);
        } catch (Exception e) {
        }

    }

    /**
     * Checks that sign-in status is 1. For the large grid it then checks that the coin balance
     * covers the chosen amount; for the regular grid, that the level has times left and the point
     * balance's money value covers the level's money. The first failing check shows a popup or
     * toast instead of submitting. All values come from bean, the last response.
     */
    private void onWithdrawClick() {
        try {
            if (bean != null) {
                if (bean.getSign_data().getStatus() == 1) {
                    if (flag) {// 大额
                        if (Double.parseDouble(bean.getCoin_data().getCoin()) >= Double.parseDouble(redAdapter.getItem(position))) {
                            submitWithdraw(redAdapter.getItem(position));
                        } else {
                            showCommonPopup("余额不足", "去赚钱", "完成任务即可获得更多红包哦");
                        }
                    } else {
                        // position indexes the regular adapter here because flag is false.
                        WithdrawItem item = goldAdapter.getItem(position);
                        if (item.getTimes() > 0) {
                            if (Double.parseDouble(bean.getPoint_data().getBalance()) >= Double.parseDouble(item.getMoney())) {
                                submitWithdraw(item.getMoney());
                            } else {
                                showCommonPopup("余额不足", "去赚钱", "完成任务即可获得更多元宝哦");
                            }
                        } else {
                            ToastUtils2.showShort(activity, "该提现次数已满，请明日再来!");
                        }
                    }
                } else {
                    // Sign-in is not done, so the prompt shows the watched and required ad counts
                    // instead of submitting.
                    showCommonPopup("打卡提示", "立即观看", "完成打卡任务即可提现\n(观看广告 " + bean.getSign_data().getTimes() + "/" + bean.getSign_data().getLimit() + ")");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a popup that neither back press nor an outside touch can close. The hint text is set
     * and a native ad is requested only once it shows, and the ad slot is hidden if loading fails.
     * Confirming switches to the game in MainActivity and does nothing in any other host.
     */
    private void showCommonPopup(String title, String btn, String data) {
        CommonPopup popup = new CommonPopup(activity, title, btn, "", "0");
        popup.setPopupListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                //点击去赚钱
                if (WithdrawFragment.this.activity instanceof MainActivity) {
                    ((MainActivity) WithdrawFragment.this.activity).openGame();
                }
            }

            @Override
            public void onClose() {
            }
        });
        new XPopup.Builder(activity)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public void onShow() {
                        popup.setHintData(data);
                        PatchAdLoader.getInstance().loadPatchAd(WithdrawFragment.this.activity, "native_common", popup.getAdvertWidth(), new AdViewListener() {
                            @Override
                            public void onViewLoaded(View view) {
                                popup.setAdView(view);
                            }

                            @Override
                            public void onError() {
                                popup.updateAdVisibility();
                            }
                        });
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                .asCustom(popup).show();

    }

    /**
     * Sends the amount in fen with the current index; "2.3" times 100 is just under 230 in double
     * arithmetic and rounds to 230. Both outcomes hide the loading view and stamp lastWithdrawTime
     * for the 5-second guard.
     */
    private void submitWithdraw(String money) {
        this.showLoading();
        // yuan to fen, rounded so that amounts like 2.3 are not truncated
        ApiClient.getInstance().withdraw((int) Math.round(Double.parseDouble(money) * 100), this.index, new net.callback.ApiCallback<BaseData<WithdrawData>>() {
            @Override
            public void onSuccess(BaseData<WithdrawData> data) {
                hideLoading();
                lastWithdrawTime = System.currentTimeMillis();
                handleWithdrawResponse(data, money);
            }

            @Override
            public void onFailure(int code, String message) {
                hideLoading();
                lastWithdrawTime = System.currentTimeMillis();
                ToastUtils2.showShort(WithdrawFragment.this.activity, "提现失败，请重新尝试！");
            }
        });
    }

    /**
     * On success, posts a balance event, asks for fresh withdraw info, reports the success event
     * and shows the flow popup with the submitted amount. On refusal, task_type 1 repeats the
     * sign-in prompt from bean and task_type 2 starts the doubling flow; other types show nothing.
     * Missing data, or any exception in this branch, shows BillFailPopup with the server message
     * and its ad container hidden.
     */
    private void handleWithdrawResponse(BaseData<WithdrawData> response, String money) {
        if (response.isStatus()) {
            EventBus.getDefault().post(new JumpJson("balance"));
            viewModel.loadWithdrawInfo();
            EventReporter.getInstance().reportEvent("My_tixian_succeed");
            WithdrawFlowPopup popup = new WithdrawFlowPopup(activity, money);
            showCenterPopup(popup, false, null);
        } else {
            try {
                if (response.getData() != null) {
                    switch (response.getData().getTask_type()) {
                        case 1:
                            showCommonPopup("打卡提示", "立即观看", "完成打卡任务即可提现\n(观看广告 " + bean.getSign_data().getTimes() + "/" + bean.getSign_data().getLimit() + ")");
                            break;
                        case 2:
                            int neededTimes = response.getData().getTimes();
                            // watched is the count done so far: times 3 with need_times 1 gives
                            // watched 2 of 3.
                            int watched = neededTimes - response.getData().getNeed_times();
                            showSuperDoubleDialog(money, watched, neededTimes);
                            break;
                    }
                } else {
                    BillFailPopup popup = new BillFailPopup(getActivity(), response.getMessage());
                    showCenterPopup(popup, false, popup::hideAdContainer);
                }
            } catch (Exception e) {
                BillFailPopup popup = new BillFailPopup(getActivity(), response.getMessage());
                showCenterPopup(popup, false, popup::hideAdContainer);
            }
        }
    }

    /**
     * isAutoClose sets both outside-touch and back-press dismissal; dsProvider, when given, runs
     * once the popup shows.
     */
    private void showCenterPopup(CenterPopupView popupView, boolean isAutoClose, DialogShowable dsProvider) {
        new XPopup.Builder(activity)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public void onShow() {
                        if (dsProvider != null) {
                            dsProvider.show();
                        }
                    }

                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }
                })
                .dismissOnTouchOutside(isAutoClose)
                .dismissOnBackPressed(isAutoClose)
                .asCustom(popupView)
                .show();
    }

    /**
     * Starts the doubling flow with the watched and needed counts, and stores the current index
     * and amount in UserPrefs so startRedWithdraw can replay them. On completion the reward is
     * reported and money withdrawn through ApiClientSubmitWithdraw, using the index field as it
     * stands at completion time.
     */
    private void showSuperDoubleDialog(String money, int watched, int neededTimes) {
        SuperDoubleManger mSuperDoubleManager = SuperDoubleManger.Companion.getInstance().startWithReport(this.activity, SuperDoubleManger.EnterState.CASH_ACTIVE_SUPER, "46", watched, neededTimes);
        mSuperDoubleManager.setSceneType(4);
        UserPrefs.getInstance().setSuperDoubleParameter1(index);
        UserPrefs.getInstance().setSuperDoubleParameter2(money);
        mSuperDoubleManager.setOnComplete((rewardTimes, rewardMoney) -> {
            ApiClientSubmitWithdraw(rewardTimes, rewardMoney, index, money);
            return null;
        });
    }

    /**
     * Does nothing unless both stored values are non-empty. times and money are the doubling
     * result; savedMoney is the stored amount to withdraw.
     */
    public void startRedWithdraw(String times, String money) {
        try {
            // This local index shadows the field, so the stored level index is used rather than
            // the current selection.
            String index = UserPrefs.getInstance().getSuperDoubleParameter1();
            String savedMoney = UserPrefs.getInstance().getSuperDoubleParameter2();
            if (TextUtils.isEmpty(index) || TextUtils.isEmpty(savedMoney)) {
                return;
            }
            this.ApiClientSubmitWithdraw(times, money, index, savedMoney);
        } catch (Exception e) {
        }

    }

    /**
     * 上报翻倍结果，成功后按 savedMoney 发起提现
     */
    private void ApiClientSubmitWithdraw(String times, String money, String index, String savedMoney) {
        // Loading shows here and again inside submitWithdraw; each path that ends this request
        // hides it.
        showLoading();
        ApiClient.getInstance().superDoubleWithdraw(times, money, "46", index, new BaseResponseHandler<BaseData<HomeBubbleReward>>() {
            @Override
            public void onDataReceived(BaseData<HomeBubbleReward> data) {
                hideLoading();
                // A code of 200 submits a withdrawal of savedMoney, the stored amount, not the
                // doubling reward passed as money.
                if (data != null && data.getCode() == 200) {
                    submitWithdraw(savedMoney);
                }
            }

            @Override
            public void handleResult(BaseData<HomeBubbleReward> data) {//接口回调
                if (data != null) {
                    // Any non-null response posts a balance refresh before its status is checked.
                    EventBus.getDefault().post(new JumpJson("balance"));
                    if (data.isStatus() && data.getCode() == 200) {
                        onDataReceived(data);
                    } else {
                        hideLoading();
                        ToastUtils2.showShort(WithdrawFragment.this.activity, data.getMessage());
                    }
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onRequestError(int code, String message) {
                hideLoading();
            }
        });
    }

    private void showLoading() {
        try {
            // Rebuilds the loading popup if the field was cleared, so showing never depends on
            // initView's instance.
            if (loadingView == null) {
                loadingView = new XPopup.Builder(this.getContext())
                        .asLoading();
            }
            loadingView.show();
        } catch (Exception e) {
        }

    }

    private void hideLoading() {
        try {
            if (this.loadingView != null) {
                loadingView.dismiss();
            }
        } catch (Exception e) {
        }

    }

}
