/*
 * Exposes reply and praise notification pages as two LiveData streams. Both load methods call the
 * same getNotifications endpoint with the page number. They differ only in which LiveData receives
 * a reply whose status is true. Failures are logged and change nothing.
 */
package com.velvarix.leduobao.ui.mine;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.Notificattuonpraise;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.common.log.AppLogger;

public class CommentListVM extends ViewModel {

    public MutableLiveData<Notificattuonpraise> replyNotifyData;

    /**
     * Created on first call. The public field stays null until this getter or a loaded reply
     * touches it.
     */
    public MutableLiveData<Notificattuonpraise> getReplyNotifyData() {
        if (replyNotifyData == null) {
            this.replyNotifyData = new MutableLiveData<Notificattuonpraise>();
        }
        return this.replyNotifyData;
    }

    public MutableLiveData<Notificattuonpraise> praiseNotifyData;

    /**
     * Same lazy creation as the reply stream. The two streams never share an instance.
     */
    public MutableLiveData<Notificattuonpraise> getPraiseNotifyData() {
        if (praiseNotifyData == null) {
            this.praiseNotifyData = new MutableLiveData<Notificattuonpraise>();
        }
        return this.praiseNotifyData;
    }

    public void loadReplyNotify(int page) {
        ApiClient.getInstance().getNotifications(page, new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise notificattuonpraise) {
                // A false status leaves the LiveData unchanged, so observers keep the previous
                // page.
                if (notificattuonpraise.isStatus()) {
                    getReplyNotifyData().setValue(notificattuonpraise);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Only the message is logged. The error code is not used.
                AppLogger.log(message);
            }
            
        });
    }

    public void loadPraiseNotify(int page) {
        ApiClient.getInstance().getNotifications(page, new ApiCallback<Notificattuonpraise>() {
            @Override
            public void onSuccess(Notificattuonpraise notificattuonpraise) {
                // Same response as loadReplyNotify, but a true status goes to the praise stream
                // instead.
                if (notificattuonpraise.isStatus()) {
                    getPraiseNotifyData().setValue(notificattuonpraise);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // As with replies, a failure only logs the message and observers see no change.
                AppLogger.log(message);
            }
            
        });

    }
}
