package com.bytedance.sdk.dp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Pangle content SDK's widget. getFragment gives a plain fragment with a label
 * that stands for one feed item. For a draw widget the listener hears, as the fragment resumes the
 * first time: onDPRequestStart, onDPRequestSuccess, onDPPageChange(0) and onDPVideoPlay; on pause
 * onDPVideoPause; on later resumes onDPVideoContinue.
 */
public class IDPWidget {
    private final String label;
    private final IDPDrawListener drawListener;
    private WidgetFragment fragment;

    IDPWidget(String label, IDPDrawListener drawListener) {
        this.label = label;
        this.drawListener = drawListener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new WidgetFragment();
            fragment.widget = this;
        }
        return fragment;
    }

    public void destroy() {
        if (fragment != null) {
            fragment.widget = null;
            fragment = null;
        }
    }

    /** The widget's fragment: a label standing where the feed would play. */
    public static class WidgetFragment extends Fragment {
        IDPWidget widget;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView label = new TextView(inflater.getContext());
            label.setText(widget != null ? widget.label : "内容");
            label.setGravity(Gravity.CENTER);
            // Opaque, as the feed it stands for covers what lies under it.
            label.setBackgroundColor(Color.DKGRAY);
            label.setTextColor(Color.WHITE);
            return label;
        }

        @Override
        public void onResume() {
            super.onResume();
            IDPDrawListener l = widget != null ? widget.drawListener : null;
            if (l == null) {
                return;
            }
            Map<String, Object> item = item();
            if (!started) {
                started = true;
                l.onDPRequestStart(null);
                List<Map<String, Object>> list = Collections.singletonList(item);
                l.onDPRequestSuccess(list);
                l.onDPPageChange(0);
                l.onDPPageChange(0, item);
                l.onDPVideoPlay(item);
            } else {
                l.onDPVideoContinue(item);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            IDPDrawListener l = widget != null ? widget.drawListener : null;
            if (l != null && started) {
                l.onDPVideoPause(item());
            }
        }

        private static Map<String, Object> item() {
            Map<String, Object> item = new HashMap<>();
            item.put("group_id", 1L);
            item.put("title", "内容");
            return item;
        }
    }
}
