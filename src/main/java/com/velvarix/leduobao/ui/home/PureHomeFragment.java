/*
 * Sets up the home tab: initView finds the views, loads the drama feed widget's fragment into
 * fl_container, and wires a click and a touch listener onto the gold entry. The two listeners
 * share isTapCandidate. The touch listener clears it once a drag moves far enough, and the click
 * listener then ignores the release, so a drag never opens withdraw or login. On release,
 * snapAnimator slides the entry to the nearer side, and PureHomeAnimatorListener is handed the
 * fragment and view for the animation's lifecycle. onDestroy releases the feed widget.
 */
package com.velvarix.leduobao.ui.home;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPWidget;
import com.dorbero.base.mei.base.BaseFragment;
import com.velvarix.leduobao.MainActivity;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.mine.LoginActivity;
import com.velvarix.leduobao.widget.GoldLayoutView;

import ad.reward.DramaSdkManager;
import app.config.UserPrefs;
import app.home.listener.PureHomeAnimatorListener;

/**
 * Home tab of task mode (MainActivity with TaskModeConfig.isTaskMode()): the content feed and the
 * gold entry without the bubble countdown, chest and wallet hints of Home1Fragment. The entry can be
 * dragged and snaps to the nearer side; the row of gold (GoldLayoutView) starts where it rests.
 */
public class PureHomeFragment extends BaseFragment {

    public GoldLayoutView goldLayoutView;
    public View goldView;
    public View containerLayout;
    public IDPWidget drawWidget;
    public ValueAnimator snapAnimator;
    public float lastTouchX, lastTouchY;
    private float downTouchX, downTouchY;
    public boolean isTapCandidate = true;

    /**
     * Static access to the gold row for code holding the fragment. It is null until initView has
     * run.
     */
    public static GoldLayoutView getGoldLayoutView(PureHomeFragment fragment) {
        return fragment.goldLayoutView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pure_home;
    }

    @Override
    public void initView() {
        // Relies on getView() being non-null, so this must run after the fragment's view exists.
        containerLayout = getView().findViewById(R.id.rl_container);
        goldLayoutView = getView().findViewById(R.id.gold_layout_view);
        goldView = getView().findViewById(R.id.fl_gold);

        // createDrawWidget may return null. Then no feed is loaded, but the gold entry below is
        // still set up.
        drawWidget = DramaSdkManager.getInstance().createDrawWidget(DPWidgetDrawParams.obtain().hideClose(true, null));
        if (drawWidget != null) {
            loadFragment(R.id.fl_container, drawWidget.getFragment());
        }

        goldView.setOnClickListener((v) -> {
            // Set false by the touch listener after a move of 5 px or more, so the click that
            // Android delivers after a drag is dropped.
            if (!isTapCandidate) {
                return;
            }
            if (UserPrefs.getInstance().isLoggedIn()) {
                ((MainActivity) activity).openWithdraw();
            } else {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        setupDragListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupDragListener() {
        goldView.setOnTouchListener((view, event) -> {
            // While the snap runs, the listener does nothing and returns false. A new drag
            // therefore cannot fight the animator over X.
            if (snapAnimator != null && snapAnimator.isRunning()) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isTapCandidate = true;
                    downTouchX = event.getRawX();
                    downTouchY = event.getRawY();
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Deltas come from the previous event, while the tap test below compares
                    // against the down point. Many small moves thus still add up past the 5 px
                    // threshold.
                    float deltaX = event.getRawX() - lastTouchX;
                    float deltaY = event.getRawY() - lastTouchY;
                    if (Math.abs(event.getRawX() - downTouchX) >= 5 || Math.abs(event.getRawY() - downTouchY) >= 5) {
                        isTapCandidate = false;
                    }
                    // Keeps the view inside the container. For example, with a 1080 px container
                    // and a 200 px view, X stays between 0 and 880.
                    view.setX(Math.max(0, Math.min(view.getX() + deltaX, containerLayout.getWidth() - view.getWidth())));
                    view.setY(Math.max(0, Math.min(view.getY() + deltaY, containerLayout.getHeight() - view.getHeight())));
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 吸边：靠近哪边就吸到哪边，结束后金币队列从这里出发
                    int pWidth = containerLayout.getWidth();
                    // Compares the view's centre with the container's centre using integer halves.
                    // With width 1080 and a 200 px view at X 500, centre 600 ≥ 540, so it snaps to
                    // 880. At X 300, centre 400 < 540, so it snaps to 0.
                    int targetX = view.getX() + view.getWidth() / 2 >= pWidth / 2 ? pWidth - view.getWidth() : 0;
                    // ofInt truncates the current float X. Only X is animated; Y stays where the
                    // drag left it.
                    snapAnimator = ValueAnimator.ofInt((int) view.getX(), targetX);
                    snapAnimator.setDuration(400);
                    snapAnimator.addUpdateListener(animation -> view.setX((int) animation.getAnimatedValue()));
                    snapAnimator.addListener(new PureHomeAnimatorListener(this, view));
                    snapAnimator.start();
                    break;
            }
            // Returning false leaves each event to the view itself, which is what lets the click
            // listener fire on release.
            return false;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The widget is created in initView only when the SDK returned one, hence the null check.
        if (drawWidget != null) {
            drawWidget.destroy();
        }
    }
}
