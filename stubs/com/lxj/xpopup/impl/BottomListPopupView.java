/*
 * Builds the sheet from plain TextViews in a ScrollView: an optional grey title, then one 50dp row
 * per entry, with the checkedPosition entry in red and an icon only where iconIds has one at that
 * index.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.util.XPopupUtils;

/**
 * Stand-in for the XPopup library: a bottom sheet listing text entries under an optional title.
 * Tapping an entry tells the listener its position and text, then dismisses the sheet.
 */
public class BottomListPopupView extends BottomPopupView {

    public final String title;
    public final String[] data;
    public final int[] iconIds;
    public final int checkedPosition;
    public final OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context, String title, String[] data, int[] iconIds,
                               int checkedPosition, OnSelectListener selectListener) {
        super(context);
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.selectListener = selectListener;
    }

    @Override
    protected View createImplView(ViewGroup container) {
        Context context = getContext();
        int height = XPopupUtils.dp2px(context, 50);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = row(context, title, height);
            titleView.setTextColor(Color.GRAY);
            list.addView(titleView);
        }
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = row(context, data[i], height);
            item.setTextColor(i == checkedPosition ? Color.parseColor("#EE2A38") : Color.parseColor("#333333"));
            if (iconIds != null && i < iconIds.length) {
                item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            }
            item.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                dismiss();
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    private static TextView row(Context context, String text, int height) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return view;
    }
}
