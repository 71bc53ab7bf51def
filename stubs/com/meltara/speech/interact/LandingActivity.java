/*
 * Stand-in for the voice-read SDK's base of its landing pages (not in the first commit): an interact
 * page that shows its over-page once loaded (bindOverPage).
 */
package com.meltara.speech.interact;

import com.meltara.speech.voicereadsdk.bean.resp.OverPageResult;

public abstract class LandingActivity extends InteractActivity {

    public abstract void bindOverPage(OverPageResult result);
}
