package app.record.diagnostics

import android.util.Log

/** Logs the recorder's diagnostics (state changes and failures) under one tag. */
class DiagnosticReporter {
    fun report(recorderId: String, message: String, error: Throwable? = null) {
        if (error != null) Log.w("RecordDiagnostics", "[$recorderId] $message", error)
        else Log.i("RecordDiagnostics", "[$recorderId] $message")
    }
}
