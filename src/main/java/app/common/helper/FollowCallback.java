/*
 * Applies the server's answer to a follow toggle from the following list. The button is redrawn
 * from the returned status, and that status is written into the adapter's row at the stored
 * position. An answer without data is passed on as an error.
 */
package app.common.helper;

import android.view.View;
import android.widget.TextView;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.FocusList;
import com.velvarix.leduobao.bean.FocusType;
import com.velvarix.leduobao.ui.mine.FocusFragment;

import app.common.log.AppLogger;
import app.config.BaseResponseHandler;

/**
 * Answer of a follow toggle from the following list: the row at position takes the new status and
 * its button shows it.
 */
public class FollowCallback extends BaseResponseHandler<BaseData<FocusType>> {
    public final FocusFragment fragment;
    public final int position;
    public final View focusView;

    public FollowCallback(FocusFragment fragment, int position, View focusView) {
        this.fragment = fragment;
        this.position = position;
        this.focusView = focusView;
    }

    @Override
    public void onDataReceived(BaseData<FocusType> result) {
        // A result with no data is treated as a failure, passing on the server's own code and
        // message.
        if (result.getData() == null) {
            onRequestError(result.getCode(), result.getMessage());
            return;
        }
        int status = result.getData().getFollow_status();
        // The view given to the constructor must be a TextView, or this cast throws.
        TextView button = (TextView) this.focusView;
        // A status of 0 shows the follow label; any other value shows the followed label.
        if (status == 0) {
            button.setText("关注");
            button.setTextColor(this.fragment.getResources().getColor(R.color.colorPrimary));
            button.setBackgroundResource(R.drawable.fans_no);
        } else {
            button.setText("已关注");
            button.setTextColor(this.fragment.getResources().getColor(R.color.theme_green));
            button.setBackgroundResource(R.drawable.fans_off);
        }
        // The position is the one taken when the request was sent; the adapter's list must still
        // hold that row, or the wrong item changes or get throws.
        FocusList.DataBean item = this.fragment.adapter.getData().get(this.position);
        item.setFollow_status(status);
    }

    @Override
    public void onRequestError(int code, String msg) {
        AppLogger.log(msg);
    }
}
