/*
 * Paged list of comment notifications built on BaseListFragment. Page 1 is requested from
 * initData; load-more is on and pull-to-refresh is off. requestPage turns each page's JSON string
 * from ApiClient.getCommentList into a Result through CommentResultMapper. Tapping a row whose
 * comment refers to a video fetches that video's details and opens VideoPlayActivity.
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
import com.velvarix.leduobao.bean.MessageCommentList;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.video.VideoPlayActivity;

import app.config.ApiClient;
import app.notice.CommentResultMapper;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Objects;

public class CommentListFragment extends BaseListFragment<MessageCommentList.DataBean> {

    public MessageCommentListAdapter adapter;
    public RecyclerView recyclerView;

    public static CommentListFragment newInstance() {
        return new CommentListFragment();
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
    public void initView() {
        //设置空布局
        inflateEmptyView(R.layout.empty_comment_list);
        super.initView();
    }

    /**
     * 创建RecyclerView
     *
     * @return RecyclerView
     */
    @Override
    public RecyclerView getListView() {
        recyclerView = (RecyclerView) findView(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //防止调用notifyDataSetChanged方法  Item闪烁
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    /**
     * 创建Adapter
     * 获取适配器
     */
    @Override
    public MeiBaseAdapter<MessageCommentList.DataBean> createAdapter() {
        // The adapter starts with no data; rows arrive through requestPage.
        adapter = new MessageCommentListAdapter(R.layout.item_message_comment, null);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            MessageCommentList.DataBean item = (MessageCommentList.DataBean) adapter.getData().get(position);
            MessageCommentList.DataBean.DateBean.NewsBean news = item.getData().getNews();
            // A comment with no news entry has no video to open, so the tap is ignored.
            if (news == null) {
                return;
            }
            openVideo(news.getVideo_id());
        });

        return adapter;
    }

    private void openVideo(String video_id) {
        if (TextUtils.isEmpty(video_id)) {
            return;
        }
        // The id arrives as a string and must be a plain decimal integer; for example "1024"
        // becomes 1024.
        int id = Integer.parseInt(video_id);
        ApiClient.getInstance().getVideoInfo(id, new ApiCallback<BaseData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseData<VideoInfo> res) {
                // A true status passes the VideoInfo under the "hotdataList" extra and starts the
                // player from the host activity. A false status shows the server message.
                if (res.isStatus()) {
                    final Intent intent = new Intent(getContext(), VideoPlayActivity.class);
                    intent.putExtra("hotdataList", res.getData());
                    CommentListFragment.this.activity.startActivity(intent);
                } else {
                    ToastUtils2.showMessage(getContext(), res.getMessage());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Request failures show errMsg as given.
                ToastUtils2.showMessage(getContext(), errMsg);
            }
        });
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }
    /**
     * 翻页接口
     *
     * @param page
     */
    @Override
    public Observable<Result<List<MessageCommentList.DataBean>>> requestPage(int page) {
        return toResultObservable(ApiClient.getInstance().getCommentList(page));
    }

    private Observable<Result<List<MessageCommentList.DataBean>>> toResultObservable(Observable<String> ret) {
        // Each request gets its own Result, which the mapper fills, so pages do not share one
        // object.
        Result<List<MessageCommentList.DataBean>> result = new Result<>();
        return ret.map(new CommentResultMapper(result));
    }

    /**
     * Fills r.data from the JSON and returns the same r. An empty string leaves r untouched. A
     * parse failure is thrown to the caller.
     */
    public static Result parseComments(Result r, String s) throws Exception {
        if (!TextUtils.isEmpty(s)) {
            try {
                MessageCommentList myRank = ParseJsonUtils.fromJson(s, MessageCommentList.class);
                // The parsed list replaces whatever data r already held.
                r.data = myRank.getData();
            } catch (Exception e) {
                throw e;
            }
        }
        return r;
    }
}
