/*
 * Builds a vertical paging list from a RecyclerView with a PagerSnapHelper inside a swipe-refresh
 * layout. One AliPlayer plays the page the list settles on, and its SurfaceView is moved into that
 * page's container. When scrolling stops, the snapped page is passed to startPlay. setData either
 * plays at once or leaves pendingPosition for the attach listener. Taps, scrolls and the public
 * play methods all read and change the shared state in currentPosition, isPause and isStop.
 */
package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.apsara.alivclittlevideo.view.video.OnStsInfoExpiredListener;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.svideo.base.sts.StsTokenInfo;

import java.util.List;

/**
 * 上下滑动翻页的视频列表：一页一个视频，停在哪一页就用同一个播放器播放哪一页；
 * 单击暂停/继续，双击交给onDoubleClickListener，下拉刷新，在最后一页继续上滑时加载更多
 */
public class AlivcVideoListView extends FrameLayout {

    /**
     * Pangle信息流广告（type 100）是一个view，不用播放器
     */
    private static final int TYPE_EXPRESS_AD = 100;

    private final AlivcSwipeRefreshLayout refreshView;
    private final RecyclerView recycler;
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final SurfaceView surfaceView;
    private final AliPlayer player;

    private BaseVideoListAdapter adapter;
    private OnRefreshDataListener onRefreshDataListener;
    private OnStsInfoExpiredListener onStsInfoExpiredListener;
    private OnDoubleClickListener onDoubleClickListener;
    private StsTokenInfo stsInfo;

    // 当前播放的位置
    private int currentPosition = -1;
    // 等到这一页显示出来再播放
    private int pendingPosition = -1;
    private boolean isPause;
    /**
     * Starts true, so a tap before anything plays calls startPlay(-1), which returns at once.
     */
    private boolean isStop = true;
    private boolean dragged;

    public AlivcVideoListView(@NonNull Context context) {
        this(context, null);
    }

    public AlivcVideoListView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshView = new AlivcSwipeRefreshLayout(context);
        recycler = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(recycler);
        refreshView.addView(recycler, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        refreshView.setOnRefreshListener(() -> {
            if (onRefreshDataListener != null) {
                onRefreshDataListener.onRefresh();
            }
        });

        surfaceView = new SurfaceView(context);
        // One player serves every page; startPlay moves its surface between page containers
        // instead of creating a player per page.
        player = AliPlayerFactory.createAliPlayer(context);
        player.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                player.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                player.redraw();
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Clears the display so the player does not keep a destroyed surface;
                // surfaceCreated gives it the new one.
                player.setDisplay(null);
            }
        });
        player.setOnRenderingStartListener(() -> {
            // Hides the playing page's cover only when the first frame is drawn, so the cover
            // stays until there is video to replace it.
            BaseVideoListAdapter.BaseHolder holder = holderAt(currentPosition);
            if (holder != null && holder.getCoverView() != null) {
                holder.getCoverView().setVisibility(View.GONE);
            }
        });
        // 播完从头循环
        player.setOnCompletionListener(player::start);
        player.setOnErrorListener(errorInfo -> {
            IVideoSourceModel model = modelAt(currentPosition);
            // Only STS sources report expiry here; for URL items an error changes nothing.
            if (model != null && model.getSourceType() == VideoSourceType.TYPE_STS && onStsInfoExpiredListener != null) {
                onStsInfoExpiredListener.onTimeExpired();
            }
        });

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Marks a user drag, so load-more fires only when a drag ends at the bottom,
                    // not when a scroll ends there without a drag.
                    dragged = true;
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // Example: with pages 0 to 4 and page 2 playing, a swipe up settles on page 3,
                // which differs from currentPosition, so page 3 starts. Settling back on page 2
                // falls through. If that page is the last one and the list cannot scroll further
                // down after a drag, more data is requested.
                View snap = snapHelper.findSnapView(layoutManager);
                int position = snap == null ? -1 : layoutManager.getPosition(snap);
                if (position >= 0 && position != currentPosition) {
                    startPlay(position);
                } else if (dragged && position == adapter.getItemCount() - 1
                        && !recycler.canScrollVertically(1) && onRefreshDataListener != null) {
                    onRefreshDataListener.onLoadMore();
                }
                // Reset at every idle, so each gesture is judged on its own.
                dragged = false;
            }
        });
        recycler.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                // Every page view gets a fresh tap detector each time it is attached.
                view.setOnTouchListener(new TapListener());
                // A page that setData asked for before its view existed starts here once
                // RecyclerView attaches it. pendingPosition is cleared first so the page starts
                // only once.
                if (pendingPosition >= 0 && recycler.getChildAdapterPosition(view) == pendingPosition) {
                    int position = pendingPosition;
                    pendingPosition = -1;
                    // Posted, so startPlay runs after the current layout pass instead of inside
                    // the attach callback.
                    view.post(() -> startPlay(position));
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    /**
     * Must be called before setData and before any scroll, because both use the adapter without a
     * null check.
     */
    public void setAdapter(BaseVideoListAdapter adapter) {
        this.adapter = adapter;
        recycler.setAdapter(adapter);
    }

    /**
     * 设置数据并从position开始播放
     */
    @SuppressWarnings("unchecked")
    public void setData(List<? extends IVideoSourceModel> data, int position) {
        // Stops the old video and shows its cover while currentPosition still points at the old
        // page.
        stopPlay();
        adapter.setData(data);
        currentPosition = -1;
        recycler.scrollToPosition(position);
        // Right after scrollToPosition the holder may not be laid out yet; in that case the attach
        // listener starts the page when it appears.
        if (holderAt(position) != null) {
            startPlay(position);
        } else {
            pendingPosition = position;
        }
    }

    public RecyclerView getRecycler() {
        return recycler;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isPause() {
        return isPause;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.onRefreshDataListener = listener;
    }

    public void setOnStsInfoExpiredListener(OnStsInfoExpiredListener listener) {
        this.onStsInfoExpiredListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.onDoubleClickListener = listener;
    }

    public void setStsInfo(StsTokenInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    public void finishRefresh() {
        refreshView.setRefreshing(false);
    }

    /**
     * 播放position这一页：把画面挪到这一页的容器里，准备并开始播放
     */
    public void startPlay(int position) {
        IVideoSourceModel model = modelAt(position);
        BaseVideoListAdapter.BaseHolder holder = holderAt(position);
        // Returns early for an out-of-range position or a page that is not on screen, so the
        // previous video keeps playing.
        if (model == null || holder == null) {
            return;
        }
        showCover(currentPosition);
        player.stop();
        currentPosition = position;
        isPause = false;
        isStop = false;
        // A view can have only one parent, so the surface leaves the old page's container before
        // it joins the new one.
        ViewGroup parent = (ViewGroup) surfaceView.getParent();
        if (parent != null) {
            parent.removeView(surfaceView);
        }
        // Express ads (type 100) and items marked not to show get no surface and no playback.
        // isStop stays true, so a tap calls startPlay again and ends here again.
        if (model.getType() == TYPE_EXPRESS_AD || model.getSourceType() == VideoSourceType.TYPE_ERROR_NOT_SHOW) {
            isStop = true;
            return;
        }
        // Index 0 places the video behind the container's other children.
        holder.getContainerView().addView(surfaceView, 0);
        player.setDataSource(model.getUrlSource());
        player.prepare();
        player.start();
    }

    public void pausePlay() {
        isPause = true;
        player.pause();
    }

    /**
     * 继续播放暂停的视频
     */
    public void resumePlay() {
        isPause = false;
        player.start();
    }

    public void stopPlay() {
        // currentPosition is kept, so a later tap replays this page through startPlay.
        isStop = true;
        player.stop();
        showCover(currentPosition);
    }

    public void destroy() {
        stopPlay();
        // The player cannot be used after release, so this must be the last call on the view.
        player.release();
    }

    private void showCover(int position) {
        BaseVideoListAdapter.BaseHolder holder = holderAt(position);
        if (holder != null && holder.getCoverView() != null) {
            holder.getCoverView().setVisibility(View.VISIBLE);
        }
    }

    private IVideoSourceModel modelAt(int position) {
        // Returns null when there is no adapter or the position is out of range, such as -1 before
        // anything plays.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return null;
        }
        return (IVideoSourceModel) adapter.getDataList().get(position);
    }

    private BaseVideoListAdapter.BaseHolder holderAt(int position) {
        // Also returns null for pages whose views are not laid out at the moment.
        if (position < 0) {
            return null;
        }
        return (BaseVideoListAdapter.BaseHolder) recycler.findViewHolderForAdapterPosition(position);
    }

    /**
     * 单击暂停/继续（停止后重新播放），双击交给onDoubleClickListener
     */
    private class TapListener extends GestureDetector.SimpleOnGestureListener implements OnTouchListener {
        private final GestureDetector detector = new GestureDetector(getContext(), this);

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            // Returning true claims the gesture for this view, so the detector also sees the
            // moves, the ups and a second tap.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Stopped replays the current page from the start, paused resumes, and playing pauses.
            if (isStop) {
                startPlay(currentPosition);
            } else if (isPause) {
                resumePlay();
            } else {
                pausePlay();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (onDoubleClickListener != null) {
                // Passes the playing page's position, not the tapped view's; the two match when
                // the tapped page is the one playing.
                onDoubleClickListener.onDoubleClick(currentPosition);
            }
            return true;
        }
    }

    public interface OnRefreshDataListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(int position);
    }
}
