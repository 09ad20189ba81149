package androidx.core.view

import androidx.core.graphics.Insets

/**
 * R8 names of the insets builders by API level (l0_2 below 29 … r0_2 from 36): each sets the
 * system window insets (h) and builds (b) through WindowInsetsCompat.Builder.
 */
abstract class s0_2(insets: WindowInsetsCompat) {
    private val builder = WindowInsetsCompat.Builder(insets)

    fun h(systemWindowInsets: Insets) {
        builder.setSystemWindowInsets(systemWindowInsets)
    }

    fun b(): WindowInsetsCompat = builder.build()
}

class l0_2(insets: WindowInsetsCompat) : s0_2(insets)
class m0_2(insets: WindowInsetsCompat) : s0_2(insets)
class n0_2(insets: WindowInsetsCompat) : s0_2(insets)
class o0(insets: WindowInsetsCompat) : s0_2(insets)
class p0_2(insets: WindowInsetsCompat) : s0_2(insets)
class q0_2(insets: WindowInsetsCompat) : s0_2(insets)
class r0_2(insets: WindowInsetsCompat) : s0_2(insets)
