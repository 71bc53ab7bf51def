/*
 * Shows a paged list of a user's fans on top of BaseListFragment, which calls requestPage with
 * page numbers and handles refresh and load-more, both enabled here. Each page comes from
 * ApiClient.getFansList as a raw string and is mapped by FansMapper into a Result. parseFansResult
 * is the static helper that turns such JSON into the Result's data. Tapping a row's follow button
 * calls followUser, and tapping the row opens FriendsDetailsActivity for that fan. Arguments come
 * from newInstance.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.FansList;

import app.config.ApiClient;
import app.main.core.ui.mine.FansMapper;
import app.main.core.ui.mine.FollowResultCallback;

import io.reactivex.Observable;

import java.util.List;

public class FansFragment extends BaseListFragment<FansList.DataBean> {


    /**
     * Read from the "user_id" argument and sent with every page request. It may be null or empty.
     */
    public String user_id;


    public FansListAdapter fansListAdapter;
    public RecyclerView recyclerView;

    @Override
    public void initView() {
        // Inflated before the argument check, so the empty view exists even when initView returns
        // early.
        View emptyView = inflateEmptyView(R.layout.empty_feed_list);
        // Without arguments, super.initView is skipped and the list is not set up.
        if (getArguments() == null) return;

        user_id = getArguments().getString("user_id");
        // With a user id, the empty-list title is changed to the author wording.
        if (!TextUtils.isEmpty(user_id)) {
            ((TextView) emptyView.findViewById(R.id.emptyTitle)).setText("该作者还没有粉丝~");
        }
        super.initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }


    @Override
    public RecyclerView getListView() {
        // Sets a new LinearLayoutManager each time it is called.
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }


    @Override
    public Observable<Result<List<FansList.DataBean>>> requestPage(int page) {
        // The page number from BaseListFragment is passed straight to the API.
        return toResultObservable(ApiClient.getInstance().getFansList(user_id,page));
    }

    public static FansFragment newInstance(int refresh,String user_id) {
        Bundle args = new Bundle();
        // "refresh" and "user_id" are the argument keys. initView reads back only "user_id".
        args.putInt("refresh",refresh);
        args.putString("user_id",user_id);
        FansFragment fragment = new FansFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public MeiBaseAdapter<FansList.DataBean> createAdapter() {
        fansListAdapter = new FansListAdapter(R.layout.fans_item, null);
        // The adapter registers only tvIsFocus as a child click, so this fires for the follow
        // button. FollowResultCallback receives the fragment and the tapped view.
        fansListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
            // Rows without fans data ignore both the follow tap and the row tap.
            if (dataBean.getFans() != null){
                ApiClient.getInstance().followUser(dataBean.getFans().getId(), new FollowResultCallback(this,view));
            }
        });
        fansListAdapter.setOnItemClickListener((adapter, view, position) -> {
            FansList.DataBean dataBean = (FansList.DataBean) adapter.getData().get(position);
            if (dataBean.getFans() != null){
                // The fan's id is passed as a string under "USER_ID".
                activity.startActivity(new Intent(activity, FriendsDetailsActivity.class)
                        .putExtra("USER_ID",""+dataBean.getFans().getId()));
            }
        });
        return fansListAdapter;
    }


    private Observable<Result<List<FansList.DataBean>>> toResultObservable(Observable<String> observable) {
        // The same Result instance is handed to FansMapper for every item this observable emits.
        final Result<List<FansList.DataBean>> result = new Result<>();
        return observable.map(new FansMapper(result));
    }

    /**
     * Uses raw Result types. The parsed FansList's data replaces resultTemp.data, and the caught
     * exception is rethrown unchanged to the caller.
     */
    public static Result parseFansResult(Result resultTemp, String apiResult) throws Exception {
        // Null or empty input returns resultTemp with its data unchanged; a parse failure is thrown.
        if (!TextUtils.isEmpty(apiResult)) {
            try {
                FansList result = ParseJsonUtils.fromJson(apiResult,FansList.class);
                resultTemp.data = result.getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return resultTemp;
    }

}
