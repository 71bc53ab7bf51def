/*
 * Centered popup for a mission reward: it shows the bean count times the multiplier, picks the
 * button label from the entry state and task progress, and wires three click targets. The button
 * runs the caller's callback and closes, the close icon resets ActiveConfig, and the underlined
 * link opens and saves the customer service image.
 */
package com.velvarix.leduobao.advert.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.ImageLoader2
import com.lxj.xpopup.core.CenterPopupView
import com.velvarix.leduobao.R
import com.velvarix.leduobao.bean.ActiveConfig
import com.velvarix.leduobao.bean.SuperDoubleBean
import com.velvarix.leduobao.utils.extension.orDefault

@SuppressLint("ViewConstructor")
class MissionRewardsPopup(
        var activity: Activity,
        var superDoubleBean: SuperDoubleBean,
        val onClickListener: () -> Unit,
) : CenterPopupView(
        activity
) {

    private var rootView: LinearLayout? = null

    var goldBean: String = ""

    override fun getImplLayoutId(): Int {
        return R.layout.mission_rewards_popup
    }

    private var operationSteps: String = "操作步骤：1.点击下面按钮观看视频，下载视频里的App并使用15秒，即可获得x100倍元宝奖励"

    override fun onCreate() {
        super.onCreate()

        rootView = findViewById<LinearLayout>(R.id.root_view)
        // This label is set again below with task progress, so the later branch decides the final
        // text.
        rootView?.findViewById<TextView>(R.id.btTitle)?.text =
                if (superDoubleBean.state == SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER) {
                    "开心收下"
                } else {
                    "已完成，去提现"
                }
       
        rootView?.findViewById<TextView>(R.id.tvNum2)?.run {
            // With goldBeans "50" and multiple 3 this shows 150; a null or non-numeric goldBeans
            // counts as 1, giving 3.
            text=(superDoubleBean.goldBeans?.toIntOrNull().orDefault(1) * superDoubleBean.multiple.orDefault()).toString()
        }
        goldBean =
                (superDoubleBean.goldBeans?.toIntOrNull().orDefault(1) * superDoubleBean.multiple.orDefault()).toString()


        if (superDoubleBean.state == SuperDoubleManger.EnterState.HOME_BUBBLE_SUPER) {
            rootView?.findViewById<TextView>(R.id.btTitle)?.text = "开心收下"
        } else {
            // True on the last task: with total 5 and count 4, 5-4-1 is 0, so it shows the
            // finished label; with count 2 it shows "继续完成(3/5)".
            if (superDoubleBean.task_total - superDoubleBean.task_count - 1 == 0) {
                rootView?.findViewById<TextView>(R.id.btTitle)?.text = "已完成，去提现"
            } else {
                rootView?.findViewById<TextView>(R.id.btTitle)?.text =
                        "继续完成(${superDoubleBean.task_count + 1}/${superDoubleBean.task_total})"
            }
        }

        rootView?.findViewById<TextView>(R.id.btTitle)?.setOnClickListener {
            onClickListener.invoke()
            dismiss()
        }


        // Closing this way resets the shared ActiveConfig instead of running the callback.
        rootView?.findViewById<ImageView>(R.id.img_close)?.setOnClickListener {
            ActiveConfig.reset()

            dismiss()
        }
        // Wraps the text already in the layout in underline markup so it reads as a link.
        rootView?.findViewById<TextView>(R.id.tv_download_img)?.text =
                Html.fromHtml("<u>${findViewById<TextView>(R.id.tv_download_img).text}</u>")

        rootView?.findViewById<TextView>(R.id.tv_download_img)?.setOnClickListener {
            // A null or empty URL leaves the click inert, which the !! below relies on.
            if (superDoubleBean.customerServiceUrl.isNullOrEmpty()) return@setOnClickListener
            ImageLoader2.openUrl(context, superDoubleBean.customerServiceUrl!!)
            ImageLoader2.loadBitmap(context!!, superDoubleBean.customerServiceUrl) {
                if (it != null) {
                    ImageLoader2.saveImage(context!!, it, "已将客服二维码保存到本地相册")
                }
            }
        }
    }

}
