/*
 * Stand-in for the voice-read SDK's read guide page (not in the first commit): the read ad's
 * strategy (its images or video link) and a button that sends RESULT_OK back to the read page
 * (request 6568), which then starts the read. Mode MODE_NOT_DONE is shown after a failed read check.
 */
package com.meltara.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.base.BaseActivity2;
import com.meltara.speech.voicereadsdk.bean.resp.AdvertRead;

import sdk.voice.core.util.DensityUtil;
import sdk.voice.core.util.HighlightUtil;
import sdk.voice.core.util.ImageLoaderHolder;
import speech.sdk.core.report.EventReporter;

/**
 * Builds a scrolling column from the AdvertRead extra. It shows a title, which is the retention
 * tip highlighted in red in MODE_NOT_DONE when a tip exists, or the require text otherwise. Each
 * strategy follows, as a text line when the strategy type is 3 or as a loaded image otherwise.
 * Last comes a red button that reports its click, sets RESULT_OK and finishes, so the caller of
 * start() gets the result under REQUEST_CODE.
 */
public class SpeechVoiceReadPaperGuideActivity extends BaseActivity2 {

    public static final int REQUEST_CODE = 6568;
    public static final int MODE_STRATEGY = 0;
    public static final int MODE_GO_READ = 1;
    public static final int MODE_NOT_DONE = 2;

    public AdvertRead advertRead;
    public int mode;
    public TextView goButton;

    public static void start(Activity activity, AdvertRead advertRead, int mode) {
        Intent intent = new Intent(activity, SpeechVoiceReadPaperGuideActivity.class);
        intent.putExtra("advertRead", advertRead);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        advertRead = (AdvertRead) getIntent().getSerializableExtra("advertRead");
        mode = getIntent().getIntExtra("mode", MODE_STRATEGY);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        column.setBackgroundColor(Color.WHITE);
        int p = DensityUtil.dp2px(16);
        column.setPadding(p, p, p, p);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setTextColor(Color.BLACK);
        if (mode == MODE_NOT_DONE && advertRead.getRetentionTip() != null) {
            title.setText(HighlightUtil.highlight(advertRead.getRetentionTip(), advertRead.getRetentionTipHighlights(),
                    "#FFFF1717", (int) title.getTextSize()));
        } else {
            title.setText(advertRead.getRequireContent());
        }
        column.addView(title);
        if (advertRead.getStrategies() != null) {
            for (String strategy : advertRead.getStrategies()) {
                if (advertRead.getStrategyType() == 3) {
                    TextView link = new TextView(this);
                    link.setText(strategy);
                    column.addView(link);
                } else {
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    column.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageLoaderHolder.getInstance().loadImage(this, strategy, image);
                }
            }
        }
        goButton = new TextView(this);
        goButton.setTextSize(16);
        goButton.setTextColor(Color.WHITE);
        goButton.setBackgroundColor(Color.parseColor("#FFFF1717"));
        goButton.setGravity(Gravity.CENTER);
        goButton.setPadding(p, p / 2, p, p / 2);
        goButton.setText(mode == MODE_NOT_DONE ? advertRead.getRetentionButton() : advertRead.getRequireButton());
        goButton.setOnClickListener(v -> {
            EventReporter.report("read_paper_guide_go_click");
            setResult(RESULT_OK);
            finish();
        });
        column.addView(goButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(column);
        setContentView(scroll);
        EventReporter.report("read_paper_guide_view");
    }
}
