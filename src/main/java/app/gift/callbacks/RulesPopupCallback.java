/*
 * Fills the rules popup with a native ad once it becomes visible. onShow requests an ad for the
 * native_withdraw slot, sized to the popup's own advert width. It then either shows the loaded
 * view or puts the popup into its default state on error. The remaining lifecycle hooks do
 * nothing.
 */
package app.gift.callbacks;

import android.app.Activity;
import android.view.View;

import com.lxj.xpopup.interfaces.XPopupCallback;
import com.velvarix.leduobao.ui.gift.H5Activity;
import com.velvarix.leduobao.ui.popup.RulesPopup;

import ad.reward.AdViewListener;
import ad.reward.PatchAdLoader;

public class RulesPopupCallback implements XPopupCallback {

    public final H5Activity h5Activity;
    public final Activity activity;
    public final RulesPopup popup;

    public RulesPopupCallback(H5Activity h5Activity, Activity activity, RulesPopup rulesPopup) {
        this.h5Activity = h5Activity;
        this.activity = activity;
        this.popup = rulesPopup;
    }

    @Override
    public void onShow() {
        // The width is read from the popup on each show, not stored in this callback.
        PatchAdLoader.getInstance().loadPatchAd(
                activity,
                "native_withdraw",
                popup.getAdvertWidth(),
                new AdViewListener() {
                    @Override
                    public void onViewLoaded(View view) {
                        popup.showAdView(view);
                    }

                    @Override
                    public void onError() {
                        popup.showDefaultState();
                    }
                }
        );
    }

    @Override public void onCreated() {}
    @Override public void beforeShow() {}
    @Override public void onDismiss() {}
    @Override public boolean onBackPressed() {return false;}
}
