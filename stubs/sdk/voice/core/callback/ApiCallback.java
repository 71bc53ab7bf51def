/*
 * Stand-in for the voice-read SDK's callback of its ad server calls (not in the first commit). One
 * class for every spelling the first commit uses (ResultCallback, SimpleApiCallback, net.BaseCallback,
 * EmptyCallback, speech.sdk.core.net.ApiCallback, voice.sdk.core.callback.BaseCallback): a Retrofit
 * callback that unwraps the HttpResponse envelope, calling onSuccess with its data when the code is
 * 200 and onError otherwise. Both do nothing unless overridden.
 */
package sdk.voice.core.callback;

import com.meltara.speech.error.ApiException;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<HttpResponse<T>> {

    public static final int CODE_OK = 200;

    public void onSuccess(T data) {
    }

    public void onError(ApiException apiException) {
    }

    @Override
    public void onResponse(Call<HttpResponse<T>> call, Response<HttpResponse<T>> response) {
        HttpResponse<T> body = response.body();
        if (body == null) {
            onError(new ApiException(response.code(), "服务器错误(" + response.code() + ")"));
        } else if (body.getCode() == CODE_OK) {
            onSuccess(body.getData());
        } else {
            onError(new ApiException(body.getCode(), body.getMsg()));
        }
    }

    @Override
    public void onFailure(Call<HttpResponse<T>> call, Throwable t) {
        // A cancelled call (the live page releasing its poll) is not an error to report.
        if (call.isCanceled()) {
            return;
        }
        onError(new ApiException(-1, "网络异常，请稍后重试", t));
    }
}
