/*
 * Collects a fixed-length code. Typing goes into an EditText from the inflated layout whose cursor
 * is hidden, and after every change each character is copied into its own digit TextView. An
 * optional listener is told, after each change, whether the text has reached the required length,
 * and getEditContent returns the latest text.
 */
package com.velvarix.leduobao.ui.custom;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.leduobao.R;

/**
 * 验证码View（用于输入）
 */
public class VerifyCodeView extends RelativeLayout {
    public EditText editText;//编辑框
    public TextView[] digitViews;//每一位的显示
    /**
     * The array is sized from this value, but the constructor fills exactly five slots, tv_0 to
     * tv_4.
     */
    public static int CODE_LENGTH = 5;//验证码的位数
    /**
     * Null until the first text change, so getEditContent returns null before any input.
     */
    public String code;//验证码的内容

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_verify_code, this);
        digitViews = new TextView[CODE_LENGTH];
        digitViews[0] = findViewById(R.id.tv_0);
        digitViews[1] = findViewById(R.id.tv_1);
        digitViews[2] = findViewById(R.id.tv_2);
        digitViews[3] = findViewById(R.id.tv_3);
        digitViews[4] = findViewById(R.id.tv_4);

        editText = findViewById(R.id.edit_text_view);
        //隐藏光标
        editText.setCursorVisible(false);
        //绑定输入监听
        setupTextWatcher();
    }

    /**
     * 绑定监听
     */
    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                code = editText.getText().toString();
                // A listener set after text has been entered is not called until the next change.
                if (inputCompleteListener != null) {
                    // Reaching or passing the length counts as complete; anything shorter reports
                    // incomplete, including an empty field after deletion.
                    if (code.length() >= CODE_LENGTH) {
                        inputCompleteListener.onInputComplete();
                    } else {
                        inputCompleteListener.onInputIncomplete();
                    }
                }
                // Boxes beyond the text are cleared, so deleting a character empties the last
                // filled box. Characters past CODE_LENGTH are never shown.
                for (int i = 0; i < CODE_LENGTH; i++) {
                    if (i < code.length()) {
                        digitViews[i].setText(String.valueOf(code.charAt(i)));
                    } else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    /**
     * 获取输入的文本内容
     */
    public String getEditContent() {
        return code;
    }

    /**
     * 输入完成回调接口
     */
    public InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        /**
         * 输入完后的操作
         */
        void onInputComplete();

        /**
         * 输入不完整操作
         */
        void onInputIncomplete();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }
}
