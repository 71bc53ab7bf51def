package ad.reward;

/**
 * 激励广告监听器。
 * 用于通知激励视频播放生命周期事件。
 */
public interface RewardAdListener {

    /** 广告被点击 */
    void onAdClick();

    /** 激励结果：processId=请求标识，result=结果详情 */
    void onRewardResult(String processId, String result);

    /** 视频播放完成 */
    void onVideoComplete();

    /** 视频播放出错 */
    void onVideoError();
}
