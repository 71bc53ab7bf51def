/*
 * Update prompt built from an UpdateVerInfo. It posts a DailyJson "ctd_pause" event on EventBus
 * when created and "ctd_start" on each dismiss. The upgrade button starts a DownloadService
 * download whose DownloadProgressListener writes into this dialog's public progress views, so
 * those fields must be assigned in onCreate before any download begins.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.svideo.base.utils.FastClickUtil;
import com.velvarix.leduobao.R;
import com.velvarix.leduobao.bean.DailyJson;
import com.velvarix.leduobao.bean.UpdateVerInfo;
import com.velvarix.leduobao.manager.DownloadService;

import org.greenrobot.eventbus.EventBus;

public class UpdateVersionDialog extends Dialog {
    public Activity activity;
    public TextView cancelButton;
    public TextView descText;
    public ProgressBar progressBar;
    public RelativeLayout progressLayout;
    public TextView progressText;
    public TextView upgradeButton;
    public UpdateVerInfo updateInfo;

    public UpdateVersionDialog(Activity activity, UpdateVerInfo info) {
        super(activity);
        this.updateInfo = info;
        this.activity = activity;
    }

    @Override
    public void dismiss() {
        // The start event is posted before the window closes, whether dismissal came from the
        // cancel button, a back press or an outside touch.
        EventBus.getDefault().post(new DailyJson("ctd_start"));
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        this.descText = (TextView) findViewById(R.id.tv_desc);
        this.upgradeButton = (TextView) findViewById(R.id.tv_upgrade);
        this.progressText = (TextView) findViewById(R.id.tv_pro);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        this.progressLayout = (RelativeLayout) findViewById(R.id.rl_pro);
        this.progressBar = (ProgressBar) findViewById(R.id.pro_update);
        EventBus.getDefault().post(new DailyJson("ctd_pause"));
        try {
            // Only the exact string "1" forces the update; any other value, including null, leaves
            // the dialog cancelable with the cancel button shown.
            if ("1".equals(this.updateInfo.getApp_feat_version_force())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                this.cancelButton.setVisibility(View.GONE);
            } else {
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                this.cancelButton.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(this.updateInfo.getApp_feat_version_content())) {
                this.descText.setText(this.updateInfo.getApp_feat_version_content());
            }
            this.upgradeButton.setOnClickListener(v -> {
                // Rapid repeated taps are dropped so a second download is not started.
                if (FastClickUtil.isFastClick()) {
                    return;
                }
                // The APK file name embeds the version value as app_<version>.apk.
                new DownloadService(activity, "app_" + updateInfo.getApp_feat_version_version() + ".apk")
                        .download(updateInfo.getApp_feat_version_url(), new DownloadProgressListener(this));
            });
        } catch (Exception e) {
        }
        // This listener is set outside the try, so it is wired even if reading updateInfo throws.
        this.cancelButton.setOnClickListener(v -> dismiss());
    }
}
