/*
 * Stand-in for the voice-read SDK's click-log API (not in the first commit): the app-download click
 * log, sent to the ad server's click-up endpoint.
 */
package speech.sdk.core.report;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import sdk.voice.core.net.ApiClient;

public class LogReportApiRegistry {

    public interface LogReportApi {
        @FormUrlEncoded
        @POST("/v1/ad/click-up")
        Call<HttpResponse<Object>> sendEvent(@FieldMap Map<String, Object> params);
    }

    public final LogReportApi api = ApiClient.Holder.INSTANCE.retrofit.create(LogReportApi.class);

    public static class Holder {
        public static final LogReportApiRegistry INSTANCE = new LogReportApiRegistry();
    }

    public Map<String, Object> createBody(Map<String, ?> params) {
        return ApiClient.Holder.INSTANCE.buildBody(params);
    }
}
