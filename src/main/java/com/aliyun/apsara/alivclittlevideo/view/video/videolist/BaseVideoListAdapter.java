package com.aliyun.apsara.alivclittlevideo.view.video.videolist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表的adapter基类：持有数据，绑定时把首帧图加载到封面上
 */
public abstract class BaseVideoListAdapter<VH extends BaseVideoListAdapter.BaseHolder, T extends IVideoSourceModel>
        extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseVideoListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return list;
    }

    /**
     * 替换全部数据
     */
    public void setData(List<T> data) {
        list.clear();
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        ImageView cover = holder.getCoverView();
        String firstFrame = list.get(position).getFirstFrame();
        if (cover != null && !TextUtils.isEmpty(firstFrame)) {
            Glide.with(context).load(firstFrame).into(cover);
        }
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * 放播放器画面的容器
         */
        public abstract ViewGroup getContainerView();

        /**
         * 首帧封面，开始渲染后隐藏
         */
        public abstract ImageView getCoverView();
    }
}
