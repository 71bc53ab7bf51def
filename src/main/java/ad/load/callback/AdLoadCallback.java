/*
 * Two-outcome callback for ad loading: a result, or an error code and message.
 */
package ad.load.callback;

public interface AdLoadCallback {
	void onAdLoadSuccess(AdLoadResult result);

	void onAdLoadError(int errCode, String errMsg);
}
