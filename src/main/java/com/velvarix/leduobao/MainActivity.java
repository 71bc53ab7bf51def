/*
 * Runs the main screen: a bottom tab bar whose taps go through onClick to swap the visible
 * fragments, plus the startup work and popups layered over it. initView finds the views, builds
 * either the two-fragment task-mode set or the four-fragment normal set, and then taps the home
 * tab. initData loads settings, shows the permission popup, requests city-based config and loads
 * the wallet. Other screens and EventBus events navigate through openHome, openGame and
 * selectMineTab, which all post a tab click, so login checks and fragment switching stay on one
 * path. A 90-second timer checks the device environment and closes the screen through a dialog
 * when a check fails, while onResume handles login results and clipboard invite codes.
 */
package com.velvarix.leduobao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.aliyun.apsara.alivclittlevideo.net.LittleHttpManager;
import com.aliyun.apsara.alivclittlevideo.sts.StsInfoManager;
import com.aliyun.apsara.alivclittlevideo.view.mine.AlivcLittleUserManager;
import com.aliyun.svideo.common.utils.ToastUtils;
import com.app.hubert.guide.model.HighLight;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.lxj.xpopup.XPopup;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.velvarix.leduobao.advert.RewardAdvertFragment;
import com.velvarix.leduobao.advert.popup.SuperDoubleManger;
import com.velvarix.leduobao.base.BaseActivity1;
import com.velvarix.leduobao.bean.ActiveConfig;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.InviteStatus;
import com.velvarix.leduobao.bean.JumpJson;
import com.velvarix.leduobao.bean.LoginBean;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.bean.WalletInfo;
import com.velvarix.leduobao.bean.advert.FloatBean;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.home.Home1Fragment;
import com.velvarix.leduobao.ui.home.HomeCommentFragment;
import com.velvarix.leduobao.ui.home.PureHomeFragment;
import com.velvarix.leduobao.ui.home.SignDayFragment;
import com.velvarix.leduobao.ui.home.TaskCenter2Fragment;
import com.velvarix.leduobao.ui.home.WithdrawFragment;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.mine.MineFragment;
import com.velvarix.leduobao.ui.popup.PermissionMainPopup;
import com.velvarix.leduobao.widget.CircleProgressView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

import h.b.a.e_2;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.common.MainActivityCallback;
import ad.reward.AdManager;
import ad.reward.MistakeConfigManager;
import ad.reward.RewardAdController;
import ad.reward.SessionManager;
import shared.app.core.ad.TaskModeConfig;
import ad.reward.gromore.InterstitialGmManager;
import app.promo.AnalyticsInitializer;
import app.promo.CityCallback;
import app.promo.CityLocator;
import app.promo.MiniProgramLauncher;
import app.promo.SettingsLoader;
import app.promo.VoiceRewardManager;
import app.analytics.event.EventReporter;
import app.config.ApiClient;
import app.config.AppConfig;
import app.config.BaseResponseHandler;
import app.config.UserPrefs;
import app.core.common.registry.EventRegistry;
import app.dialog.FriendRewardDialog;
import app.dialog.LocationPopupDialog;
import app.dialog.NewUserDialog;
import app.dialog.RewardDialogListener;
import app.util.AppHelper;
import app.util.ClipboardUtils;
import shared.app.core.util.CurrentActivityHolder;
import app.util.ImageLoader2;
import app.util.RootDetector;
import app.core.module.util.security.DeviceSecurityChecker;
import net.callback.ApiCallback;
import app.base.ui.dialog.DialogHelper;
import shared.ui.kit.statusbar.util.StatusBarUtils;

/** 主页面 - 负责底部Tab切换、权限弹窗、设备安全检测等初始化 */
public class MainActivity extends BaseActivity1 implements View.OnClickListener {

    /**
     * Tab indices that are compared with currentTab and mapped to fragments by getFragmentForTab.
     * TAB_EXTRA has no case there, so it resolves to homeFragment.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_EXTRA = 1;
    public static final int TAB_SIGN = 2;
    public static final int TAB_GAME = 3;
    public static final int TAB_MINE = 4;
    /**
     * Request code matched in onActivityResult; a RESULT_OK answer carries a "taskType" extra that
     * handleJumpType routes.
     */
    public static final int REQUEST_TASK = 8;
    /**
     * Jump types that onJumpEvent receives as the same literals and hands to handleMineJump.
     */
    public static final String TYPE_MINE_SIGN = "mine_sign";
    public static final String TYPE_MINE_ACTIVE = "mine_active";
    public static final String TYPE_MINE_BUBBLE = "mine_bubble";
    public static final String TYPE_MINE_LUCKY = "mine_lucky";

    /**
     * Set through setNeedsRefresh when the user leaves for location settings; while it is true,
     * each onResume reruns syncAccessToken.
     */
    public boolean needsRefresh = false;
    public LinearLayout tabHome;
    public LinearLayout tabMine;
    public LinearLayout tabSign;
    public LinearLayout tabGame;
    public ImageView imgHome;
    public ImageView imgWelfare;
    public ImageView imgSign;
    public ImageView imgMine;
    public TextView txtHome;
    public TextView txtGame;
    public TextView txtSign;
    public TextView txtMine;
    /**
     * Filled in initView in tab order. updateTextSelection and updateIconSelection scan these
     * lists and select only the view whose id matches, so a view left out of a list would never
     * change its selected state.
     */
    public final ArrayList<TextView> tabTexts = new ArrayList<>();
    public final ArrayList<ImageView> tabIcons = new ArrayList<>();
    public boolean tabSwitching;
    /**
     * Which fragment fields get set depends on task mode: task mode fills pureHomeFragment and
     * mineFragment, normal mode fills the other four. The fields that are not filled stay null,
     * which is why many calls on them sit inside try blocks.
     */
    public Home1Fragment homeFragment;
    public PureHomeFragment pureHomeFragment;
    public WithdrawFragment withdrawFragment;
    public MineFragment mineFragment;
    public TaskCenter2Fragment taskCenterFragment;
    public SignDayFragment signDayFragment;
    public FrameLayout uploadContainer;
    public ImageView thumbView;
    public CircleProgressView progressView;
    public HomeCommentFragment commentFragment;
    /**
     * Index of the tab whose fragment is shown. onClick compares it with the new target to decide
     * whether to swap fragments, and openGameIfNotCurrent compares it with 3, the TAB_GAME value.
     */
    public int currentTab = 0;
    public FrameLayout adContainer;
    public ImageView floatIcon;
    /**
     * Receiver from SuperDoubleManger. registerPackageReceiver registers it for package install,
     * replace and removal, and onDestroy unregisters it.
     */
    public final BroadcastReceiver packageReceiver = SuperDoubleManger.Companion.createPackageReceiver();
    /**
     * Holds the device-check interval subscription. startDeviceCheckTimer skips when it is still
     * live, and onDestroy disposes it.
     */
    public Disposable deviceCheckDisposable;
    /**
     * Set by checkDeviceSafety to the label of the failed check, or to the text of the enabled
     * accessibility services. It is sent as the "reason" parameter of the device_abnormal event.
     */
    public String abnormalReason;
    /**
     * True until the first home tab click, which comes from initView's performClick; that first
     * click delays the float icon by 800 ms.
     */
    public boolean firstHomeClick = true;
    public String extraText = "";
    public String extraValue = "";
    public String siteUrl = "4", percentlf = "300";
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    public long lastBackTime = 0L;
    public boolean pendingMineTab = false;
    public View guideView;
    public View guideBackground;
    /**
     * Keeps at most one new-user dialog: both places that build one dismiss and drop the old one
     * first. The static getNewUserDialog lets listener objects reach it.
     */
    public NewUserDialog newUserDialog = null;
    /**
     * Set when the newbie guide is shown, and also through the static setController. Tapping the
     * highlight calls remove on it.
     */
    public Controller guideController = null;


    /**
     * Fetches wallet data for a logged-in user and spreads it around. Application-wide wallet
     * info, the new-user flag and two balances go to preferences, then the home, task center and
     * sign fragments are updated. Only a response with code 200 and non-null data is used.
     */
    private void loadWalletInfo() {
        if (!UserPrefs.getInstance().isLoggedIn()) return;
        ApiClient.getInstance().getWalletInfo(new BaseResponseHandler<BaseData<WalletInfo>>() {
            @Override
            public void onDataReceived(BaseData<WalletInfo> result) {
                if (result != null && result.getCode() == 200 && result.getData() != null) {
                    ShuaApplication.setWalletInfo(result.getData());
                    UserPrefs.getInstance().setNewUser(result.getData().isIs_today_register());
                    // One try covers all the remaining updates. The first exception, such as a
                    // fragment field left null in task mode or missing coin data, silently skips
                    // every later line, while preference writes made before it stay applied.
                    try {
                        UserPrefs.getInstance().setWalletBalanceRed(result.getData().getCoin_data().getCoin());
                        // The point balance is stored as text by appending an empty string.
                        UserPrefs.getInstance().setWalletBalanceCoin(result.getData().getBalance_point() + "");
                        homeFragment.updateWalletHints(result.getData());
                        taskCenterFragment.refreshWallet(result.getData());
                        signDayFragment.updateBalances();
                    } catch (Exception ignored) {}
                }
            }
        });
    }

    /**
     * Task mode builds only a home and a mine fragment, hides the game and sign tabs and relabels
     * the mine tab. Normal mode builds home, task center, sign and withdraw. The array order does
     * not follow the tab indices, so getFragmentForTab, not the array position, decides which
     * fragment a tab shows.
     */
    private void setupFragments() {
        if (TaskModeConfig.isTaskMode()) {
            pureHomeFragment = new PureHomeFragment();
            mineFragment = new MineFragment();
            tabGame.setVisibility(View.GONE);
            tabSign.setVisibility(View.GONE);
            txtMine.setText("我的");
            loadMultipleFragments(R.id.container, 0, new e_2[]{pureHomeFragment, mineFragment});
        } else {
            homeFragment = new Home1Fragment();
            taskCenterFragment = new TaskCenter2Fragment();
            signDayFragment = new SignDayFragment();
            withdrawFragment = new WithdrawFragment();
            loadMultipleFragments(R.id.container, 0, new e_2[]{homeFragment, taskCenterFragment, signDayFragment, withdrawFragment});
        }
        // With ads disabled and the new-user popup not yet recorded, the new-user dialog opens
        // right away. With ads enabled it comes later, through the permission popup's callbacks.
        if (!AppConfig.isAdEnabled && !UserPrefs.getInstance().isNewUserPopup()) {
            showNewUserDialog();
        }
    }

    /** 获取 OAID 并初始化 */
    private void initDeviceIdentifier() {
        // Only a non-empty id is stored as the device id and triggers the voice reward permission
        // request; a null or empty result does nothing.
        fetchOaid(new Consumer<String>() {
            @Override
            public void accept(String oaid) throws Exception {
                if (!TextUtils.isEmpty(oaid)) {
                    ShuaApplication.deviceId = oaid;
                    VoiceRewardManager.getInstance().requestPermissions(MainActivity.this);
                }
            }
        });
    }

    /** 注册包安装/卸载/替换广播 */
    private void registerPackageReceiver() {
        // The package broadcasts carry package: data URIs, so the filter must declare that scheme
        // or none of the three actions would match.
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
        packageFilter.addAction("android.intent.action.PACKAGE_REPLACED");
        packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        packageFilter.addDataScheme("package");
        registerReceiver(packageReceiver, packageFilter);
    }

    private void openInviteH5() {
        // requireLogin returns true after it has opened the login screen, so the invite page opens
        // only for a logged-in user. The page address goes in the "money" extra, which is how this
        // class hands H5Activity its URL everywhere.
        if (!requireLogin()) {
            startActivity(new Intent(this, H5Activity.class)
                    .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                    .putExtra("title", "邀请好友")
                    .putExtra("Refresh", true));
        }
    }

    /** 刷新用户信息 */
    private void refreshUserStatus() {
        // Logged-out users get no request. On success with status true, several flags move into
        // application fields and preferences. The nickname is also written whenever data is
        // present, even when status is false. Failures are ignored.
        if (UserPrefs.getInstance().isLoggedIn()) {
            ApiClient.getInstance().getUserInfo(
                    new ApiCallback<Me>() {
                        @Override
                        public void onSuccess(Me model) {
                            if (model.isStatus() && model.getData() != null) {
                                ShuaApplication.isPrivacyAgreed = model.getData().isGame_status();
                                ShuaApplication.newThreeCashStatus = model.getData().isNew_three_cash_status();
                                ShuaApplication.isWechatBound = model.getData().isIs_bind_wechat();
                                UserPrefs.getInstance().setWebchatName(model.getData().getWechat_nick_name());
                                UserPrefs.getInstance().setNewOrOld(model.getData().isNew_or_old());
                            }
                            if (model.getData() != null) {
                                UserPrefs.getInstance().setWebchatName(model.getData().getWechat_nick_name());
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {}
                    });
        }
    }

    private void showFloatAdContainer() {
        // Shows the float icon and hides the ad container, while hideAdContainers hides both. Home
        // tab clicks call this method; the other tabs call hideAdContainers.
        floatIcon.setVisibility(View.VISIBLE);
        adContainer.setVisibility(View.GONE);
    }

    /** 申请读手机状态权限 */
    private void requestPhoneStatePermission() {
        // Runs only with ads disabled and on Android 6 or later, where runtime permissions exist.
        // The request goes out only when the permission is missing and no rationale is due. That
        // rationale check is false before the first ask and after the user chose not to be asked
        // again, and true after a plain denial, so a plain denial is not asked again here. Uses
        // request code 2.
        if (!AppConfig.isAdEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_PHONE_STATE")) {
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 2);
                }
            }
        }
    }

    /** 尝试领取翻倍礼包 */
    private void showSuperDoubleReward() {
        try {
            // bindActivity may return null, in which case nothing is set up; any exception during
            // binding is swallowed.
            SuperDoubleManger manger =
                    SuperDoubleManger.Companion.getInstance().bindActivity(this);
            if (manger != null) {
                // On completion, the scene type decides where the reward lands. Type 4 switches to
                // the mine tab and starts a withdrawal, 6 opens the game tab and claims a task,
                // and 1 requests a bubble reward on home. Any other type does nothing.
                manger.setOnComplete((rewardId, rewardToken) -> {
                    switch (manger.getSceneType()) {
                        case 4:
                            selectMineTab();
                            withdrawFragment.startRedWithdraw(rewardId, rewardToken);
                            break;
                        case 6:
                            openGame();
                            taskCenterFragment.claimTaskWithUser(rewardId, rewardToken);
                            break;
                        case 1:
                            homeFragment.requestBubbleReward(rewardId, rewardToken, true, true);
                            break;
                    }
                    // The callback has to return a value; null is given because there is nothing
                    // to report.
                    return null;
                });
                // Checks install state right after binding; onResume repeats the check on later
                // resumes while ActiveConfig.state is not -1.
                manger.checkInstallState();
            }
        } catch (Exception ignored) {}
    }

    /**
     * After 500 ms, clears the home popup flag, hides the guide view, opens the game tab and
     * starts the task center guide.
     */
    private void finishSplashAndOpenGame() {
        try {
            new Handler().postDelayed(() -> {
                homeFragment.setPopupShowing(false);
                guideView.setVisibility(View.GONE);
                openGame();
                taskCenterFragment.showGuide();
            }, 500L);
        } catch (Exception ignored) {}
    }

    /** 显示新人弹窗 */
    private void showNewUserDialog() {
        // Skipped in task mode, where homeFragment does not exist, and whenever
        // AppHelper.checkAppUpdate returns true.
        if (TaskModeConfig.isTaskMode()) return;
        if (AppHelper.checkAppUpdate(this, false)) return;
        if (newUserDialog != null) {
            newUserDialog.dismiss();
            newUserDialog = null;
        }
        newUserDialog = new NewUserDialog(this);
        // Confirm and close both record the popup as shown, so the isNewUserPopup checks elsewhere
        // will not open it again. Only confirm clears the home popup flag.
        newUserDialog.setListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                UserPrefs.getInstance().setNewUserPopup(true);
                try {
                    homeFragment.setPopupShowing(false);
                } catch (Exception ignored) {}
            }

            @Override
            public void onClose() {
                UserPrefs.getInstance().setNewUserPopup(true);
            }
        });
        // The home fragment is marked as showing a popup before the dialog opens; the try
        // tolerates homeFragment being null.
        try {
            homeFragment.setPopupShowing(true);
        } catch (Exception ignored) {}
        newUserDialog.show();
    }

    /** 定位城市后刷新配置 */
    private void syncAccessToken() {
        // Locates the city, then asks MistakeConfigManager for that city's config and refreshes
        // the session. On failure, the last stored location is used instead, so config is still
        // requested and the session still refreshed.
        CityLocator.getInstance()
                .locate(this, new CityCallback() {
                    @Override
                    public void onFail() {
                        String lastCity = UserPrefs.getInstance().getLastLocation();
                        MistakeConfigManager.getInstance().requestConfig(lastCity);
                        SessionManager.getInstance().refreshSession();
                    }

                    @Override
                    public void onSuccess(String city) {
                        MistakeConfigManager.getInstance().requestConfig(city);
                        SessionManager.getInstance().refreshSession();
                    }
                });
    }


    // 处理任务页返回的跳转类型
    private void handleJumpType(String type) {
        // An empty or null type and "task" both open the task center, which is the game tab, and
        // pass "theTaskMod" to handleTaskMode. "friend" opens the invite page only when logged in,
        // "home" opens home, and any other value leaves the screen as it is.
        if (TextUtils.isEmpty(type)) {
            openTaskCenter();
            handleTaskMode("theTaskMod");
            return;
        }
        if ("task".equals(type)) {
            openTaskCenter();
            handleTaskMode("theTaskMod");
            return;
        }
        if ("friend".equals(type)) {
            openInviteH5();
        } else if ("home".equals(type)) {
            openHome();
        }
    }

    /** 显示错误弹窗（检测到 root/模拟器等） */
    private void showErrorDialog(String msg) {
        // The dialog cannot be cancelled, so back and outside taps do nothing. The only way out is
        // the button, which closes this activity. checkDeviceSafety uses it for each failed check.
        DialogHelper.createDialog(this, "提醒", msg)
                .setCancelable(false)
                .setPositiveButton("确定", (dia, id) -> {
                    dia.dismiss();
                    finish();
                })
                .show();
    }

    /**
     * Maps a tab index to its fragment, honoring task mode for the home and mine tabs. Example in
     * normal mode: TAB_MINE gives withdrawFragment and TAB_GAME gives taskCenterFragment. Indices
     * without a case, such as TAB_EXTRA, fall back to homeFragment, which is null in task mode.
     */
    private e_2 getFragmentForTab(int tabIndex) {
        if (tabIndex == TAB_HOME) {
            if (TaskModeConfig.isTaskMode()) return pureHomeFragment;
            return homeFragment;
        } else if (tabIndex == TAB_SIGN) return signDayFragment;
        else if (tabIndex == TAB_MINE) {
            if (TaskModeConfig.isTaskMode()) return mineFragment;
            return withdrawFragment;
        } else if (tabIndex == TAB_GAME) return taskCenterFragment;
        return homeFragment;
    }

    /**
     * Selects exactly the icon whose id equals selectedId and clears all the others, so an id not
     * in tabIcons leaves none selected.
     */
    private void updateIconSelection(int selectedId) {
        for (ImageView img : tabIcons) {
            img.setSelected(img.getId() == selectedId);
        }
    }

    private void updateTextSelection(int selectedId) {
        for (TextView txt : tabTexts) {
            txt.setSelected(txt.getId() == selectedId);
        }
    }

    /**
     * Returns true when the user is not logged in, after starting LoginActivity; callers go on
     * only when it returns false.
     */
    private boolean requireLogin() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return true;
        }
        return false;
    }

    /** 定位服务未开启时提示去设置 */
    private void showLocationDialog() {
        // The reminder flag is set before the dialog shows, so the prompt appears at most once
        // while that flag stays set, whether the user confirms or closes it.
        if (UserPrefs.getInstance().isRemindLocation()) {
            return;
        }
        try {
            if (!isLocationEnabled()) {
                UserPrefs.getInstance().setRemindLocation(true);
                LocationPopupDialog locationDialog = new LocationPopupDialog(this);
                locationDialog.setListener(new RewardDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Marks the screen for a config refresh, so that when the user comes back
                        // from settings, onResume locates the city and requests config again.
                        setNeedsRefresh(MainActivity.this, true);
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    }

                    @Override
                    public void onClose() {}
                });
                locationDialog.show();
            }
        } catch (Exception ignored) {}
    }

    private void hideAdContainers() {
        adContainer.setVisibility(View.GONE);
        floatIcon.setVisibility(View.GONE);
    }

    private void checkInviteStatusDelayed() {
        // Reads the clipboard 400 ms later instead of inline. On Android 10 and later only the app
        // whose window has focus can read the clipboard, which may not yet hold during onResume.
        getWindow().getDecorView().postDelayed(() -> checkInvite(ClipboardUtils.getClipboardText()), 400L);
    }

    /**
     * Collapses the open comment sheet; with no comment fragment it does nothing.
     */
    public void hideCommentPanel() {
        if (commentFragment == null) return;
        commentFragment.collapseSheet();
    }

    /**
     * Removes the comment fragment rather than showing anything; openComment's dismiss callback
     * calls it.
     */
    public void showCommentPanel() {
        if (commentFragment == null) return;
        removeFragment((Fragment) commentFragment);
    }

    /** 判断位置服务是否开启 */
    public boolean isLocationEnabled() {
        // From Android 4.4 the location_mode setting is read: any value other than 0, the off
        // mode, counts as enabled, and a missing setting counts as disabled. Older versions treat
        // a non-empty allowed-providers list as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                return Settings.Secure.getInt(getContentResolver(), "location_mode") != 0;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
        return !TextUtils.isEmpty(Settings.Secure.getString(getContentResolver(), "location_providers_allowed"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        event.getAction();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void initData() {
        // Startup order: settings load, a login-start event is reported, then come the permission
        // popup, the package receiver, and city-based config with a session refresh. A logged-in
        // user also gets a session init, and the wallet loads last.
        SettingsLoader.getInstance().loadSettings();
        EventReporter.getInstance().reportEvent("Login_start");
        showPermissionPopup();
        registerPackageReceiver();
        syncAccessToken();
        showNewbieGuide();
        if (UserPrefs.getInstance().isLoggedIn()) {
            SessionManager.getInstance().initSession();
        }
        loadWalletInfo();
    }

    @Override
    public void initView() {
        // The views must be found before setupFragments, which changes tab visibility and text,
        // and before the home click below.
        tabHome = findViewById(R.id.tab_home);
        tabGame = findViewById(R.id.tab_game);
        tabSign = findViewById(R.id.tab_sign);
        tabMine = findViewById(R.id.tab_mine);
        txtHome = findViewById(R.id.txt_home);
        txtGame = findViewById(R.id.txt_game);
        txtSign = findViewById(R.id.txt_sign);
        txtMine = findViewById(R.id.txt_mine);
        guideView = findViewById(R.id.view_guide);
        guideBackground = findViewById(R.id.bg_guide);
        guideBackground.setOnClickListener(this);
        tabTexts.add(txtHome);
        tabTexts.add(txtGame);
        tabTexts.add(txtSign);
        tabTexts.add(txtMine);
        updateTextSelection(R.id.txt_home);
        tabHome.setOnClickListener(this);
        tabGame.setOnClickListener(this);
        tabMine.setOnClickListener(this);
        tabSign.setOnClickListener(this);
        imgHome = findViewById(R.id.img_home);
        imgWelfare = findViewById(R.id.img_welfare);
        imgSign = findViewById(R.id.img_sign);
        imgMine = findViewById(R.id.img_mine);
        tabIcons.add(imgHome);
        tabIcons.add(imgWelfare);
        tabIcons.add(imgSign);
        tabIcons.add(imgMine);
        adContainer = findViewById(R.id.fl_ad_container);
        floatIcon = findViewById(R.id.icDwj);
        uploadContainer = findViewById(R.id.fl_upload);
        thumbView = findViewById(R.id.iv_thumb);
        progressView = findViewById(R.id.progress_view);
        setupFragments();
        // Simulates a home tab tap so that onClick sets the selected icon, the status bar and the
        // float icon. currentTab is already TAB_HOME, so no fragment is swapped. setupFragments
        // must have run first.
        tabHome.performClick();
        initStepThree();
        EventRegistry.getInstance().startService(this);
        LittleHttpManager.getInstance().init(this);
        AlivcLittleUserManager.getInstance().init(this);
        StsInfoManager.getInstance().getStsToken();
        requestPhoneStatePermission();
        setupExtras();
        startDeviceCheckTimer();
        showFloatAdContainer();
        AnalyticsInitializer.getInstance().init();
        RewardAdController.getInstance().preloadRewardVideo(this);
        AppHelper.checkAppUpdate(this, false);
        // The double-reward manager is bound 2 seconds after setup rather than at once.
        new Handler().postDelayed(() -> showSuperDoubleReward(), 2000L);
    }

    /**
     * Same as openGame, because the task center is the game tab.
     */
    public void openTaskCenter() {
        openGame();
    }

    public void refreshCommentPanel() {
        if (commentFragment == null) return;
        commentFragment.expandSheet();
    }

    public void openHotShare() {
        // Posts an empty task, so nothing changes on screen.
        runOnUiThread(() -> {});
    }

    /**
     * Posts a mine tab tap through the UI thread, so it can be called from any thread and still
     * goes through onClick's login check and fragment swap.
     */
    public void selectMineTab() {
        runOnUiThread(() -> {
            tabMine.performClick();
        });
    }

    /**
     * Same as selectMineTab; in normal mode the mine tab shows the withdraw fragment.
     */
    public void openWithdraw() {
        runOnUiThread(() -> {
            tabMine.performClick();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result codes are passed to the share SDK first so its callbacks fire.
        if (requestCode == 4) {
            // Request code 4 returns to home only on RESULT_OK; other results leave the current
            // tab.
            if (resultCode == RESULT_OK) {
                openHome();
            }
        } else if (requestCode == REQUEST_TASK && resultCode == RESULT_OK) {
            // A missing data intent makes getStringExtra throw, and the catch then opens home.
            // Example: taskType "friend" opens the invite page, while null opens the task center.
            try {
                handleJumpType(data.getStringExtra("taskType"));
            } catch (Exception ignored) {
                openHome();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab click starts with TAB_HOME as its target, and the target stays TAB_HOME when
        // login is required. Example: a logged-out user on home taps sign, so the login screen
        // opens, targetTab stays 0 and equals currentTab, and nothing is swapped, though the ad
        // views are still hidden.
        tabSwitching = false;
        int targetTab = TAB_HOME;
        int id = v.getId();
        if (id == R.id.tab_home) {
            StatusBarUtils.setLightMode(this, true, false);
            targetTab = switchTab(TAB_HOME, R.id.img_home, false, R.id.txt_home);
            if (firstHomeClick) {
                // The first home click comes from initView, so the float icon waits 800 ms; later
                // clicks show it at once.
                txtHome.postDelayed(this::showFloatAdContainer, 800L);
                firstHomeClick = false;
            } else {
                showFloatAdContainer();
            }
        } else if (id == R.id.tab_game) {
            EventReporter.getInstance().reportEvent("weal_into");
            if (!requireLogin()) { StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                targetTab = switchTab(TAB_GAME, R.id.img_welfare, true, R.id.txt_game);
            }
            hideAdContainers();
        } else if (id == R.id.tab_sign) {
            if (!requireLogin()) { StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                targetTab = switchTab(TAB_SIGN, R.id.img_sign, true, R.id.txt_sign);
            }
            hideAdContainers();
        } else if (id == R.id.tab_mine) {
            if (!requireLogin()) {
                if (TaskModeConfig.isTaskMode()) {
                    StatusBarUtils.setLightMode(this, true, false);
                } else {
                    StatusBarUtils.setColor(this, getResources().getColor(R.color.col_bar_main), false);
                }
                targetTab = switchTab(TAB_MINE, R.id.img_mine, false, R.id.txt_mine);
            }
            hideAdContainers();
            // Counted on every mine tab tap, whether or not the user is logged in.
            ShuaApplication.mineTabTapCount++;
        } else if (id == R.id.bg_guide) {
            // Taps on the guide background are consumed here, so they neither switch tabs nor
            // change currentTab.
            return;
        }
        // Example: on home (0), a logged-in mine tap gives target 4. The mine-tab fragment is
        // shown and the home fragment hidden, then currentTab becomes 4.
        if (currentTab != targetTab) {
            showHideFragment(getFragmentForTab(targetTab), getFragmentForTab(currentTab));
        }
        currentTab = targetTab;
    }

    @Override
    public void onDestroy() {
        // The cleanup steps after the share release share one try, so an exception in any step
        // skips the steps after it.
        super.onDestroy();
        UMShareAPI.get(this).release();
        try {
            EventRegistry.getInstance().stopService(this);
            AdManager.getManager().unregisterDownloadReceiver(this);
            unregisterReceiver(packageReceiver);
            if (deviceCheckDisposable != null && !deviceCheckDisposable.isDisposed()) {
                deviceCheckDisposable.dispose();
            }
        } catch (Exception ignored) {}
    }

    /**
     * Receives JumpJson events from EventBus on the main thread; null events and empty types are
     * ignored, and unknown types do nothing. The four mine_* types go to handleMineJump, "balance"
     * reloads the wallet, and several types open H5 pages with the page address in the "money"
     * extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpEvent(JumpJson event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getType())) {
                switch (event.getType()) {
                    case "friend":
                        startActivity(
                                new Intent(this, H5Activity.class)
                                        .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                                        .putExtra("title", "邀请好友")
                                        .putExtra("Refresh", true));
                        break;
                    case "mine_sign":
                        handleMineJump("mine_sign");
                        break;
                    case "mine_active":
                        handleMineJump("mine_active");
                        break;
                    case "mine_bubble":
                        handleMineJump("mine_bubble");
                        break;
                    case "mine_lucky":
                        handleMineJump("mine_lucky");
                        break;
                    case "balance":
                        loadWalletInfo();
                        break;
                    case "show_newinter":
                        // The interstitial loads on the activity currently tracked by
                        // CurrentActivityHolder, falling back to this one when none is tracked, so
                        // it can appear over whichever screen is on top. Its completion callback
                        // does nothing.
                        try {
                            android.app.Activity current = CurrentActivityHolder.getCurrentActivity();
                            if (current != null) {
                                InterstitialGmManager.getInstance()
                                        .loadInterstitial(current, () -> {});
                            } else {
                                InterstitialGmManager.getInstance()
                                        .loadInterstitial(this, () -> {});
                            }
                        } catch (Exception ignored) {}
                        break;
                    case "home":
                        openHome();
                        break;
                    case "jiangchi":
                        startActivity(
                                new Intent(this, H5Activity.class)
                                        .putExtra("money", AppConfig.h5BaseUrl + "activity_jiangchi")
                                        .putExtra("title", "瓜分千万元宝"));
                        break;
                    case "turntable":
                        startActivity(
                                new Intent(this, H5Activity.class)
                                        .putExtra("money", AppConfig.h5BaseUrl + "activity_turntable")
                                        .putExtra("title", "幸运大转盘"));
                        break;
                    case "xdraw":
                        openGame();
                        break;
                    // "welfare" switches to the game tab and also opens the invite page on top;
                    // like the "friend" case here, it does not check login.
                    case "welfare":
                        openGame();
                        startActivity(
                                new Intent(this, H5Activity.class)
                                        .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                                        .putExtra("title", "邀请好友")
                                        .putExtra("Refresh", true));
                        break;
                    case "task":
                        openTaskCenter();
                        break;
                    case "ShanHu":
                        openGameIfNotCurrent("ShanHu");
                        break;
                    case "hot_share":
                        openHotShare();
                        break;
                    // Example: a "Super" event while currentTab is 3 leaves the game tab as it is;
                    // from any other tab it switches there.
                    case "Super":
                        openGameIfNotCurrent(event.getH5Type());
                        break;
                }
            }
        }
    }

    public void openGameIfNotCurrent(String type) {
        // 当前已在游戏页时不再跳转
        if (currentTab != 3) {
            openGame();
        }
    }

    /**
     * "mine_bubble" and "mine_lucky" lead to home. Any other non-empty value, such as "mine_sign"
     * or "mine_active", selects the mine tab, and empty input does nothing.
     */
    public void handleMineJump(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("mine_bubble".equals(event)) {
                openHome();
            } else if ("mine_lucky".equals(event)) {
                openHome();
            } else {
                selectMineTab();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the next onResume read the new intent's login extra
        // instead of the old one.
        setIntent(intent);
        // "hot" and "task" both end on the game tab; any other action, including a missing one,
        // goes to home.
        String an = intent.getStringExtra("action");
        if ("hot".equals(an)) {
            openGame();
        } else if ("task".equals(an)) {
            openTaskCenter();
        } else {
            openHome();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A state of -1 releases the double-reward manager; any other value rechecks install state
        // on each resume.
        if (ActiveConfig.state != -1) {
            SuperDoubleManger.Companion.getInstance().checkInstallState();
        } else {
            SuperDoubleManger.Companion.getInstance().release();
        }
        if (needsRefresh) {
            syncAccessToken();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A login result arrives as a LoginBean.DataBean extra. After it is handled once, the
            // extra is overwritten with the string "null", so the instanceof test fails on later
            // resumes and the register event and dialog run only once per login intent.
            Serializable loginData = intent.getSerializableExtra("loginDataBean");
            intent.getSerializableExtra("bean");
            if (loginData instanceof LoginBean.DataBean) {
                EventReporter.getInstance().reportEvent("Register_succeed");
                intent.putExtra("loginDataBean", "null");
                LoginBean.DataBean dataBean = (LoginBean.DataBean) loginData;
                // For a new user the popup flag is recorded at once, so the permission popup's
                // callbacks will not open a second new-user dialog. In task mode no dialog is
                // shown.
                if (dataBean.isIs_new_user()) {
                    UserPrefs.getInstance().setNewUserPopup(true);
                    if (!TaskModeConfig.isTaskMode()) {
                        if (newUserDialog != null) {
                            newUserDialog.dismiss();
                            newUserDialog = null;
                        }
                        newUserDialog = new NewUserDialog(this);
                        // Confirm and close behave the same: close the dialog, clear the home
                        // popup flag, then after 300 ms show the home reward popup with the coin
                        // and point values from the login alert.
                        newUserDialog.setListener(new RewardDialogListener() {
                            @Override
                            public void onConfirm() {
                                if (getNewUserDialog(MainActivity.this) != null) {
                                    getNewUserDialog(MainActivity.this).closeDialog();
                                }
                                try {
                                    homeFragment.setPopupShowing(false);
                                } catch (Exception ignored) {}
                                // 延迟显示新人红包
                                try {
                                    new Handler().postDelayed(() -> {
                                        homeFragment.showRewardPopup(dataBean.getAlert().getCoin(), dataBean.getAlert().getPoint());
                                    }, 300L);
                                } catch (Exception ignored) {}
                            }

                            @Override
                            public void onClose() {
                                if (getNewUserDialog(MainActivity.this) != null) {
                                    getNewUserDialog(MainActivity.this).closeDialog();
                                }
                                try {
                                    homeFragment.setPopupShowing(false);
                                } catch (Exception ignored) {}
                                // 延迟显示新人红包
                                try {
                                    new Handler().postDelayed(() -> {
                                        homeFragment.showRewardPopup(dataBean.getAlert().getCoin(), dataBean.getAlert().getPoint());
                                    }, 300L);
                                } catch (Exception ignored) {}
                            }
                        });
                        try {
                            homeFragment.setPopupShowing(true);
                        } catch (Exception ignored) {}
                        newUserDialog.show();
                    }
                }
            }
        }
        // Runs on every resume, so coming back to the app with copied invite text triggers the
        // check.
        checkInviteStatusDelayed();
    }

    /** 检测剪贴板中的邀请码 */
    public void checkInvite(String codeW) {
        // For a logged-in user the clipboard is cleared, but codeW was read earlier, so the check
        // below still sees the text. Only text containing AppConfig.appName is sent to the server,
        // and the dialog opens only when the response data says to show it.
        if (UserPrefs.getInstance().isLoggedIn()) {
            ClipboardUtils.clearClipboard();
        }
        if (TextUtils.isEmpty(codeW)) {
            return;
        }
        if (codeW.contains(AppConfig.appName)) {
            ApiClient.getInstance().getInviteStatus(codeW, new BaseResponseHandler<BaseData<InviteStatus>>() {
                @Override
                public void onDataReceived(BaseData<InviteStatus> data) {
                    if (data != null && data.getData() != null && data.getData().isShow()) {
                        triggerInviteDialog(MainActivity.this, data.getData());
                    }
                }

                @Override
                public void onRequestError(int code, String msg) {}
            });
        }
    }

    /** 显示邀请好友奖励弹窗 */
    private void showInviteDialog(InviteStatus status) {
        // The invite code from the status is appended to the invite_help page address as the
        // shareInviteCode query parameter. Events are reported for showing, confirming and closing
        // the dialog.
        EventReporter.getInstance().reportEvent("Home_invite_pop");
        FriendRewardDialog guide3Dailog = new FriendRewardDialog(this, status.getAvatar(), status.getName());
        guide3Dailog.setListener(new RewardDialogListener() {
            @Override
            public void onConfirm() {
                EventReporter.getInstance().reportEvent("Home_invite_go");
                startActivity(
                        new Intent(context, H5Activity.class)
                                .putExtra("money", AppConfig.h5BaseUrl + "invite_help?shareInviteCode=" + status.getInvite_code())
                                .putExtra("title", "邀新送礼"));
            }

            @Override
            public void onClose() {
                EventReporter.getInstance().reportEvent("Home_invite_close");
            }
        });
        guide3Dailog.show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The superclass writes into a fresh Bundle that is then dropped, so outState receives
        // nothing from it and the system keeps no fragment state to restore this activity with.
        super.onSaveInstanceState(new Bundle());
    }

    @Override
    public void onStart() {
        super.onStart();
        // In task mode the status bar is set to light mode each time the screen starts, matching
        // what the home and mine tabs set there.
        if(TaskModeConfig.isTaskMode()){
            StatusBarUtils.setLightMode(this,true,false);
        }
    }

    /**
     * Posting a tab click keeps every programmatic switch on the same login check, status bar and
     * fragment swap path as a real tap.
     */
    public void openGame() {
        runOnUiThread(() -> tabGame.performClick());
    }

    public void openHome() {
        runOnUiThread(() -> tabHome.performClick());
    }

    /**
     * These static helpers let code holding only a MainActivity reference, such as listener
     * objects, reach its private state and methods.
     */
    public static NewUserDialog getNewUserDialog(MainActivity ia) {
        return ia.newUserDialog;
    }

    public static void triggerNewUserDialog(MainActivity ia) {
        ia.showNewUserDialog();
    }

    public static void finishSplashEvent(MainActivity ia) {
        ia.finishSplashAndOpenGame();
    }

    /** 显示新手引导 */
    public void onHomeRewardDismissed() {
        // Shows the guide background and view, then after 1500 ms marks the home popup as showing
        // and builds the guide over guideView. Any exception while scheduling is swallowed.
        try {
            guideBackground.setVisibility(View.VISIBLE);
            guideView.setVisibility(View.VISIBLE);
            guideView.postDelayed(() -> {
                homeFragment.markPopupShowing();
                AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
                AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
                enterAnimation.setDuration(100L);
                enterAnimation.setFillAfter(true);
                exitAnimation.setDuration(100L);
                exitAnimation.setFillAfter(true);
                // 高亮区域外绘制虚线圆环
                HighlightOptions overlay =
                        new HighlightOptions.Builder()
                                .setOnHighlightDrewListener((canvas, rectF) -> {
                                            // Example: a highlight 100 px wide gives a ring of
                                            // radius 60 around its center, 10 px outside the
                                            // highlight edge. Clicking the highlight removes the
                                            // guide.
                                            Paint paint = new Paint();
                                            paint.setColor(Color.WHITE);
                                            paint.setStyle(Paint.Style.STROKE);
                                            paint.setStrokeWidth(5);
                                            // 虚线长度为10，间距为10
                                            paint.setPathEffect(new DashPathEffect(new float[]{10, 10}, 0));
                                            // 在目标高亮区域周围绘制虚线
                                            canvas.drawCircle(
                                                    rectF.centerX(),
                                                    rectF.centerY(),
                                                    rectF.width() / 2 + 10,
                                                    paint);
                                        })
                                .setOnClickListener(view -> {
                                    if (guideController != null) {
                                        guideController.remove();
                                    }
                                })
                                .build();
                // alwaysShow(true) shows the guide every time this runs, regardless of any earlier
                // record under its label. The second highlight on the same view centers the
                // guide_new_01 layout on it, and guide changes are passed to MainActivityCallback.
                guideController = NewbieGuide.with(this)
                        .setLabel("initNewGuide")
                        .alwaysShow(true)
                        .addGuidePage(
                                GuidePage.newInstance()
                                        .addHighLight(guideView, HighLight.Shape.CIRCLE, overlay)
                                        .addHighLight(guideView, HighLight.Shape.CIRCLE, new RelativeGuide(R.layout.guide_new_01, Gravity.CENTER))
                                        .setEnterAnimation(enterAnimation)
                                        .setExitAnimation(exitAnimation))
                        .setOnGuideChangedListener(new MainActivityCallback(this))
                        .show();
            }, 1500L);
        } catch (Exception e) {}
    }

    public void hideGuideDelayed() {
        try {
            // After 500 ms the mine tab is selected and the withdraw page's guide is started. The
            // guide background is hidden 1000 ms after that, about 1.5 s after the call.
            new Handler().postDelayed(() -> {
                    selectMineTab();
                    withdrawFragment.showNewbieGuide();
                    guideBackground.postDelayed(() -> guideBackground.setVisibility(View.GONE), 1000L);
            }, 500L);
        } catch (Exception ignored) {}
    }

    private void initStepThree() {}

    public void resetPendingRefresh() {
        try {
            // One-shot: when pendingMineTab is set, it switches to the mine tab, clears the
            // home-to-withdraw guide preference and resets the flag, so a second call does
            // nothing.
            if (pendingMineTab) {
                selectMineTab();
                UserPrefs.getInstance().setHomeTotixianGuide(false);
                pendingMineTab = false;
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void startIntentSenderForResult(
            IntentSender intent, int requestCode, @Nullable Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags)
            throws IntentSender.SendIntentException {
        super.startIntentSenderForResult(intent, requestCode, fillInIntent, flagsMask, flagsValues, extraFlags);
    }

    /**
     * Returns the value it sets so callers can use it inline.
     */
    public static boolean setNeedsRefresh(MainActivity activity, boolean value) {
        activity.needsRefresh = value;
        return value;
    }

    public static void triggerInviteDialog(MainActivity activity, InviteStatus status) {
        activity.showInviteDialog(status);
    }

    /**
     * Closes a page shown over the tabs (the reward ad) and shows the fragment tagged targetName
     * again when this activity holds it hidden.
     */
    public void returnToFragment(Fragment fragment, String targetName) {
        closeFragment(fragment.getClass());
        Fragment target = getSupportFragmentManager().findFragmentByTag(targetName);
        if (target != null && target.isHidden()) {
            // commitAllowingStateLoss lets the show run even after state has been saved, where
            // commit would throw; the change is lost if the activity is recreated.
            getSupportFragmentManager().beginTransaction().show(target).commitAllowingStateLoss();
        }
    }

    @Override
    public void handleBackPressed() {
        // While the reward ad fragment is present, back does nothing.
        if (hasFragment(RewardAdvertFragment.class.getName())) {
            return;
        }
        if (commentFragment != null && commentFragment.isSheetExpanded()) {
            commentFragment.collapseSheet();
        } else {
            // Example: a press at 10,000 ms shows the toast and stores 10,000. A press at 11,500
            // ms is 1,500 ms later, within 2000, so the analytics kill hook runs, the activity
            // finishes and the process exits. A press after 12,000 ms would show the toast again.
            if (System.currentTimeMillis() - lastBackTime > 2000L) {
                ToastUtils.showInCenter(this, "再按一次退出程序");
                lastBackTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(getApplicationContext());
                finish();
                System.exit(0);
            }
        }
    }

    public static Controller setController(MainActivity activity, Controller controller) {
        activity.guideController = controller;
        return controller;
    }

    private void showNewbieGuide() {}

    private void setupExtras() {}

    public void handleTaskMode(String event) {}

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isImmersive() {
        return true;
    }

    @Override
    public int getStatusBarColor() {
        return R.color.col_bar_main;
    }

    @Override
    public boolean isDarkStatusBar() {
        return false;
    }

    /** 每 90 秒检测一次设备环境 */
    private void startDeviceCheckTimer() {
        // Guards against a second subscription if this is called again while the first one still
        // runs.
        if (deviceCheckDisposable != null && !deviceCheckDisposable.isDisposed()) return;
        // The first tick fires 90 s after subscribing and then every 90 s, on the main thread
        // because dialogs are shown. retry resubscribes after an error, which restarts the 90 s
        // wait. Each failing tick reports device_abnormal with the reason and shows a new error
        // dialog.
        deviceCheckDisposable =
                Observable.interval(90, 90, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .retry()
                        .subscribe(
                                tick -> {
                                    if (!checkDeviceSafety()) {
                                        HashMap<String, Object> params = new HashMap<>();
                                        params.put("reason", abnormalReason);
                                        EventReporter.getInstance().reportEventWithParams("device_abnormal", params);
                                    }
                                });
    }

    // 检查设备安全性
    private boolean checkDeviceSafety() {
        // Task mode skips every check. The checks run in a fixed order and stop at the first
        // failure, so abnormalReason names only that one. Example: a rooted device that also has
        // USB debugging on reports "root".
        if (TaskModeConfig.isTaskMode()) return true;
        // Emulator检测
        if (EmulatorDetectUtil.b() || DeviceUtils.isEmulator()) {

            abnormalReason = "模拟器";
            showErrorDialog("你使用的是模拟器，请关闭");
            return false;
        }
        // Root检测
        if (RootDetector.isRooted()) {

            abnormalReason = "root";
            showErrorDialog("你的手机已经被Root，不能使用本产品，请关闭Root之后再试");
            return false;
        }
        // xPose检测
        if (DeviceSecurityChecker.instance.isXposedActive()) {
            abnormalReason = "xPose";
            showErrorDialog("你使用的是Xposed设备，请关闭");
            return false;
        }
        // 无障碍检测
        String accessibles = DeviceSecurityChecker.instance.getEnabledAccessibilityServices(this);
        // Any non-empty list of enabled accessibility services fails the check, and the list text
        // itself becomes the reason.
        if (!TextUtils.isEmpty(accessibles)) {
            abnormalReason = accessibles;
            showErrorDialog("请关闭所有无障碍辅助功能");
            return false;
        }
        // USB调试检测  拦截
        if (DeviceSecurityChecker.instance.isUsbDebugEnabled(this)) {
            abnormalReason = "USB调试";
            showErrorDialog("检查到您的手机打开了USB调试，\n请关闭USB调试后继续使用本软件");
            return false;
        }

        return true;
    }

    /** 权限弹窗 */
    private void showPermissionPopup() {
        // Runs only with ads enabled and only once, because the flag is stored before the popup
        // shows. Granted, denied and closed all open the new-user dialog if it has not been
        // recorded yet; denial and close also set the second-permission flag.
        if (!AppConfig.isAdEnabled) return;
        if (UserPrefs.getInstance().getFirstPermissionDialog()) {
            return;
        }
        // 标记已显示过权限弹窗
        UserPrefs.getInstance().setFirstPermissionDialog(true);
        PermissionMainPopup permissionPopup = new PermissionMainPopup(this);
        permissionPopup.setPopupListener(
                new RewardDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Phone state and external storage read and write are requested together,
                        // so a single grant or denial result covers all three.
                        PermissionUtils.permission(
                                        "android.permission.READ_PHONE_STATE",
                                        "android.permission.WRITE_EXTERNAL_STORAGE",
                                        "android.permission.READ_EXTERNAL_STORAGE")
                                .callback(
                                        new PermissionUtils.SimpleCallback() {
                                            @Override
                                            public void onDenied() {
                                                UserPrefs.getInstance().setSecondPermissionDialog(true);
                                                if (!UserPrefs.getInstance().isNewUserPopup()) {
                                                    triggerNewUserDialog(MainActivity.this);
                                                }
                                            }

                                            @Override
                                            public void onGranted() {
                                                if (!UserPrefs.getInstance().isNewUserPopup()) {
                                                    triggerNewUserDialog(MainActivity.this);
                                                }
                                            }
                                        })
                                .request();
                    }

                    @Override
                    public void onClose() {
                        UserPrefs.getInstance().setSecondPermissionDialog(true);
                        if (!UserPrefs.getInstance().isNewUserPopup()) {
                            triggerNewUserDialog(MainActivity.this);
                        }
                    }
                });
        // Outside taps and back do not dismiss this popup.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(permissionPopup)
                .show();
        try {
            // homeFragment is null in task mode, hence the check.
            if (homeFragment != null) {
                homeFragment.markPopupShowing();
            }
        } catch (Exception ignored) {}
    }

    /** 获取 OAID，不支持时回调 null */
    private void fetchOaid(Consumer<String> consumer) {
        // From Android 9 the identifier SDK is asked for the OAID, and a supported supplier passes
        // its OAID to the consumer. Below Android 9 the consumer gets null at once. Exceptions
        // thrown by the consumer are printed, not rethrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (supplier != null && supplier.isSupported()) {
                        try {
                            consumer.accept(supplier.getOAID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        consumer.accept(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                consumer.accept(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates icon and text selection by id and returns the index, so onClick can assign it as the
     * target.
     */
    private int switchTab(int tabIndex, int iconId, boolean highlight, int textId) {
        updateIconSelection(iconId);
        updateTextSelection(textId);
        return tabIndex;
    }

    /**
     * Each call puts a new comment fragment in the field and shows it in fl_comment; when its
     * sheet is dismissed, it removes itself through showCommentPanel. The sheet is expanded 200 ms
     * later rather than at once.
     */
    public void openComment(String videoId, String headerUrl, int commentNum, int adapterPosition) {
        commentFragment = HomeCommentFragment.newInstance(videoId, headerUrl, commentNum, adapterPosition);
        showFragment(R.id.fl_comment, commentFragment, false);
        commentFragment.setSheetCallback(
                new HomeCommentFragment.CommentSheetCallback() {
                    @Override
                    public void onSlide2(float f) {}

                    @Override
                    public void onDismiss() {
                        showCommentPanel();
                    }
                });
        tabHome.postDelayed(
                () -> {
                    refreshCommentPanel();
                },
                200);
    }

    // 显示悬浮广告
    private void showFloatAd(FloatBean floatBean) {
        // Taps are ignored while the icon is hidden. Types 4 and 5 launch a mini program with the
        // link, 6 shows the voice reward, and any other type opens the link in H5Activity for a
        // logged-in user. A link starting with "http" is used as is; otherwise it is appended to
        // h5BaseUrl, so "task/daily" becomes h5BaseUrl + "task/daily". An empty link opens
        // nothing.
        ImageLoader2.loadImage(this, floatBean.getImg(), floatIcon);
        floatIcon.setOnClickListener(
                v -> {
                    if (floatIcon.getVisibility() == View.VISIBLE) {
                        if (floatBean.getType() == 4) {
                            MiniProgramLauncher.getInstance().launchMiniProgram(this, floatBean.getLink());
                        } else if (floatBean.getType() == 5) {
                            MiniProgramLauncher.getInstance().launchMiniProgram(this, floatBean.getLink());
                        } else if (floatBean.getType() == 6) {
                            VoiceRewardManager.getInstance()
                                    .checkAndShowReward(this);
                        } else if (!requireLogin()) {
                            if (!TextUtils.isEmpty(floatBean.getLink())) {
                                String url =
                                        floatBean.getLink().startsWith("http")
                                                ? floatBean.getLink()
                                                : AppConfig.h5BaseUrl + floatBean.getLink();
                                startActivity(
                                        new Intent(this, H5Activity.class)
                                                .putExtra("money", url)
                                                .putExtra("title", floatBean.getTitle()));
                            }
                        }
                    }
                });
    }
}
