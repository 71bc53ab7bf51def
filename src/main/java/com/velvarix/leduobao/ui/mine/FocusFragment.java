/*
 * Shows a paged list of the users one person follows, on top of BaseListFragment. newInstance
 * stores the user id in the arguments, initView copies it into userId before calling
 * super.initView, and requestPage sends it with each page number to ApiClient.getFocusList,
 * mapping the raw string response into a Result through ResultMapper. getListView sets the
 * recyclerView field that getEmptyView later needs. A non-empty user id means someone else's list,
 * so both empty views get the "this author follows nobody" title. Tapping a row's follow button
 * toggles following through FollowCallback, and tapping the row opens FriendsDetailsActivity.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.FocusList;

import app.config.ApiClient;
import app.common.helper.FollowCallback;
import app.common.helper.ResultMapper;

import io.reactivex.Observable;

import java.util.List;

public class FocusFragment extends BaseListFragment<FocusList.DataBean> {

    public RecyclerView recyclerView;

    public String userId;
    public FocusListAdapter adapter;

    /**
     * A null or empty id gives the current user's own list: userId stays empty and the empty views
     * keep their default title.
     */
    public static FocusFragment newInstance(int refresh, String id) {

        Bundle args = new Bundle();
        args.putInt("refresh", refresh);
        args.putString("user_id",id);

        FocusFragment fragment = new FocusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    public void initView() {
        // Inflated before the arguments check, so the empty view exists even when the method
        // returns early. With no arguments, super.initView is skipped as well.
        View emptyView = inflateEmptyView(R.layout.empty_attention_list);
        if (getArguments()==null){
            return;
        }
        userId = getArguments().getString("user_id");
        if (!TextUtils.isEmpty(userId)){
            TextView textView = emptyView.findViewById(R.id.emptyTitle);
            textView.setText("该作者还没有关注任何人~");
        }
        // Called after userId is assigned, so any setup in the base class already sees the id.
        super.initView();
    }

    @Override
    public Observable<Result<List<FocusList.DataBean>>> requestPage(int page) {
        // The page number goes through as given, and userId may be null here for the current
        // user's own list.
        return mapFocusResult(ApiClient.getInstance().getFocusList(userId, page));
    }

    @Override
    public View getEmptyView() {
        // Needs getListView() to have set recyclerView already; otherwise getParent() throws. The
        // parent supplies layout params only, since attachToRoot is false.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_attention_list, (ViewGroup) recyclerView.getParent(), false);
        if (!TextUtils.isEmpty(userId)) {
            TextView textView = emptyView.findViewById(R.id.emptyTitle);
            textView.setText("该作者还没有关注任何人~");
        }
        return emptyView;
    }

    @Override
    public RecyclerView getListView() {
        // Assigns the field that getEmptyView reads for its parent, so this must run before the
        // empty view is built.
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    private Observable<Result<List<FocusList.DataBean>>> mapFocusResult(Observable<String> responses) {
        // A new Result is made on each call, so separate page requests never share one object.
        Result<List<FocusList.DataBean>> result = new Result<>();
        return responses.map(new ResultMapper(result));
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public MeiBaseAdapter<FocusList.DataBean> createAdapter() {
        adapter = new FocusListAdapter(R.layout.fans_item, null);
        // Child clicks come from the follow button, which FocusListAdapter registers only on rows
        // that have a user. FollowCallback receives the fragment, the row position and the clicked
        // view, so it can update that row.
        adapter.setOnItemChildClickListener((adapter1, view, i) -> {
            FocusList.DataBean item = (FocusList.DataBean) adapter1.getData().get(i);
            if (item.getUser() == null) {
                return;
            }
            ApiClient.getInstance().followUser(item.getUser().getId(), new FollowCallback(FocusFragment.this, i, view));
        });
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            FocusList.DataBean item = (FocusList.DataBean) adapter1.getData().get(i);
            if (item.getUser() == null) {
                return;
            }
            // Appending "" turns the id into the String extra USER_ID, which
            // FriendsDetailsActivity reads with getStringExtra.
            activity.startActivity(new Intent(activity, FriendsDetailsActivity.class).putExtra("USER_ID", item.getUser().getId() + ""));
        });
        return adapter;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Fills result.data in place and returns the same object. Empty input leaves data as it was;
     * a parse failure is thrown to the caller.
     */
    public static Result parseFocusList(Result result, String json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            try {
                result.data = ParseJsonUtils.fromJson(json, FocusList.class).getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }
}
