package base.widget.app.util.span

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan

/*
 * Span helpers for chained styling of one text. A range runs from its first index up to, not
 * including, its last one (so 0..text.length covers the whole text); it is clipped to the text.
 */

/** Colours the characters of [range]. */
fun CharSequence.setColorSpan(range: IntRange, color: Int): CharSequence =
    withSpan(range, ForegroundColorSpan(color))

/** Scales the characters of [range] by [proportion] of the normal text size. */
fun CharSequence.setSizeSpan(range: IntRange, proportion: Float = 1.5f): CharSequence =
    withSpan(range, RelativeSizeSpan(proportion))

private fun CharSequence.withSpan(range: IntRange, span: Any): CharSequence {
    val spannable = this as? SpannableString ?: SpannableString(this)
    val start = range.first.coerceIn(0, length)
    val end = range.last.coerceIn(start, length)
    spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
