/*
 * Stand-in for the live page's comment list adapter (not in the first commit): one line per message,
 * "nickname：content"; the page adds to messages and notifies.
 */
package com.meltara.speech.list;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import java.util.ArrayList;
import java.util.List;

import sdk.voice.core.util.DensityUtil;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public List<LiveVideoDataInfo.ImListDTO> messages = new ArrayList<>();

    public CommentAdapter2(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(13);
        view.setPadding(0, DensityUtil.dp2px(3), 0, DensityUtil.dp2px(3));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveVideoDataInfo.ImListDTO message = messages.get(position);
        String nickname = message.getNickname() == null ? "" : message.getNickname();
        SpannableStringBuilder text = new SpannableStringBuilder(nickname + "：" + message.getContent());
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFD24D")), 0, nickname.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) holder.itemView).setText(text);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
