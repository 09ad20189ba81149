// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.modelmsg.WXFileObject): a file given as
// a path / content URI.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

public class WXFileObject implements WXMediaMessage.IMediaObject {
  public String filePath;

  @Override
  public int type() {
    return 6;
  }

  @Override
  public void serialize(Bundle bundle) {
    bundle.putString("_wxfileobject_filePath", filePath);
  }

  @Override
  public boolean checkArgs() {
    return filePath != null && !filePath.isEmpty();
  }
}
