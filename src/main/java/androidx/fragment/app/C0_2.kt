package androidx.fragment.app

/** R8 name of a special-effects operation; [c] is its fragment. */
class C0_2(@JvmField val c: FragmentRef) {
    /** What a transition reads of a fragment. */
    interface FragmentRef {
        fun getEnterTransitionCallback(): Any?
    }
}
