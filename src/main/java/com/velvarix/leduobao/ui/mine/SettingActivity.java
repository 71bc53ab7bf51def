package com.velvarix.leduobao.ui.mine;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Settings screen, opened from the withdraw tab's settings icon and the mine tab. Its rows are
 * the settings issue's part; here it is the titled page those tabs open.
 */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("设置");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 40, 0, 40);
        root.addView(title);
        setContentView(root);
    }
}
