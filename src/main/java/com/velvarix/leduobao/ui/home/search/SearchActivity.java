/*
 * One text field drives a two-tab search screen of videos and users. Typing, the keyboard's search
 * action and resuming the screen each hand the current non-empty text to the search of both
 * fragments. The pager adapter pulls pages from the shared fragments list and titles array by
 * index, so their order must match: index 0 is videos and index 1 is users.
 */
package com.velvarix.leduobao.ui.home.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.base.BaseActivity;

import app.view.common.input.util.KeyboardUtil;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    public ViewPager viewPager;
    public SlidingTabLayout tabLayout;

    public SearchVideoListFragment videoListFragment;
    public SearchUserListFragment userListFragment;

    /**
     * Tab labels are matched to fragments by position, and getPageTitle indexes this array, so
     * adding a fragment without a title would throw an out-of-bounds exception.
     */
    public String[] titles = {"视频", "用户"};
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public MyPagerAdapter pagerAdapter;

    public EditText searchInput;
    public ImageView clearButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);

        clearButton = findViewById(R.id.img_clear);
        searchInput = findViewById(R.id.et_search);

        bindListeners();

        View cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(view -> {
            KeyboardUtil.hideKeyboard(this, view);
            finish();
        });

        // Clearing the text fires afterTextChanged with an empty keyword, which hides this button
        // and skips the search, so the tabs keep their last results.
        clearButton.setOnClickListener(view -> {
                searchInput.setText("");
        });

        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        videoListFragment = new SearchVideoListFragment();
        userListFragment = new SearchUserListFragment();

        // The fragments are added to the list before setAdapter because the adapter's getCount
        // reads the list size when the pager is attached.
        fragments.add(videoListFragment);
        fragments.add(userListFragment);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
    }

    private void bindListeners() {
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchInput.getText().toString();
                // An empty keyword is still reported as handled by returning true, so the action
                // is consumed, but nothing is searched and the keyboard stays open.
                if (TextUtils.isEmpty(keyword)){
                    return true;
                }
                KeyboardUtil.hideKeyboard(this, v);
                videoListFragment.search(keyword);
                userListFragment.search(keyword);
                return true;
            }
            return false;
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit searches both tabs with the full current text, so typing "abc" one
                // letter at a time issues three page-1 loads per tab, for "a", "ab" and "abc".
                String keyword = searchInput.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.GONE);
                    return;
                }
                clearButton.setVisibility(View.VISIBLE);
                videoListFragment.search(keyword);
                userListFragment.search(keyword);
            }
        });
    }

    @Override
    public void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this, searchInput);
        super.hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the activity resumes with text in the field, both tabs reload page 1 for it,
        // for example on returning from a screen opened from the results.
        String keyword = searchInput.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            videoListFragment.search(keyword);
            userListFragment.search(keyword);
        }
    }

    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }
}
