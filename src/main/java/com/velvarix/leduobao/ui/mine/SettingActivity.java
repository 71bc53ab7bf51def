/*
 * Builds the settings list in code as tappable TextViews made by row(). Rows that need an account
 * go through openLoggedIn, which sends a logged-out user to LoginActivity instead of the target.
 * The other rows open their screens directly. The logout row's visibility is refreshed in
 * onResume. Logging out clears the session via UserPrefs, sets RESULT_OK and finishes.
 */
package com.velvarix.leduobao.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.config.UserPrefs;
import app.util.ToastUtils2;

/**
 * Settings screen, opened from the withdraw tab's settings icon and the mine tab: account binding,
 * privacy management, blacklist and about, and logout while logged in. Account binding and the
 * blacklist need a login; logging out returns RESULT_OK to the caller.
 */
public class SettingActivity extends AppCompatActivity {

    /**
     * Kept as fields so onResume can reach logoutRow after onCreate.
     */
    public TextView accountRow, privacyRow, blackListRow, aboutRow, logoutRow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The title goes through row() for the same padding, then gets restyled and has no click
        // action.
        TextView title = row(root, "设置");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        accountRow = row(root, "账号绑定");
        accountRow.setOnClickListener(v -> openLoggedIn(AccountManagement.class));
        privacyRow = row(root, "隐私管理");
        privacyRow.setOnClickListener(v -> startActivity(new Intent(this, PrivacyManagementActivity.class)));
        blackListRow = row(root, "黑名单");
        blackListRow.setOnClickListener(v -> openLoggedIn(BlackListActivity.class));
        aboutRow = row(root, "关于我们");
        aboutRow.setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        logoutRow = row(root, "退出登录");
        logoutRow.setGravity(Gravity.CENTER);
        logoutRow.setOnClickListener(v -> {
            // Logout happens before the result is set, so the caller sees RESULT_OK only after the
            // session has been cleared.
            UserPrefs.getInstance().logout(this);
            ToastUtils2.showToast(this, "已退出登录");
            setResult(Activity.RESULT_OK);
            finish();
        });
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not just in onCreate, so that returning from LoginActivity
        // shows the logout row and a logged-out state hides it.
        logoutRow.setVisibility(UserPrefs.getInstance().isLoggedIn() ? TextView.VISIBLE : TextView.GONE);
    }

    /**
     * Appends a padded 15 sp TextView to root in call order. The screen order is therefore the
     * order of the calls in onCreate.
     */
    private TextView row(LinearLayout root, String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(15);
        row.setPadding(40, 40, 40, 40);
        root.addView(row);
        return row;
    }

    /**
     * A logged-out user is sent to login only. The requested screen is not opened afterwards, so
     * the row must be tapped again.
     */
    private void openLoggedIn(Class<? extends Activity> screen) {
        if (!UserPrefs.getInstance().isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, screen));
    }
}
