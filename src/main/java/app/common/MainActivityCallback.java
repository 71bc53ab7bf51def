/*
 * Adapts the guide library's OnGuideChangedListener to MainActivity: showing the guide hands its
 * Controller to the activity, and removing the guide ends the splash flow.
 */
package app.common;

import com.velvarix.leduobao.MainActivity;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;

/**
 * 主Activity回调适配器
 *
 * 将两个回调事件转发给主Activity
 */
public class MainActivityCallback implements OnGuideChangedListener {

    /** 主Activity实例 */
    public final MainActivity activity;

    /**
     * 构造方法
     *
     * @param activity 主Activity实例
     */
    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * 将控制器交给主Activity
     *
     * @param controller 控制器
     */
    @Override
    public void onShowed(Controller controller) {
        // Passes the controller to a static MainActivity helper together with the activity held
        // since construction.
        MainActivity.setController(this.activity, controller);
    }

    /**
     * 结束开屏
     *
     * @param controller 控制器
     */
    @Override
    public void onRemoved(Controller controller) {
        // Removing the guide, not showing it, is what finishes the splash event.
        MainActivity.finishSplashEvent(this.activity);
    }

}
