/*
 * Shows the comments of one video as a flat, paged list in which replies sit as extra rows under
 * their top-level comment. requestPage fetches a page for videoId, and parseComments flattens it
 * into the top comment, then the hot comments, then the page's normal comments. Each comment is
 * followed by its first reply and, when it has more than one reply, an expand-more row whose id is
 * the parent's id. The adapter callbacks then edit that flat list in place for praises, new
 * replies, deletions and further reply pages, and report count changes through
 * CommentCountListener. The loading flag keeps loadFirstPage from starting page 1 twice until
 * onPageLoaded clears it.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.lxj.xpopup.util.KeyboardUtils;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.base.BaseMultiListFragment;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.comment.CommentEntity;
import com.velvarix.leduobao.bean.comment.CommentListEntity;
import com.velvarix.leduobao.ui.adapter.CommentAdapter;
import com.velvarix.leduobao.ui.dialog.BottomCommentDialog;
import com.velvarix.leduobao.ui.dialog.BottomOperateDialog;
import com.velvarix.leduobao.ui.mine.LoginActivity;

import app.config.ApiClient;
import app.config.UserPrefs;

import net.callback.ApiCallback;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseMultiListFragment<CommentEntity> {

    /**
     * Bundle key under which newInstance stores the video id and initView reads it back.
     */
    public static final String VIDEO_ID_ARG = "video_id";

    public String videoId = "";
    public CommentAdapter adapter;
    public BottomCommentDialog commentDialog;
    /**
     * Set to true when page 1 parses to no comments; only setEmpty turns it back to false, and
     * isEmpty2 reports it.
     */
    public boolean empty = false;
    /**
     * Guards loadFirstPage against overlapping first-page loads; set by loadFirstPage, cleared by
     * onPageLoaded or setLoading.
     */
    public boolean loading = false;

    public RecyclerView recyclerView;
    public CommentCountListener listener;

    /**
     * 创建一个评论列表Fragment实例
     */
    public static CommentListFragment newInstance(String videoId) {
        Bundle args = new Bundle();
        args.putString(VIDEO_ID_ARG, videoId);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_comm_recycler;
    }

    @Override
    public RecyclerView getMultiListView() {
        // getView must already be non-null here. The list found is also kept in recyclerView,
        // which the adapter callbacks use for scrolling. Only change animations are turned off, so
        // notifyItemChanged after a praise redraws the row without a cross-fade, while inserts and
        // removals still animate.
        recyclerView = getView().findViewById(R.id.recycler);
        // 设置默认的线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 关闭动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        return recyclerView;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean loadsOnStart() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean showsNoMoreRowMulti() {
        return false;
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void initView() {
        // The empty state shows until onPageLoaded or addComment switches to content. The video id
        // is read before super.initView, so anything the base class starts from there sees it
        // rather than the empty default.
        setState(STATE_EMPTY);

        // 获取视频ID参数
        if (getArguments() != null) {
            videoId = getArguments().getString(VIDEO_ID_ARG, "");
        }

        super.initView();
    }

    @Override
    public BaseMultiAdapter<CommentEntity> createAdapter() {
        adapter = new CommentAdapter(new CommentAdapter.CommentActionListener() {
            @Override
            public void onPraiseClick(View view, boolean isPraise, String id, int position) {
                if(!UserPrefs.getInstance().isLoggedIn()){
                    goToLogin();
                    return;
                }
                ApiClient.getInstance().praiseComment(isPraise,id, new ApiCallback<BaseData<CommentEntity>>() {
                    @Override
                    public void onSuccess(BaseData<CommentEntity> commentEntityBaseData) {
                        if(commentEntityBaseData.getCode()==200){
                            if (commentEntityBaseData.getData() != null) {
                                // The callback position counts header rows; subtracting them gives
                                // the data index, clamped at 0. With one header, position 4 means
                                // data index 3, while notifyItemChanged below still takes the
                                // adapter position 4.
                                int headerLayoutCount = adapter.getHeaderLayoutCount();
                                int offset = position - headerLayoutCount;
                                int dataIndex = offset > 0 ? offset : 0;
                                // Only the praise state and count are copied from the server's
                                // copy of the comment; the rest of the row stays as loaded.
                                adapter.getData().get(dataIndex).is_praise_user = commentEntityBaseData.getData().is_praise_user;
                                adapter.getData().get(dataIndex).praise_count = commentEntityBaseData.getData().praise_count;
                                adapter.notifyItemChanged(position);
                            }
                        }else if(commentEntityBaseData.getCode()==401){
                            // 用户未登录或登录过期
                            if (!UserPrefs.getInstance().isLoggedIn()) {
                                // Reached on code 401, and only when local prefs also show the
                                // user logged out; otherwise the response is dropped.
                                goToLogin();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }

            @Override
            public void onReplyClick(View view, String replyId, String rootId, String nickname, boolean isLogin, int position) {
                // 检查用户是否已登录
                if (!UserPrefs.getInstance().isLoggedIn()) {
                    goToLogin();
                    return;
                }

                // 显示回复评论对话框
                CommentListFragment.this.showDialog(commentDialog = new BottomCommentDialog(
                        rootId,
                        replyId,
                        position,
                        nickname,
                        true,
                        isLogin,
                        new BottomCommentDialog.CommentListener() {
                            @Override
                            public void onCommentResult(int position, boolean isSuccess, boolean resultType, CommentEntity commentModel) {
                                // 添加新回复到列表，使用不同的样式显示（二级评论）
                                int headerLayoutCount = adapter.getHeaderLayoutCount();
                                int dataPosition = position - headerLayoutCount;

                                // Requires dataPosition to be a valid row index. The reply goes
                                // directly under the row that was replied to. The walk back up
                                // from that row finds the nearest TYPE_LEVEL0 row, the parent, and
                                // raises its reply_count by one. With one header and position 3,
                                // dataPosition is 2, the reply is inserted at data index 3, and
                                // the list scrolls to adapter position 4.
                                if (isSuccess && commentModel != null && dataPosition + 1 <= adapter.getData().size()) {
                                    // 找到评论所属的父评论
                                    for (int i = dataPosition; i >= 0; i--) {
                                        if (adapter.getData().get(i).itemType == CommentAdapter.TYPE_LEVEL0) {
                                            adapter.getData().get(i).reply_count++;
                                            break;
                                        }
                                    }

                                    // 使用二级回复的ViewType类型
                                    commentModel.itemType = CommentAdapter.TYPE_LEVEL1;
                                    commentModel.isLevel2ReplyHelper = resultType;

                                    adapter.addData(dataPosition + 1, commentModel);
                                    recyclerView.smoothScrollToPosition(dataPosition + 1 + headerLayoutCount);

                                    if (listener != null) {
                                        listener.onReplyAdded();
                                    }
                                }
                            }

                            // Hiding the keyboard is posted 100 ms later, so it runs after the
                            // dismiss has been handled.
                            @Override
                            public void onDismissed() {
                                // 对话框关闭后隐藏键盘
                                recyclerView.postDelayed(() -> KeyboardUtils.hideSoftInput(getActivity()), 100);
                            }
                        }
                ));
            }

            // Ownership comes from comparing the stored user id with the comment's author id and
            // decides what the operate dialog offers. The callback below runs after a deletion and
            // receives the deleted row's adapter position.
            @Override
            public void onCommentLongClick(View view, boolean isSubComment, String userId, String commentId, int position, String authorName) {
                // 检查当前用户是否为评论作者
                boolean isOwner = UserPrefs.getInstance().getUserId().equals(userId);

                // 显示长按操作对话框
                CommentListFragment.this.showDialog(new BottomOperateDialog(
                        isOwner,
                        isSubComment,
                        commentId,
                        position,
                        authorName,
                        (view1, pos) -> {
                            // 删除评论后更新UI
                            int headerLayoutCount = adapter.getHeaderLayoutCount();
                            int dataPosition = pos - headerLayoutCount;
                            // Data index of the deleted row, clamped at 0 like in the other
                            // callbacks.
                            dataPosition = dataPosition > 0 ? dataPosition : 0;
                            int removeCount = 1;

                            if (!isSubComment) {
                                // 删除主评论及其所有回复
                                List<CommentEntity> itemsToRemove = new ArrayList<>();
                                // Rows are taken from dataPosition forward while their id or
                                // parentIdHelper equals commentId. That covers the comment, its
                                // loaded replies and its expand-more row, whose id is the parent's
                                // id; the first other row stops the scan.
                                for (int i = dataPosition; i < adapter.getData().size(); i++) {
                                    CommentEntity item = adapter.getData().get(i);
                                    if (item.id.equals(commentId) || item.parentIdHelper.equals(commentId)) {
                                        itemsToRemove.add(item);
                                    } else {
                                        break;
                                    }
                                }

                                // The reported count is the comment itself plus its server
                                // reply_count, not the number of rows removed, and it is read
                                // before removal. A comment with reply_count 3 shown as comment,
                                // first reply and expand row removes 3 rows but reports 4.
                                removeCount += adapter.getData().get(dataPosition).reply_count;
                                adapter.getData().removeAll(itemsToRemove);
                                // The removed range is notified at adapter positions, so the
                                // header count is added back.
                                adapter.notifyItemRangeRemoved(headerLayoutCount + dataPosition, itemsToRemove.size());
                            } else {
                                // 删除单条回复评论
                                // 减少主评论的回复计数
                                for (int i = dataPosition; i >= 0; i--) {
                                    CommentEntity currentItem = adapter.getData().get(i);
                                    if (currentItem.itemType == CommentAdapter.TYPE_LEVEL0) {
                                        currentItem.reply_count--;
                                        currentItem.reply_count = currentItem.reply_count > 0 ? currentItem.reply_count : 0;
                                        break;
                                    }
                                }

                                // A single reply is removed only if the index is still inside the
                                // list, and it counts as 1 in the listener call below.
                                if (adapter.getData().size() > dataPosition) {
                                    adapter.remove(dataPosition);
                                }
                            }

                            // 通知监听器评论数量变化
                            if (listener != null) {
                                listener.onReplyCountChanged(removeCount);
                            }

                            // Once no rows remain, the empty state is shown again.
                            if (adapter.getData().isEmpty()) {
                                CommentListFragment.this.setState(STATE_EMPTY);
                            }
                        }
                ));
            }

            @Override
            public void onExpandMoreClick(View view, String rootId, int currentPage, int pageSize, String replyId, int position) {
                if (TextUtils.isEmpty(rootId)) {
                    return;
                }

                // 请求更多回复评论
                ApiClient.getInstance().getReplyList(rootId, currentPage,pageSize, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        int headerLayoutCount = adapter.getHeaderLayoutCount();
                        int offset = position - headerLayoutCount;
                        // position is the expand-more row's adapter position and dataIndex its
                        // data index; fetched replies are inserted there, which pushes that row
                        // down below them.
                        int dataIndex = offset > 0 ? offset : 0;

                        if (!TextUtils.isEmpty(response)) {
                            List<CommentEntity> moreReplies = ParseJsonUtils.fromJsonList(response, "data", CommentEntity.class);

                            // An empty page means no replies are left, so the expand-more row
                            // itself is removed. Otherwise the page counter on that row is raised
                            // before the page-1 filter, so it advances even when filtering leaves
                            // nothing to add.
                            if (moreReplies.isEmpty()) {
                                // 没有更多回复，删除"查看更多"按钮
                                adapter.remove(dataIndex);
                                return;
                            }

                            // 更新当前页码
                            adapter.getData().get(dataIndex).currentPageHelper += 1;

                            // 过滤已展开的回复（第一页时）
                            if (currentPage == 1) {
                                // On page 1 the reply already on screen as the first reply,
                                // replyId, is dropped so it is not listed twice; breaking right
                                // after remove stops the for-each from continuing over the changed
                                // list.
                                for (CommentEntity item : moreReplies) {
                                    if (item.id.equals(replyId)) {
                                        moreReplies.remove(item);
                                        break;
                                    }
                                }
                            }

                            if (moreReplies.isEmpty()) {
                                return;
                            }

                            // 设置评论类型和父评论ID
                            for (CommentEntity reply : moreReplies) {
                                // Fetched replies are marked as reply rows of rootId, so the
                                // delete scan treats them as part of that comment.
                                reply.itemType = CommentAdapter.TYPE_LEVEL1;
                                reply.parentIdHelper = rootId;
                            }

                            // 添加到列表并更新UI
                            adapter.addData(dataIndex, moreReplies);

                            // On page 1 one reply was already on screen, so a full page adds
                            // pageSize - 1 rows, and fewer than that means the last page. The
                            // expand-more row, now at dataIndex plus the number added, is then
                            // removed. With pageSize 10, a first page of 10 that includes replyId
                            // adds 9 and keeps the row; a page of 5 adds 4 and removes it.
                            if (moreReplies.size() < (currentPage == 1 ? pageSize - 1 : pageSize)) {
                                adapter.remove(dataIndex + moreReplies.size());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        });
        return adapter;
    }

    @Override
    public Observable<Result<List<CommentEntity>>> requestPage(int page) {
        // Each page request fetches the raw JSON for this page and videoId, which parseComments
        // maps into a Result.
        return parseComments(ApiClient.getInstance().getCommentList(page,videoId), page);
    }

    @Override
    public void onPageLoaded(int page, Result<List<CommentEntity>> data) {
        super.onPageLoaded(page, data);
        // After the base class has handled the page, this clears the flag set by loadFirstPage and
        // shows the list.
        loading = false;
        setState(STATE_CONTENT);
    }

    /**
     * 解析评论数据
     * @param responseObservable 响应数据
     * @param page 页码
     * @return 解析后的评论列表
     */
    private Observable<Result<List<CommentEntity>>> parseComments(
            Observable<String> responseObservable,
            int page
    ) {
        // One Result is made per request and returned as is when the response is empty or parsing
        // throws, so those cases give a Result whose data was never set.
        Result<List<CommentEntity>> result = new Result<>();
        return responseObservable.map(response -> {
            if (!TextUtils.isEmpty(response)) {
                try {
                    List<CommentEntity> commentList = new ArrayList<>();

                    // 解析评论列表
                    CommentListEntity commentListEntity = ParseJsonUtils.fromJson(response, CommentListEntity.class);

                    // Top and hot comments come from meta.meta; if either level is missing, only
                    // the normal comments in data are used.
                    if (commentListEntity.meta != null && commentListEntity.meta.meta != null) {
                        CommentListEntity.Meta2 meta2 = commentListEntity.meta.meta;

                        // 添加置顶评论
                        if (meta2.top_comment != null) {
                            commentList.add(meta2.top_comment);

                            // 添加置顶评论的第一条回复
                            if (meta2.top_comment.reply_first != null) {
                                meta2.top_comment.reply_first.itemType = CommentAdapter.TYPE_LEVEL1;
                                meta2.top_comment.reply_first.parentIdHelper = meta2.top_comment.id;
                                commentList.add(meta2.top_comment.reply_first);

                                // 如果有更多回复，添加"查看更多"按钮
                                if (meta2.top_comment.reply_count > 1) {
                                    // reply_count counts all replies, so a value above 1 means
                                    // some are hidden behind the first reply. For reply_count 3
                                    // the rows are comment, first reply and this button; for 1
                                    // there is no button. It starts at page 1 and carries the
                                    // parent id, which the delete scan matches on.
                                    CommentEntity moreButton = new CommentEntity();
                                    moreButton.itemType = CommentAdapter.TYPE_EXPAND_MORE; // 查看更多按钮的ViewType
                                    moreButton.currentPageHelper = 1;
                                    moreButton.id = meta2.top_comment.id;
                                    commentList.add(moreButton);
                                }
                            }
                        }

                        // 添加热门评论
                        if (meta2.hots_comment != null && !meta2.hots_comment.isEmpty()) {
                            for (CommentEntity hotComment : meta2.hots_comment) {
                                commentList.add(hotComment);

                                // 添加热门评论的第一条回复
                                if (hotComment.reply_first != null) {
                                    hotComment.reply_first.itemType = CommentAdapter.TYPE_LEVEL1;
                                    hotComment.reply_first.parentIdHelper = hotComment.id;
                                    commentList.add(hotComment.reply_first);

                                    // 如果有更多回复，添加"查看更多"按钮
                                    if (hotComment.reply_count > 1) {
                                        CommentEntity moreButton = new CommentEntity();
                                        moreButton.itemType = CommentAdapter.TYPE_EXPAND_MORE;
                                        moreButton.currentPageHelper = 1;
                                        moreButton.id = hotComment.id;
                                        commentList.add(moreButton);
                                    }
                                }
                            }
                        }
                    }

                    // 添加普通评论
                    if (commentListEntity.data != null) {

                        for (CommentEntity comment : commentListEntity.data) {
                            commentList.add(comment);
                            // 添加评论的第一条回复
                            if (comment.reply_first != null) {
                                comment.reply_first.itemType = CommentAdapter.TYPE_LEVEL1;
                                comment.reply_first.parentIdHelper = comment.id;
                                commentList.add(comment.reply_first);

                                // 如果有更多回复，添加"查看更多"按钮
                                if (comment.reply_count > 1) {
                                    CommentEntity moreButton = new CommentEntity();
                                    moreButton.itemType = CommentAdapter.TYPE_EXPAND_MORE;
                                    moreButton.currentPageHelper = 1;
                                    moreButton.id = comment.id;
                                    commentList.add(moreButton);
                                }
                            }
                        }
                    }

                    // 如果第一页没有评论，显示空状态页面
                    if (page == 1 && commentList.isEmpty()) {
                        // Only an empty first page gets the TYPE_EMPTY placeholder row and sets
                        // empty; an empty later page adds nothing.
                        empty = true;
                        CommentEntity emptyView = new CommentEntity();
                        emptyView.itemType = CommentAdapter.TYPE_EMPTY; // 空视图的ViewType
                        commentList.add(emptyView);
                    }

                    result.data = commentList;
                } catch (Exception ignored) {
                }
            }
            return result;
        });
    }

    private void requestComments(String nextPage) {

    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin() {
        getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    private void loadInitialComments() {
        requestComments("");
    }

    /**
     * 检查评论区是否为空
     * @return 是否为空
     */
    public boolean isEmpty2() {
        return empty;
    }

    /**
     * 移除空评论占位项
     */
    public void removeLoadingItem() {
        // Removes the first TYPE_EMPTY row; when none exists, loadingPosition stays 0 and the row
        // at index 0 is removed.
        int loadingPosition = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i).itemType == CommentAdapter.TYPE_EMPTY) {
                loadingPosition = i;
                break;
            }
        }
        adapter.remove(loadingPosition);
    }

    /**
     * 设置评论数量变化监听器
     * @param listener 监听器
     */
    public void setListener(CommentCountListener listener) {
        this.listener = listener;
    }

    /**
     * 设置空页面状态
     * @param isEmpty 是否为空
     */
    public void setEmpty(boolean isEmpty) {
        this.empty = isEmpty;
    }

    /**
     * 添加评论到列表
     * @param position 位置
     * @param comment 评论实体
     */
    public void addComment(int position, CommentEntity comment) {
        // position is a data index. The state switches to content first so the new row is visible
        // when the list was showing as empty.
        if (adapter != null) {
            setState(STATE_CONTENT);
            adapter.addData(position, comment);
            recyclerView.smoothScrollToPosition(position);
        }
    }

    private void loadData() {
        loadFirstPage();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Loads page 1 unless a load is already running.
     */
    public void loadFirstPage() {
        // A second call while page 1 is still loading does nothing; onPageLoaded or
        // setLoading(false) clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        loadPage(1);
    }

    /**
     * 评论变化监听器
     */
    public interface CommentCountListener {
        /**
         * 回复数量变化回调
         * @param count 变化数量
         */
        void onReplyCountChanged(int count);

        /**
         * 添加新回复回调
         */
        void onReplyAdded();
    }
}
