/*
 * Holds task center data as LiveData. loadTaskCenter fetches it and sets null for a missing
 * response or a code other than 200. A 200 response passes its data through, even when that data
 * is null.
 */
package com.velvarix.leduobao.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.TaskCenterBean;

import app.config.ApiClient;
import app.config.BaseResponseHandler;

public class TaskCenterViewModel extends ViewModel {
    public MutableLiveData<TaskCenterBean> taskCenterLiveData = new MutableLiveData<>();

    public void loadTaskCenter() {
        ApiClient.getInstance().requestTaskCenter(new BaseResponseHandler<BaseData<TaskCenterBean>>() {
            @Override
            public void onDataReceived(BaseData<TaskCenterBean> data) {
                if (data == null || data.getCode() != 200) {
                    taskCenterLiveData.setValue(null);
                } else {
                    taskCenterLiveData.setValue(data.getData());
                }
            }

            @Override
            public void onRequestError(int status, String msg) {
                super.onRequestError(status, msg);
            }
        });
    }
}
