/*
 * Asks the user to grant usage access by listing steps that name this app's own label. A button
 * opens the system Usage Access settings screen and then dismisses, and a cancel button only
 * dismisses. Nothing is reported back to the caller and no shared state is touched.
 */
package com.velvarix.leduobao.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AppUtils
import com.flyco.roundview.RoundLinearLayout
import com.lxj.xpopup.core.CenterPopupView
import com.velvarix.leduobao.R

@SuppressLint("ViewConstructor")
class SuperDoublePermiss(
    context: Activity
) : CenterPopupView(context) {


    /**
     * Only dismisses; unlike the close actions of the other popups, it resets nothing.
     */
    fun closePopup() {
        dismiss()
    }

    private var rootView: RoundLinearLayout? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()


        rootView= findViewById<RoundLinearLayout>(R.id.root_view)

        val atvHint = findViewById<TextView>(R.id.atv_hint)
        atvHint.text = "1、在列表中找到“${AppUtils.getAppName()}”app；\n" +
                "2、打开设置开关查看系统进程权限；\n" +
                "3、开启完成，开始获得神秘礼包。"
        val atvGo2system = findViewById<AppCompatTextView>(R.id.atv_go2system)
        atvGo2system.setOnClickListener {
            startUsageAccessSettings(context)
            dismiss()
        }
        val atvCancel = findViewById<AppCompatTextView>(R.id.atv_cancel)
        atvCancel.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Launch failures, such as no activity handling the settings action, are caught and printed,
     * so the caller's dismiss still runs afterwards.
     */
    private fun startUsageAccessSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 添加标志
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.super_permiss_popup
    }

}
