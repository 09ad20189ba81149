// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWAuthMessage): the login
// request and the WeCom app's reply (the auth code).
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWAuthMessage {
  public static class Req extends WWBaseMessage {
    public String state;

    @Override
    public WWBaseRespMessage NewRsp() {
      Resp resp = new Resp();
      initRsp(resp);
      resp.state = state;
      return resp;
    }

    @Override
    public boolean checkArgs() {
      return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(schema);
    }

    @Override
    public int getType() {
      return 1001;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wwauthmsg_state", state);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      state = bundle.getString("_wwauthmsg_state");
    }
  }

  public static class Resp extends WWBaseRespMessage {
    public String code;
    public String state;

    @Override
    public int getType() {
      return 2001;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wwauthmsg_code", code);
      bundle.putString("_wwauthmsg_state", state);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      code = bundle.getString("_wwauthmsg_code");
      state = bundle.getString("_wwauthmsg_state");
    }
  }
}
