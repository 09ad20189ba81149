package app.auth.theme

/** A response handed to a training instance (runtime/dispatch/DispatchTask kind 1). */
class ResponseHolder
