package app.session

import io.flutter.plugin.common.MethodChannel

/** Tells Dart a new session key (DispatchTask kind 7) on its channel, while attached. */
class SessionKeyPlugin {
    @JvmField var channel: MethodChannel? = null
}
