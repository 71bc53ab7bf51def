/*
 * Shows the paged list of system notices and runs the reward flow for notices with a link. Tapping
 * a link stores that notice's id, reports it through reportNotice with type "2" and opens
 * H5Activity for its url with request code 10. When that screen returns, getNoticeReward is called
 * with the stored id. A reward with a value is shown in OpenNoticePopup, and confirming it sets
 * RESULT_OK on the host activity and finishes it; MessageActivity then forwards that result
 * upward. Pages are parsed from raw JSON by parseNoticeList, refresh is off and load-more is on.
 */
package com.velvarix.leduobao.ui.mine.notice;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lxj.xpopup.XPopup;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.base.BaseListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.NoticeBean;
import com.velvarix.leduobao.bean.NoticeList;
import com.velvarix.leduobao.bean.RewardPoint;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.OpenNoticePopup;

import app.config.ApiClient;
import app.dialog.RewardDialogListener;
import app.notice.NoticeRequestCallback;
import net.callback.ApiCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class NoticeListFragment extends BaseListFragment<NoticeBean> {


    public NoticeListAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Id of the notice whose link was tapped last; onActivityResult claims the reward for this id,
     * so it must be set before H5Activity returns.
     */
    public String noticeId;

    public static NoticeListFragment newInstance() {
        return new NoticeListFragment();
    }

    @Override
    public MeiBaseAdapter<NoticeBean> createAdapter() {
        adapter = new NoticeListAdapter(R.layout.item_notice, null);
        adapter.setListener(new NoticeListAdapter.OnNoticeClickListener() {
            @Override
            public void onNoticeClick(NoticeBean item) {
                // The id is saved here because the reward request only runs later, in
                // onActivityResult.
                noticeId =item.getId();
                ApiClient.getInstance().reportNotice("2",noticeId,new NoticeRequestCallback(NoticeListFragment.this));

                // The url goes under the "money" extra key and the title under "title"; the "" +
                // prefix turns a null value into the text "null".
                startActivityForResult(new Intent(activity, H5Activity.class)
                        .putExtra("money",""+item.getUrl())
                        .putExtra("title",""+item.getTitle())
                ,10);
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return recyclerView;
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
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public void initView() {
        inflateEmptyView(R.layout.empty_notice_list);
        super.initView();
    }


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Observable<Result<List<NoticeBean>>> requestPage(int pageIndex) {
        return this.toResultList(ApiClient.getInstance().getNoticeList(pageIndex));
    }

    private Observable<Result<List<NoticeBean>>> toResultList(Observable<String> call) {
        Result<List<NoticeBean>> result = new Result<>();
        // One Result is created per requestPage call, and each JSON string the call emits fills
        // that same instance.
        return call.map(json -> parseNoticeList(result, json));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with code 10 triggers the reward request, whatever the result code; a failed
        // request is ignored.
        if (requestCode==10){
            ApiClient.getInstance().getNoticeReward(noticeId, new ApiCallback<RewardPoint>() {
                @Override
                public void onFailure(int code, String msg) {

                }

                @Override
                public void onSuccess(RewardPoint rewardPoint){
                    // The popup opens only when status is true, code is 200 and the reward value
                    // is non-empty; any other response shows nothing.
                    if (rewardPoint.isStatus()
                            && rewardPoint.getCode()==200
                            && !TextUtils.isEmpty(rewardPoint.getData().getValue())){

                        OpenNoticePopup noticePopup = new OpenNoticePopup(NoticeListFragment.this.activity, rewardPoint.getData().getValue(), "");
                        noticePopup.setPopupListener(new RewardDialogListener() {
                            @Override
                            public void onConfirm() {
                                noticePopup.dismiss();
                                // RESULT_OK is set on the host NoticeActivity before it finishes,
                                // so MessageActivity, which started it with code 10, closes as
                                // well.
                                NoticeListFragment.this.activity.setResult(Activity.RESULT_OK);
                                NoticeListFragment.this.activity.finish();

                            }

                            @Override
                            public void onClose() {
                                // Closing the popup only dismisses it and leaves this screen open.
                                noticePopup.dismiss();
                            }
                        });
                        new XPopup.Builder(NoticeListFragment.this.activity)
                                .asCustom(noticePopup)
                                .show();

                    }
                }
            });
        }
    }

    /**
     * Same contract as parseLoveList: empty json returns result with data unchanged, and a parse
     * failure is thrown to the caller.
     */
    public static Result parseNoticeList(Result result, String json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            try {

                // NoticeList supplies its items through getDataList; a parse error is rethrown, so
                // the page Observable ends in error.
                NoticeList loveList = ParseJsonUtils.fromJson(json, NoticeList.class);
                result.data = loveList.getDataList();
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }
}
