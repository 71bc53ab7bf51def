/*
 * Tracks the task center's guide overlay. When the guide shows, its controller is stored on the
 * fragment. When it is removed, the main activity hides the guide after a delay and the fragment
 * hides its guide finger.
 */
package app.home.listener;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ui.home.TaskCenter2Fragment;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

public class TaskCenterRefreshListener implements OnGuideChangedListener {

    public final TaskCenter2Fragment fragment;

    public TaskCenterRefreshListener(TaskCenter2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowed(Controller guideController) {
        TaskCenter2Fragment.setGuideBuilder(fragment, guideController);
    }

    @Override
    public void onRemoved(Controller guideController) {
        ((MainActivity) fragment.getActivity()).hideGuideDelayed();
        TaskCenter2Fragment.hideGuideFingerFor(fragment);
    }

}
