package ad.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * 行为上报相关
 */
public interface BehaviorApi {

    /**
     * 上报埋点事件
     */
    @FormUrlEncoded
    @POST("/v1/behavior/event-report")
    Call<HttpResponse> reportBehaviorEvent(@Header("Authorization") String accessToken,
                                             @FieldMap Map<String, Object> params);
}
