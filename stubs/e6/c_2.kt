// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): its R8-named log tag
// builder (t: a tag and the client's register tag).
package e6

object c_2 {
    @JvmStatic
    fun t(tag: String, registerTag: String?): String = if (registerTag.isNullOrEmpty()) tag else "${tag}_$registerTag"
}
