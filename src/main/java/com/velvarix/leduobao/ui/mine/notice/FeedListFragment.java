/*
 * Paged list of new-fan notifications, using the same BaseListFragment flow as the comment list.
 * Page 1 loads from initData; load-more is on and refresh is off. Each page's JSON string from
 * ApiClient.getFansList becomes a Result through FeedResultMapper. A tap on a child view inside a
 * row sends a follow request for that fan and hands the view, item and position to
 * FollowStatusCallback. A tap on the row itself opens that fan's detail screen.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.FansList;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;

import app.config.ApiClient;
import app.notice.FeedResultMapper;
import app.notice.FollowStatusCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class FeedListFragment extends BaseListFragment<FansList.DataBean> {

    public MessageFansListAdapter adapter;
    public RecyclerView recyclerView;

    public static FeedListFragment newInstance() {
        return new FeedListFragment();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    @Override
    public void initView() {
        //设置空布局
        inflateEmptyView(R.layout.empty_feed_list);
        super.initView();
    }

    /**
     * 创建RecyclerView
     *
     * @return RecyclerView
     */
    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //防止调用notifyDataSetChanged方法  Item闪烁
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    /**
     * 创建Adapter
     * 获取适配器
     */
    @Override
    public MeiBaseAdapter<FansList.DataBean> createAdapter() {
        adapter = new MessageFansListAdapter(R.layout.message_fans_item, null);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansList.DataBean item = (FansList.DataBean) adapter.getData().get(position);
            // A row without a fans entry carries no user id, so neither handler acts on it.
            if (item.getFans() != null) {
                ApiClient.getInstance().followUser(item.getFans().getId(), new FollowStatusCallback(this, view, item, position));
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) ->{
            FansList.DataBean item = (FansList.DataBean) adapter.getData().get(position);
            if (item.getFans() != null) {
                // The numeric id is passed as a string under USER_ID; for example 305 becomes
                // "305".
                activity.startActivity(new Intent(getActivity(), FriendsDetailsActivity.class).putExtra("USER_ID", item.getFans().getId() + ""));
            }
        });

        return adapter;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * 翻页接口
     *
     * @param page
     */
    @Override
    public Observable<Result<List<FansList.DataBean>>> requestPage(int page) {
        return toResultObservable(ApiClient.getInstance().getFansList(page));
    }

    private Observable<Result<List<FansList.DataBean>>> toResultObservable(Observable<String> ret) {
        // Each request gets its own Result for the mapper to fill, so pages never share one
        // instance.
        Result<List<FansList.DataBean>> result = new Result<>();
        return ret.map(new FeedResultMapper(result));
    }

    /**
     * Fills r.data from the JSON and returns the same r. An empty string leaves r untouched. A
     * parse failure is thrown to the caller.
     */
    public static Result parseFans(Result r, String s) throws Exception {
        if (!TextUtils.isEmpty(s)) {
            try {
                FansList myRank = ParseJsonUtils.fromJson(s, FansList.class);
                // The parsed list replaces any data r already held.
                r.data = myRank.getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return r;
    }
}
