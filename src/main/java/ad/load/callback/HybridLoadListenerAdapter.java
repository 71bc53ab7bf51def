/*
 * Adapts AdLoadCallback to a VoiceAdHybridAppLoadListener, passing ecpm, both icpm values and the
 * login result's maximum and remaining say-success counts.
 */
package ad.load.callback;

import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdHybridAppLoadListener;

public class HybridLoadListenerAdapter implements AdLoadCallback {

	public final VoiceAdHybridAppLoadListener hybridListener;

	public HybridLoadListenerAdapter(VoiceAdHybridAppLoadListener listener) {
		this.hybridListener = listener;
	}

	@Override
	public void onAdLoadSuccess(AdLoadResult result) {
		// A null listener drops the event.
		if (hybridListener != null) {
			LoginResult loginResult = result.loginResult;
			SingleAdDetailResult adDetailResult = result.singleAdDetail;
			// Prices come from the single ad detail when present, otherwise from the over-page
			// result; the counts always come from loginResult.
			if (adDetailResult != null) {
				hybridListener.onAdLoadSuccess(adDetailResult.ecpm, adDetailResult.icpmOne, adDetailResult.icpmTwo, loginResult.getSaySuccessMaxNum(), loginResult.getSurplusSaySuccessNum());
			} else {
				hybridListener.onAdLoadSuccess(result.overPageResult.getEcpm(), result.overPageResult.getIcpmOne(), result.overPageResult.getIcpmTwo(), loginResult.getSaySuccessMaxNum(),loginResult.getSurplusSaySuccessNum());
			}
		}
	}

	@Override
	public void onAdLoadError(int errCode, String errMsg) {
		if (hybridListener != null) {
			hybridListener.onAdLoadError(errCode, errMsg);
		}
	}
}
