// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram): the
// request that opens a mini program and the reply with the mini program's extMsg.
package com.tencent.mm.opensdk.modelbiz;

import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

public final class WXLaunchMiniProgram {
  private WXLaunchMiniProgram() {}

  public static class Req extends BaseReq {
    public String userName;
    public String path;
    public int miniprogramType;

    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
    }

    @Override
    public boolean checkArgs() {
      // Only a null or empty userName fails here, unlike the SDK, which also rejects a
      // miniprogramType outside 0 to 2.
      return userName != null && !userName.isEmpty();
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_launch_wxminiprogram_username", userName);
      bundle.putString("_launch_wxminiprogram_path", path);
      bundle.putInt("_launch_wxminiprogram_type", miniprogramType);
    }
  }

  public static class Resp extends BaseResp {
    public String extMsg;

    @Override
    public int getType() {
      return ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putString("_launch_wxminiprogram_ext_msg", extMsg);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      extMsg = bundle.getString("_launch_wxminiprogram_ext_msg");
    }
  }
}
