package com.dorbero.base.mei.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorbero.base.mei.entity.Result;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A paged list: getListView() gives the RecyclerView, createAdapter() the adapter and
 * requestPage(page) the request for one page (pages count from 1). Pull to refresh when
 * isRefreshEnabled() is true, load more at the end when isLoadMoreEnabled() is true.
 */
public abstract class BaseListFragment<T> extends BaseFragment {

    /** Page states for setState(int, Object...). */
    public static final int STATE_CONTENT = 4;
    public static final int STATE_EMPTY = 6;

    public RecyclerView listView;
    public BaseQuickAdapter<T, BaseViewHolder> listAdapter;
    public SwipeRefreshLayout refreshLayout;
    /** Empty view set by inflateEmptyView(layout), shown when a page-1 load brings no rows. */
    public View emptyView;
    public int page = 1;
    public int state;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public abstract RecyclerView getListView();

    public abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    public abstract Observable<Result<List<T>>> requestPage(int page);

    /** Pull to refresh. */
    public boolean isRefreshEnabled() {
        return true;
    }

    /** Load more when the list reaches its end. */
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /** Load page 1 from initData. */
    public boolean loadsOnStart() {
        return true;
    }

    /** Show the adapter's "no more" row after the last page. */
    public boolean showsNoMoreRow() {
        return true;
    }

    /** The view shown for an empty list; by default the one given to inflateEmptyView(layout). */
    public View getEmptyView() {
        return emptyView;
    }

    /** Inflates the empty-list layout and keeps it as this list's empty view. */
    public View inflateEmptyView(int layoutId) {
        emptyView = getLayoutInflater().inflate(layoutId, null, false);
        return emptyView;
    }

    @Override
    public void initView() {
        listView = getListView();
        listAdapter = createAdapter();
        View empty = getEmptyView();
        if (empty != null) {
            listAdapter.setEmptyView(empty);
        }
        listView.setAdapter(listAdapter);
        if (isLoadMoreEnabled()) {
            listAdapter.setOnLoadMoreListener(() -> loadPage(page + 1), listView);
        } else {
            listAdapter.setEnableLoadMore(false);
        }
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent instanceof SwipeRefreshLayout) {
            refreshLayout = (SwipeRefreshLayout) parent;
        } else if (isRefreshEnabled() && parent != null) {
            // Puts the list inside a SwipeRefreshLayout, in the list's place.
            int index = parent.indexOfChild(listView);
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            parent.removeView(listView);
            refreshLayout = new SwipeRefreshLayout(listView.getContext());
            refreshLayout.addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(refreshLayout, index, params);
        }
        if (refreshLayout != null) {
            refreshLayout.setEnabled(isRefreshEnabled());
            refreshLayout.setOnRefreshListener(() -> loadPage(1));
        }
    }

    /** Loads page 1 when loadsOnStart() says so and initView set the list up. */
    @Override
    public void initData() {
        if (loadsOnStart() && listAdapter != null) {
            loadPage(1);
        }
    }

    /** Requests the given page; page 1 replaces the rows, later pages are appended. */
    public void loadPage(int page) {
        disposables.add(requestPage(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPageLoaded(page, result), error -> onLoadError(page)));
    }

    /** One page arrived. */
    public void onPageLoaded(int page, Result<List<T>> result) {
        this.page = page;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        List<T> rows = result == null ? null : result.data;
        if (page == 1) {
            listAdapter.setNewData(rows);
        } else if (rows != null) {
            listAdapter.addData(rows);
        }
        if (rows == null || rows.isEmpty()) {
            listAdapter.loadMoreEnd(!showsNoMoreRow());
        } else {
            listAdapter.loadMoreComplete();
        }
    }

    private void onLoadError(int page) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (page > 1) {
            listAdapter.loadMoreFail();
        }
    }

    /**
     * Switches the page state: STATE_EMPTY clears the rows so the empty view shows,
     * STATE_CONTENT keeps them.
     */
    public void setState(int state, Object... args) {
        this.state = state;
        if (state == STATE_EMPTY && listAdapter != null && !listAdapter.getData().isEmpty()) {
            listAdapter.setNewData(null);
        }
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }
}
