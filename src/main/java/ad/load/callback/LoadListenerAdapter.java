/*
 * Adapts AdLoadCallback to a VoiceAdLoadListener, which gets only ecpm and the login result's
 * maximum and remaining say-success counts; a null listener ignores both events.
 */
package ad.load.callback;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

public class LoadListenerAdapter implements AdLoadCallback {
	
	public final VoiceAdLoadListener listener;

	public LoadListenerAdapter(VoiceAdLoadListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAdLoadSuccess(AdLoadResult result) {
		if (listener != null) {
			LoginResult loginResult = result.loginResult;
			SingleAdDetailResult adDetailResult = result.singleAdDetail;
			// ecpm is taken from the single ad detail when present and from the over-page result
			// otherwise.
			if (adDetailResult != null) {
				listener.onAdLoadSuccess(adDetailResult.ecpm, loginResult.getSaySuccessMaxNum(), loginResult.getSurplusSaySuccessNum());
			} else {
				listener.onAdLoadSuccess(result.overPageResult.getEcpm(),  loginResult.getSaySuccessMaxNum(), loginResult.getSurplusSaySuccessNum());
			}
		}
	}

	@Override
	public void onAdLoadError(int errCode, String errMsg) {
		if (listener != null) {
			listener.onAdLoadError(errCode, errMsg);
		}
	}
}
