/*
 * Stand-in for the voice-read SDK's list spacing (not in the first commit): every item gets the
 * top, left, bottom and right space; the first item's top and the last item's bottom get their own.
 */
package com.meltara.speech.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int top, left, bottom, right, firstTop, lastBottom;

    public SpaceItemDecoration(int top, int left, int bottom, int right, int firstTop, int lastBottom) {
        this.top = top;
        this.left = left;
        this.bottom = bottom;
        this.right = right;
        this.firstTop = firstTop;
        this.lastBottom = lastBottom;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(left, position == 0 ? firstTop : top, right,
                position == state.getItemCount() - 1 ? lastBottom : bottom);
    }
}
