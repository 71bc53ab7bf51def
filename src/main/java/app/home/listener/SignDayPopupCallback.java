/*
 * When the sign-day popup shows, loads a native_common patch ad at the popup's advert width, using
 * the fragment's animation host as context. A loaded view is placed in the popup, and a failure
 * makes the popup update its ad visibility. All other lifecycle hooks are no-ops.
 */
package app.home.listener;

import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velvarix.leduobao.ui.home.SignDayFragment;
import com.velvarix.leduobao.ui.popup.CommonPopup;

import ad.reward.AdViewListener;
import ad.reward.PatchAdLoader;

public class SignDayPopupCallback implements XPopupCallback {

    public final SignDayFragment fragment;
    public final CommonPopup popup;

    public SignDayPopupCallback(SignDayFragment fragment, CommonPopup popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onShow() {
        // The host is fetched from the fragment on each show rather than held in a field.
        PatchAdLoader.getInstance().loadPatchAd(
                SignDayFragment.getHostForAnim(fragment),
                "native_common",
                popup.getAdvertWidth(),
                new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        popup.setAdView(view);
                    }

                    @Override
                    public void onError() {
                        popup.updateAdVisibility();
                    }
                }
        );
    }

    @Override
    public void onCreated() {

    }

    @Override
    public void beforeShow() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public boolean onBackPressed() {
        // False leaves the back press to the popup.
        return false;
    }

}
