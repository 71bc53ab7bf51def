/*
 * Shows the user's blocked list as a paged list, with refresh and load-more turned on in the
 * BaseListFragment base. Each page request fetches a raw string with getBlackListPage and maps it
 * into a Result through BlackListParseFunction. The list starts at page 1 in initData. Tapping a
 * child view of a row whose getBlack() is set sends cancelBlack for that user. A 200 reply removes
 * the row and shows a toast. The callback reaches the adapter and activity fields through the
 * static accessors.
 */
package com.velvarix.leduobao.ui.mine;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.AddBlack;
import com.velvarix.leduobao.bean.BlackList;

import net.callback.ApiCallback;
import app.config.ApiClient;
import common.app.core.helper.util.BlackListParseFunction;
import app.util.ToastUtils2;

import io.reactivex.Observable;

import java.util.List;

public class BlackListFragment extends BaseListFragment<BlackList.DataBean> {

    public RecyclerView recyclerView;
    public BlackListAdapter adapter;


    public static BlackListFragment newInstance() {
        return new BlackListFragment();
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
    public RecyclerView getListView() {
        // The public recyclerView field is set only here, so it stays null until the base class
        // asks for the list view.
        recyclerView = findView(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        return recyclerView;
    }

    @Override
    public MeiBaseAdapter<BlackList.DataBean> createAdapter() {
        // The field keeps this adapter so the cancel callback below can reach it through
        // getAdapter.
        adapter = new BlackListAdapter(R.layout.fans_item, null);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter passed to the listener at the tapped position.
                // Rows whose getBlack() is null send no request.
                BlackList.DataBean blackBean = (BlackList.DataBean) adapter.getData().get(position);
                if (blackBean.getBlack() != null) {
                    ApiClient.getInstance()
                            .cancelBlack(Integer.toString(blackBean.getBlack_user_id()), new ApiCallback<AddBlack>() {
                                @Override
                                public void onSuccess(AddBlack addBlack) {
                                    // Only code 200 counts as success. Any other code leaves the
                                    // list as it is and shows no toast.
                                    if (addBlack.getCode() == 200) {
                                        // Removes the row at its current position, through
                                        // the static accessor for the outer field.
                                        int index = getAdapter(BlackListFragment.this).getData().indexOf(blackBean);
                                        // indexOf gives -1 when the row is no longer in the list
                                        // by the time the reply arrives. The guard then skips
                                        // remove.
                                        if (index >= 0) {
                                            getAdapter(BlackListFragment.this).remove(index);
                                        }
                                        ToastUtils2.showToast(getHostActivity(BlackListFragment.this), "取消成功");
                                    }
                                }

                                @Override
                                public void onFailure(int code, String msg) {
                                }
                            });
                }
            }
        });
        return adapter;
    }

    @Override
    public void initData() {
        // Page numbers start at 1 for this list.
        loadPage(1);
    }

    @Override
    public Observable<Result<List<BlackList.DataBean>>> requestPage(int pIndex) {
        // The page index goes straight to the API. The string body is turned into a Result by
        // mapResults.
        return mapResults(ApiClient.getInstance().getBlackListPage(pIndex));
    }

    /**
     * 转Result
     */
    private Observable<Result<List<BlackList.DataBean>>> mapResults(Observable<String> observable) {
        // A new Result is made for each page request and handed to the parse function used in map.
        Result<List<BlackList.DataBean>> result = new Result<>();
        return observable.map(new BlackListParseFunction(result));
    }


    /**
     * 解析数据
     */
    public static Result parseBlackList(Result result, String DoResult) throws Exception {
        // A null or empty body returns the Result untouched. A parse error is thrown to the
        // caller.
        if (!TextUtils.isEmpty(DoResult)) {
            try {
                BlackList blackList = ParseJsonUtils.fromJson(DoResult, BlackList.class);
                // Only data is replaced from the parsed BlackList. The Result's other fields keep
                // their values.
                result.data = blackList.getData();

            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Returns the adapter field for the anonymous cancel callback, where it is used for indexOf
     * and remove.
     */
    public static BlackListAdapter getAdapter(BlackListFragment blackListFragment) {
        return blackListFragment.adapter;
    }

    /**
     * Returns the base fragment's activity field, which the success toast uses as its context.
     */
    public static FragmentActivity getHostActivity(BlackListFragment blackListFragment) {
        return blackListFragment.activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_black_list;
    }
}
