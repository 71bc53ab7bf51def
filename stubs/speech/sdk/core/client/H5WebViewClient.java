/*
 * Stand-in for the voice-read SDK's WebView client of the interact H5 page (not in the first commit):
 * network links load in place, others go to the app that handles them; when a page finishes the
 * refresh spinner stops and the back button follows the history.
 */
package speech.sdk.core.client;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltara.speech.interact.InteractH5Fragment;

public class H5WebViewClient extends WebViewClient {

    public final InteractH5Fragment fragment;

    public H5WebViewClient(InteractH5Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (URLUtil.isNetworkUrl(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (fragment.getActivity() != null && intent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
            fragment.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        InteractH5Fragment.setLoading(fragment, true);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        InteractH5Fragment.setLoading(fragment, false);
        fragment.refreshIcon.clearAnimation();
        fragment.updateBackButton();
    }
}
