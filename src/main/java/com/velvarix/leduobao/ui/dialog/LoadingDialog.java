/*
 * Shows a loading indicator from the XPopup loading layout under the MyTransDialog theme; it has
 * no data or view setup.
 */
package com.velvarix.leduobao.ui.dialog;

import com.dorbero.base.mei.base.BaseDialog;
import com.velvarix.leduobao.R;

public class LoadingDialog extends BaseDialog {

    @Override
    public int getTheme() {
        return R.style.MyTransDialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout._xpopup_center_impl_loading;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }
}
