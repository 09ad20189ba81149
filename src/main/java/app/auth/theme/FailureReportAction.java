/*
 * Deferred PhoneAuthPlugin error report: kind 0 reports a user cancel and any other kind an
 * operator rejection for an empty token, both carrying the stored status code and returning Unit.
 */
package app.auth.theme;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class FailureReportAction implements Function0<Object> {
  public final int kind;
  public final PhoneAuthPlugin owner;
  public final int code;

  public FailureReportAction(PhoneAuthPlugin owner, int code, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.code = code;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0:
        owner.reportError(Integer.valueOf(code),
            "USER_CANCELLED", "user cancelled", "user_cancelled");
        return Unit.INSTANCE;
      default:
        owner.reportError(Integer.valueOf(code),
            "OPERATOR_REJECTED", "empty token", "empty_token");
        return Unit.INSTANCE;
    }
  }
}
