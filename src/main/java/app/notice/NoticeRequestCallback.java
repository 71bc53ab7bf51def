/*
 * API callback tied to a NoticeListFragment; its success and failure handlers take no action on
 * the response.
 */
package app.notice;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.mine.notice.NoticeListFragment;

import net.callback.ApiCallback;

public class NoticeRequestCallback extends ApiCallback<BaseData> {
    public final NoticeListFragment fragment;

    public NoticeRequestCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess(BaseData result) {
    }
}
