package androidx.recyclerview.widget

import android.app.Activity

/**
 * Keeps the activities a callback is registered for (at most [capacity]): [register] runs the
 * registration for an activity not yet held, [unregister] undoes it for one that is. With
 * [allowDuplicates] an activity may be registered again while held.
 */
class BoundedBuffer(val capacity: Int, val allowDuplicates: Boolean) {
    private val held = ArrayList<Activity>()

    @Synchronized
    fun register(activity: Activity, register: (Activity) -> Unit, unregister: (Activity) -> Unit) {
        if (!allowDuplicates && held.contains(activity)) return
        if (held.size >= capacity) {
            // The oldest registration is undone to make room.
            unregister(held.removeAt(0))
        }
        register(activity)
        held.add(activity)
    }

    @Synchronized
    fun unregister(activity: Activity, unregister: (Activity) -> Unit) {
        if (held.remove(activity)) unregister(activity)
    }
}
