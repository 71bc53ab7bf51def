/*
 * Stand-in for the voice-read SDK's base of its interact pages (not in the first commit): the ad (the
 * "data" extra), its over-page once loaded, and the loading tip their loading animation writes to.
 */
package com.meltara.speech.interact;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.base.BaseAppCompatActivity;
import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;
import com.meltara.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class InteractActivity extends BaseAppCompatActivity {

    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;
    public TextView loadingTipView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetail = getIntent().getParcelableExtra("data");
    }
}
