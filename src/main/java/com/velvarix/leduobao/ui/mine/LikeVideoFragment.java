/*
 * Shows a two-column grid of video cards that a base list fragment pages through, with both
 * load-more and pull-to-refresh switched on. Each page comes from getUserVideoList with an empty
 * authorization string and the page index, and the returned JSON string is mapped into a Result
 * whose data is the parsed video list. Tapping a card opens the player with the adapter's whole
 * current list plus the tapped position, so the player can move across every loaded item.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.ListVideo;
import com.velvarix.leduobao.bean.MoreMeVideoList;
import com.velvarix.leduobao.ui.custom.Divider2ItemDecoration;
import com.velvarix.leduobao.video.VideoPlayActivity;

import app.config.ApiClient;

import io.reactivex.Observable;

import java.util.List;

public class LikeVideoFragment extends BaseListFragment<ListVideo.DataBean> {

    public RecyclerView recyclerView;
    public ListAdapter adapter;

    public static LikeVideoFragment newInstance() {
        return new LikeVideoFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_like_video;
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
    public MeiBaseAdapter<ListVideo.DataBean> createAdapter() {
        // The adapter starts with no items; the base list fragment fills it as pages arrive.
        adapter = new ListAdapter(R.layout.lxd_minevideo_item1, null);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MoreMeVideoList moreMeList = new MoreMeVideoList();
            // Wraps the whole loaded list, not just the tapped item, so the position extra indexes
            // into it.
            moreMeList.setDataList(adapter.getData());
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            intent.putExtra("position", position);
            intent.putExtra("moreMeList", moreMeList);
            activity.startActivity(intent);
        });
        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.rv);
        // Two spans put item i in row i/2 and column i%2: position 5 is the second column of the
        // third row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.addItemDecoration(new Divider2ItemDecoration(getActivity()));
        return recyclerView;
    }

    @Override
    public void initData() {
        // Paging starts at 1, so the first request sends pageIndex 1.
        loadPage(1);
    }

    @Override
    public void initView() {
        inflateEmptyView(R.layout.empty_feed);
        super.initView();
    }

    @Override
    public Observable<Result<List<ListVideo.DataBean>>> requestPage(int pageIndex) {
        return requestVideos(ApiClient.getInstance()
                .getUserVideoList("",pageIndex));
    }

    private Observable<Result<List<ListVideo.DataBean>>> requestVideos(Observable<String> video) {
        // One Result per requestPage() call is reused for every emission, so a later emission
        // overwrites the data of an earlier one.
        final Result<List<ListVideo.DataBean>> result = new Result<>();
        return video
                .map(s -> parseVideoResult(result, s));
    }

    public static Result parseVideoResult(Result result, String s)
            throws Exception {
        // A null or empty response skips parsing and returns the Result unchanged, so its data
        // keeps whatever an earlier emission set, or null on the first.
        if (!TextUtils.isEmpty(s)) {
            try {
                List<ListVideo.DataBean> videoList = ParseJsonUtils.fromJson(s,
                        ListVideo.class).getData();
                result.data = videoList;
            } catch (Exception e) {
                // an unparsable response is thrown to the caller
                throw e;
            }
        }
        return result;
    }

}
