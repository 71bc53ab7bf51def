/*
 * An EditText that always keeps the caret at the end of its text and ignores a touch that starts
 * within 500 ms of the previous one.
 */
package com.velvarix.leduobao.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {

    public long lastClickTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Whatever selection the user makes, it is collapsed to the end of the text, so input and
        // deletion always happen at the end.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTimeMillis = System.currentTimeMillis();
            // lastClickTime also advances on a dropped touch. Downs at 1000, 1300 and 1700 ms are
            // 300 and 400 ms apart, so the second and third are both dropped.
            if (currentTimeMillis - lastClickTime < 500) {
                lastClickTime = currentTimeMillis;
                // Only the down event is consumed here; later events of the same gesture still go
                // to super.
                return true; // 拦截事件
            }
            lastClickTime = currentTimeMillis;
        }
        return super.onTouchEvent(event);
    }
}
