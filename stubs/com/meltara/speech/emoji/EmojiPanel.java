/*
 * Stand-in for the voice-read SDK's emoji panel (not in the first commit): a grid of emojis attached
 * under the comment bar; tapping one inserts it into the comment field at the cursor. Showing it hides
 * the keyboard; hiding it can bring the keyboard back.
 */
package com.meltara.speech.emoji;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.voice.core.util.DensityUtil;
import sdk.voice.core.util.KeyboardUtils;

public class EmojiPanel {

    public final Activity activity;
    public EditText editText;
    public View placeholderView;
    public RecyclerView panelView;
    public final List<String> emojis = new ArrayList<>();

    public EmojiPanel(Activity activity) {
        this.activity = activity;
        panelView = new RecyclerView(activity);
        panelView.setLayoutManager(new GridLayoutManager(activity, 7));
        panelView.setAdapter(new EmojiAdapter());
        panelView.setVisibility(View.GONE);
    }

    public EmojiPanel attachTo(ViewGroup container) {
        container.addView(panelView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(200)));
        return this;
    }

    public void setEmojis(List<String> list) {
        emojis.clear();
        for (String emoji : list) {
            if (!emoji.isEmpty()) {
                emojis.add(emoji);
            }
        }
        panelView.getAdapter().notifyDataSetChanged();
    }

    public void show() {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        panelView.setVisibility(View.VISIBLE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }
    }

    public void hide(boolean showKeyboard) {
        panelView.setVisibility(View.GONE);
        if (placeholderView != null) {
            placeholderView.setVisibility(View.VISIBLE);
        }
        if (showKeyboard && editText != null) {
            KeyboardUtils.showKeyboard(activity, editText);
        }
    }

    private class EmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setTextSize(24);
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, DensityUtil.dp2px(6), 0, DensityUtil.dp2px(6));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final String emoji = emojis.get(position);
            ((TextView) holder.itemView).setText(emoji);
            holder.itemView.setOnClickListener(v -> {
                if (editText != null) {
                    int at = Math.max(editText.getSelectionStart(), 0);
                    editText.getText().insert(at, emoji);
                }
            });
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }
    }
}
