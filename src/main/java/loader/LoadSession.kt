package loader

/** A load in progress, the target of ConfigSnapshot's load-event branch. */
class LoadSession

/** Handles each event of a load session. */
interface LoadEventListener {
    fun handle(o: Any?)
}
