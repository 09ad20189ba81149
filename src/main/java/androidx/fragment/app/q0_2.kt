package androidx.fragment.app

/** R8 name of the fragment transition support; [a] is the platform implementation (none here). */
object q0_2 {
    @JvmField
    val a: Any? = null
}
