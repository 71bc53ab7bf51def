/*
 * Activity that reads a URL from its intent and hosts an H5Fragment for it in a container layout
 * under an immersive status bar.
 */
package com.velvarix.leduobao.advert

import shared.ui.kit.statusbar.util.StatusBarUtils
import com.dorbero.base.mei.base.BaseActivity
import com.velvarix.leduobao.R
import com.velvarix.leduobao.utils.extension.orDefault

class H5Activity : BaseActivity() {

    var url: String = ""

    companion object {
        @JvmField
        var EXTRA_URL = "load_url"
    }


    override fun getLayoutId(): Int = R.layout.comm_transparent_fl

    override fun initData() {
        url = intent.getStringExtra(EXTRA_URL).orDefault("http://www.baidu.com")
        val h5Fragment = findFragment(H5Fragment::class.java)
        // The fragment is added only when none is found, so a recreated activity that already
        // holds one does not get a second copy.
        if (h5Fragment == null) {
            loadRootFragment(R.id.fl_container, H5Fragment.newInstance(url))
        }
    }

    override fun initView() {
        StatusBarUtils.setImmersive(this,true)
    }

}
