/*
 * Binds each Cash item to an item_sign row: status picks between two amount texts and between the
 * checked and normal backgrounds, while signData's count decides the colour of the connecting
 * lines. signData is stored by setSignData or setTask and read on every convert, so rows bound
 * afterwards use the new value.
 */
package com.velvarix.leduobao.ui.home

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velvarix.leduobao.R
import com.velvarix.leduobao.bean.Cash
import com.velvarix.leduobao.bean.SignDataBean
import com.velvarix.leduobao.utils.extension.orDefault
import com.velvarix.leduobao.utils.extension.hide
import com.velvarix.leduobao.utils.extension.show
import base.widget.app.util.span.setSizeSpan

class SignAdapter : BaseQuickAdapter<Cash, BaseViewHolder>(R.layout.item_sign) {
    override fun convert(holder: BaseViewHolder, bean: Cash) {
          // When status is true, tv_feed shows and atv_sign_money and tv_is_get are hidden, and
          // the reverse when it is false. Both lines use #EE2A38 when the row position is at most
          // the count and #C99758 beyond it; with count 3, positions 0 to 3 get the first colour
          // and 4 onward the second.
          holder.setText(R.id.atv_sign_money,"${bean.value}元".setSizeSpan(0..bean.value.length))
            .setText(R.id.tv_feed,"${bean.value}元".setSizeSpan(0..bean.value.length,1.8f))
            .setGone(R.id.tv_feed, !bean.status)
            .setGone(R.id.atv_sign_money, bean.status)
            .setGone(R.id.tv_is_get, bean.status)
            .setBackgroundColor(R.id.is_sign_success_left, if (signData?.count.orDefault() < holder.layoutPosition) Color.parseColor("#C99758") else Color.parseColor("#EE2A38"))
            .setBackgroundColor(R.id.is_sign_success_right, if (signData?.count.orDefault() < holder.layoutPosition) Color.parseColor("#C99758") else Color.parseColor("#EE2A38"))
            .setImageResource(R.id.aiv_bg,if (bean.status) R.mipmap.sign_check else R.mipmap.sign_normal)
            .addOnClickListener(R.id.root_view)
        // the connecting lines are hidden at both ends of the row
        val line=holder.getView<View>(R.id.is_sign_success_right)
        // Position 6 is treated as the last slot and position 0 as the first.
        if (holder.layoutPosition==6) line.hide() else line.show()

        val line1=holder.getView<View>(R.id.is_sign_success_left)
        if (holder.layoutPosition==0) line1.hide() else line1.show()

        holder.addOnClickListener(R.id.root_view)
    }
    private var signData: SignDataBean? = null


    fun setSignData(signData: SignDataBean?) {
        this.signData = signData
    }

    fun getSignData(): SignDataBean? {
        return signData
    }

    fun setTask(task: SignDataBean) {
        signData = task
    }

}
