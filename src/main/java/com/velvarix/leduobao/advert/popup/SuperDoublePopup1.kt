/*
 * Shows a full-width centred dialog. For the cash-activity state it reports task progress, and for
 * every other state it shows the reward amounts carried by the bean, with the red and coin boxes
 * appearing only for values that are neither empty nor "0". Taps on the double area go to
 * insertListener unless DoubleClickUtils flags a rapid repeat. Closing resets ActiveConfig before
 * dismissing, and the overridden dismiss then calls disMissListener.
 */
package com.velvarix.leduobao.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.View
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

class SuperDoublePopup1(
    context: Activity,
    val disMissListener: () -> Unit,
    val downloadListener: () -> Unit,
    val insertListener: () -> Unit,
    val superDoubleBean: SuperDoubleBean,
) : CenterPopupView(context) {


    fun closePopup() {
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        disMissListener.invoke()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.super_buttle_popup3
    }

    override fun getMaxWidth(): Int {
        return XPopupUtils.getWindowWidth(context)
    }

    private var rootView: RelativeLayout? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()

        rootView = findViewById<RelativeLayout>(R.id.root_view)


        // Remaining count clamped to at least 1, so a finished or over-counted task still reads as
        // one left.
        var tempNum = superDoubleBean.task_total - superDoubleBean.task_count
        if (tempNum <= 0) {
            tempNum = 1
        }
        if (superDoubleBean.state == SuperDoubleManger.EnterState.CASH_ACTIVE_SUPER) {
            // INVISIBLE, not GONE, keeps the reward row's space in the layout, while the other
            // branch uses GONE to remove the content line entirely.
            rootView?.findViewById<LinearLayout>(R.id.ll_reward)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
            // Worked cases with total 5: count 4 leaves 1 and shows 1, count 0 shows the total 5,
            // and count 2 shows 2/5, which is done over total rather than the remainder.
            if (tempNum == 1) {
                findViewById<TextView>(R.id.tv_content).text =
                    "完成" + tempNum + "个神秘礼包,即可提现"
            } else {
                if (superDoubleBean.task_count == 0) {
                    findViewById<TextView>(R.id.tv_content).text =
                        "完成" + superDoubleBean.task_total + "个神秘礼包,即可提现"
                } else {
                    findViewById<TextView>(R.id.tv_content).text =
                        "完成" + superDoubleBean.task_count + "/" + superDoubleBean.task_total + "个神秘礼包,即可提现"
                }
            }
        } else {
            rootView?.findViewById<LinearLayout>(R.id.ll_reward)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
            // TextUtils.isEmpty covers null and empty strings; only the exact string "0" counts as
            // zero, so "0.0" or "00" would still show the box.
            if (TextUtils.isEmpty(superDoubleBean.red) || superDoubleBean.red == "0") {
                rootView?.findViewById<RelativeLayout>(R.id.rl_red)?.visibility = View.GONE
            } else {
                rootView?.findViewById<RelativeLayout>(R.id.rl_red)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_red_num)?.text = superDoubleBean.red
            }
            if (TextUtils.isEmpty(superDoubleBean.coin) || superDoubleBean.coin == "0") {
                rootView?.findViewById<RelativeLayout>(R.id.rl_coin)?.visibility = View.GONE
            } else {
                rootView?.findViewById<RelativeLayout>(R.id.rl_coin)?.visibility = View.VISIBLE
                rootView?.findViewById<TextView>(R.id.tv_coin_num)?.text = superDoubleBean.coin
            }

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
