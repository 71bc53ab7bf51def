package app.notice;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.ui.mine.notice.NoticeListFragment;

import app.base.common.net.callback.ApiCallback;

public class NoticeRequestCallback extends ApiCallback<BaseData> {
    public final NoticeListFragment fragment;

    public NoticeRequestCallback(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestError(int code, String msg) {
    }

    @Override
    public void handleResult(BaseData result) {
    }
}
