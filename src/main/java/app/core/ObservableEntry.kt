package app.core

import androidx.lifecycle.D_2

/** A child entry identified by tag whose state can be observed. */
interface ObservableEntry {
    fun identifier(): String?
    fun observableState(): State?

    /** Observers of the entry's state; i adds one. */
    class State {
        val observers = ArrayList<D_2>()

        fun i(observer: D_2) {
            require(!observers.contains(observer)) { "Observer already added" }
            observers.add(observer)
        }
    }
}
