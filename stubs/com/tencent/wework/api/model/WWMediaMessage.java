// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWMediaMessage): a message
// shared to a WeCom chat (title, description, thumbnail).
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public abstract class WWMediaMessage extends WWBaseMessage {
  public String title;
  public String description;
  public byte[] thumbData;
  public String thumbUrl;

  @Override
  public boolean checkArgs() {
    return !TextUtils.isEmpty(appPkg) && !TextUtils.isEmpty(appId);
  }

  @Override
  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putString("_wwobject_title", title);
    bundle.putString("_wwobject_description", description);
    bundle.putByteArray("_wwobject_thumbdata", thumbData);
    bundle.putString("_wwobject_thumbUrl", thumbUrl);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    title = bundle.getString("_wwobject_title");
    description = bundle.getString("_wwobject_description");
    thumbData = bundle.getByteArray("_wwobject_thumbdata");
    thumbUrl = bundle.getString("_wwobject_thumbUrl");
  }
}
