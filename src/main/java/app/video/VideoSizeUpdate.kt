package app.video

/** A video size change for a renderer host, its target (DispatchTask kind 12). */
class VideoSizeUpdate(@JvmField val target: Any?)
