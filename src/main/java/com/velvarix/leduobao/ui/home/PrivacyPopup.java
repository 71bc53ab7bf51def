/*
 * Shows a centered privacy-consent popup: a notice text, a title with two tappable agreement
 * links, separate policy and protocol buttons, and confirm and cancel actions. Each link opens
 * H5Activity with the page address under the "money" extra and a page title. Confirm records
 * consent in UserPrefs, tells the listener set through setPopupListener and closes the popup;
 * cancel finishes the host activity instead. The popup keeps the Activity passed in because links
 * and cancel both act on it.
 */
package com.velvarix.leduobao.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.gift.H5Activity;

import app.config.AppConfig;
import app.config.UserPrefs;
import app.dialog.RewardDialogListener;

public class PrivacyPopup extends CenterPopupView {

    public TextView contentView; // 提示内容区域
    public TextView cancelView; // 取消按钮
    public TextView confirmView; // 确认按钮
    public RewardDialogListener listener;
    /**
     * Used to start H5Activity and to finish on cancel, so it must be a live Activity.
     */
    public Activity activity;
    public TextView policyView; // 隐私政策按钮
    public TextView protocolView; // 用户服务协议按钮
    public TextView titleView; // 头部提示

    public PrivacyPopup(@NonNull Activity context) {
        super(context);
        activity = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.privacy_popup;
    }

    /**
     * Offsets are character indexes into the literal text: 21 to 29 covers the eight characters of
     * the first bracketed title, and 30 to 38 covers the second. Any change to the text means
     * recounting both ranges.
     */
    private SpannableString getClickableSpan() {
        SpannableString retStr = new SpannableString("为了让您更好地使用乐多宝，请充分阅读并理解《用户服务协议》和《隐私政策协议》");
        int start = 21;
        int end = start + 8;
        // Each range gets an underline, a click handler and a blue colour, all with the same start
        // and end.
        retStr.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.protocolUrl).putExtra("title", "乐多宝用户协议"));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retStr.setSpan(new ForegroundColorSpan(Color.parseColor("#55AEE2")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = 30;
        end = start + 8;
        retStr.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                activity.startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.policyUrl).putExtra("title", "乐多宝隐私政策"));
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        retStr.setSpan(new ForegroundColorSpan(Color.parseColor("#55AEE2")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return retStr;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        contentView = findViewById(R.id.tvContent);
        cancelView = findViewById(R.id.tvCancel);
        confirmView = findViewById(R.id.tvConfirm);
        policyView = findViewById(R.id.tvtoPolicy);
        protocolView = findViewById(R.id.tvtoProtocol);
        titleView = findViewById(R.id.tvTitle1);

        contentView.setText("　　1.在仅浏览时,为保障服务所需,我们会申请系统权限收集设备信息、日志信息,用于信息推送和安全风控,并申请存储权限,用于下载短视频及缓存相关文件。\n　　2.为了基于你的所在位置向你推荐内容、在你的个人主页显示位置信息,或经你选择在你发布的视频中显示位置信息,我们可能会申请位置权限。\n　　3.为了帮你发现更多好友,我们可能会申请通讯录权限。\n　　4.我们尊重你的选择权,如果你不希望被推荐给好友,你可以在“我设置-隐私设置”中随时关闭。\n　　5.为帮助你在APP中拨打投诉电话或其他咨询热线,我们可能会申请拨打电话权限,该权限不会收集隐私信息,且仅在你使用前述功能时使用。\n　　6.通讯录、GPS、 摄像头、麦克风、相册等敏感权限均不会默认开启,只有经过明示授权才会为实现功能或服务时使用,你均可以拒绝且不影响你继续使用乐多宝。");
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setText(getClickableSpan());
        // LinkMovementMethod lets the ClickableSpans in the title receive taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());

        // 添加按钮点击逻辑
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Consent is saved before onConfirm runs, so whatever the listener starts already
                // finds it recorded.
                UserPrefs.getInstance().setPrivacy(true);
                if (listener != null) {
                    listener.onConfirm();
                }
                PrivacyPopup.this.dismiss();
            }
        });

        policyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same page as the second title link.
                activity.startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.policyUrl).putExtra("title", "乐多宝隐私政策"));
            }
        });
        protocolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same page as the first title link.
                activity.startActivity(new Intent(activity, H5Activity.class)
                        .putExtra("money", AppConfig.protocolUrl).putExtra("title", "乐多宝用户协议"));
            }
        });

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the host activity without dismissing the popup, storing consent or
                // calling the listener.
                activity.finish();
            }
        });
    }

    /**
     * Without a listener, confirm still stores consent and dismisses the popup.
     */
    public void setPopupListener(RewardDialogListener listener) {
        this.listener = listener;
    }
}
