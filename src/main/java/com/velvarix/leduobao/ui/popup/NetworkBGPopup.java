/*
 * Shows a centred XPopup from pupop_network_bg. It passes the URL given to the constructor to
 * ImageLoader2, which fills the backdrop image, and a close icon dismisses the popup.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

import app.util.ImageLoader2;

/**
 * 网络背景图片弹窗，展示指定链接的背景图。
 */
public class NetworkBGPopup extends CenterPopupView {

    public ImageView backdropImage ;
    public String imageUrl ;

    public NetworkBGPopup(@NonNull Context context, String backdropImg) {
        super(context);
        imageUrl = backdropImg ;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        backdropImage = findViewById(R.id.img_backdrop);
        findViewById(R.id.img_dialog_close).setOnClickListener(v -> dismiss());
        // Runs after the ImageView lookup because the loader needs the target view. Only the
        // stored imageUrl is passed, so changing it after onCreate has no effect.
        ImageLoader2.loadImage(getContext(),imageUrl,backdropImage);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pupop_network_bg;
    }
}
