/*
 * Holds the pending Flutter result of a contact selection and ends it with an error at most once.
 */
package app.wecom;

import java.util.HashMap;

import io.flutter.plugin.common.MethodChannel.Result;
import support.Texts;

public final class ContactPicker {
  public Result callback;

  public final void fail(Integer errCode, String code, String message, String detail) {
    final Result cb = callback;
    if (cb == null) return;
    // Clearing the field before replying makes later calls return early, even when error throws
    // and is only logged.
    callback = null;
    final HashMap<String, Object> details = new HashMap<>();
    details.put("detail", detail);
    if (errCode != null) details.put("code", errCode);
    try {
      cb.error(code, message, details);
    } catch (Throwable t) {
      Texts.logJoined("fail threw: ", t.getMessage(), TAG);
    }
  }

  private static final String TAG = "WeComContactPicker";
}
