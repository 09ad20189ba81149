package app.turing

/**
 * The go-ahead check each Turing SDK asks before handing out a token (a false answer gives
 * -10019). Dart calls init only once the user has agreed, so the app answers yes for either SDK.
 */
enum class SdkCallback : com.tencent.obdarel.sdk.base.TuringCheck, com.obdarel.sdk.pri_mini.TuringCheck {
  DOMESTIC,
  OVERSEAS;

  override fun a(): Boolean = true
}
