/*
 * Stand-in for the voice-read SDK's over-page request (not in the first commit): the page data of one
 * shown ad (texts, icons, buttons, timings), by its logId.
 */
package sdk.voice.core.request;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

import java.util.Collections;

import sdk.voice.core.callback.ApiCallback;
import sdk.voice.core.net.ApiClient;

public class OverPageLoader {

    public void load(String logId, ApiCallback<OverPageResult> callback) {
        ApiClient api = ApiClient.Holder.INSTANCE;
        api.service.getOverPage(api.buildBody(Collections.singletonMap("logId", logId))).enqueue(callback);
    }
}
