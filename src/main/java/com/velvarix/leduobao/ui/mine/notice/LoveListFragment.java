/*
 * Shows a paged list of like notifications and opens the liked video when a row is tapped. The
 * base list fragment gets each page from requestPage. requestPage maps the raw JSON string from
 * getLoveList into a Result through parseLoveList, and MessageLoveListAdapter binds the rows. A
 * tap reads the row's news video id, fetches that video's info and starts VideoPlayActivity with
 * it. Pull-to-refresh is off and load-more is on, and initData requests page 1.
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
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.MessageLoveList;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.video.VideoPlayActivity;

import app.config.ApiClient;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class LoveListFragment extends BaseListFragment<MessageLoveList.DataBean> {


    public MessageLoveListAdapter adapter;
    public RecyclerView recyclerView;

    public static LoveListFragment newInstance() {
        return new LoveListFragment();
    }

    @Override
    public MeiBaseAdapter<MessageLoveList.DataBean> createAdapter() {
        adapter = new MessageLoveListAdapter(R.layout.item_message_love, null);
        // A row whose news part is null is ignored; otherwise its news video id goes to playVideo.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            List<MessageLoveList.DataBean> data = adapter1.getData();
            MessageLoveList.DataBean.DateBean.NewsBean dateBean = data.get(position).getData().getNews();
            if (dateBean==null)return;
            playVideo(dateBean.getVideo_id());
        });
        return adapter;
    }
    private void playVideo(String vId){
        if (TextUtils.isEmpty(vId)){
            return;
        }
        // A null or empty id returns before any request; a non-empty id must be a decimal integer
        // string, because Integer.parseInt throws NumberFormatException on text such as "12a".
        int videoId = Integer.parseInt(vId);
        ApiClient.getInstance().getVideoInfo(videoId, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils2.showMessage(getContext(),msg);
            }

            @Override
            public void onSuccess(BaseData<VideoInfo> videoInfoBaseData){
                // A call can succeed yet report status false; in that case the server message is
                // shown and the player is not opened.
                if (videoInfoBaseData.isStatus()){
                    Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    // The VideoInfo object is passed under the "hotdataList" extra key.
                    intent.putExtra("hotdataList",videoInfoBaseData.getData());
                    LoveListFragment.this.activity.startActivity(intent);
                }else{
                    ToastUtils2.showMessage(getContext(),videoInfoBaseData.getMessage());
                }
            }
        });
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
        inflateEmptyView(R.layout.empty_love_list);
        super.initView();
    }


    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public Observable<Result<List<MessageLoveList.DataBean>>> requestPage(int pageIndex) {
        return this.toResultList(ApiClient.getInstance().getLoveList(pageIndex));
    }

    /**
     * One Result is created per requestPage call, and each JSON string the call emits fills that
     * same instance.
     */
    private Observable<Result<List<MessageLoveList.DataBean>>> toResultList(Observable<String> call) {
        Result<List<MessageLoveList.DataBean>> result = new Result<>();
        return call.map(json -> parseLoveList(result, json));
    }

    /**
     * Null or empty json returns result with data as it was. A parse error is thrown to the
     * caller.
     */
    public static Result parseLoveList(Result result, String json) throws Exception {
        if (!TextUtils.isEmpty(json)) {
            try {

                // A parse error thrown here escapes the map lambda, so the page Observable ends in
                // error instead of emitting an empty result.
                MessageLoveList loveList = ParseJsonUtils.fromJson(json, MessageLoveList.class);
                result.data = loveList.getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return result;
    }
}
