package ad.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.MatchContentResultBean;
import com.meltara.speech.voicereadsdk.bean.ScreenshotVerify;
import com.meltara.speech.voicereadsdk.bean.resp.AdCheck;
import com.meltara.speech.voicereadsdk.bean.resp.BrowseCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.CheckPackageName;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceAdvertPageInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.InteractCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoAccessory;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.PageConfig;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.RetryInstallResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadReadStartResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadVoice;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 广告相关
 */
public interface AdApi {

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/v1/user/login")
    Call<HttpResponse<LoginResult>> login(@FieldMap Map<String, Object> params);

    /**
     * 获取页面配置项
     */
    @FormUrlEncoded
    @POST("/v1/ad/page-config")
    Call<HttpResponse<PageConfig>> getPageConfig(@FieldMap Map<String, Object> params);

    /**
     * 获取体验类广告项详情
     */
    @FormUrlEncoded
    @POST("/v1/ad/experience-advert-page")
    Call<HttpResponse<ExperienceAdvertPageInfo>> getExperienceAdvertPage(@FieldMap Map<String, Object> params);

    /**
     * 语音匹配接口
     */
    @FormUrlEncoded
    @POST("/v1/ad/voice-check")
    Call<HttpResponse<MatchContentResultBean>> checkVoice(@FieldMap Map<String, Object> params);

    /**
     * 上传语音
     */
    @POST("v1/ad/upload-new")
    Call<HttpResponse<UploadVoice>> uploadVoice(@Body RequestBody body);


    /**
     * 进入直播间
     */
    @FormUrlEncoded
    @POST("/v1/ad/live-start")
    Call<HttpResponse<Object>> startLive(@FieldMap Map<String,Object> params);


    /**
     * 奖励过期增加
     */
    @FormUrlEncoded
    @POST("/v1/ad/increase-reward-overdue")
    Call<HttpResponse<BrowseCheckResult>> increaseRewardOverdue(@FieldMap Map<String,Object> params);


    /**
     * 落地页成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/landing-success")
    Call<HttpResponse<LandingSuccess>> checkLandingSuccess(@FieldMap Map<String,Object> params);

    /**
     * 互动成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/interact-success")
    Call<HttpResponse<InteractCheckResult>> checkInteractSuccess(@FieldMap Map<String,Object> params);

    /**
     * 检查是否已安装
     */
    @FormUrlEncoded
    @POST("/v1/ad/check-has-install")
    Call<HttpResponse<Boolean>> checkHasInstall(@FieldMap Map<String,Object> params);


    /**
     * 视频跳转
     */
    @FormUrlEncoded
    @POST("/v1/ad/video-jump")
    Call<HttpResponse<BrowseCheckResult>> jumpVideo(@FieldMap Map<String,Object> params);


    /**
     * 上传视频看完
     */
    @FormUrlEncoded
    @POST("/v1/ad/video-finish")
    Call<HttpResponse<BrowseCheckResult>> finishVideo(@FieldMap Map<String,Object> params);


    /**
     * 视频退出上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/video-exit")
    Call<HttpResponse<BrowseCheckResult>> exitVideo(@FieldMap Map<String,Object> params);


    /**
     * 视频播放上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/video-play-report")
    Call<HttpResponse<BrowseCheckResult>> reportVideoPlay(@FieldMap Map<String,Object> params);


    /**
     * 检查广告是否可用
     */
    @FormUrlEncoded
    @POST("/v1/ad/advert-check")
    Call<HttpResponse<AdCheck>> checkAdvert(@FieldMap Map<String,Object> params);


    /**
     * 获取视频题目答题结果
     */
    @FormUrlEncoded
    @POST("/v1/ad/video-question-result")
    Call<HttpResponse<BrowseCheckResult>> getVideoQuestionResult(@FieldMap Map<String,Object> params);


    /**
     * 卖点浏览上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/selling-point-view")
    Call<HttpResponse<BrowseCheckResult>> reportSellingPointView(@FieldMap Map<String,Object> params);


    /**
     * 未朗读退出上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/unread-exit")
    Call<HttpResponse<Object>> reportUnreadExit(@FieldMap Map<String,Object> params);

    /**
     * 是否允许麦克风权限
     */
    @FormUrlEncoded
    @POST("/v1/user/allow-mic-status")
    Call<HttpResponse> submitMicStatus(@FieldMap Map<String,Object> params);

    /**
     * 直播间点击上报
     */
    @FormUrlEncoded
    @POST("/v1/live/up-click")
    Call<HttpResponse<Object>> reportLiveUpClick(@FieldMap Map<String,Object> params);


    /**
     * 直播间最后下载上报
     */
    @FormUrlEncoded
    @POST("/v1/live/user-last-download")
    Call<HttpResponse<Object>> reportLiveLastDownload(@FieldMap Map<String,Object> params);

    /**
     * 查询直播数据
     */
    @FormUrlEncoded
    @POST("/v1/live/get-data")
    Call<HttpResponse<LiveVideoDataInfo>> getLiveData(@FieldMap Map<String,Object> params);

    /**
     * 任务截图检测
     */
    @POST("/v1/ad/task-success-check")
    Call<HttpResponse<ScreenshotVerify>> checkTaskScreenshot(@Body RequestBody body);

    /**
     * 语音朗读任务开始
     */
    @FormUrlEncoded
    @POST("/v1/ad/read-start")
    Call<HttpResponse<UploadReadStartResult>> startRead(@FieldMap Map<String,Object> params);

    /**
     * 朗读页浏览上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/reading-page-view-report")
    Call<HttpResponse<Boolean>> reportReadingPageView(@FieldMap Map<String, Object> params);

    /**
     * 朗读成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/read-success-check")
    Call<HttpResponse<ReadCheckResult>> checkReadSuccess(@FieldMap Map<String,Object> params);

    /**
     * 任务时长增加
     */
    @FormUrlEncoded
    @POST("/v1/ad/task-time-incr")
    Call<HttpResponse<Object>> incrementTaskTime(@FieldMap Map<String,Object> params);


    /**
     * 获取商品类广告项详情
     */
    @FormUrlEncoded
    @POST("/v1/ad/get-advert-type-goods")
    Call<HttpResponse<SingleAdDetailResult>> getGoodsAdvertDetail(@FieldMap Map<String, Object> params);


    /**
     * 获取直播类广告项详情
     */
    @FormUrlEncoded
    @POST("/v1/ad/get-advert-type-live")
    Call<HttpResponse<SingleAdDetailResult>> getLiveAdvertDetail(@FieldMap Map<String, Object> params);


    /**
     * 任务放弃
     */
    @FormUrlEncoded
    @POST("/v1/ad/task-give-up")
    Call<HttpResponse<Boolean>> giveUpTask(@FieldMap Map<String,Object> params);

    /**
     * 浏览广告成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/browse-success-check")
    Call<HttpResponse<BrowseCheckResult>> checkBrowseSuccess(@FieldMap Map<String,Object> params);

    /**
     * 点击上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/click-up")
    Call<HttpResponse<Object>> reportClickUp(@FieldMap Map<String,Object> params);

    /**
     * 获取任务包名列表
     */
    @FormUrlEncoded
    @POST("/v1/device/get-check-package-name")
    Call<HttpResponse<CheckPackageName>> getCheckPackageName(
            @Header("Authorization") String accessToken,
            @FieldMap Map<String, Object> params);


    /**
     * 上传检测结果
     */
    @FormUrlEncoded
    @POST("/v1/device/check-result-report")
    Call<HttpResponse<Object>> reportCheckResult(@Header("Authorization") String accessToken,
                                                  @FieldMap Map<String, Object> params);

    /**
     * 无法安装上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/can-not-install")
    Call<HttpResponse<Object>> reportCannotInstall(@FieldMap Map<String, Object> params);


    /**
     * 奖励上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/reward-report")
    Call<HttpResponse<Object>> reportReward(@FieldMap Map<String, Object> params);


    /**
     * 广告点击打开成功上报
     */
    @FormUrlEncoded
    @POST("v1/ad/click-open-success")
    Call<HttpResponse<Object>> reportClickOpenSuccess(@FieldMap Map<String, Object> params);

    /**
     * 分发广告
     */
    @FormUrlEncoded
    @POST("/v1/ad/advert-distribute")
    Call<ResponseBody> distributeAdvert(@Header("Authorization") String accessToken, @FieldMap Map<String, Object> params);

    /**
     * 结束页上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/over-page")
    Call<ResponseBody> reportOverPage(@FieldMap Map<String, Object> params);

    /**
     * 重新安装
     */
    @FormUrlEncoded
    @POST("/v1/ad/install-again")
    Call<HttpResponse<RetryInstallResult>> retryInstall(@FieldMap Map<String, Object> params);

    /**
     * 设备相关错误信息上报
     */
    @FormUrlEncoded
    @POST("/v1/device/error")
    Call<HttpResponse<Object>> reportDeviceError(@FieldMap Map<String, Object> params);

    /**
     * 通知开始下载
     */
    @FormUrlEncoded
    @POST("/v1/ad/notify-download-start")
    Call<HttpResponse<Object>> notifyDownloadStart(@FieldMap Map<String, Object> params);

    /**
     * 通知下载完成
     */
    @FormUrlEncoded
    @POST("/v1/ad/notify-download-end")
    Call<HttpResponse<Object>> notifyDownloadEnd(@Header("Authorization") String accessToken, @FieldMap Map<String, Object> params);

    /**
     * 通知开始安装
     */
    @FormUrlEncoded
    @POST("/v1/ad/notify-install-start")
    Call<HttpResponse<Object>> notifyInstallStart(@Header("Authorization") String accessToken, @FieldMap Map<String, Object> params);

    /**
     * 通知安装成功
     */
    @FormUrlEncoded
    @POST("/v1/ad/notify-install-success")
    Call<HttpResponse<Object>> notifyInstallSuccess(@Header("Authorization") String accessToken, @FieldMap Map<String, Object> params);


    /**
     * 体验广告，点击关闭
     */
    @FormUrlEncoded
    @POST("/v1/ad/experience-close")
    Call<HttpResponse<Boolean>> closeExperience(@FieldMap Map<String, Object> params);

    /**
     * 体验广告，进行体验
     */
    @FormUrlEncoded
    @POST("/v1/ad/experience-start")
    Call<HttpResponse<Object>> startExperience(@FieldMap Map<String, Object> params);

    /**
     * 广告详情展示上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/advert-detail-show")
    Call<HttpResponse<Boolean>> reportAdvertDetailShow(@FieldMap Map<String, Object> params);


    /**
     * 广告曝光成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/advert-exposure-success")
    Call<HttpResponse<LiveCheckResult>> checkAdvertExposure(@FieldMap Map<String, Object> params);

    /**
     * 体验页浏览上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/experience-view-report")
    Call<HttpResponse<Boolean>> reportExperienceView(@FieldMap Map<String, Object> params);


    /**
     * 引导介绍页，点击结束介绍
     */
    @FormUrlEncoded
    @POST("/v1/ad/introduce-finish")
    Call<HttpResponse<Object>> finishIntroduce(@FieldMap Map<String, Object> params);

    /**
     * 引导介绍页，上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/introduce-view-report")
    Call<HttpResponse<Boolean>> reportIntroduceView(@FieldMap Map<String, Object> params);

    /**
     * 用户进入直播间上报
     */
    @FormUrlEncoded
    @POST("/v1/live/user-get-into")
    Call<HttpResponse<Object>> reportLiveUserEnter(@FieldMap Map<String, Object> params);


    /**
     * 直播成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/live-success-check")
    Call<HttpResponse<LiveCheckResult>> checkLiveSuccess(@FieldMap Map<String, Object> params);


    /**
     * 获取直播关联品
     */
    @FormUrlEncoded
    @POST("/v1/live/accessory-list")
    Call<HttpResponse<LiveVideoAccessory>> getLiveAccessoryList(@FieldMap Map<String, Object> params);

    /**
     * 直播间内语音成功检查
     */
    @FormUrlEncoded
    @POST("/v1/live/live-in-voice-success")
    Call<HttpResponse<LiveCheckResult>> checkLiveInVoiceSuccess(@FieldMap Map<String, Object> params);

    /**
     * 发送直播间IM消息
     */
    @FormUrlEncoded
    @POST("/v1/live/send-im-msg")
    Call<HttpResponse<Object>> sendLiveImMsg(@FieldMap Map<String, Object> params);

    /**
     * 广告打开失败上报
     */
    @FormUrlEncoded
    @POST("/v1/device/advert-open-failed")
    Call<HttpResponse<Object>> reportAdvertOpenFailed(@FieldMap Map<String, Object> params);


    /**
     * 挽留页展示上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/retained-view-report")
    Call<HttpResponse<Boolean>> reportRetainedView(@FieldMap Map<String, Object> params);


    /**
     * 挽留页点击上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/retained-click-report")
    Call<HttpResponse<Object>> reportRetainedClick(@FieldMap Map<String, Object> params);


    /**
     * 广告调用页面上报
     */
    @FormUrlEncoded
    @POST("/v1/ad/page-view-report")
    Call<HttpResponse<Object>> reportPageView(@FieldMap Map<String, Object> params);


    /**
     * 任务成功检查
     */
    @FormUrlEncoded
    @POST("/v1/ad/task-success-check")
    Call<HttpResponse<ExperienceCheckResult>> checkTaskSuccess(@FieldMap Map<String, Object> params);
}
