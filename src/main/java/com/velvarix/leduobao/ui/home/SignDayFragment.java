/*
 * Shows a seven-column grid of sign-in days with the streak count, reward amount and today's
 * progress, and lets the user claim a day's reward. initView finds the views and creates the
 * adapter and SignDayViewModel. initData then observes the view model's LiveData and wires the
 * clicks, and onVisible reloads sign data and wallet balances each time the page appears. Claiming
 * a reward through claimReward shows a popup, and dismissing it starts animHandler. The handler
 * replays a coin flight from redAnimView to topRedImage in steps, then posts a balance jump event;
 * onDestroyView drops its pending messages.
 */
package com.velvarix.leduobao.ui.home;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.SignDayData;
import com.velvarix.leduobao.bean.SignRewardInfo;
import com.velvarix.leduobao.ui.popup.CommonPopup;
import com.velvarix.leduobao.ui.popup.HomeRewardPopup;
import com.velvarix.leduobao.utils.AnimManager;

import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.home.listener.SignDayAdListener;
import app.home.listener.SignDayPopupCallback;
import app.util.AppHelper;
import app.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class SignDayFragment extends BaseFragment {
    public RecyclerView recyclerView;
    public SignDayAdapter adapter;
    public SignDayViewModel viewModel;
    public TextView signDayText;
    public TextView moneyText;
    public TextView needDayText;
    public TextView conditionText;
    public TextView redBalanceText;
    public TextView coinBalanceText;
    public TextView redWithdrawView;
    /**
     * Last total_sign from the server; it sets both the streak text and the adapter's selected
     * position.
     */
    public int totalSignDays = 0;
    public ImageView topRedImage;
    public TextView redWithdrawBtn;
    public View redAnimView;

    // Accessors for the sign-day popup listeners (app.home.listener).
    public static android.app.Activity getHostForDialog(SignDayFragment fragment) {
        return fragment.activity;
    }

    public static android.app.Activity getHostForAnim(SignDayFragment fragment) {
        return fragment.activity;
    }

    public static SignDayViewModel getSignViewModel(SignDayFragment fragment) {
        return fragment.viewModel;
    }

    // Total time the coin animation keeps repeating, and the time already used
    public long animTarget = 2600L;
    public long animProgress = 0L;
    /**
     * The only message code the handler acts on; any other message falls through untouched.
     */
    public static final int MSG_TICK = 4;
    // Repeats the coin animation until animTarget is reached, then posts a balance jump event
    public Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_TICK) {
                // Progress counts 120 per tick, not real time. With a target of 2600 the flight
                // plays on ticks where progress is 0, 120, …, 2520, which is 22 flights about 80
                // ms apart, and the 23rd tick ends the run.
                if (animProgress < animTarget) {
                    animProgress += 120L;
                    redAnimView.setVisibility(View.VISIBLE);
                    playRedAnim(redAnimView, topRedImage, R.mipmap.ic_home_top_gold);
                    // Each tick schedules the next one, and nothing else keeps the loop going, so
                    // removing pending messages stops it.
                    animHandler.sendEmptyMessageDelayed(MSG_TICK, 80);
                } else {
                    redAnimView.setVisibility(View.INVISIBLE);
                    // Resetting lets the next reward dismissal run the full sequence again.
                    animProgress = 0L;
                    EventBus.getDefault().post(new JumpJson("balance"));
                }
            }
            // Returning false also lets the Handler's own handleMessage run, which this Handler
            // does not override.
            return false;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sign_day;
    }

    @Override
    public void onDestroyView() {
        // Pending ticks would otherwise touch views of a destroyed layout; progress is reset so a
        // later run starts from zero.
        animHandler.removeCallbacksAndMessages(null);
        animProgress = 0L;
        super.onDestroyView();
    }

    public void updateBalances() {
        // Exceptions from the wallet display are swallowed so they never escape onVisible.
        try {
            AppHelper.showWalletInfo(redBalanceText, coinBalanceText);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The grid and streak are refetched every time the page comes into view, and the result
        // arrives through signDayLiveData.
        viewModel.loadSignDay();
        updateBalances();
    }

    @Override
    public void initData() {
        // Needs viewModel, adapter and the text views from initView, so initData must run after
        // it. A null bean, which the view model sets on any failed load, is ignored and the
        // previous values stay on screen.
        viewModel.signDayLiveData.observe(this, signDayBean -> {
            if (signDayBean != null) {
                try {
                    totalSignDays = signDayBean.getTotal_sign();
                    adapter.setNewData(signDayBean.getSign_data());
                    adapter.setSelectedPosition(totalSignDays);
                    SpannableString spannableString = new SpannableString("已经坚持 " + totalSignDays + " 天");
                    // The prefix before the number is 5 characters and the suffix " 天" is 2, so
                    // the span from 5 to length-2 colours just the number. For 12 days the string
                    // has 9 characters and the span [5, 7) covers "12".
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.col_task_top)), 5,
                            spannableString.length() - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    signDayText.setText(spannableString);
                    // Concatenating with a string makes the value text, so setText(CharSequence)
                    // is used rather than setText(int), which would treat an int as a resource id.
                    moneyText.setText("" + signDayBean.getTo_money());
                    // When sign_status is absent, the need-day and condition lines keep their
                    // earlier text.
                    if (signDayBean.getSign_status() != null) {
                        needDayText.setText("再坚持" + signDayBean.getNeed_days() + "天，可领取奖励");
                        // Status 1 marks today as done; any other value shows the server's
                        // progress title instead.
                        if (signDayBean.getSign_status().getStatus() == 1) {
                            conditionText.setText("今日已打卡");
                        } else {
                            conditionText.setText("今日打卡进度：" + signDayBean.getSign_status().getTitle());
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            try {
                // Drops rapid repeat taps, so one tap cannot start two claims or two popups.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                SignDayData item = (SignDayData) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                int reward = item.getMoney();
                // Days with no money, or already rewarded (is_reward 1), ignore the tap.
                if (reward <= 0 || item.getIs_reward() == 1) {
                    return;
                }
                // A signed day claims straight away. An unsigned one first shows the popup, whose
                // button is handled by SignDayAdListener holding a reference back to this
                // fragment.
                if (item.getIs_sign() == 1) {
                    claimReward(item.getDay(), reward);
                } else {
                    CommonPopup commonPopup = new CommonPopup(activity, "", "立即观看", "", "0");
                    commonPopup.setPopupListener(new SignDayAdListener(SignDayFragment.this));
                    // Back and outside taps cannot close the popup, so only its own buttons end
                    // it.
                    new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .setPopupCallback(new SignDayPopupCallback(this, commonPopup))
                            .asCustom(commonPopup).show();
                    // The hint goes in once the popup has its views (show creates them).
                    commonPopup.setHintData(getString(R.string.msg_popup_hint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        redWithdrawView.setOnClickListener(v -> {
            try {
                // Only a MainActivity host can open withdraw; in any other host the tap does
                // nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openWithdraw();
                }
            } catch (Exception ignored) {
            }
        });
        redWithdrawBtn.setOnClickListener(v -> {
            try {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).openWithdraw();
                }
            } catch (Exception ignored) {
            }
        });
    }

    @Override
    public void initView() {
        // getView() must be non-null here, so initView has to run after the layout from
        // getLayoutId is inflated.
        signDayText = getView().findViewById(R.id.tv_sign_day);
        moneyText = getView().findViewById(R.id.tv_sign_money);
        needDayText = getView().findViewById(R.id.tv_need_day);
        conditionText = getView().findViewById(R.id.tv_condition);
        redAnimView = getView().findViewById(R.id.view_anim_red);
        redBalanceText = getView().findViewById(R.id.tv_red_balance);
        coinBalanceText = getView().findViewById(R.id.tv_coin_balance);
        redWithdrawView = getView().findViewById(R.id.tv_red_withdraw);
        redWithdrawBtn = getView().findViewById(R.id.tv_red_withdraw);
        topRedImage = getView().findViewById(R.id.img_top_red);

        recyclerView = getView().findViewById(R.id.rv_sign);
        // Seven columns, so every seventh day starts a new row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 7);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts empty; rows arrive from signDayLiveData in initData.
        adapter = new SignDayAdapter(new ArrayList<>());
        recyclerView.setAdapter(adapter);
        // Scoped to this fragment, so the view model and its LiveData outlive configuration
        // changes.
        viewModel = ViewModelProviders.of(this).get(SignDayViewModel.class);
    }

    /**
     * Requests the payout for day. reward is only the amount shown in the popup and is not sent
     * with the request.
     */
    private void claimReward(int day, int reward) {
        ApiClient.getInstance().requestSignReward(day, new BaseResponseHandler<BaseData<SignRewardInfo>>() {
            @Override
            public void onDataReceived(BaseData<SignRewardInfo> data) {
                // A null response or a code other than 200 shows a failure toast and skips the
                // reload.
                if (data == null || data.getCode() != 200) {
                    ToastUtils2.showShort(SignDayFragment.this.activity, "领取失败请重试！");
                    return;
                }
                // Status 1 means the reward was granted. After any 200 response the sign data is
                // reloaded below, whatever the status.
                if (data.getData().getStatus() == 1) {
                    HomeRewardPopup homeRewardPopup = new HomeRewardPopup(SignDayFragment.this.activity, reward + "", "");
                    new XPopup.Builder(SignDayFragment.this.activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onCreated() {
                                }

                                @Override
                                public void beforeShow() {
                                }

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onDismiss() {
                                    // Closing the reward popup starts the coin animation, which
                                    // ends by posting the balance jump event.
                                    animHandler.sendEmptyMessage(MSG_TICK);
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            }).asCustom(homeRewardPopup).show();
                }
                // Refetches so the claimed day and totals update through the observer in initData.
                viewModel.loadSignDay();
            }
        });
    }

    /**
     * Flies one 40-unit icon from targetView to destView. A fresh AnimManager is built per call,
     * and its listener is empty, so nothing runs when a flight ends.
     */
    private void playRedAnim(View targetView, View destView, int iconResId) {
        AnimManager manager = new AnimManager.Builder()
                .setContext(activity)
                .setModule(AnimManager.AnimModule.SMALL)
                .setStartView(targetView)
                .setEndView(destView)
                .setListener(new AnimManager.AnimListener() {
                    @Override
                    public void onAnimStart(AnimManager animManager) {
                    }

                    @Override
                    public void onAnimEnd(AnimManager animManager) {
                    }
                })
                .setIconRes(iconResId)
                .setIconSize(40f)
                .build();
        manager.start();
    }
}
