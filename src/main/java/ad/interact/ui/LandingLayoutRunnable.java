/*
 * Needs the activity's webView and pageConfig set before run is called.
 */
package ad.interact.ui;

import android.view.ViewGroup;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;

/**
 * 按宽高比设置 WebView 高度
 */
public class LandingLayoutRunnable implements Runnable {

	public final SpeechVoiceInteractLandingH5Activity activity;

	/**
	 * getWidth() is 0 before layout, so this must run after the WebView is measured; e.g. width
	 * 1080 with ratio 0.5 gives height 540, and the int cast truncates any fraction.
	 */
	@Override
	public void run() {
		// 获取 LayoutParams
		ViewGroup.LayoutParams params = this.activity.webView.getLayoutParams();
		// 设置高度，跟随宽度
		params.height = (int) (this.activity.webView.getWidth() * this.activity.pageConfig.getAspectRatio());
		// 更新布局
		this.activity.webView.setLayoutParams(params);
	}

	public LandingLayoutRunnable(SpeechVoiceInteractLandingH5Activity activity) {
		this.activity = activity;
	}
}
