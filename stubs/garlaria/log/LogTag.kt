// Stand-in for the GarlaRia SDK's log tag helper (the maker's, not served): a tag with the
// setting's extra tag appended.
package garlaria.log

object LogTag {
    @JvmStatic
    fun of(tag: String, extraTag: String?): String = if (extraTag.isNullOrEmpty()) tag else "${tag}_$extraTag"
}
