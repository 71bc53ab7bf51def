package com.yanyusong.y_divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the Y_DividerItemDecoration library: asks the subclass for each item's Y_Divider,
 * keeps room for its lines around the item and draws them in their colours.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    /** The lines of the item at this adapter position, or null for none. */
    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view));
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // The top offset is always 0 here because this stub handles no top line, unlike the
        // Y_DividerItemDecoration library, whose builder also offers a top side line.
        outRect.set(width(divider.leftSideLine), 0,
                width(divider.rightSideLine), width(divider.bottomSideLine));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(parent.getChildAdapterPosition(child));
            if (divider == null) continue;
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            Y_SideLine line = divider.leftSideLine;
            if (width(line) > 0) {
                draw(c, line, left - width(line), top + px(line.startPaddingDp),
                        left, bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.rightSideLine;
            if (width(line) > 0) {
                draw(c, line, right, top + px(line.startPaddingDp),
                        right + width(line), bottom + width(divider.bottomSideLine) - px(line.endPaddingDp));
            }
            line = divider.bottomSideLine;
            if (width(line) > 0) {
                draw(c, line, left - width(divider.leftSideLine) + px(line.startPaddingDp), bottom,
                        right + width(divider.rightSideLine) - px(line.endPaddingDp), bottom + width(line));
            }
        }
    }

    private void draw(Canvas canvas, Y_SideLine line, int left, int top, int right, int bottom) {
        paint.setColor(line.color);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    private int width(Y_SideLine line) {
        return line == null || !line.isHave ? 0 : px(line.widthDp);
    }

    private int px(float dp) {
        return (int) (dp * density + 0.5f);
    }
}
