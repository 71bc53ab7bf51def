/*
 * Handles the answer to a follow request from the little-video list. On code 200 with data, it
 * stores the new follow_status on the item when the item is a LittleMineVideoInfo.VideoListBean,
 * then toasts the unfollowed or followed text. Any other answer or a network error gives a message
 * toast instead. Every path ends in rebind, so the row redraws from the item's current state.
 */
package app.main.core.video;

import com.aliyun.apsara.alivclittlevideo.net.data.LittleMineVideoInfo;
import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.video.LittleVideoListAdapter;

import app.config.BaseResponseHandler;
import app.util.ToastUtils2;

/**
 * 关注请求的结果：记下新的关注状态，重新绑定这一条（关注按钮随之更新并恢复可点）
 */
public class FollowCallback extends BaseResponseHandler<BaseData<FocusType>> {

    public final LittleVideoListAdapter adapter;
    public final LittleVideoListAdapter.MyHolder holder;
    public final BaseVideoSourceModel item;

    public FollowCallback(LittleVideoListAdapter adapter, LittleVideoListAdapter.MyHolder holder, BaseVideoSourceModel item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onDataReceived(BaseData<FocusType> data) {
        if (data.getCode() == 200 && data.getData() != null) {
            int followStatus = data.getData().getFollow_status();
            // Items of other model types are not updated. Only the toast and the rebind happen for
            // them.
            if (item instanceof LittleMineVideoInfo.VideoListBean) {
                ((LittleMineVideoInfo.VideoListBean) item).setFollow_status(followStatus);
            }
            ToastUtils2.showMessage(adapter.context, followStatus == 0 ? "您已取消关注该用户" : "您已成功关注该用户");
        } else {
            ToastUtils2.showMessage(adapter.context, data.getMessage());
        }
        rebind();
    }

    @Override
    public void onRequestError(int code, String msg) {
        ToastUtils2.showMessage(adapter.context, "网络异常，请稍后重试");
        rebind();
    }

    private void rebind() {
        // The holder may have been recycled or removed while the request ran. getAdapterPosition
        // is then negative, and notifying would target no row.
        int position = holder.getAdapterPosition();
        if (position >= 0) {
            // Passing "follow" as a payload lets the bind limit itself to the follow part rather
            // than redrawing the whole row.
            adapter.notifyItemChanged(position, "follow");
        }
    }
}
