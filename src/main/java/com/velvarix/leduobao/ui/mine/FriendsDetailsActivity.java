/*
 * Profile page for another user, whose id comes from the USER_ID extra. initView builds the header
 * views and two tabs of that user's videos, then observes the view model. onResume and onReload
 * request the profile, and each result reaches showUser, which fills in the counts and the follow
 * button and posts a FollowStatusEvent. Every click first requires login. The clicks open the
 * following or fans lists, toggle follow and then reload, or open a menu to report or block the
 * user. A right swipe on the first tab finishes the page with RESULT_OK.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity;
import com.velvarix.leduobao.bean.AddBlack;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.bean.Me;
import com.velvarix.leduobao.ui.home.BlackPopup;

import d.o.a.b.e.b_2;
import app.ui.kit.base.text.CountFormatter;
import net.callback.ApiCallback;
import app.config.BaseResponseHandler;
import app.config.ApiClient;
import app.config.UserPrefs;
import app.event.FollowStatusEvent;
import app.common.log.AppLogger;
import app.util.ToastUtils2;
import app.util.ImageLoader2;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

@b_2
public class FriendsDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The touch-down point, which dispatchTouchEvent uses to measure the swipe when the finger
     * lifts.
     */
    public float x;
    public float y;
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    public Toolbar toolbar;
    public TextView titleView;
    public ImageView avatarView;
    public TextView nameView;
    public TextView focusCountView;
    public TextView fansCountView;
    public TextView praiseCountView;
    public TextView signatureView;
    public TextView followButton;
    public TextView moreButton;
    public LinearLayout focusLayout;
    public LinearLayout fansLayout;
    /**
     * The profile shown most recently, set by showUser. The follow click does nothing until this
     * is set.
     */
    public Me me;
    public String[] tabTitles = new String[]{"作品", "喜欢"};
    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;
    public MyPagerAdapter pagerAdapter;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FriedsDetailsVM viewModel;

    /**
     * Updated by the page listener, so swipe-to-close works only on tab 0.
     */
    public int currentTab = 0;
    public String userId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friends_details;
    }

    @Override
    public void initView() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so it survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(FriedsDetailsVM.class);
        // May be null if the extra is missing. It goes to both fragments and to every request.
        userId= getIntent().getStringExtra("USER_ID");
        toolbar = findViewById(com.luck.picture.lib.R.id.toolbar);
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        moreButton = findViewById(R.id.tv_right);
        initToolbar(toolbar, true, "");
        moreButton.setBackground(getResources().getDrawable(R.mipmap.ic_more));
        avatarView = findViewById(R.id.imgAvatar);
        nameView = findViewById(R.id.tvName);
        focusCountView = findViewById(R.id.tvFocus);
        fansCountView = findViewById(R.id.tvFans);
        praiseCountView = findViewById(R.id.tvZan);
        signatureView = findViewById(R.id.tvSign);
        followButton = findViewById(R.id.tvIsFocus);
        viewPager = findViewById(R.id.vp);
        tabLayout = findViewById(R.id.tl);
        focusLayout = findViewById(R.id.llFocus);
        fansLayout = findViewById(R.id.llFans);
        focusLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        followButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // Both fragments are added before setAdapter. Their order (works, likes) matches
        // tabTitles.
        fragments.add(MineListVideoFragment.newInstance(userId));
        fragments.add(MineLikeVideoFragment.newInstance( userId));
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager, tabTitles);
        // Runs on every value set by the view model, including the reload after a follow toggle.
        // showUser ignores null values.
        viewModel.getDetailsLiveData().observe(this, me -> {
            showUser(me);
            showLoading(false);
        });
    }

    @Override
    public void onClick(View v) {
        // A logged-out user is sent to LoginActivity and the click does nothing else.
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(FriendsDetailsActivity.this, LoginActivity.class));
            return;
        }
        switch (v.getId()) {
            case R.id.llFocus:
                // Both list screens are opened with request code 2, and each gets the viewed
                // user's id.
                startActivityForResult(new Intent(FriendsDetailsActivity.this, FocusActivity.class).putExtra("FocusList", 0).putExtra("FocusList1", 1).putExtra("USER_ID", userId), 2);
                break;
            case R.id.llFans:
                startActivityForResult(new Intent(FriendsDetailsActivity.this, FansActivity.class).putExtra("FocusList", 1).putExtra("FocusList1", 0).putExtra("USER_ID", userId), 2);
                break;
            case R.id.tvIsFocus:
                if (me != null && me.getData() != null) {
                    ApiClient.getInstance().followUser(me.getData().getId(), new BaseResponseHandler<BaseData<FocusType>>() {
                        @Override
                        public void onDataReceived(BaseData<FocusType> obj) {
                            // The response body is not used. The profile is fetched again so the
                            // button state comes back from the server through the observer and
                            // showUser.
                            viewModel.loadUserDetailsChecked(userId);
                        }
                        @Override
                        public void onRequestError(int code, String msg) {
                            AppLogger.log(msg);
                        }
                    });
                }
                break;
            case R.id.tv_right:
                    // Menu positions are 0 for report and 1 for block. Position 2, cancel, matches
                    // no branch and just closes the menu.
                    new XPopup.Builder(this)
                        .asBottomList("", new String[]{"举报", "拉黑", "取消"}, null, -1,
                            new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    if (position==0){
                                        new XPopup.Builder(FriendsDetailsActivity.this)
                                                .asBottomList("请选择举报类型", new String[]{"广告欺诈", "淫秽色情", "骚扰谩骂", "反动政治", "取消"}, null, -1,
                                                        new OnSelectListener() {
                                                            @Override
                                                            public void onSelect(int position, String text) {
                                                                // Position 4 is the cancel entry. The other
                                                                // positions are sent as position + 1, so "骚扰谩骂" at
                                                                // position 2 is sent as type "3".
                                                                if (position == 4) {
                                                                    return;
                                                                }
                                                                ApiClient.getInstance().report(Integer.toString(position + 1),"user",userId,new ApiCallback<AddBlack>() {
                                                                    @Override
                                                                    public void onSuccess(AddBlack result) {
                                                                        // Code 200 shows a success toast; other codes and
                                                                        // errors show a failure toast.
                                                                        if (result.getCode()==200){
                                                                            ToastUtils2.showToast(FriendsDetailsActivity.this,"举报成功");
                                                                        }else {
                                                                            ToastUtils2.showToast(FriendsDetailsActivity.this,"举报失败");
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onFailure(int code, String msg) {
                                                                        ToastUtils2.showToast(FriendsDetailsActivity.this,"举报失败");
                                                                    }
                                                                });
                                                            }
                                                        }).show();
                                    }else if (position==1){
                                        // Blocking is handled entirely by BlackPopup, which gets
                                        // the viewed user's id.
                                        new XPopup.Builder(FriendsDetailsActivity.this)
                                                .asCustom(new BlackPopup( FriendsDetailsActivity.this,userId)).show();
                                    }
                                }
                            }).show();
                break;
        }
    }

    // A right swipe on the first tab closes the page.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // offY is the vertical move, and only its size matters below.
                float offX = event.getX() - x;
                float offY = y - event.getY();
                // Example: down at (100,200) and up at (190,230) gives offX 90, which is greater
                // than 60 and greater than 30 + 20, so the page closes on tab 0. An up at
                // (150,250) gives offX 50 and does not close it.
                if (offX > 60 && offX > Math.abs(offY) + 20 && currentTab==0) {
                    setResult(RESULT_OK,getIntent());
                    finish();
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
                break;
        }
        // The event is always passed to super, so child views still get the touch, even on the
        // gesture that finishes the page.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guarded because viewModel is only set in initView.
        if (viewModel != null) {
            viewModel.loadUserDetailsChecked(userId);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Unlike onResume, there is no null guard here, so this depends on initView having run.
        viewModel.loadUserDetailsChecked(userId);
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    public void showUser(Me me) {
        // getData is read below without a check. The loader this activity uses posts only results
        // whose data is non-null.
        if (me==null){
            return;
        }
        this.me = me;
        // On the user's own profile the follow button is hidden and no FollowStatusEvent is
        // posted.
        if(UserPrefs.getInstance().getUserId().equals(me.getData().getId()+"")){
            followButton.setVisibility(View.GONE);
        }else {
            if (me.getData().getFollow_status() == 0) {
                followButton.setText("关注");
                followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                followButton.setBackgroundResource(R.drawable.fans_no);
            } else {
                followButton.setText(me.getData().getFollow_status_text());
                followButton.setTextColor(context.getResources().getColor(R.color.theme_green));
                followButton.setBackgroundResource(R.drawable.fans_off);
            }
            // Posts true only when the status is exactly 1. Any other non-zero status still shows
            // the followed styling but posts false.
            EventBus.getDefault().post(new FollowStatusEvent(me.getData().getFollow_status() == 1));
        }
        nameView.setText(me.getData().getName());
        focusCountView.setText(CountFormatter.INSTANCE.format(me.getData().getFollow_count()));
        fansCountView.setText(CountFormatter.INSTANCE.format(me.getData().getFans_count()));
        praiseCountView.setText(CountFormatter.INSTANCE.format(me.getData().getPraise_count()));
        // An empty signature leaves the text view unchanged, so it shows the layout's default or
        // the previous value.
        if (!TextUtils.isEmpty(me.getData().getSignature())){
            signatureView.setText(me.getData().getSignature());
        }
        ImageLoader2.loadImage(context, me.getData().getAvatar(), avatarView);
    }

}
