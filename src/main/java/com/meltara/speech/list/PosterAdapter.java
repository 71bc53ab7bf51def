/*
 * Shows a list of posters: each item is a String image source that bindItem loads into the poster
 * ImageView through the shared ImageLoaderHolder.
 */
package com.meltara.speech.list;

import android.widget.ImageView;

import com.meltara.speech.base.BaseListAdapter;
import com.meltara.speech.voicereadsdk.R;

import sdk.voice.core.util.ImageLoaderHolder;

public class PosterAdapter extends BaseListAdapter {

    public PosterAdapter() {
        super(R.layout.xlx_voice_picture_full_poster_item);
    }

    @Override
    public void bindItem(BaseViewHolder2 holder, Object data) {
        // An element that is not a String makes this cast fail.
        String src = (String) data;
        ImageView imageView = holder.getView(R.id.xlx_voice_detail_ad_poster);
        ImageLoaderHolder.getInstance().loadImage(imageView.getContext(), src, imageView);
    }
}
