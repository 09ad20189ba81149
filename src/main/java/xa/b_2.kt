package xa

/** The url_launcher error sent back to Dart when a launch needs an activity and none is attached. */
class b_2 : RuntimeException("Launching a URL requires a foreground activity.") {
    val code = "NO_ACTIVITY"
    val details: Any? = null
}
