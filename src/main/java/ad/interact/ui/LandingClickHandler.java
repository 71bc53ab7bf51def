/*
 * Click callback that passes the landing activity, its download task and ad detail to
 * H5PageHelper.handleClick with the flag true; those fields are read at click time, not at
 * construction.
 */
package ad.interact.ui;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.interact.SpeechVoiceInteractLandingH5Activity;

import speech.sdk.core.util.ClickCallback;
import speech.sdk.core.util.H5PageHelper;

public class LandingClickHandler extends ClickCallback {

	public final SpeechVoiceInteractLandingH5Activity activity;

	@Override
	public void onClick(View view) {
		H5PageHelper.handleClick(this.activity, true, this.activity.downloadTask, this.activity.adDetail);
	}

	public LandingClickHandler(SpeechVoiceInteractLandingH5Activity activity) {
		this.activity = activity;
	}
}
