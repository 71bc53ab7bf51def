/*
 * Drives the user's profile screen. setupViews binds the layout's views, one onClick switch
 * handles every tap, and the login text, wallet figures, unread-message dot, notification banner
 * and ad tiles refresh whenever the fragment resumes or is shown again. Profile data arrives
 * through the view model's LiveData, and applyMeData writes it both to the views and to UserPrefs;
 * wallet, notification and ad-config requests go straight to ApiClient, and their callbacks update
 * views. When AdFrequencyLimiter reports limited, it acts as a global switch that hides or skips
 * the ad block, the notification fetch, the invitation-code button and several entries. Screens
 * opened for a result report back through onActivityResult, which either reloads user data or
 * hands navigation to MainActivity.
 */
package com.velvarix.leduobao.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.base.BaseFragment;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.bean.NotificationInfo;
import com.velvarix.leduobao.bean.Wallet;
import com.velvarix.leduobao.bean.advert.AdvertConfigList;
import com.velvarix.leduobao.bean.advert.CommonConfigBean;
import com.velvarix.leduobao.bean.advert.ThirdAdOpen;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.mine.notice.MessageActivity;
import com.velvarix.leduobao.widget.ShadowLayout;

import app.ui.kit.base.math.RandomUtils;
import app.ui.kit.base.text.CountFormatter;
import ad.reward.AdStatsTracker;
import ad.reward.AdFrequencyLimiter;
import ad.reward.gromore.InterstitialGmManager;
import app.config.BaseResponseHandler;
import app.config.AppConfig;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.analytics.event.EventReporter;
import app.promo.MokuLauncher;
import app.promo.PopupManager;
import app.promo.MiniProgramLauncher;
import app.util.NotificationSettings;
import app.util.ImageLoader2;
import app.util.NotificationUtils;

import java.util.ArrayList;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Intent extra key under which the current Me.DataBean is passed to EditPersonalActivity and
     * SettingActivity.
     */
    public static final String EXTRA_USER_DATA = "EditPersonalActivity";
    /**
     * On RESULT_OK, both REQUEST_EDIT and REQUEST_FOLLOW trigger refreshUserData(true) in
     * onActivityResult. The literal request codes 4, 5 and 10 used in onClick sit beside these
     * constants and must not collide with them.
     */
    public static final int REQUEST_EDIT = 1;
    public static final int REQUEST_FOLLOW = 2;
    public static final int REQUEST_SETTING = 3;
    /**
     * A result for this code is expected to carry a "taskType" string extra, which
     * onActivityResult passes to handleTaskType.
     */
    public static final int REQUEST_TASK = 8;

    /**
     * Opened from the ll_loan entry with request code 4; if that screen returns RESULT_OK,
     * MainActivity is switched to its home page.
     */
    public static final String LOAN_URL = "http://loan.example/module/fanZhou.html?operate_code=ord210201_ywsp_1&position_code=ads210201_ywsp_1";

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    /**
     * Tab labels, indexed by the same position as the fragments list. The first label goes with
     * MineLikeVideoFragment and the second with MineListVideoFragment, so the two must stay in the
     * same order and have the same length.
     */
    public String[] mTitles = {"喜欢", "作品"};
    public MyPagerAdapter pagerAdapter;
    public MineFragmVM viewModel;

    /**
     * Filled once in setupViews; MyPagerAdapter reads its page count and pages directly from this
     * list.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Starts as an empty bean, so the edit and setting screens receive a non-null extra before the
     * first profile response; applyMeData later replaces it with server data.
     */
    public Me.DataBean userData = new Me.DataBean();

    public LinearLayout withdrawLayout;

    public ImageView avatarImage;
    public TextView nameText;
    public TextView videoCountText;
    public TextView likeCountText;
    public RoundLinearLayout videoContainer;
    public RoundLinearLayout likeContainer;
    public RoundTextView invitationCodeButton;
    public TextView centerHintText;

    public TextView followCountText;
    public TextView fansCountText;
    public TextView zanCountText;

    public LinearLayout focusLayout;
    public LinearLayout fansLayout;
    public LinearLayout zanLayout;

    public ImageView editImage;
    public ImageView unreadImage;
    public ImageView invitationImage;
    public ImageView settingImage;
    public TextView loginText;

    public TextView balancePointText;
    public TextView moneyText;
    public TextView walletText;
    public TextView pointText;
    public ImageView topBgImage;
    public LinearLayout noticeLayout;
    public LinearLayout noticeCloseLayout;
    public TextView noticeOpenText;
    /**
     * Set when the user dismisses the notification banner. From then on refreshNoticeVisibility
     * leaves the banner hidden for as long as this fragment instance lives, because the flag is a
     * plain field and is not stored anywhere.
     */
    public boolean noticeClosed;
    public ShadowLayout customerServiceView;
    public FrameLayout advertLayout;
    public FrameLayout waimaiAdLayout;
    public FrameLayout gameAdLayout;
    public FrameLayout voiceAdLayout;
    //开心广告
    public FrameLayout kaixinAdLayout;
    public FrameLayout moguAdLayout;

    public FrameLayout yaoqingAdLayout;





    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }


    /**
     * Returns true after launching LoginActivity when no user is logged in, so onClick cases can
     * return at once without running their action; false means the caller may go ahead.
     */
    private boolean redirectToLoginIfNeeded() {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public void finishAndReturn() {
        // The view model is scoped to this fragment. setupViews observes its LiveData and
        // refreshUserData calls fetchUserInfo on it, so this assignment must happen before either
        // of them runs.
        viewModel = ViewModelProviders.of(this).get(MineFragmVM.class);

    }

    @Override
    public void onLazyInitView() {
        super.onLazyInitView();
        // Ad tiles are set up from the flags already stored in UserPrefs; fetchAdConfig later
        // rewrites those flags and calls refreshAds again.
        refreshAds();

        // The interstitial is requested only when ads are enabled and the random draw between 1
        // and 3 comes out as 2, so not every first display loads one. The completion callback is
        // empty, so nothing here reacts when loading finishes.
        if (UserPrefs.getInstance().isAdOpen() && RandomUtils.randomBetween(1, 3) == 2) {
            InterstitialGmManager.getInstance().loadInterstitial(activity, () -> {

            });
        }
    }


    /**
     * When limited, hides the whole ll_ad_content block and stops. Otherwise it shows the block,
     * always hides the voice tile, and shows or hides the game, waimai and mogu tiles according to
     * their UserPrefs flags. The kaixin and yaoqing tiles are not touched here, so they keep
     * whatever visibility the layout gives them.
     */
    private void refreshAds() {


        if (AdFrequencyLimiter.isLimited()) {
            findView(R.id.ll_ad_content).setVisibility(View.GONE);
            return;
        }

        findView(R.id.ll_ad_content).setVisibility(View.VISIBLE);
        voiceAdLayout.setVisibility(View.GONE);
        if (UserPrefs.getInstance().isGameOpen()) {
            gameAdLayout.setVisibility(View.VISIBLE);

        } else {
            gameAdLayout.setVisibility(View.GONE);
        }
        if (UserPrefs.getInstance().isWaimaiOpen()) {
            waimaiAdLayout.setVisibility(View.VISIBLE);
        } else {
            waimaiAdLayout.setVisibility(View.GONE);
        }
        if (UserPrefs.getInstance().isMoguOpen()) {
            moguAdLayout.setVisibility(View.VISIBLE);
        } else {
            moguAdLayout.setVisibility(View.GONE);
        }




    }




    /**
     * The label set here is what onClick compares against the login string to choose between
     * LoginActivity and the edit screen, so the text here and that comparison must stay identical.
     */
    private void refreshLoginState() {
        if (UserPrefs.getInstance().isLoggedIn()) {
            nameText.setVisibility(View.VISIBLE);
            loginText.setText("编辑资料");
            centerHintText.setText("点击添加个人介绍");
        } else {
            nameText.setVisibility(View.GONE);
            loginText.setText("登录");
            centerHintText.setText("点击登录，登录后体验更佳");
        }
    }

    private void clearAdState() {

    }

    /**
     * Skipped entirely while limited. At each level, a null response, data, common or ad-open
     * object makes the callback return silently and leaves the stored flags as they were. A flag
     * is stored as true only when the server value is exactly 1, so 0 or 2 both turn it off;
     * refreshAds then reapplies the tile visibility.
     */
    private void fetchAdConfig() {
        if (AdFrequencyLimiter.isLimited()) {
            return;
        }

        ApiClient.getInstance().getAdvertConfig(new BaseResponseHandler<BaseData<AdvertConfigList>>() {
            @Override
            public void onDataReceived(BaseData<AdvertConfigList> response) {
                if (response == null) return;
                AdvertConfigList data = response.getData();
                if (data == null) return;
                CommonConfigBean common = data.getCommon();
                if (common == null) return;
                ThirdAdOpen adOpen = common.getAdvert_third_ad_open();
                if (common.getAdvert_third_ad_open() != null) {
                    UserPrefs userPrefs = UserPrefs.getInstance();
                    userPrefs.setVoiceOpen(adOpen.getAdvert_voice_open() == 1);
                    userPrefs.setGameOpen(adOpen.getAdvert_game_open() == 1);
                    userPrefs.setWaimaiOpen(adOpen.getAdvert_waimai_open() == 1);
                    MineFragment.this.refreshAds();
                }
            }
        });
    }

    private void loadUserDetails() {

    }


    /**
     * Fragments switched with hide/show get this call instead of onResume, so becoming visible
     * again repeats most of the onResume refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            refreshLoginState();
            // Passing false skips the notification request, so the unread dot is not refreshed on
            // this path, only on onResume and on edit/follow results.
            refreshUserData(false);
            refreshNoticeVisibility();
            // Asks PopupManager to show whatever popup is registered for the "popup_mine" key.
            PopupManager.getInstance().showPopup(activity,"popup_mine");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Edit and follow screens can change counts, name or avatar, so a successful return
        // reloads the profile together with the unread state.
        if (requestCode == REQUEST_FOLLOW || requestCode == REQUEST_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                refreshUserData(true);
            }
        } else if (requestCode == 4) {
            // Request code 4 belongs to the loan page opened from ll_loan.
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) activity).openHome();
            }
        } else if (requestCode == REQUEST_TASK) {
            if (resultCode == Activity.RESULT_OK) {
                // A null data intent throws here, and so does any failure inside handleTaskType;
                // either one falls back to opening the home page.
                try {
                    handleTaskType(data.getStringExtra("taskType"));
                } catch (Exception e) {
                    ((MainActivity) activity).openHome();
                }
            }
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ((MainActivity) activity).openHome();
        }
    }

    /**
     * @param shouldRefresh 是否同时请求通知状态（消息红点）。
     */
    private void refreshUserData(boolean shouldRefresh) {
        // The ad config is fetched even for logged-out users, before the login check returns.
        fetchAdConfig();
        if (!UserPrefs.getInstance().isLoggedIn()) {
            return;
        }
        // The profile result comes back through the LiveData observed in setupViews, which calls
        // applyMeData.
        viewModel.fetchUserInfo();
        ApiClient.getInstance().getWallet(new BaseResponseHandler<BaseData<Wallet>>() {
            @Override
            public void onDataReceived(BaseData<Wallet> response) {
                if (response.isStatus()) {
                    ShuaApplication.userAvatar = response.getData().getBalance();
                    // The balance is shown wrapped in a label meaning "(about X yuan)",
                    // balance_point goes into its own text, and point is turned into a string by
                    // concatenating an empty string.
                    moneyText.setText("(约等于" + response.getData().getBalance() + "元)");
                    balancePointText.setText(response.getData().getBalance_point());
                    pointText.setText(response.getData().getPoint() + "");
                }
            }

            // A failed wallet request leaves the figures that were already on screen.
            @Override
            public void onRequestError(int code, String msg) {
            }
        });

        // The unread-message request runs only when not limited and shouldRefresh is true; for
        // example onHiddenChanged passes false and stops here.
        if (AdFrequencyLimiter.isLimited() || !shouldRefresh) {
            return;
        }

        ApiClient.getInstance().getNotificationInfo(new BaseResponseHandler<BaseData<NotificationInfo>>() {
            @Override
            public void onDataReceived(BaseData<NotificationInfo> response) {
                if (response == null || !response.isStatus()) return;
                NotificationInfo info = response.getData();
                if (info == null) return;
                // The unread dot appears only when the server reports unread items; a failed or
                // null response leaves its current visibility unchanged.
                unreadImage.setVisibility(info.hasUnread() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onRequestError(int code, String msg) {
            }
        });
    }

    /**
     * Once the banner has been dismissed, this returns early. Otherwise the banner shows only
     * while app notifications are disabled, so enabling them in system settings hides it on the
     * next resume.
     */
    private void refreshNoticeVisibility() {
        if (noticeClosed) return;
        boolean granted = NotificationUtils.isEnabled(activity);
        noticeLayout.setVisibility(granted ? View.GONE : View.VISIBLE);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Most entries call redirectToLoginIfNeeded first. Settings, the notice close/open
        // controls, protocol, policy, about, waimai and loan work without login.
        switch (view.getId()) {
            case R.id.imgEdit:
            // The edit icon and the customer-service tile both open the feedback page. The event
            // is reported before the login check, so it is counted even when a logged-out user is
            // sent to login.
            case R.id.flKeFu:
                trackEvent("My_problem");
                if (redirectToLoginIfNeeded()) return;
                // H5Activity takes the page address in the "money" extra and the page title in the
                // "title" extra; every H5Activity launch here uses these two keys.
                startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "feedback")
                        .putExtra("title", "问题反馈")
                );
                break;
            case R.id.imgAvatar:
                if (redirectToLoginIfNeeded()) return;
                Intent editIntent = new Intent(activity, EditPersonalActivity.class);
                // Passes the bean last stored by applyMeData, or the empty initial bean if no
                // profile has arrived yet.
                editIntent.putExtra(EXTRA_USER_DATA, userData);
                startActivityForResult(editIntent, REQUEST_EDIT);
                break;
            case R.id.llFocus:
                if (redirectToLoginIfNeeded()) return;
                startActivityForResult(new Intent(activity, FocusActivity.class), REQUEST_FOLLOW);
                break;
            case R.id.llFans:
                if (redirectToLoginIfNeeded()) return;
                startActivityForResult(new Intent(activity, FansActivity.class), REQUEST_FOLLOW);
                break;
            case R.id.llWallet:
                if (redirectToLoginIfNeeded()) return;
                // After the login check, a wallet tap does nothing more.
                break;
            case R.id.imgNotice:
                if (redirectToLoginIfNeeded()) return;
                // Request code 10: if the message screen returns RESULT_OK, onActivityResult
                // switches MainActivity to home.
                startActivityForResult(new Intent(activity, MessageActivity.class), 10);
                break;
            case R.id.imgInvitationFriend:
                if (redirectToLoginIfNeeded()) return;
                trackEvent("My_shoutu");
                startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "helpEarn?token=" + ShuaApplication.deviceToken)
                        .putExtra("title", "邀请好友")
                );
                break;
            case R.id.imgSetting:
                Intent settingIntent = new Intent(activity, SettingActivity.class);
                settingIntent.putExtra(EXTRA_USER_DATA, userData);
                startActivityForResult(settingIntent, REQUEST_SETTING);
                break;
            case R.id.ll_notice_close:
                trackEvent("My_push_off");
                noticeLayout.setVisibility(View.GONE);
                // Hiding the view alone would not last, because refreshNoticeVisibility runs on
                // every resume and would show it again; the flag stops that.
                noticeClosed = true;
                break;
            case R.id.tv_notice_open:
                trackEvent("My_push_open");
                NotificationSettings.openSettings(activity);
                break;
            case R.id.flMyWorks:
            case R.id.rll_video_container:
                if (redirectToLoginIfNeeded()) return;
                startActivity(new Intent(activity, MyWorksActivity.class));
                break;
            case R.id.flMyLove:
            case R.id.rll_lick_container:
                if (redirectToLoginIfNeeded()) return;
                startActivity(new Intent(activity, MyLoveActivity.class));
                break;
            case R.id.lltoProtocol:
                startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.protocolUrl)
                        .putExtra("title", "用户协议")
                );
                break;
            case R.id.lltoPolicy:
                startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.policyUrl)
                        .putExtra("title", "隐私政策")
                );
                break;
            case R.id.llAbout:
                startActivity(new Intent(activity, AboutActivity.class));
                break;
            case R.id.tvLogin:
            case R.id.tv_center_hint:
                // Which screen opens depends on the label set by refreshLoginState. A logged-out
                // label opens LoginActivity, and any other label opens the edit screen with
                // request code REQUEST_EDIT.
                if (loginText.getText().toString().equals("登录")) {
                    startActivity(new Intent(activity, LoginActivity.class));
                } else {
                    if (redirectToLoginIfNeeded()) return;
                    Intent intent = new Intent(activity, EditPersonalActivity.class);
                    intent.putExtra(EXTRA_USER_DATA, userData);
                    startActivityForResult(intent, REQUEST_EDIT);
                }
                break;
            case R.id.flAdWaiMai:
                // The waimai tile opens its coupon page with no login check.
                MiniProgramLauncher.getInstance().openCouponPageFromEntry(activity);
                break;
            case R.id.flAdGame:
                if (redirectToLoginIfNeeded()) return;
                AdStatsTracker.getInstance().openGame();
                break;

            case R.id.flAdMoGu:
                if (redirectToLoginIfNeeded()) return;
                // Needs both the activity and the context; the launcher requests permissions
                // before launching.
                MokuLauncher.getInstance().requestPermissionsAndLaunch(activity, getContext());
                break;
            case R.id.flAdYaoQing:
                if (redirectToLoginIfNeeded()) return;
                // 邀请好友
                startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                        .putExtra("title", "邀请好友")
                );

                break;
            case R.id.ll_loan:
                trackEvent("My_money");

                // Request code 4 links this page to the onActivityResult branch that opens home on
                // RESULT_OK.
                startActivityForResult(new Intent(activity, H5Activity.class)
                                .putExtra("money", LOAN_URL)
                                .putExtra("title", "在线借款申请")
                        , 4);
                break;

            case R.id.rtv_subsidy_invitation_code:
                if (redirectToLoginIfNeeded()) return;
                // Uses request code 5 and sets the "Refresh" extra. No branch in onActivityResult
                // matches 5, so its result triggers nothing there, though onResume reloads user
                // data afterwards anyway.
                startActivityForResult(new Intent(activity, H5Activity.class)
                                .putExtra("money", AppConfig.h5BaseUrl + "invite")
                                .putExtra("title", "补填邀请码")
                                .putExtra("Refresh", true)
                        , 5);

                break;
        }

    }

    private void handleJump(String actionId) {
    }

    @Override
    public void setupViews(View inflate) {
        // Called with the inflated root. It binds views, registers listeners, builds the pager and
        // starts observing the view model, so viewModel must already exist when this runs.
        viewPager = (ViewPager) inflate.findViewById(R.id.vp);
        tabLayout = (SlidingTabLayout) inflate.findViewById(R.id.tl);
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        avatarImage = (ImageView) inflate.findViewById(R.id.imgAvatar);
        nameText = (TextView) inflate.findViewById(R.id.tvName);
        videoCountText = (TextView) inflate.findViewById(R.id.tv_video);
        likeCountText = (TextView) inflate.findViewById(R.id.tv_like);
        editImage = (ImageView) inflate.findViewById(R.id.imgEdit);
        videoContainer = (RoundLinearLayout) inflate.findViewById(R.id.rll_video_container);
        likeContainer = (RoundLinearLayout) inflate.findViewById(R.id.rll_lick_container);
        invitationCodeButton = (RoundTextView) inflate.findViewById(R.id.rtv_subsidy_invitation_code);
        invitationCodeButton.setOnClickListener(this);
        likeContainer.setOnClickListener(this);
        videoContainer.setOnClickListener(this);
        unreadImage = (ImageView) inflate.findViewById(R.id.imgUnread);
        followCountText = (TextView) inflate.findViewById(R.id.tvFocus);
        fansCountText = (TextView) inflate.findViewById(R.id.tvIsFocus);
        zanCountText = (TextView) inflate.findViewById(R.id.tvZan);
        loginText = (TextView) inflate.findViewById(R.id.tvLogin);
        centerHintText = (TextView) inflate.findViewById(R.id.tv_center_hint);
        centerHintText.setOnClickListener(this);
        loginText.setOnClickListener(this);
        focusLayout = (LinearLayout) inflate.findViewById(R.id.llFocus);
        fansLayout = (LinearLayout) inflate.findViewById(R.id.llFans);
        zanLayout = (LinearLayout) inflate.findViewById(R.id.llZan);
        balancePointText = (TextView) inflate.findViewById(R.id.tvBalancePoint);
        moneyText = (TextView) inflate.findViewById(R.id.tvMoney);
        walletText = (TextView) inflate.findViewById(R.id.llWallet);
        pointText = (TextView) inflate.findViewById(R.id.tvPoint);
        noticeLayout = (LinearLayout) inflate.findViewById(R.id.ll_notice);
        noticeCloseLayout = (LinearLayout) inflate.findViewById(R.id.ll_notice_close);
        noticeOpenText = (TextView) inflate.findViewById(R.id.tv_notice_open);
        invitationImage = (ImageView) inflate.findViewById(R.id.imgInvitationFriend);
        settingImage = (ImageView) inflate.findViewById(R.id.imgSetting);
        topBgImage = (ImageView) inflate.findViewById(R.id.top_bg);
        withdrawLayout = (LinearLayout) inflate.findViewById(R.id.ll_withdraw);
        customerServiceView = (ShadowLayout) inflate.findViewById(R.id.flKeFu);

        advertLayout = (FrameLayout) inflate.findViewById(R.id.flAdvert);
        waimaiAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdWaiMai);
        gameAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdGame);
        voiceAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdVoiceo);
        kaixinAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdKaiXin);
        moguAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdMoGu);

        yaoqingAdLayout = (FrameLayout) inflate.findViewById(R.id.flAdYaoQing);

        editImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        walletText.setOnClickListener(this);
        settingImage.setOnClickListener(this);
        noticeCloseLayout.setOnClickListener(this);
        noticeOpenText.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);

        waimaiAdLayout.setOnClickListener(this);
        gameAdLayout.setOnClickListener(this);
        voiceAdLayout.setOnClickListener(this);
        kaixinAdLayout.setOnClickListener(this);
        moguAdLayout.setOnClickListener(this);

        yaoqingAdLayout.setOnClickListener(this);

        inflate.findViewById(R.id.ll_loan).setOnClickListener(this);
        inflate.findViewById(R.id.imgNotice).setOnClickListener(this);
        inflate.findViewById(R.id.flMyWorks).setOnClickListener(this);
        inflate.findViewById(R.id.flMyLove).setOnClickListener(this);
        inflate.findViewById(R.id.flKeFu).setOnClickListener(this);
        invitationImage.setOnClickListener(this);

        // Added in the same order as mTitles; both pages are created once with an empty argument
        // and then reused by the adapter.
        fragments.add(MineLikeVideoFragment.newInstance(""));
        fragments.add(MineListVideoFragment.newInstance(""));

        // The adapter must be attached before tabLayout.setViewPager, because the tab layout
        // builds one tab per page, labelled from mTitles.
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, mTitles);

        inflate.findViewById(R.id.lltoProtocol).setOnClickListener(this);
        inflate.findViewById(R.id.lltoPolicy).setOnClickListener(this);
        inflate.findViewById(R.id.llAbout).setOnClickListener(this);

        // Sets the logged-in or logged-out labels before any network data arrives.
        refreshLoginState();

        // Observing with this fragment as owner ties the observer to the fragment's lifecycle.
        // Null values, a false status or missing data are ignored, so a failed fetch leaves the
        // previous profile on screen.
        viewModel.getMeLiveData().observe(this, me -> {
            if (me == null) return;
            if (me.isStatus() && me.getData() != null) {
                applyMeData(me);
            }
        });

        // When limited, the withdraw block, customer-service tile, message icon and works entry
        // are hidden once here; nothing in this class shows them again.
        if (AdFrequencyLimiter.isLimited()) {
            withdrawLayout.setVisibility(View.GONE);
            customerServiceView.setVisibility(View.GONE);
            inflate.findViewById(R.id.imgNotice).setVisibility(View.GONE);
            inflate.findViewById(R.id.flMyWorks).setVisibility(View.GONE);
        } else {
            loadUserDetails();
        }
    }

    /**
     * Stores the agent code, converted to a string by concatenation, and the user name in
     * UserPrefs for other screens, then fills the views. The invitation-code button is hidden once
     * the code has been filled in and shown otherwise; while limited, it keeps its current
     * visibility.
     */
    public void applyMeData(Me me) {
        UserPrefs.getInstance().setAgentCode(me.getData().getAgent_code() + "");
        UserPrefs.getInstance().setUserName(me.getData().getName());
        if (!AdFrequencyLimiter.isLimited()) {
            if (me.getData().isFill_in_agent_code_status()) {
                invitationCodeButton.setVisibility(View.GONE);
            } else {
                invitationCodeButton.setVisibility(View.VISIBLE);
            }
        }

        nameText.setText(me.getData().getName());
        // Follow, fan and praise counts go through CountFormatter before display, rather than
        // being shown as raw numbers.
        followCountText.setText(CountFormatter.INSTANCE.format(me.getData().getFollow_count()));
        fansCountText.setText(CountFormatter.INSTANCE.format(me.getData().getFans_count()));
        zanCountText.setText(CountFormatter.INSTANCE.format(me.getData().getPraise_count()));
        String signatureStr = me.getData().getSignature();
        boolean isEmpty = TextUtils.isEmpty(signatureStr);
        // The same avatar URL feeds both the round avatar and the top background image.
        ImageLoader2.loadAvatar(activity,me.getData().getAvatar(),avatarImage);
        ImageLoader2.loadImage(activity, me.getData().getAvatar(), topBgImage);
        userData = me.getData();
        // The hint now shows the signature; a null or empty signature leaves it blank instead of
        // restoring the prompt set by refreshLoginState.
        centerHintText.setText(userData.getSignature());
    }

    /**
     * A null or empty type behaves like "task": it opens the task center and applies the
     * "theTaskMod" mode. "friend" opens the invite page, "home" opens home, and any other value
     * does nothing.
     */
    private void handleTaskType(String taskType) {
        if (TextUtils.isEmpty(taskType)) {
            ((MainActivity) activity).openTaskCenter();
            ((MainActivity) activity).handleTaskMode("theTaskMod");
            return;
        }

        if ("task".equals(taskType)) {
            ((MainActivity) activity).openTaskCenter();
            ((MainActivity) activity).handleTaskMode("theTaskMod");

        } else if ("friend".equals(taskType)) {
            openInviteFriend();
        } else if ("home".equals(taskType)) {
            ((MainActivity) activity).openHome();
        }
    }

    /**
     * Needs login. It opens the invite page without the device token but with the "Refresh" extra
     * set to true.
     */
    private void openInviteFriend() {
        if (redirectToLoginIfNeeded()) return;
        startActivity(new Intent(activity, H5Activity.class)
                .putExtra("money", AppConfig.h5BaseUrl + "helpEarn")
                .putExtra("title", "邀请好友")
                .putExtra("Refresh",true)
        );
    }

    /**
     * Every analytics event on this screen goes through EventReporter under the given id.
     */
    private void trackEvent(String eventId) {
        EventReporter.getInstance().reportEvent(eventId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // A full refresh on every resume: login labels, the profile with unread state, and the
        // notification banner.
        super.onResume();
        refreshLoginState();
        refreshUserData(true);
        refreshNoticeVisibility();
    }


    /**
     * An inner class, so it reads the outer fragment's fragments list and mTitles directly.
     * getItem returns the instances built in setupViews instead of creating new ones, and a
     * position outside the list throws IndexOutOfBoundsException.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position as getItem, so mTitles must have one entry per page; a
            // shorter array would throw here.
            return mTitles[position];
        }
    }
}
