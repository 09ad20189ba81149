// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXImageObject): an image given
// as bytes or as a path / content URI.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXImageObject implements WXMediaMessage.IMediaObject {
  public byte[] imageData;
  public String imagePath;

  @Override
  public int type() {
    return 2;
  }

  @Override
  public void serialize(Bundle bundle) {
    bundle.putByteArray("_wximageobject_imageData", imageData);
    bundle.putString("_wximageobject_imagePath", imagePath);
  }

  @Override
  public boolean checkArgs() {
    return (imageData != null && imageData.length > 0) || (imagePath != null && !imagePath.isEmpty());
  }
}
