package app.camera2

/** A request handed to a training instance while it waits (DispatchTask kind 4). */
class PendingRequest
