/*
 * Shows a list of strings where the first one uses the title layout and each later one uses the
 * content layout. getItemViewType returns 0 for position 0 and 1 otherwise, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder writes the string into that holder's text
 * view.
 */
package com.meltara.speech.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.R;

import java.util.List;

public class ReadPaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; changes to it appear only after the caller notifies the adapter.
     */
    public List<String> items;

    public ReadPaperAdapter(List<String> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_read_paper_require_title, parent, false));
        }
        return new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_layout_read_paper_require, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Both holder types read the same view id, each from its own layout.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).titleText.setText(items.get(position));
        }
        if (holder instanceof ContentHolder) {
            ((ContentHolder) holder).contentText.setText(items.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For items ["Rules", "a", "b"], "Rules" gets type 0 and gets the title holder, and the
        // others get type 1.
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class TitleHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.xlx_voice_tv_content);
        }
    }

    public static class ContentHolder extends RecyclerView.ViewHolder {
        public TextView contentText;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.xlx_voice_tv_content);
        }
    }
}
