package app.home.listener;

import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.ui.home.TaskCenter2Fragment;

import d.c.a.a.f.b_2;

public class TaskCenterRefreshListener implements b_2 {

    public final TaskCenter2Fragment fragment;

    public TaskCenterRefreshListener(TaskCenter2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(d.c.a.a.d.b_2 guideController) {
        // Keeps the controller on the fragment.
        TaskCenter2Fragment.setGuideBuilder(fragment, guideController);
    }

    /**
     * Assumes a MainActivity host; the cast throws otherwise. Hides the guide and the finger.
     */
    @Override
    public void b(d.c.a.a.d.b_2 guideController) {
        ((MainActivity) fragment.getActivity()).hideGuideDelayed();
        TaskCenter2Fragment.hideGuideFingerFor(fragment);
    }

}
