// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXWebpageObject): a web page
// link.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
  public String webpageUrl;

  @Override
  public int type() {
    return 5;
  }

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wxwebpageobject_webpageUrl", webpageUrl);
  }

  @Override
  public boolean checkArgs() {
    return webpageUrl != null && !webpageUrl.isEmpty();
  }
}
