// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbase.BaseReq): a request to the
// WeChat app, carried as intent extras.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
  public String transaction;
  public String openId;

  public abstract int getType();

  public boolean checkArgs() {
    return true;
  }

  public void toBundle(Bundle bundle) {
    bundle.putInt("_wxapi_command_type", getType());
    bundle.putString("_wxapi_basereq_transaction", transaction);
    bundle.putString("_wxapi_basereq_openid", openId);
  }

  public void fromBundle(Bundle bundle) {
    transaction = bundle.getString("_wxapi_basereq_transaction");
    openId = bundle.getString("_wxapi_basereq_openid");
  }
}
