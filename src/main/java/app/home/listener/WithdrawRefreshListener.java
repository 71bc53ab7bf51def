package app.home.listener;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ui.home.WithdrawFragment;

import d.c.a.a.f.b_2;

/**
 * Stores the guide controller on the withdraw fragment.
 */
public class WithdrawRefreshListener implements b_2 {

    public final WithdrawFragment fragment;

    public WithdrawRefreshListener(WithdrawFragment withdrawFragment) {
        this.fragment = withdrawFragment;
    }

    @Override
    public void a(d.c.a.a.d.b_2 guideController) {
        WithdrawFragment.setGuideHelper(fragment, guideController);
    }

    /**
     * Opens home; assumes a MainActivity host, the cast throws otherwise.
     */
    @Override
    public void b(d.c.a.a.d.b_2 guideController) {
        ((MainActivity) (fragment.getActivity())).openHome();
    }

}
