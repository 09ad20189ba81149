// Stand-in for the QQ open SDK (com.tencent.tauth.IUiListener): the callback a login or share
// request registers; Tencent.onActivityResultData answers it from the QQ app's reply.
package com.tencent.tauth;

public interface IUiListener {
  void onComplete(Object response);

  void onError(UiError error);

  void onCancel();

  void onWarning(int code);
}
