package app.orientation

/** State of one orientation stream: the last orientation label sent, so only changes are sent. */
class OrientationState {
    @JvmField
    var lastOrientation: String? = null
}
