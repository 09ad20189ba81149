package app.turing

/** What a token request hands back to Dart: the SDK's code and, on success, the token text. */
data class DeviceTokenResult(val code: Int, val token: String?)
