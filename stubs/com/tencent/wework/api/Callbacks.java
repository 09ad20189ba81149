// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.Callbacks): callbacks the API
// hands results to.
package com.tencent.wework.api;

public final class Callbacks {
  private Callbacks() {}

  /** Told the new session key after the WeCom app updated the session. */
  public interface SessionKeyUpdateCallback {
    void onResult(String sessionKey);
  }
}
