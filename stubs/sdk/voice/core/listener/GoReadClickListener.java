/*
 * Stand-in for the read page's go-read click (the SDK's listener is not in the first commit): opens
 * the read guide, whose button returns RESULT_OK to the read page (request 6568), which then starts
 * the read.
 */
package sdk.voice.core.listener;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceReadPaperLandingActivity;

import speech.sdk.core.report.EventReporter;

public class GoReadClickListener implements View.OnClickListener {

    public final SpeechVoiceReadPaperLandingActivity activity;

    public GoReadClickListener(SpeechVoiceReadPaperLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.report("read_paper_go_read_click");
        SpeechVoiceReadPaperGuideActivity.start(activity, activity.adDetail.advertRead,
                SpeechVoiceReadPaperGuideActivity.MODE_GO_READ);
    }
}
