package androidx.fragment.app

/** R8 name of an animation effect: [c] its animation info, whose operation completes effects. */
class d_2(@JvmField val c: Info) {
    class Info(@JvmField val a: Operation)

    class Operation {
        val completed = ArrayList<Any>()

        fun c(effect: d_2) {
            completed.add(effect)
        }
    }
}
