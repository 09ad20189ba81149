// Stand-in for an R8-named library helper (j7.a_2.r) that no file of the tree holds and whose library
// can't be told from its one call: MessageRouter kind 0 hands it the second biometric
// authentication's result before using the authenticated cipher. It checks nothing here.
package j7

object a_2 {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun r(result: Any?) {}
}
