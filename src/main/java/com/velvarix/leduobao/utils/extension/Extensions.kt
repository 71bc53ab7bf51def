package com.velvarix.leduobao.utils.extension

import android.view.View
import app.util.ToastUtils2
import com.velvarix.leduobao.ShuaApplication

/** The text, or [default] when it is null. */
fun String?.orDefault(default: String = ""): String = this ?: default

/** The number, or [default] when it is null. */
fun Int?.orDefault(default: Int = 0): Int = this ?: default

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/** Shows this text in the app's shared toast. */
fun String.toast() {
    ToastUtils2.showToast(ShuaApplication.appContext, this)
}
