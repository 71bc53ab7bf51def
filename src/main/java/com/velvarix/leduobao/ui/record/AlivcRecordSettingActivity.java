package com.velvarix.leduobao.ui.record;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Record settings, opened from the gift tab's shoot button with the "entrance" it came from. There
 * is no recorder here: the screen says which entrance opened it and closes on a tap.
 */
public class AlivcRecordSettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("拍摄设置 (" + getIntent().getStringExtra("entrance") + ")");
        text.setOnClickListener(v -> finish());
        setContentView(text);
    }
}
