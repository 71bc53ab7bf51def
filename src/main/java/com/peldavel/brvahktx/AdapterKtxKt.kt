/*
 * Extension for a quick adapter that runs the DiffUtil comparison on the Default dispatcher, then
 * applies the result and new list back in the caller's context.
 */
package com.peldavel.brvahktx

import androidx.recyclerview.widget.DiffUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Computes the diff off the main thread, then applies it to the adapter. */
suspend inline fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.setNewDiffDataAsync(
    baseQuickDiffCallback: BaseQuickDiffCallback<T>,
    detectMoves: Boolean
) {
    // The old list must be set before diffing, since the callback compares it against its new
    // list.
    baseQuickDiffCallback.setOldList(this.data)
    val diffResult =
            withContext(Dispatchers.Default) { DiffUtil.calculateDiff(baseQuickDiffCallback, detectMoves) }
    setNewDiffData(diffResult, baseQuickDiffCallback.newList)
}
