// Stand-in for the carrier one-key login SDK's auth result handler (not served, no carrier server here):
// deliverResult hands a result code and message to the listener the handler was made with.
package com.cmic.gen.sdk.auth;

public class AuthResultHandler {
  /** Receives the auth result code and message. */
  public interface Listener {
    void onResult(int code, String message);
  }

  private final Listener listener;

  public AuthResultHandler(Listener listener) {
    this.listener = listener;
  }

  public static void deliverResult(AuthResultHandler handler, int code, String message) {
    if (handler != null && handler.listener != null) {
      handler.listener.onResult(code, message);
    }
  }
}
