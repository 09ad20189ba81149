package app.cache

import events.EventSink

/** A file-save request and the sink told when its switch changes (ActionRunnable kind 0; a null sink is told nothing). */
class FileSaveRequest(@JvmField val eventSink: EventSink?)
