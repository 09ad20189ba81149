package app.task

/** An entry of a task list; ResConfigTaskRunner kind 1 finds one by identity. */
open class TaskEntry
