/*
 * Stand-in for the voice-read SDK's internal service interface (not in the first commit): the calls
 * its pages make under their own names, on the same endpoints as ad/api/AdApi.
 */
package sdk.voice.core.net;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadReadStartResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface VoiceService {

    @FormUrlEncoded
    @POST("/v1/ad/over-page")
    Call<HttpResponse<OverPageResult>> getOverPage(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/ad/reward-report")
    Call<HttpResponse<Object>> reportReward(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/live/get-data")
    Call<HttpResponse<LiveVideoDataInfo>> getLiveImList(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/ad/read-start")
    Call<HttpResponse<UploadReadStartResult>> uploadReadStart(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("/v1/ad/read-success-check")
    Call<HttpResponse<ReadCheckResult>> checkRead(@FieldMap Map<String, Object> params);
}
