package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

/**
 * Stand-in for the NewbieGuide library's controller: shows the guide's pages one after another
 * in a layer over the activity's decor view (a tap outside the highlights goes to the next page,
 * past the last one removes the guide) and removes it on request. A labelled guide not marked
 * alwaysShow is shown only once per install.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout current;
    private int pageIndex = -1;

    Controller(Builder builder) {
        this.builder = builder;
        this.prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void show() {
        if (current != null || builder.guidePages.isEmpty() || builder.activity.isFinishing()) return;
        String label = builder.label;
        if (!builder.alwaysShow && !TextUtils.isEmpty(label) && prefs.getInt(label, 0) > 0) return;
        if (!TextUtils.isEmpty(label)) prefs.edit().putInt(label, prefs.getInt(label, 0) + 1).apply();
        pageIndex = 0;
        showPage(builder.guidePages.get(0));
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
    }

    /** Moves to the next page, or removes the guide after the last one. */
    void showNextPage() {
        if (pageIndex + 1 < builder.guidePages.size()) {
            pageIndex++;
            GuideLayout previous = current;
            showPage(builder.guidePages.get(pageIndex));
            previous.hide();
        } else {
            remove();
        }
    }

    private void showPage(GuidePage page) {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        current = new GuideLayout(builder.activity, page, this);
        decor.addView(current, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (page.enterAnimation != null) current.startAnimation(page.enterAnimation);
    }

    public void remove() {
        if (current == null) return;
        current.hide();
        current = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }
}
