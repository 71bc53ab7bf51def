/*
 * Response handler for a follow request on a fan list row. It restyles the given focus view, which
 * must be a TextView, from the returned follow status. It then stores that status in the row's
 * bean and asks the fragment's adapter to redraw that position.
 */
package app.notice;

import android.view.View;
import android.widget.TextView;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FansList;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.ui.mine.notice.FeedListFragment;

import app.config.BaseResponseHandler;
import app.common.log.AppLogger;

public class FollowStatusCallback extends BaseResponseHandler<BaseData<FocusType>> {
    public final FansList.DataBean bean;
    public final FeedListFragment fragment;
    public final View focusView;
    public final int position;

    public FollowStatusCallback(FeedListFragment fragment, View focusView, FansList.DataBean bean, int position) {
        this.fragment = fragment;
        this.focusView = focusView;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onDataReceived(BaseData<FocusType> result) {
        // Status 0 shows the unfollowed label on the fans_no background; 1 and 2 both show the
        // followed label on fans_off; any other value leaves the view as it is.
        switch (result.getData().getFollow_status()) {
            case 0:
                ((TextView) this.focusView).setText("关注");
                this.focusView.setBackgroundResource(R.drawable.fans_no);
                ((TextView) this.focusView).setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
            case 2:
                ((TextView) this.focusView).setText("已关注");
                this.focusView.setBackgroundResource(R.drawable.fans_off);
                ((TextView) this.focusView).setTextColor(this.fragment.getResources().getColor(R.color.theme_green));
                break;
        }
        // The bean is updated for every status, so the rebind reflects the server value even when
        // no case matched.
        this.bean.setFollow_status(result.getData().getFollow_status());
        this.fragment.adapter.notifyItemChanged(this.position);
    }

    @Override
    public void onRequestError(int code, String msg) {
        // Errors are only logged; the view and bean keep their previous state.
        AppLogger.log(msg);
    }
}
