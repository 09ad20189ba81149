package app.taskapi

/** Takes tasks to run, with or without a name, and has a name of its own (app/tasks/TaskEmitter). */
interface TaskTarget {
    fun enqueueTask()

    fun enqueueNamedTask(name: String?)

    fun getName(): String?
}
