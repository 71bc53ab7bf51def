/*
 * Lists video search results in a grid, with paging enabled and pull-to-refresh disabled. The raw
 * string response from ApiClient.searchVideos for each page is mapped into a Result by
 * VideoListMapper. Tapping a cell opens VideoPlayActivity with every loaded result and the tapped
 * index.
 */
package com.velvarix.leduobao.ui.home.search;

import android.content.Intent;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.bean.VideoList;
import com.velvarix.leduobao.ui.custom.Divider3ItemDecoration;
import com.velvarix.leduobao.video.VideoPlayActivity;

import app.config.ApiClient;
import app.main.core.home.listener.search.VideoListMapper;

import io.reactivex.Observable;

import java.util.List;

/**
 * Video search tab, shown as a three-column grid. search() stores the keyword that requestPage(page)
 * sends.
 */
public class SearchVideoListFragment extends BaseListFragment<VideoInfo> {

    public RecyclerView recyclerView;
    public SearchVideoListAdapter adapter;
    public String keyword = "";

    @Override
    public MeiBaseAdapter<VideoInfo> createAdapter() {
        adapter = new SearchVideoListAdapter(R.layout.likevideo_item, null);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            VideoList videoList = new VideoList();
            // this.adapter is needed because the lambda's own adapter parameter shadows the field,
            // and the whole current data list is sent, not just the tapped video.
            videoList.setDataList(this.adapter.getData());
            Intent intent = new Intent(getContext(), VideoPlayActivity.class);
            intent.putExtra("position", position);
            // For example, tapping the third cell of 20 loaded videos sends position 2 with all 20
            // items under searchList.
            intent.putExtra("searchList", videoList);
            startActivity(intent);

        });
        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        // getView is not null-checked here, so this must run only once the fragment's view exists.
        recyclerView = getView().findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The divider decoration is added, and then change animations are turned off so a cell
        // updated in place redraws without a cross-fade.
        recyclerView.addItemDecoration(new Divider3ItemDecoration(getActivity()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    /**
     * The keyword is stored before loadPage(1) because requestPage(page) reads it when it builds the
     * request.
     */
    public synchronized void search(String keyword) {
        this.keyword = keyword;
        loadPage(1);
    }

    @Override
    public void initView() {
        // The tab starts empty because loadsOnStart returns false, so nothing is requested until
        // search is called.
        setState(STATE_EMPTY);
        super.initView();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean loadsOnStart() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_search_video;
    }

    @Override
    public Observable<Result<List<VideoInfo>>> requestPage(int page) {
        // Load-more pages reuse the latest stored keyword, and before any search that keyword is
        // the empty string.
        return toResultObservable(ApiClient.getInstance().searchVideos(page, keyword));
    }

    @Override
    public boolean showsNoMoreRow() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Does nothing until createAdapter() has created the adapter. Otherwise it inserts the video and
     * scrolls to it.
     */
    public void insertVideo(int position, VideoInfo data) {
        if (adapter != null) {
            // The content state is set first so the inserted cell shows even when the grid was in
            // the empty state.
            setState(STATE_CONTENT);
            adapter.addData(position, data);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private Observable<Result<List<VideoInfo>>> toResultObservable(Observable<String> ob) {
        // One Result is created per page request, and the mapper gets that same instance for every
        // string the observable emits.
        final Result<List<VideoInfo>> result = new Result<>();
        return ob.map(new VideoListMapper(result));
    }

    /**
     * Empty data leaves result.data unchanged, and the same result object is returned.
     * Unparseable data is thrown to the caller.
     */
    public static Result parseVideoList(Result result, String rawData) throws Exception {
        if (!TextUtils.isEmpty(rawData)) {
            try {
                VideoList list = ParseJsonUtils.fromJson(rawData, VideoList.class);
                // The parsed list replaces whatever data the passed result already held.
                result.data = list.getDataList();
            } catch (Exception ex) {
                throw ex;
            }
        }
        return result;
    }

}
