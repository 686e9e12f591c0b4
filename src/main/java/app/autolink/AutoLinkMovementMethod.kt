/*
 * Tracks which link span a finger is on so it can be drawn pressed and selected. A down event
 * picks the span and a move off it cancels the press. Any other action ends the gesture and is
 * passed to LinkMovementMethod only while a span is still active.
 */
package app.autolink

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.MotionEvent
import android.widget.TextView

internal class AutoLinkMovementMethod : LinkMovementMethod() {

    private var activeSpan: BaseAutoLinkSpan? = null

    /**
     * Converts the touch point to layout coordinates by removing padding and adding scroll, then
     * takes the character offset under it. For example, a tap at x=50 with 16 px left padding and
     * scrollX 0 gives x=34.
     */
    private fun getClickedSpan(textView: TextView, spannable: Spannable, event: MotionEvent): BaseAutoLinkSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()

        x -= textView.totalPaddingLeft
        y -= textView.totalPaddingTop

        x += textView.scrollX
        y += textView.scrollY

        val layout = textView.layout
        val line = layout.getLineForVertical(y)
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())

        val spans: Array<out BaseAutoLinkSpan> = spannable.getSpans(offset, offset, BaseAutoLinkSpan::class.java)
        return spans.getOrNull(0)
    }

    override fun onTouchEvent(textView: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                activeSpan = getClickedSpan(textView, spannable, event)
                activeSpan?.let {
                    it.pressed = true
                    Selection.setSelection(spannable, spannable.getSpanStart(activeSpan), spannable.getSpanEnd(activeSpan))
                }
            }
            MotionEvent.ACTION_MOVE -> {

                val linkSpan = getClickedSpan(textView, spannable, event)
                // Moving onto another span or plain text cancels the press, and moving back does
                // not restore it.
                if (activeSpan != null && linkSpan != activeSpan) {
                    activeSpan?.pressed = false
                    activeSpan = null
                    Selection.removeSelection(spannable)
                }
            }
            else -> {
                activeSpan?.let {
                    it.pressed = false
                    super.onTouchEvent(textView, spannable, event)
                }
                activeSpan = null
                Selection.removeSelection(spannable)
            }
        }
        // Returns true for every action, reporting each event as handled.
        return true
    }
}
