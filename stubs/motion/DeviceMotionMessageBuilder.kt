// Stand-in for androidx.activity's BackEventCompat as of 1.12 (the served 1.8.2 lacks the frame time):
// a back gesture's edge, progress, touch point and frame time.
package motion

class DeviceMotionMessageBuilder(
    val swipeEdge: Int,
    val progress: Float,
    val touchX: Float,
    val touchY: Float,
    val frameTimeMillis: Long,
)
