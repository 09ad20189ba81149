package app.timing

/** Work that runs once its delay has passed. */
fun interface DelayedRunner : Runnable
