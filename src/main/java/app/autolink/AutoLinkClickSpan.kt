package app.autolink

import android.view.View
import io.github.armcha.autolink.AutoLinkTextView

class AutoLinkClickSpan(
    private val textView: AutoLinkTextView,
    private val item: AutoLinkItem,
    index: Int,
    normalColor: Int,
    selectedColor: Int
) : BaseAutoLinkSpan(normalColor, selectedColor) {

    override fun onClick(widget: View) {
        // Hands the clicked item to the text view's click handler, if one is set.
        textView.onAutoLinkClick?.invoke(item)
    }

}
