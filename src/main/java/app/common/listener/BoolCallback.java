package app.common.listener;

/**
 * 布尔值回调接口，用于返回布尔结果。
 */
public interface BoolCallback {

    /**
     * 结果回调。
     *
     * @param result 结果
     */
    void onResult(boolean result);
}
