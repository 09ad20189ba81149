// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWBaseRespMessage): the
// WeCom app's reply, with its error code (0 ok, 1 cancelled) and message.
package com.tencent.wework.api.model;

import android.os.Bundle;

public abstract class WWBaseRespMessage extends BaseMessage {
  public static final int ERR_OK = 0;
  public static final int ERR_CANCEL = 1;
  public static final int ERR_FAIL = 2;

  public int errCode;
  public String errMsg;

  @Override
  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putInt("_wwapi_baseresp_errcode", errCode);
    bundle.putString("_wwapi_baseresp_errmsg", errMsg);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    errCode = bundle.getInt("_wwapi_baseresp_errcode");
    errMsg = bundle.getString("_wwapi_baseresp_errmsg");
  }
}
