/*
 * Holds an error reporter passed as a registrar; every flag value, including unlisted ones, stores
 * the same object unchanged.
 */
package app.bridge

import app.platform2.ErrorReporter

class RegistrarHolder(pigeonRegistrar: ErrorReporter, flag: Int) {
    val registrar: ErrorReporter
    init {
        when (flag) {
            1 -> {
                this.registrar = pigeonRegistrar
            }
            2 -> {
                this.registrar = pigeonRegistrar
            }
            3 -> {
                this.registrar = pigeonRegistrar
            }
            else -> {
                this.registrar = pigeonRegistrar
            }
        }
    }
}
