/*
 * Plays no video: the fragment is a grey label, and its own resume and pause drive the listeners.
 * The first resume gives page enter and play start, later resumes give the resume calls, and each
 * pause gives the pause calls. onPageLeave, onVideoPlayCompleted, onVideoPlayError and the share
 * listener are never called here.
 */
package com.kwad.sdk.api;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Kuaishou content (short-video feed) page. getFragment gives a plain fragment
 * with a label; it plays one stand-in item: on resume the page and video listeners hear
 * enter/resume and play start/resume, on pause the matching pause calls.
 */
public class KsContentPage {
    private VideoListener videoListener;
    private PageListener pageListener;
    private ShareListener shareListener;
    private PageFragment fragment;

    public static class ContentItem {
        public String id = "standin_item";
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface ShareListener {
        void onClickShareButton(String shareInfo);
    }

    public void setVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PageFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /** The content page's fragment: a label standing where the feed would play. */
    public static class PageFragment extends Fragment {
        KsContentPage page;
        private final ContentItem item = new ContentItem();
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView label = new TextView(inflater.getContext());
            label.setText("快手内容");
            label.setGravity(Gravity.CENTER);
            // Opaque, as the feed it stands for covers what lies under it.
            label.setBackgroundColor(Color.DKGRAY);
            label.setTextColor(Color.WHITE);
            return label;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page == null) {
                return;
            }
            if (page.pageListener != null) {
                if (started) {
                    page.pageListener.onPageResume(item);
                } else {
                    page.pageListener.onPageEnter(item);
                }
            }
            if (page.videoListener != null) {
                if (started) {
                    page.videoListener.onVideoPlayResume(item);
                } else {
                    page.videoListener.onVideoPlayStart(item);
                }
            }
            started = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page == null) {
                return;
            }
            if (page.videoListener != null) {
                page.videoListener.onVideoPlayPaused(item);
            }
            if (page.pageListener != null) {
                page.pageListener.onPagePause(item);
            }
        }
    }
}
