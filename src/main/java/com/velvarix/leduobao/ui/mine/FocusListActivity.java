/*
 * Shows two tabs in a ViewPager joined to a SlidingTabLayout: the "following" list and the "fans"
 * list. The USER_ID extra is passed to both fragments, and its presence switches the titles to the
 * forms used for another user. The FocusList1 and FocusList extras are passed as the refresh
 * values of the two fragments. FocusList also picks which tab opens first. The inner
 * MyPagerAdapter reads the outer fragments list and tabTitles, so both must be filled before the
 * adapter is attached.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

import app.common.helper.TabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class FocusListActivity extends BaseActivity1 implements TabSelectListener<Integer> {
    public Toolbar toolbar;
    public TextView titleView;
    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;
    public List<String> titles;
    public FragmentManager fragmentManager;
    public MyPagerAdapter pagerAdapter;
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index 0 is the following tab and index 1 is the fans tab, the same order in which fragments
     * are added in initView.
     */
    public String[] tabTitles = new String[]{"我的关注", "粉丝"};
    public Intent intent;

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_focus_list;
    }

    @Override
    public void initView() {
        intent = getIntent();
        // Only presence is checked, so an empty USER_ID string still switches the titles.
        if (intent.getStringExtra("USER_ID")!=null) {
            tabTitles = new String[]{"Ta的关注", "Ta粉丝"};
        }
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleView.setText("关注列表");
        // Both fragments are added before setAdapter, because getCount reads the list size.
        fragments.add(FocusFragment.newInstance(intent.getIntExtra("FocusList1", 0), intent.getStringExtra("USER_ID")));
        fragments.add(FansFragment.newInstance(intent.getIntExtra("FocusList", 0), intent.getStringExtra("USER_ID")));
        tabLayout = findViewById(com.velvarix.leduobao.R.id.tabLayout);
        titles = new ArrayList<>();
        viewPager = findViewById(com.velvarix.leduobao.R.id.vp);
        fragmentManager = getSupportFragmentManager();
        pagerAdapter = new MyPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, tabTitles);
        // Defaults to 0, the following tab. For example, FocusList=1 opens the fans tab, and the
        // same value is also FansFragment's refresh argument.
        tabLayout.setCurrentTab(intent.getIntExtra("FocusList", 0));
    }

    @Override
    public void onTabSelected(Integer position) {
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position indexes the list directly, so only positions 0 and 1 are valid.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // tabTitles always has two entries, matching the two fragments.
            return tabTitles[position];
        }
    }
}
