// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.SendAuth): the login request
// and the WeChat app's reply (the auth code).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

public final class SendAuth {
  private SendAuth() {}

  public static class Req extends BaseReq {
    public String scope;
    public String state;

    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_SENDAUTH;
    }

    @Override
    public boolean checkArgs() {
      // Only a null or empty scope fails here, unlike the SDK, which also rejects a scope or state
      // longer than its length limit.
      return scope != null && !scope.isEmpty();
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_req_scope", scope);
      bundle.putString("_wxapi_sendauth_req_state", state);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      scope = bundle.getString("_wxapi_sendauth_req_scope");
      state = bundle.getString("_wxapi_sendauth_req_state");
    }
  }

  public static class Resp extends BaseResp {
    public String code;
    public String state;
    public String url;
    public String lang;
    public String country;
    /** Whether the user granted the auth (the oneid WeChat login reads it). */
    public boolean authResult;

    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_SENDAUTH;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_wxapi_sendauth_resp_token", code);
      bundle.putString("_wxapi_sendauth_resp_state", state);
      bundle.putString("_wxapi_sendauth_resp_url", url);
      bundle.putString("_wxapi_sendauth_resp_lang", lang);
      bundle.putString("_wxapi_sendauth_resp_country", country);
      bundle.putBoolean("_wxapi_sendauth_resp_auth_result", authResult);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      code = bundle.getString("_wxapi_sendauth_resp_token");
      state = bundle.getString("_wxapi_sendauth_resp_state");
      url = bundle.getString("_wxapi_sendauth_resp_url");
      lang = bundle.getString("_wxapi_sendauth_resp_lang");
      country = bundle.getString("_wxapi_sendauth_resp_country");
      authResult = bundle.getBoolean("_wxapi_sendauth_resp_auth_result", false);
    }
  }
}
