/*
 * Shows a full-width centred dialog for the double-reward task; its content line is a fixed
 * message for the home-bubble entry state, or otherwise the number of remaining tasks. The double
 * button forwards to insertListener, ignores rapid repeat taps and leaves the dialog open. The
 * close button resets ActiveConfig and dismisses, and every dismiss, however triggered, then calls
 * disMissListener.
 */
package com.velvarix.leduobao.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.velvarix.leduobao.R
import com.velvarix.leduobao.bean.ActiveConfig
import com.velvarix.leduobao.bean.SuperDoubleBean
import com.velvarix.leduobao.utils.DoubleClickUtils

class SuperDoublePopup(
    context: Activity,
    val disMissListener: () -> Unit,
    val downloadListener: () -> Unit,
    val insertListener: () -> Unit,
    val superDoubleBean: SuperDoubleBean,
    val awardAmount: Int? = 3,
) : CenterPopupView(context) {


    fun closePopup() {
        dismiss()
    }

    /**
     * Because the listener runs after super.dismiss, closePopup, the close button and any other
     * caller of dismiss all report it, once per call.
     */
    override fun dismiss() {
        super.dismiss()
        disMissListener.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.super_buttle_popup2
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    private var rootView: RelativeLayout? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()


        rootView = findViewById<RelativeLayout>(R.id.root_view)


        // Remaining tasks, clamped to at least 1: total 5 with count 3 gives 2, while count 5 or 7
        // gives 0 or -2 and is shown as 1.
        var tempNum = superDoubleBean.task_total - superDoubleBean.task_count
        if (tempNum < 1) {
            tempNum = 1
        }
        if (superDoubleBean.state == SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER) {
            findViewById<TextView>(R.id.tv_content).text = "完成任务即可获得一份神秘大礼包"
        } else {
            findViewById<TextView>(R.id.tv_content).text = "完成" + tempNum + "个神秘礼包,即可提现"
        }

        rootView?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener {
            ActiveConfig.reset()
            dismiss()
        }
        rootView?.findViewById<LinearLayout>(R.id.layout_double)?.setOnClickListener {
            if (DoubleClickUtils.getInstance().isFastDoubleClick) {
                return@setOnClickListener
            }
            insertListener?.invoke()
        }
    }

}
