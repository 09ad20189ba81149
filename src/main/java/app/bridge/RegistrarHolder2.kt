package app.bridge

import app.platform2.ErrorReporter

// Every kind stores the registrar the same way.
class RegistrarHolder2(val registrar: ErrorReporter, kind: Int)
