// Stand-in for an R8-named class of CameraX (not served here): the failure a camera control reports
// when it can't act (message, reason code, an unused marker char).
package G2

class l_2(message: String, @JvmField val a: Int, @Suppress("UNUSED_PARAMETER") marker: Char) : Exception(message)
