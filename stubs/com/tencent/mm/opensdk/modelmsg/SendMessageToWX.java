// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.SendMessageToWX): a share
// request (message and scene) and the WeChat app's reply.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

public final class SendMessageToWX {
  private SendMessageToWX() {}

  public static class Req extends BaseReq {
    public static final int WXSceneSession = 0;
    public static final int WXSceneTimeline = 1;
    public static final int WXSceneFavorite = 2;

    public WXMediaMessage message;
    public int scene;

    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    }

    @Override
    public boolean checkArgs() {
      return message != null && message.checkArgs();
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      if (message != null) {
        message.toBundle(bundle);
      }
      bundle.putInt("_wxapi_sendmessagetowx_req_scene", scene);
    }
  }

  public static class Resp extends BaseResp {
    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
    }
  }
}
