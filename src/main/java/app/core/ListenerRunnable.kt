package app.core

/** The hub's task priority as ResLoadTask kind 0 names it (ListenerRunnable.Normal). */
typealias ListenerRunnable = Priority
