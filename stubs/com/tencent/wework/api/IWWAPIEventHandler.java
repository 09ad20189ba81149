// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.IWWAPIEventHandler): receives
// the WeCom app's reply to a message the app sent.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
  void handleResp(BaseMessage resp);
}
