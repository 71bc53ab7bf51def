/*
 * Stand-in for the voice-read SDK's chrome client of the interact H5 page (not in the first commit):
 * the page's own title replaces the over-page title once it is known.
 */
package speech.sdk.core.client;

import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.interact.InteractH5Fragment;

public class H5ChromeClient extends WebChromeClient {

    public final InteractH5Fragment fragment;

    public H5ChromeClient(InteractH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title) && !URLUtil.isNetworkUrl(title)) {
            fragment.titleView.setText(title);
        }
    }
}
