/*
 * H5Activity variant whose two overrides set the status bar to colorPrimary and return false from
 * isOptionEnabled.
 */
package com.velvarix.leduobao.ui;

import com.velvarix.leduobao.R;
import com.velvarix.leduobao.ui.gift.H5Activity;

public class MyH5Money extends H5Activity {
    @Override
    public int getStatusBarColor() {
        // Returns a color resource id, not a packed color value.
        return R.color.colorPrimary;
    }

    @Override
    public boolean isOptionEnabled() {
        return false;
    }
}
