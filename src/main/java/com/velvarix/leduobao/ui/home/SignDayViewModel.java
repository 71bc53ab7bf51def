/*
 * Holds the sign-in page data as LiveData. loadSignDay fetches it and sets the bean on success. It
 * sets null when the response is missing, its code is not 200 or it carries no data, so every
 * completed load leaves observers either a bean or null.
 */
package com.velvarix.leduobao.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.SignDayBean;

import app.config.ApiClient;
import app.config.BaseResponseHandler;

public class SignDayViewModel extends ViewModel {
    public MutableLiveData<SignDayBean> signDayLiveData = new MutableLiveData<>();

    public void loadSignDay() {
        ApiClient.getInstance().requestSignDay(new BaseResponseHandler<BaseData<SignDayBean>>() {
            @Override
            public void onDataReceived(BaseData<SignDayBean> data) {
                if (data == null || data.getCode() != 200 || data.getData() == null) {
                    signDayLiveData.setValue(null);
                } else {
                    signDayLiveData.setValue(data.getData());
                }
            }
        });
    }
}
