package com.velvarix.leduobao.ui.repair;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lxj.xpopup.XPopup;
import com.velvarix.leduobao.ui.home.RepairPopup;

/**
 * Opened (alone in its task) when the server answers 407: the service is under repair. It shows
 * the repair notice, whose button opens the update URL when there is one and otherwise closes
 * this screen.
 */
public class RepairActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(new RepairPopup(this, "系统维护中", "系统正在维护升级，请稍后再试"))
                .show();
    }
}
