/*
 * Shows an about screen with a version line and three tappable rows. One opens the site at
 * AppConfig.gatewayUrl in MineH5Activity, one copies a fixed support address to the clipboard and
 * confirms with a toast, and one asks AppHelper to check for an app update. initView binds the
 * views and registers the activity as the single click listener for all three rows, and onClick
 * routes each tap by view id.
 */
package com.velvarix.leduobao.ui.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.luck.picture.lib.R;
import com.velvarix.leduobao.base.BaseActivity1;

import app.config.AppConfig;
import app.util.AppHelper;

public class AboutActivity extends BaseActivity1 implements View.OnClickListener {

    public LinearLayout cdLayout,emailLayout,updateLayout;
    public TextView titleText,versionText;
    public Toolbar toolbar;

    @Override
    public int getLayoutId() {
        return com.velvarix.leduobao.R.layout.activity_about;
    }

    @Override
    public void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleText = (TextView) findViewById(com.bytedance.pangrowthsdk.R.id.tv_title);
        initToolbar(toolbar, true, "");
        titleText.setText("关于乐多宝");
        versionText = findViewById(com.velvarix.leduobao.R.id.tvVersion1);
        cdLayout = findViewById(com.velvarix.leduobao.R.id.llToCD);
        emailLayout = findViewById(com.velvarix.leduobao.R.id.llToEmail);
        updateLayout = findViewById(com.velvarix.leduobao.R.id.llToUpdate);

        cdLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        updateLayout.setOnClickListener(this);

        // getVersionName is not defined here, so it is inherited; the label prefix is joined in
        // front of whatever it returns.
        versionText.setText("当前版本："+getVersionName());
    }

    @Override
    public void onClick(View view) {
        // Ids that match no case are ignored.
        switch (view.getId()){
            case com.velvarix.leduobao.R.id.llToCD:
                // The page URL travels in the "money" extra with a "title" extra, the same keys
                // BindPhoneActivity passes to H5Activity.
                startActivity(new Intent(this, MineH5Activity.class).putExtra("money", AppConfig.gatewayUrl).putExtra("title","乐多宝官网"));
                break;
            case com.velvarix.leduobao.R.id.llToEmail:
                copyToClipboard("support@company.example");
                Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
                break;
            case com.velvarix.leduobao.R.id.llToUpdate:
                AppHelper.checkAppUpdate(this, true);
                break;
        }
    }

    /**
     *复制内容到剪切板
     */
    private void copyToClipboard(String content) {
        // The clip label is null and only the plain text goes onto the primary clip, replacing
        // whatever was there before.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboard.setPrimaryClip(clipData);
    }

}
