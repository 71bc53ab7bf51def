/*
 * Lists user search results vertically, with paging enabled and pull-to-refresh disabled. The raw
 * string response for each page is mapped into a Result by UserListMapper. Row taps open the
 * user's detail screen. Taps on the follow button send a follow request that FollowUserCallback
 * handles with this fragment and the tapped view.
 */
package com.velvarix.leduobao.ui.home.search;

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
import com.velvarix.leduobao.bean.SearchUserList;
import com.velvarix.leduobao.bean.comment.UserEntity;
import com.velvarix.leduobao.ui.mine.FriendsDetailsActivity;

import app.config.ApiClient;
import app.main.core.home.listener.search.FollowUserCallback;
import app.main.core.home.listener.search.UserListMapper;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

/**
 * User search tab. search() stores the keyword that requestPage(page) sends with every page
 * request.
 */
public class SearchUserListFragment extends BaseListFragment<UserEntity> {

    public RecyclerView recyclerView;
    public SearchUserListAdapter adapter;
    public String keyword = "";

    @Override
    public MeiBaseAdapter<UserEntity> createAdapter() {
        adapter = new SearchUserListAdapter(R.layout.item_search_user, null);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The listener's adapter parameter shadows the field and its data is untyped, hence
            // the cast to UserEntity.
            UserEntity data = (UserEntity) adapter.getData().get(position);
            if (data == null) {
                return;
            }

            // The id is sent as a string extra under USER_ID, so the detail screen has to read it
            // as a string.
            Objects.requireNonNull(getActivity()).startActivity(new Intent(getActivity(), FriendsDetailsActivity.class).putExtra("USER_ID", data.id + ""));
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            UserEntity data = (UserEntity) adapter.getData().get(position);
            if (data == null) {
                return;
            }

            ApiClient.getInstance().followUser(data.id, new FollowUserCallback(this, view));
        });
        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        // requireNonNull throws if the fragment's view does not exist yet, so this must run after
        // the view is created.
        recyclerView = Objects.requireNonNull(getView()).findViewById(R.id.recycler);
        // After the layout manager is set, change animations are turned off so a row updated in
        // place redraws without a cross-fade.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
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
        // The tab starts in the empty state because loadsOnStart returns false, so no request runs
        // until search is called.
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
    public Observable<Result<List<UserEntity>>> requestPage(int page) {
        // Load-more pages reuse the latest stored keyword, and before any search that keyword is
        // the empty string.
        return toResultObservable(ApiClient.getInstance().searchUsers(page, keyword));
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
     * Does nothing until createAdapter() has created the adapter. Otherwise it inserts the user and
     * scrolls to it.
     */
    public void insertUser(int position, UserEntity data) {
        if (adapter != null) {
            // The content state is set first so the inserted row shows even when the list was in
            // the empty state.
            setState(STATE_CONTENT);
            adapter.addData(position, data);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private Observable<Result<List<UserEntity>>> toResultObservable(Observable<String> ob) {
        // One Result is created per page request, and the mapper gets that same instance for every
        // string the observable emits.
        final Result<List<UserEntity>> result = new Result<>();
        return ob.map(new UserListMapper(result));
    }

    /**
     * Empty data leaves result.data unchanged, and the same result object is returned.
     * Unparseable data is thrown to the caller.
     */
    public static Result parseUserList(Result result, String rawData) throws Exception {
        if (!TextUtils.isEmpty(rawData)) {
            try {
                SearchUserList list = ParseJsonUtils.fromJson(rawData, SearchUserList.class);
                // The parsed list replaces whatever data the passed result already held.
                result.data = list.getDataList();
            } catch (Exception ex) {
                throw ex;
            }
        }
        return result;
    }

}
