package audio

/** Work run for an audio route change while a thread waits on a latch (DispatchTask kind 14). */
interface AudioRouteListener : Runnable
