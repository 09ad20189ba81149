package profile

/** Told how a baseline profile install went (the result codes of the profile installer). */
interface DiagnosticsCallback {
    fun onDiagnostic()

    fun onResultReceived(code: Int, data: Any?)
}
