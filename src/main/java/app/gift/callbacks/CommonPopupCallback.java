/*
 * Loads a patch ad whenever the popup becomes visible and hands the result to that popup: a loaded
 * view is placed in it, and a failure makes it update its ad visibility instead. Only onShow does
 * any work; the other lifecycle hooks are empty, and back presses are not intercepted.
 */
package app.gift.callbacks;

import android.app.Activity;
import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.CommonPopup;

import ad.reward.AdViewListener;
import ad.reward.PatchAdLoader;

public class CommonPopupCallback implements XPopupCallback {

    public final H5Activity h5Activity;
    public final Activity activity;
    public final CommonPopup popup;

    public CommonPopupCallback(H5Activity h5Activity, Activity activity, CommonPopup commonPopup) {
        this.h5Activity = h5Activity;
        this.activity = activity;
        this.popup = commonPopup;
    }

    @Override
    public void onShow() {
        // The load starts on every show, so showing the popup again requests a new ad.
        PatchAdLoader.getInstance().loadPatchAd(activity, new AdViewListener() {
            @Override
            public void onViewLoaded(View view) {
                popup.setAdView(view);
            }

            @Override
            public void onError() {
                popup.updateAdVisibility();
            }
        });
    }

    @Override public void onCreated() {}
    @Override public void beforeShow() {}
    @Override public void onDismiss() {}
    /**
     * Returning false leaves back-press handling to the popup itself.
     */
    @Override public boolean onBackPressed() {return false;}
}
