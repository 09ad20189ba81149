package store

import coroutine.TaskContinuation
import flow.DataFlow
import functions.Transform

/** A data store: its data as a flow, and updates through a transform. */
interface PreferenceStore {
    fun getData(): DataFlow
    fun collectData(transform: Transform, continuation: TaskContinuation): Any?
}
