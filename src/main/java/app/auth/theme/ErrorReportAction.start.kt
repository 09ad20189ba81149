// Start piece of ErrorReportAction.java (kinds 0 and 1: the carrier's rejection and a failed auth
// page, reported to PhoneAuthPlugin), while ErrorReportAction.java (a merged class whose kind 2
// builds serialization descriptors of other parts) is still left out. Delete this piece when
// ErrorReportAction.java comes into the build (this constructor and kinds 0 and 1 are the same).
package app.auth.theme

class ErrorReportAction(
    @JvmField val owner: Any?,
    @JvmField val message: String?,
    @JvmField val code: Int,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> (owner as PhoneAuthPlugin).reportError(code, "OPERATOR_REJECTED", message, "operator_rejected")
            else -> (owner as PhoneAuthPlugin).reportError(code, "NETWORK_ERROR", message, "present_failed")
        }
        return Unit
    }
}
