package androidx.lifecycle

/** R8 name of a back-press callback that a child entry's state carries. */
open class D_2(@JvmField var enabled: Boolean)
