package ad.reward;

/**
 * 错误回调监听接口。
 */
public interface ErrorListener {

    /**
     * 错误回调。
     */
    void onError();
}
