/*
 * Starts a Qzone share of the given text once the requested permissions are granted, through the
 * share host's activity. A denial does nothing, so in that case no share is attempted and the user
 * gets no message.
 */
package app.gift.callbacks;

import androidx.annotation.NonNull;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velvarix.leduobao.ui.gift.H5Activity;

import shared.permission.api.listener.PermissionCallback;

/**
 * QQ空间分享回调
 * 处理QQ空间分享的权限申请和分享执行
 */
public class QzoneShareCallback implements PermissionCallback {
    /**
     * Only its activity field is used, as the target of shareTo.
     */
    public final H5Activity.ShareHost host;
    public final String shareText;
    
    public QzoneShareCallback(H5Activity.ShareHost host, String shareText) {
        this.host = host;
        this.shareText = shareText;
    }
    
    @Override
    public void onGranted(@NonNull String[] permissions) {
        // 权限授予，执行QQ空间分享
        host.activity.shareTo(SHARE_MEDIA.QZONE, shareText);
    }
    
    @Override
    public void onDenied(@NonNull String[] permissions) {
        // 权限被拒绝 - QQ空间分享不处理权限拒绝
    }
}
