// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWMediaLink): a link
// message.
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaLink extends WWMediaMessage {
  public String webpageUrl;

  @Override
  public int getType() {
    return 5;
  }

  @Override
  public boolean checkArgs() {
    return super.checkArgs() && !TextUtils.isEmpty(webpageUrl);
  }

  @Override
  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putString("_wwwebpageobject_webpageUrl", webpageUrl);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    webpageUrl = bundle.getString("_wwwebpageobject_webpageUrl");
  }
}
