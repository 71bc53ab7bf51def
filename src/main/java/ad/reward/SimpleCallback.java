package ad.reward;

/**
 * 简单回调接口。
 * 用于处理无参数的回调。
 */
public interface SimpleCallback {

    /**
     * 回调方法。
     */
    void onFinished();
}
