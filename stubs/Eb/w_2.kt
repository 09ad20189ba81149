// Stand-ins for R8-named text helpers of the Kotlin runtime as R8 left them (not served under these
// names): w_2.r0(text, prefix, ignoreCase), whether text starts with prefix; o_2.C0(text), whether text
// is blank.
package Eb

object w_2 {
    @JvmStatic
    fun r0(text: String, prefix: String, ignoreCase: Boolean): Boolean = text.startsWith(prefix, ignoreCase)
}

object o_2 {
    @JvmStatic
    fun C0(text: CharSequence): Boolean = text.isBlank()
}
