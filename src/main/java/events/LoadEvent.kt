package events

/** One event of a load session, as its listeners get it. */
class LoadEvent
