/*
 * Stand-in for the read page's guide click (the SDK's listener is not in the first commit): shows the
 * read strategy; its button, like the go-read guide's, starts the read.
 */
package sdk.voice.core.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;

import speech.sdk.core.report.EventReporter;

public class GuideClickListener implements View.OnClickListener {

    public final SpeechVoiceReadPaperLandingActivity activity;

    public GuideClickListener(SpeechVoiceReadPaperLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.report("read_paper_guide_click");
        SpeechVoiceReadPaperGuideActivity.start(activity, activity.adDetail.advertRead,
                SpeechVoiceReadPaperGuideActivity.MODE_STRATEGY);
    }
}
