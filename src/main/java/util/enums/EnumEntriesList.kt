/*
 * Presents an enum's values array as a read-only list. It relies on each constant's ordinal
 * matching its index in that array, so lookups are a single identity check rather than a scan.
 */
package util.enums

import app.lists.BaseList
import app.text.ParcelHelper
import java.io.Serializable
import kotlin.enums.EnumEntries

internal class EnumEntriesList<E : Enum<E>>(
    val entries: Array<E>
) : BaseList<E>(0), EnumEntries<E>, Serializable {

    override val size: Int 
        get() = entries.size
    
    override fun get(index: Int): E {
        val length = entries.size
        if (index < 0 || index >= length) {
            throw IndexOutOfBoundsException(ParcelHelper.format(index, length, "index: ", ", size: "))
        }
        return entries[index]
    }

    /**
     * The ordinal only hints at a slot; getOrNull plus the identity check rejects a constant that
     * does not belong to this array.
     */
    override fun contains(element: E): Boolean {
        val idx = element.ordinal
        return idx >= 0 && entries.getOrNull(idx) === element
    }

    override fun indexOf(element: E): Int {
        val idx = element.ordinal
        return if (idx >= 0 && entries.getOrNull(idx) === element) idx else -1
    }

    /**
     * Enum constants are unique, so the first and last index are always the same.
     */
    override fun lastIndexOf(element: E): Int {
        return indexOf(element)
    }
}
