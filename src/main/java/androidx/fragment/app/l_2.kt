package androidx.fragment.app

/** R8 name of a transition info; [o] tells whether it is a pop. */
class l_2(@JvmField val o: Boolean)
