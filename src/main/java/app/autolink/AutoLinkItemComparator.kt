/*
 * Orders link items by start offset; non-AutoLinkItem arguments fail the cast.
 */
package app.autolink

import java.util.Comparator

class AutoLinkItemComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        return compareValues((first as AutoLinkItem).startPoint, (second as AutoLinkItem).startPoint)
    }
}
