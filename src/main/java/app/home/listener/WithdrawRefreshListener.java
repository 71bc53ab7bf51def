/*
 * Follows the withdraw page's guide overlay. Showing it hands the controller to the fragment, and
 * removing it makes the main activity open the home page.
 */
package app.home.listener;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ui.home.WithdrawFragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

public class WithdrawRefreshListener implements OnGuideChangedListener {

    public final WithdrawFragment fragment;

    public WithdrawRefreshListener(WithdrawFragment withdrawFragment) {
        this.fragment = withdrawFragment;
    }

    @Override
    public void onShowed(Controller guideController) {
        WithdrawFragment.setGuideHelper(fragment, guideController);
    }

    @Override
    public void onRemoved(Controller guideController) {
        ((MainActivity) (fragment.getActivity())).openHome();
    }

}
