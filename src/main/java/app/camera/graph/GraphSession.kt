package app.camera.graph

import app.camera.core.CameraBackend

/** A capture graph's session and the camera backend it runs on. */
class GraphSession(@JvmField val backend: CameraBackend)
