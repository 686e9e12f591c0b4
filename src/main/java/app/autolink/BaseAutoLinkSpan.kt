/*
 * Clickable span that draws its text in one of two colors, chosen by a pressed flag that
 * AutoLinkMovementMethod sets during touches.
 */
package app.autolink

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class BaseAutoLinkSpan(private val normalColor: Int, private val pressedColor: Int) : ClickableSpan() {

    var pressed: Boolean = false

    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        val color = if(pressed) pressedColor else normalColor
        textPaint.apply {
            isAntiAlias = true
            setColor(color)
            // Replaces the link color and underline that the super call applies.
            isUnderlineText = false
            bgColor = Color.TRANSPARENT
        }
    }
}
