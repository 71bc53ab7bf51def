/*
 * Shows a paged two-column grid of the videos a user has liked, built on BaseListFragment, which
 * calls createAdapter, getListView and requestPage. The user id arrives in the "user_id" argument
 * set by newInstance. requestPage sends it with the page number to ApiClient.getLikeVideoList and
 * maps the JSON string into a Result through parseResult. Tapping a cell opens VideoPlayActivity
 * with the whole loaded list. Load-more is on and pull-to-refresh is off.
 */
package com.velvarix.leduobao.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.LikeVideo;
import com.velvarix.leduobao.bean.MeLikeVideoList;
import com.velvarix.leduobao.ui.custom.Divider3ItemDecoration;
import com.velvarix.leduobao.video.VideoPlayActivity;

import app.config.ApiClient;

import io.reactivex.Observable;

import java.util.List;

@SuppressLint("ValidFragment")
public class MineLikeVideoFragment extends BaseListFragment<LikeVideo.DataBean> {
    public MineLikeAdapter adapter;
    public RecyclerView recyclerView;
    public String userId;





    /**
     * Stores the id in arguments so initView can read it back. A null id is stored as is.
     */
    public static MineLikeVideoFragment newInstance(String id ) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", id);
        MineLikeVideoFragment fragment = new MineLikeVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public MeiBaseAdapter<LikeVideo.DataBean> createAdapter() {
        adapter = new MineLikeAdapter(R.layout.likevideo_item, null);
        // Passes the whole loaded list plus the tapped index, so the position indexes into that
        // same list.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MeLikeVideoList moreMVideoList = new MeLikeVideoList();
            moreMVideoList.setDataList(adapter.getData());
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("moreLikeList", moreMVideoList);
            startActivity(intent);
        });

        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
        return recyclerView;
    }

    @Override
    public void initView() {

        // The empty view is inflated before the check. Without arguments the method returns before
        // super.initView, so the base setup and first load are skipped.
        View emptyView = inflateEmptyView(R.layout.empty_like);
        if(getArguments()==null){
            return;
        }
        userId = getArguments().getString("user_id");
        // Only a non-empty id swaps in the author-facing empty text; otherwise the layout's
        // default text stays.
        if(!TextUtils.isEmpty(userId)){
            TextView emptyTitle = emptyView.findViewById(R.id.emptyTitle);
            emptyTitle.setText("该作者还没有喜欢的视频~");

        }
        super.initView();
    }

    @Override
    public Observable<Result<List<LikeVideo.DataBean>>> requestPage(int page) {
        return toResultObservable(ApiClient.getInstance().getLikeVideoList(userId, page));
    }
    /**
     * One Result is made per call and filled by map on emission. requestPage calls this once per
     * page, so each page gets its own object.
     */
    private Observable<Result<List<LikeVideo.DataBean>>> toResultObservable(Observable<String> o) {
        Result<List<LikeVideo.DataBean>> result = new Result<>();
        return o.map(response -> (Result<List<LikeVideo.DataBean>>) parseResult(result, response));
    }

    /**
     * Fills result.data from the parsed data list and returns the same object. An empty or null
     * response returns it unfilled. A parse failure is rethrown, so the observable ends with that
     * error.
     */
    public static Result parseResult(Result result,String response) throws Exception {
        if (!TextUtils.isEmpty(response)) {
            try {

                LikeVideo shopListEntity = ParseJsonUtils.fromJson(response, LikeVideo.class);
                result.data = shopListEntity.getData();

            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minemyideo;

    }
}
