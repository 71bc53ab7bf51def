/*
 * A centered XPopup view that only inflates calendar_permission_popup; onCreate just calls the
 * base class, and this class binds no views, texts or listeners.
 */
package com.velvarix.leduobao.ui.popup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.velvarix.leduobao.R;

public class CalendarPermissionSurePopup extends CenterPopupView {



    public CalendarPermissionSurePopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int getImplLayoutId() {
        return R.layout.calendar_permission_popup;
    }
}
