package androidx.appcompat.widget

/** R8-merged holder: kind 27 holds the MoaLoginPlugin of a LoginSession in c. */
class g0_2(@JvmField var c: Any?, @JvmField val kind: Int)
