/*
 * Handles the server's answer to a follow toggle made from the fans list and restyles the tapped
 * view to match the returned follow_status. A missing data body goes to onRequestError, which only
 * logs the message, so the view keeps its old look.
 */
package app.main.core.ui.mine;

import android.view.View;
import android.widget.TextView;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.ui.mine.FansFragment;

import app.common.log.AppLogger;
import app.config.BaseResponseHandler;

/**
 * Answer of a follow toggle from the fans list: the clicked button shows the new status, in the
 * looks FansListAdapter gives each state.
 */
public class FollowResultCallback extends BaseResponseHandler<BaseData<FocusType>> {
    public final FansFragment fragment;
    public final View focusView;

    public FollowResultCallback(FansFragment fragment, View focusView) {
        this.fragment = fragment;
        this.focusView = focusView;
    }

    @Override
    public void onDataReceived(BaseData<FocusType> result) {
        // A response without data is treated as a failure, with its code and message passed on.
        if (result.getData() == null) {
            onRequestError(result.getCode(), result.getMessage());
            return;
        }
        // focusView must be a TextView, or this cast throws ClassCastException.
        TextView button = (TextView) this.focusView;
        // A status of 0 gets the not-followed look; any other value gets the followed look.
        if (result.getData().getFollow_status() == 0) {
            button.setText("关注");
            button.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
            button.setBackgroundResource(R.drawable.shape_love);
        } else {
            button.setText("已关注");
            button.setTextColor(this.fragment.getResources().getColor(R.color.theme_green));
            button.setBackgroundResource(R.drawable.fans_off);
        }
    }

    @Override
    public void onRequestError(int code, String msg) {
        AppLogger.log(msg);
    }
}
