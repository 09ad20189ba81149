package tasks

/** ConfigSnapshot's name for the task completion that app/task/BackgroundTask names TaskSource. */
typealias TaskCompletion = TaskSource
