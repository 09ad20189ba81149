package app.task

/** A request's result code as CallbackAdapter passes it (-3 when the request gave no result). */
class ActionReceiver(@JvmField val result: Int)
