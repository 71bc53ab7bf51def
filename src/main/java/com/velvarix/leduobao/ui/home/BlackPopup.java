/*
 * Centered confirmation popup for blocking the user whose id it was created with. Cancel just
 * dismisses it. Confirm sends ApiClient.addBlack for userId, and only a response code of 200 shows
 * a toast on hostContext and closes the popup, so any other code leaves it open with no message. A
 * request failure is only logged.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.AddBlack;

import app.common.log.AppLogger;
import app.config.ApiClient;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

public class BlackPopup extends CenterPopupView {
    public String userId;
    public Context hostContext;

    public BlackPopup(@NonNull Context context,String id) {
        super(context);
        hostContext=context;
        userId=id;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.black_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.tvConfirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on confirm sends a new request; nothing disables the button while one
                // is in flight.
                ApiClient.getInstance().addBlack(userId, new ApiCallback<AddBlack>() {
                    @Override
                    public void onSuccess(AddBlack addBlack) {
                        if (addBlack.getCode()==200){
                            ToastUtils2.showToast(hostContext,"拉黑成功");
                            dismiss();

                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        AppLogger.log("onFail==="+message);
                    }
                });
            }
        });

    }
}
