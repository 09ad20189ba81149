// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject): a mini
// program card (its user name, page path, type and fallback web page).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;
  public String userName;
  public String path;
  public int miniprogramType;

  @Override
  public int type() {
    return 36;
  }

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wxminiprogram_webpageurl", webpageUrl);
    bundle.putString("_wxminiprogram_username", userName);
    bundle.putString("_wxminiprogram_path", path);
    bundle.putInt("_wxminiprogram_type", miniprogramType);
  }

  @Override
  public boolean checkArgs() {
    return userName != null && !userName.isEmpty() && webpageUrl != null && !webpageUrl.isEmpty();
  }
}
