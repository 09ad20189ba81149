// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXMediaMessage): a shared
// message (title, description, thumbnail and one media object).
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXMediaMessage {
  public interface IMediaObject {
    int type();

    void serialize(Bundle bundle);

    boolean checkArgs();
  }

  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;

  public WXMediaMessage() {}

  public WXMediaMessage(IMediaObject mediaObject) {
    this.mediaObject = mediaObject;
  }

  public boolean checkArgs() {
    // Only the media object is checked here, unlike the SDK, which also rejects a missing media
    // object together with a title, description or thumbData over its size limits.
    return mediaObject != null && mediaObject.checkArgs();
  }

  public void toBundle(Bundle bundle) {
    bundle.putString("_wxobject_title", title);
    bundle.putString("_wxobject_description", description);
    bundle.putByteArray("_wxobject_thumbdata", thumbData);
    if (mediaObject != null) {
      bundle.putInt("_wxobject_type", mediaObject.type());
      mediaObject.serialize(bundle);
    }
  }
}
