// Start piece of ShareIntention.kt (kind 0: the share intention of an ObneNoPlugin session, its
// plugin in state and its session number in number), while ShareIntention.kt (a merged class whose
// other kinds need media, IM and appcompat files of other parts) is still left out. Delete this
// piece when ShareIntention.kt comes into the build (its fields and this constructor are the same).
package app.task2

class ShareIntention(state: Any?, number: Int, kind: Int) {
    @JvmField val kind: Int = kind
    @JvmField var state: Any? = state
    @JvmField var number: Int = number
}
