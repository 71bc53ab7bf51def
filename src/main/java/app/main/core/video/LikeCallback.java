/*
 * Handles the like-toggle answer for a little-video row after the like state and count were
 * already flipped locally. Both outcomes re-enable the tapped view. A non-200 code or a network
 * error calls revert, which undoes the local change on the item and, while the holder still shows
 * that item, on its icon, count and text color.
 */
package app.main.core.video;

import android.graphics.Color;
import android.view.View;

import com.aliyun.apsara.alivclittlevideo.view.video.BaseVideoSourceModel;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.ToggleLikeBean;
import com.velvarix.leduobao.video.LittleVideoListAdapter;

import app.config.BaseResponseHandler;
import app.ui.kit.base.text.CountFormatter;
import app.util.ToastUtils2;

/**
 * 点赞请求的结果：点赞前已在本地改了状态和数量，成功就保留，失败就改回去
 */
public class LikeCallback extends BaseResponseHandler<BaseData<ToggleLikeBean>> {

    public final LittleVideoListAdapter adapter;
    public final LittleVideoListAdapter.MyHolder holder;
    public final BaseVideoSourceModel item;
    public final View view;
    // 请求的目标状态：true为点赞，false为取消
    public final boolean like;

    public LikeCallback(LittleVideoListAdapter adapter, LittleVideoListAdapter.MyHolder holder,
                        BaseVideoSourceModel item, View view, boolean like) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.view = view;
        this.like = like;
    }

    @Override
    public void onDataReceived(BaseData<ToggleLikeBean> data) {
        view.setEnabled(true);
        // Only the code is checked, so a 200 keeps the local change even when data is absent.
        if (data.getCode() != 200) {
            revert();
            ToastUtils2.showMessage(adapter.context, data.getMessage());
        }
    }

    @Override
    public void onRequestError(int code, String msg) {
        view.setEnabled(true);
        revert();
        ToastUtils2.showMessage(adapter.context, "网络异常，请稍后重试");
    }

    /**
     * 把本地先改的点赞状态和数量改回去
     */
    private void revert() {
        // Restores the state from before the tap, the opposite of the requested target.
        item.setLove(!like);
        // Undoes the local step. Liking added 1, so subtract 1; unliking took 1 away, so add 1.
        // The result is floored at 0. For example, like=true with count 5 goes back to 4, and
        // like=false with count 0 becomes 1.
        item.setPraiseCount(Math.max(item.getPraiseCount() + (like ? -1 : 1), 0));
        // After scrolling, the holder may be bound to another video. The item is still corrected,
        // but the holder's views are left alone.
        if (holder.getModel() != item) return;
        holder.praiseCountText.setText(CountFormatter.INSTANCE.format(item.getPraiseCount()));
        holder.loveIcon.setBackgroundResource(item.isLove() ? R.drawable.like_selected : R.drawable.love);
        holder.praiseCountText.setTextColor(Color.parseColor(item.isLove() ? "#FFF54B64" : "#FFFFFFFF"));
    }
}
