/*
 * Stand-in for the live page's common-phrases popup (not in the first commit): a list of phrases at
 * the bottom of the page; tapping one hands it to the listener and closes the popup.
 */
package com.meltara.speech.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.voice.core.util.DensityUtil;

/**
 * Lists adapter.phrases as rows in a full-width white popup that is focusable and closes on an
 * outside touch. Tapping a row passes its phrase to onPhraseClickListener, when one is set, and
 * then dismisses the popup.
 */
public class PhrasePopup extends PopupWindow {

    public interface OnPhraseClickListener {
        void onPhraseClick(String phrase);
    }

    public OnPhraseClickListener onPhraseClickListener;
    public final PhraseAdapter adapter = new PhraseAdapter();

    public PhrasePopup(Activity activity) {
        super(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public class PhraseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<String> phrases = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(15);
            view.setTextColor(Color.BLACK);
            int p = DensityUtil.dp2px(12);
            view.setPadding(p, p, p, p);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String phrase = phrases.get(position);
            ((TextView) holder.itemView).setText(phrase);
            holder.itemView.setOnClickListener(v -> {
                if (onPhraseClickListener != null) {
                    onPhraseClickListener.onPhraseClick(phrase);
                }
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return phrases.size();
        }
    }
}
