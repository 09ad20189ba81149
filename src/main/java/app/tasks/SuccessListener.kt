package app.tasks

/** Told the result of a finished task. */
interface SuccessListener {
    fun onSuccess(result: Any?)
}
