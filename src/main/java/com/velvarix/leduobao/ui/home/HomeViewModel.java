/*
 * Fetches the home screen's data and publishes each result into its own LiveData for observers.
 * Each load method starts an asynchronous ApiClient request and, in its callback, sets either the
 * payload or null, so observers treat null as failure. The video list, point and settings holders
 * are created lazily by their getters and the rest eagerly; refreshConfig runs the two
 * configuration loads together. loadVideoList also reacts to certain response codes by sending the
 * user to the login or repair screen instead of publishing.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.blankj.utilcode.util.ToastUtils;
import com.velvarix.leduobao.ShuaApplication;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.BaseListData;
import com.velvarix.leduobao.bean.ConfigInfo;
import com.velvarix.leduobao.bean.HomeConfig;
import com.velvarix.leduobao.bean.HomeLuckyInfo;
import com.velvarix.leduobao.bean.TaskCenterInfo;
import com.velvarix.leduobao.bean.VideoInfo;
import com.velvarix.leduobao.bean.VideoPointInfo;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.ui.repair.RepairActivity;

import app.config.ApiClient;
import app.config.BaseResponseHandler;
import app.common.log.AppLogger;
import app.util.AdUtils;
import core.app.base.util.SignUtil;
import app.util.ToastUtils2;
import net.callback.ApiCallback;

public class HomeViewModel extends ViewModel {

    /**
     * Seeded once in the constructor and exposed read-only through getMessageLiveData.
     */
    public MutableLiveData<String> mText;

    public MutableLiveData<BaseListData<VideoInfo>> videoListLiveData;

    public MutableLiveData<ConfigInfo> configLiveData;

    /**
     * Created on first use, so code must go through this getter rather than the field, which stays
     * null until then.
     */
    public MutableLiveData<BaseListData<VideoInfo>> getVideoListLiveData() {
        if (videoListLiveData == null) {
            videoListLiveData = new MutableLiveData<>();
        }
        return videoListLiveData;
    }

    public MutableLiveData<BaseData<VideoPointInfo>> getPointLiveData() {
        if (pointLiveData == null) {
            pointLiveData = new MutableLiveData<>();
        }
        return pointLiveData;
    }

    /**
     * Lazily created by getPointLiveData, so read it only through that getter.
     */
    public MutableLiveData<BaseData<VideoPointInfo>> pointLiveData;

    //首页信息获取
    public MutableLiveData<HomeLuckyInfo> luckyLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseData<String>> wechatPayLiveData = new MutableLiveData<>();



    //任务中心信息获取
    public MutableLiveData<TaskCenterInfo> taskCenterLiveData = new MutableLiveData<>();

    /**
     * Page sent with the next loadVideoPoints request; it starts at 1.
     */
    public int pointPage = 1;
    public HomeViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");

    }

    /**
     * 刷新配置信息
     */
    public void refreshConfig() {
        // Both requests start at once and finish independently, so their results may arrive in
        // either order.
        loadHomeConfig();
        loadConfig();
    }

    /**
     * 应用配置信息 (request_settings); a failed load posts null, which observers retry.
     */
    public void loadConfig() {
        ApiClient.getInstance().requestSettings(new ApiCallback<BaseData<ConfigInfo>>() {
            @Override
            public void onSuccess(BaseData<ConfigInfo> baseData) {
                // Only code 200 publishes data; any other code, a null body or a failure publishes
                // null.
                getConfigLiveData().setValue(baseData != null && baseData.getCode() == 200 ? baseData.getData() : null);
            }

            @Override
            public void onFailure(int code, String msg) {
                getConfigLiveData().setValue(null);
            }
        });
    }


    public void loadVideoList(int page, int limit) {
        ApiClient.getInstance().getVideoList(page, limit, new ApiCallback<BaseListData<VideoInfo>>() {
            @Override
            public void onSuccess(BaseListData<VideoInfo> baseData) {
                // Codes 402 and 406 show the server message and open LoginActivity. NEW_TASK is
                // required because the application context, not an activity, starts it.
                if (baseData.getCode() == 402 || baseData.getCode() == 406) {
                    ToastUtils2.showMessage(ShuaApplication.getContext(), baseData.getMessage() + "");
                    Intent intent = new Intent(ShuaApplication.getContext(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else if (baseData.getCode() == 407) {
                    Intent intent = new Intent(ShuaApplication.getContext(), RepairActivity.class);
                    // Code 407 opens RepairActivity, and CLEAR_TASK removes every existing
                    // activity, leaving only the repair screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ShuaApplication.getContext().startActivity(intent);
                } else {
                    // Only non-empty pages are published. An empty or null list leaves the
                    // previous value in place, so observers see no change past the last page.
                    if (baseData.getData() != null && baseData.getData().size() > 0) {
                        getVideoListLiveData().setValue(baseData);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures are only logged, so observers receive nothing.
                AppLogger.log("====" + code + "----------" + msg);
            }
        });
    }

    public MutableLiveData<ConfigInfo> getConfigLiveData() {
        if (configLiveData == null) {
            configLiveData = new MutableLiveData<>();
        }
        return configLiveData;
    }

    /**
     * 任务中心信息
     */
    public void loadTaskCenter() {
        // Exceptions thrown while starting the request are swallowed, and observers then receive
        // nothing.
        try {
            ApiClient.getInstance().getTaskCenter(new BaseResponseHandler<BaseData<TaskCenterInfo>>() {
                @Override
                public void onDataReceived(BaseData<TaskCenterInfo> taskCenterInfoBaseData) {
                    // Needs both code 200 and a true status flag; anything else publishes null.
                    if (taskCenterInfoBaseData != null && taskCenterInfoBaseData.getCode() == 200 && taskCenterInfoBaseData.isStatus()) {
                        taskCenterLiveData.setValue(taskCenterInfoBaseData.getData());
                    } else {
                        taskCenterLiveData.setValue(null);
                    }
                }

                @Override
                public void onRequestError(int statusCode, String errorMessage) {
                    taskCenterLiveData.setValue(null);
                }
            });
        } catch (Exception e) {
        }
    }


    //样式配置信息
    public MutableLiveData<HomeConfig> homeConfigLiveData=new MutableLiveData<>();

    public void loadHomeConfig() {
        try {
            ApiClient.getInstance().getHomeConfig(new BaseResponseHandler<BaseData<HomeConfig>>() {
                @Override
                public void onDataReceived(BaseData<HomeConfig> homeConfigBaseData) {
                    if (homeConfigBaseData != null && homeConfigBaseData.getCode() == 200) {
                        homeConfigLiveData.setValue(homeConfigBaseData.getData());
                    } else {
                        homeConfigLiveData.setValue(null);
                    }
                }

                @Override
                public void handleResult(BaseData<HomeConfig> homeConfigBaseData) {
                    if (homeConfigBaseData != null && homeConfigBaseData.getCode() == 200) {
                        super.handleResult(homeConfigBaseData);
                    } else {
                        homeConfigLiveData.setValue(null);
                    }
                }

                @Override
                public void onRequestError(int statusCode, String errorMessage) {
                    homeConfigLiveData.setValue(null);
                }
            });
        } catch (Exception e) {
        }
    }


    public void loadLuckyInfo() {
        ApiClient.getInstance().getLuckyInfo(new BaseResponseHandler<BaseData<HomeLuckyInfo>>() {
            @Override
            public void onDataReceived(BaseData<HomeLuckyInfo> baseData) {
                // Publishes the data without checking the response code.
                luckyLiveData.setValue(baseData.getData());
            }

            @Override
            public void onRequestError(int statusCode, String errorMessage) {
                luckyLiveData.setValue(null);
            }
        });
    }

    public LiveData<String> getMessageLiveData() {
        return mText;
    }

    /**
     * Requests an order for goods_id paid with "wechat" and coupon_cash. The raw response is
     * published unchecked; a failure publishes null and shows msg as a long toast.
     */
    public void createWechatOrder(int goods_id, int coupon_cash) {
        ApiClient.getInstance().createOrder(goods_id, 0, "wechat", coupon_cash, new ApiCallback<BaseData<String>>() {
            @Override
            public void onSuccess(BaseData<String> baseData) {
                wechatPayLiveData.setValue(baseData);
            }

            @Override
            public void onFailure(int code, String msg) {
                wechatPayLiveData.setValue(null);
                ToastUtils.showLong(msg);
            }
        });
    }

    public void loadVideoPoints() {
        long time = 1236542545654L;
        // The signature is the upper-cased SignUtil result over "time=<time>&key=<AdUtils.key>",
        // and the request sends the same time alongside it.
        String param = "time=" + time + "&key=" + AdUtils.key;
        String sign = SignUtil.sign(param).toUpperCase();
        ApiClient.getInstance().getVideoPoints(100, time, sign,pointPage, new BaseResponseHandler<BaseData<VideoPointInfo>>() {
            @Override
            public void onDataReceived(BaseData<VideoPointInfo> baseData) {
                getPointLiveData().setValue(baseData);
            }

            @Override
            public void onRequestError(int statusCode, String errorMessage) {
                getPointLiveData().setValue(null);
            }
        });
        // Runs right after the request is started and before any response arrives, so the next
        // call sends page 0.
        pointPage = 0;
    }
}
