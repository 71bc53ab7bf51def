/*
 * Shows a centred dialog asking the user to open another app, chosen by packageName, and use it
 * for 15 seconds. The entry state in superDoubleBean picks the title and the highlighted
 * instruction text. The reward figure is gold beans times the multiplier. The action button
 * launches the package when it is installed, otherwise shows a toast, and in both cases then calls
 * onClickListener. Closing, like giveUp, dismisses and resets ActiveConfig.
 */
package com.velvarix.leduobao.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.core.CenterPopupView
import com.velvarix.leduobao.R
import com.velvarix.leduobao.bean.ActiveConfig
import com.velvarix.leduobao.bean.SuperDoubleBean
import com.velvarix.leduobao.utils.extension.orDefault
import com.velvarix.leduobao.utils.extension.toast
import base.widget.app.util.span.setColorSpan
import base.widget.app.util.span.setSizeSpan

@SuppressLint("ViewConstructor")
class OpenApp15sPopup(
    var activity: Activity,
    var superDoubleBean: SuperDoubleBean,
    val onClickListener: () -> Unit) : CenterPopupView(
    activity
) {

    /**
     * Read in onCreate for the shown label and again on each tap for launching, so changing it
     * after creation moves the launch target but not the text.
     */
    var packageName: String? = "com.velvarix.qianshunlu"

    override fun getImplLayoutId(): Int {
        return R.layout.open_app_15s_popup
    }

    override fun onCreate() {
        super.onCreate()
        val appName: String = if (packageName.isNullOrEmpty()) {
            ""
        } else {
            AppUtils.getAppName(packageName)
        }
        // 关键：设置 dialog 窗口透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        if (superDoubleBean.state == SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER) {
            val atvtitle = findViewById<AppCompatTextView>(R.id.atv_title)
            atvtitle.text = "离完成只差最后一步了"
            val text = "打开${appName}app并使用15秒\n即可完成任务"
            findViewById<TextView?>(R.id.tv_title)?.let {
                // Offsets shift by the name length n, since the name starts at index 2: with n = 4
                // the colour ranges are 2..9 and 10..15, and with an empty name they are 2..5 and
                // 6..11. The last range, the final two characters, is also scaled by 1.2.
                val spanExamples = text
                    .setColorSpan(2..5 + appName.length, Color.parseColor("#FFFCD95C"))
                    .setColorSpan(6 + appName.length..11 + appName.length, Color.parseColor("#FFFCD95C"))
                    .setColorSpan(text.length - 2..text.length, Color.parseColor("#FFFCD95C"))
                    .setSizeSpan(text.length - 2..text.length, 1.2f)

                it.text = spanExamples
            }
        } else {
            val atvtitle = findViewById<AppCompatTextView>(R.id.atv_title)
            atvtitle.text = "离提现只差最后一步了"
            val text = "打开${appName}app并使用15秒\n即可完成提现任务"
            findViewById<TextView?>(R.id.tv_title)?.let {
                // Same offsets as the other branch, except that the tail range covers the final
                // four characters instead of two.
                val spanExamples = text
                    .setColorSpan(2..5 + appName.length, Color.parseColor("#FFFCD95C"))
                    .setColorSpan(6 + appName.length..11 + appName.length, Color.parseColor("#FFFCD95C"))
                    .setColorSpan(text.length - 4..text.length, Color.parseColor("#FFFCD95C"))
                    .setSizeSpan(text.length - 4..text.length, 1.2f)

                it.text = spanExamples
            }
        }
        findViewById<TextView?>(R.id.tvNum2)?.let {
            // goldBeans "50" with multiple 2 shows 100; a goldBeans that isn't an integer gives
            // null from toIntOrNull and falls back through orDefault(1), so the figure becomes the
            // multiple itself.
            it.text = ((superDoubleBean.goldBeans.toIntOrNull().orDefault(1) * superDoubleBean.multiple).toString())
        }
        findViewById<TextView?>(R.id.btTitle)?.setOnClickListener {
            if (!packageName.isNullOrEmpty() && AppUtils.isAppInstalled(packageName)) {
                AppUtils.launchApp(packageName)
            } else {
                "应用还未安装".toast()
            }
            // Called whether or not the launch happened; the popup itself stays open.
            onClickListener.invoke()
        }
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            dismiss()
            ActiveConfig.reset()
        }
    }

    /**
     * Gives the task up (SuperGiveUpPopup's exit): the same as the close button.
     */
    fun giveUp() {
        dismiss()
        ActiveConfig.reset()
    }

    fun isTaskType(type: String): Boolean {
        return when (type) {
            "FIRST_GET", "SHARE_VIDEO", "LIKE", "TASK" -> {
                true
            }

            else -> {
                false
            }

        }
    }
}
