/*
 * Collects a comment, or a reply to one, in a dialog anchored to the bottom of the screen and
 * posts it. initView binds the input and send views, focuses the input and opens the keyboard.
 * initData then wires the send button, so initView must run first. A send goes through
 * sendComment, which picks the reply request or the new-comment request from isReply. On a code of
 * 200 the created entity goes to the CommentListener, and the dialog closes after any server
 * answer. Dismissal notifies the listener, if one is set, through onDismissed.
 */
package com.velvarix.leduobao.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.aliyun.svideo.common.utils.NetUtils;
import com.lxj.xpopup.util.KeyboardUtils;
import com.dorbero.base.mei.base.BaseDialog;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.BaseData;
import com.velvarix.leduobao.bean.comment.CommentEntity;
import com.velvarix.leduobao.bean.comment.VideoCommentEntity;

import net.callback.ApiCallback;
import app.config.ApiClient;
import app.util.ToastUtils2;

/** Bottom dialog for writing a comment or a reply. */
public class BottomCommentDialog extends BaseDialog {

    public EditText inputField;
    public TextView sendButton;

    public CommentListener listener;
    /**
     * isReply selects both the request and the input hint. nested is only passed back to the
     * listener, unchanged.
     */
    public boolean isReply, nested;

    /**
     * position is never read here except to be echoed back in onCommentResult.
     */
    public int position = 0;
    public String videoId = "";
    public String replyToName = "";
    /**
     * Used only by the reply request.
     */
    public String parentId;
    /**
     * targetId is stored as videoId, the target of both requests. rname is used only to build the
     * reply hint.
     */
    public BottomCommentDialog(String targetId, String parentId, int position, String rname, boolean isReply, boolean nested, CommentListener listener){
        this.position = position;
        this.videoId = targetId;
        this.listener = listener;
        this.replyToName = rname;
        this.isReply = isReply;
        this.nested = nested;
        this.parentId = parentId;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_bottom_comment;
    }

    @Override
    public void initData() {

        inputField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text keeps send disabled, because "  " trims to empty.
                // sendComment sends the same trimmed text.
                sendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        sendButton.setOnClickListener(v->{
            // With no network a toast is shown and the button stays enabled, so nothing is sent.
            if (!NetUtils.isNetworkConnected(getContext())){
                Toast.makeText(getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabled before the request so repeated taps cannot post the text twice. Each server
            // callback enables it again.
            sendButton.setEnabled(false);
            sendComment();
        });
    }

    @Override
    public void initView() {
        inputField = (EditText) findView(R.id.et_hint);
        sendButton = (TextView) findView(R.id.tv_send);
        // Focus and the keyboard request are deferred in a posted runnable until the view is
        // attached.
        inputField.post(()->{
            inputField.requestFocus();
            KeyboardUtils.showSoftInput(inputField);
        });
        if (isReply){
            // For example, a replyToName of "Ann" gives the hint "回复 @Ann：".
            inputField.setHint("回复 @"+replyToName+"：");
        }
        // Losing focus hides the keyboard through the system input service. The null check covers
        // getSystemService returning nothing.
        inputField.setOnFocusChangeListener((v, hasFocus)->{
            if (!hasFocus){
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * Sends the entered text as a reply or as a new comment.
     */
    private void sendComment() {
        String content = inputField.getText().toString().trim();
        if (isReply){
            ApiClient.getInstance().replyComment(videoId, parentId, content, new ApiCallback<BaseData<VideoCommentEntity>>() {
                @Override
                public void onSuccess(BaseData<VideoCommentEntity> baseData) {
                    if (baseData.getCode() == 200){
                        // The listener is told only when both the parent comment and the new reply
                        // came back. The reply's parentIdHelper is first set to the parent's id,
                        // so a reply under comment "42" arrives carrying "42".
                        if (listener != null && baseData.getData() != null && baseData.getData().comment != null && baseData.getData().reply != null) {
                            baseData.getData().reply.parentIdHelper = baseData.getData().comment.id;
                            listener.onCommentResult(position, true, nested, baseData.getData().reply);
                        }
                        ToastUtils2.showToast(getContext(), "回复成功");
                    }else{
                        // A non-200 code shows the server's message, then still falls through to
                        // re-enable the button and dismiss.
                        ToastUtils2.showToast(getContext(), baseData.getMessage());
                    }
                    sendButton.setEnabled(true);
                    KeyboardUtils.hideSoftInput(inputField);
                    dismiss();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure only the button is re-enabled; the dialog stays open with the
                    // text kept for another try.
                    sendButton.setEnabled(true);
                }
            });
        }else{
            ApiClient.getInstance().postComment(videoId, content, new ApiCallback<BaseData<VideoCommentEntity>>() {
                @Override
                public void onSuccess(BaseData<VideoCommentEntity> baseData) {
                    if (baseData.getCode() == 200){
                        // Unlike the reply path, this does not check comment, so a null comment
                        // can reach the listener.
                        if (listener != null && baseData.getData() != null) {
                            listener.onCommentResult(position, false, nested, baseData.getData().comment);
                        }
                        ToastUtils2.showToast(getContext(), "评论成功");
                    }else{
                        ToastUtils2.showToast(getContext(), baseData.getMessage());
                    }
                    sendButton.setEnabled(true);
                    KeyboardUtils.hideSoftInput(inputField);
                    dismiss();
                }

                @Override
                public void onFailure(int code, String msg) {
                    sendButton.setEnabled(true);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener hears of the dismissal before the base class handles it.
        if (listener != null){
            listener.onDismissed();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /** Full-width, bottom-anchored, transparent window with the keyboard shown. */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Zero decor padding, a minimum width equal to the screen width and MATCH_PARENT together
        // let the content span edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setMinimumWidth(getResources().getDisplayMetrics().widthPixels);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.horizontalMargin = 0f;
        // Asks for the keyboard to be shown whenever this window gets focus.
        layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(layoutParams);
        int result = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        ColorDrawable colorDrawable = new ColorDrawable(result);
        window.setBackgroundDrawable(colorDrawable);
    }

    /**
     * Overwrites the constructor's target and position and returns this for chaining. isReply and
     * parentId are left as they were.
     */
    public BottomCommentDialog setTarget(String targetId, int position){
        this.position = position;
        this.videoId = targetId;
        return this;
    }

    public BottomCommentDialog setListener(CommentListener listener){
        this.listener  = listener;
        return this;
    }

    public interface CommentListener{
        void onDismissed();

        /**
         * isReply mirrors the path taken. commentEntity is the new reply for replies and the new
         * comment otherwise.
         */
        void onCommentResult(int position, boolean isReply, boolean nested, CommentEntity commentEntity);
    }

}
