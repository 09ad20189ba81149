package app.remote

/**
 * The gesture side of the remote-control views (bind, touch routing, gesture events) is the view
 * registry itself: ClosureDispatcher and DispatchTask reach it under this name.
 */
typealias TouchGestureHandler = ViewRegistry
