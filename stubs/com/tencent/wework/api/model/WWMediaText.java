// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWMediaText): a text
// message.
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaText extends WWMediaMessage {
  public String text;

  public WWMediaText() {}

  public WWMediaText(String text) {
    this.text = text;
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public boolean checkArgs() {
    return super.checkArgs() && !TextUtils.isEmpty(text);
  }

  @Override
  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putString("_wwtextobject_text", text);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    text = bundle.getString("_wwtextobject_text");
  }
}
