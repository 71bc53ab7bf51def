package ad.load.callback;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

/**
 * What one voice-ad load produced: the login answer, and the ad detail or, without one, the
 * over-page result.
 */
public class AdLoadResult {
	public LoginResult loginResult;
	public SingleAdDetailResult singleAdDetail;
	public OverPageResult overPageResult;
}
