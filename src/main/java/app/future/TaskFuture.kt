package app.future

/** A task's future, cancelled without interrupting (ResConfigTaskRunner kind 21). */
typealias TaskFuture = java.util.concurrent.Future<*>
