package app.camera2

/** A camera request's failure and its reason code (SettleLambda kind 0 retries reason 3). */
class CameraException(@JvmField val reason: Int, message: String?) : Exception(message)
