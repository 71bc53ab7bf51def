/*
 * Shows a centered "not interested" popup with four reasons. Any of them shows the same toast,
 * runs the listener's perform and closes the popup. The chosen reason is not passed on, so the
 * listener learns only that feedback was given.
 */
package com.velvarix.leduobao.ui.home;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.home.listener.FragmentAction;
import app.util.ToastUtils2;

public class InterestPopup extends CenterPopupView {

    public FragmentAction listener;

    public InterestPopup(Context context,FragmentAction listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.interest_popup;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.findViewById(R.id.interest_quality).setOnClickListener(view -> dismissWithFeedback(view.getContext()));
        this.findViewById(R.id.interest_author).setOnClickListener(view -> dismissWithFeedback(view.getContext()));
        this.findViewById(R.id.interest_similar).setOnClickListener(view -> dismissWithFeedback(view.getContext()));
        this.findViewById(R.id.interest_discomfort).setOnClickListener(view -> dismissWithFeedback(view.getContext()));
    }

    /**
     * The listener may be null; the toast and dismissal still happen.
     */
    private void dismissWithFeedback(Context context) {
        ToastUtils2.showShort(context, "已为你减少该类型的作品");
        if (listener != null) {
            listener.perform();
        }
        this.dismiss();
    }
}
