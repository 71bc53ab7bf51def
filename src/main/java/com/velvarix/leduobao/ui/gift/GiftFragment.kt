/*
 * Hosts an H5Fragment2, built from AppConfig.h5BaseUrl, in the framelayout container, with the
 * root padded below the status bar, plus a shot button that opens AlivcRecordSettingActivity with
 * an entrance extra. setupViews must run before the visibility logic, because it sets isReady and
 * the child reference that onHiddenChanged reads. Showing this fragment asks the child to show its
 * gift popup, canGoBack reports the child's reward popup state, and loadUrl forwards a module for
 * the child to scroll to. Each resume either checks install state or releases SuperDoubleManger,
 * depending on ActiveConfig.state.
 */
package com.velvarix.leduobao.ui.gift

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.lifecycle.ViewModelProviders
import com.velvarix.leduobao.R
import com.velvarix.leduobao.ShuaApplication
import com.velvarix.leduobao.advert.popup.SuperDoubleManger
import com.velvarix.leduobao.base.BaseFragment
import com.velvarix.leduobao.bean.ActiveConfig
import com.velvarix.leduobao.ui.custom.H5Fragment2
import com.velvarix.leduobao.ui.record.AlivcRecordSettingActivity
import app.config.AppConfig
import app.util.ScreenUtils

class GiftFragment : BaseFragment() {

    override fun finishAndReturn() {
        viewModel = ViewModelProviders.of(this).get(GiftViewModel::class.java)
    }

    private lateinit var viewModel: GiftViewModel

    var shotButton: Button? = null

    fun canGoBack(): Boolean {
        // False when no child fragment is attached yet.
        return h5Fragment?.isRewardPopupVisible() ?: false
    }

    var h5Fragment: H5Fragment2? = null

    override fun setupViews(root: View) {
        root.setPadding(0, ScreenUtils.getStatusBarHeight(ShuaApplication.getContext()).toInt(), 0, 0)

        isReady = true

        shotButton = root.findViewById<Button>(R.id.shot)
        shotButton?.let { click ->
            click.setOnClickListener {
                val intent = Intent(activity, AlivcRecordSettingActivity::class.java)
                intent.putExtra("entrance", ENTRANCE_SVIDEO)
                startActivity(intent)
            }
        }

        // After recreation the child manager may already hold the fragment, so it is reused rather
        // than a second copy being added.
        h5Fragment = childFragmentManager.findFragmentById(R.id.framelayout) as? H5Fragment2
        if (h5Fragment == null) {
            h5Fragment = H5Fragment2.createFragment(AppConfig.h5BaseUrl)
            childFragmentManager
                .beginTransaction()
                .add(R.id.framelayout, h5Fragment!!)
                .commit()
        }
    }

    override fun initData() {
    }

    fun loadUrl(url: String?) {
        h5Fragment?.scrollToModule(url)
    }

    private var isFirstShown = false

    private var isReady = false


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Trace after setupViews: the first show takes the else branch, clearing isReady and
            // showing the popup; the second show only sets isFirstShown; each later show calls
            // showGiftPopup.
            if (h5Fragment != null && !isReady) {
                if (!isFirstShown) {
                    isFirstShown = true
                } else {
                    h5Fragment?.showGiftPopup()
                }
            } else {
                isReady = false

                h5Fragment?.showGiftPopup()
            }
        }
    }


    override fun onResume() {
        super.onResume()

        //监听是否安装
        if (ActiveConfig.state != -1) {
            SuperDoubleManger.getInstance().checkInstallState()
        } else {
            SuperDoubleManger.getInstance().release()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_gift

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val ENTRANCE_SVIDEO = "svideo"
    }
}
