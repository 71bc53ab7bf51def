package support.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import h.b.a.e_2;

/**
 * Fragment the hosts load into their containers (loadRootFragment/loadFragment/showHideFragment):
 * visibility callbacks, back handling and child fragments kept under their class name as tag.
 */
public class ContentFragment extends Fragment implements e_2 {

    private boolean supportVisible;
    private boolean lazyInitDone;

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && parentVisible()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            dispatchVisible(!hidden && parentVisible());
        }
    }

    private boolean parentVisible() {
        Fragment parent = getParentFragment();
        return !(parent instanceof ContentFragment) || ((ContentFragment) parent).supportVisible;
    }

    /**
     * The first time the fragment shows, onLazyInitView runs before onVisible. Showing and hiding
     * also reaches the visible children.
     */
    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView();
            }
            onVisible();
        } else {
            onInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof ContentFragment && !child.isHidden() && child.isResumed()) {
                    ((ContentFragment) child).dispatchVisible(visible);
                }
            }
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** Runs once, when the fragment is shown for the first time. */
    public void onLazyInitView() {
    }

    /** Runs every time the fragment becomes visible to the user. */
    public void onVisible() {
    }

    public void onInvisible() {
    }

    /**
     * Back key: the visible children get it first. Returns true when consumed.
     */
    public boolean onBackPressed() {
        if (!isAdded()) {
            return false;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof ContentFragment && child.isVisible() && ((ContentFragment) child).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /** Puts the fragment in the container in place of what is there. */
    public void loadFragment(int containerId, @NonNull Fragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /** Adds the fragment on top of the container's content (popups). */
    public void addFragment(int containerId, @NonNull Fragment fragment) {
        if (fragment.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction()
                .add(containerId, fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends Fragment> T findFragment(Class<T> cls) {
        return (T) getChildFragmentManager().findFragmentByTag(cls.getName());
    }
}
