// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWMediaFile): a file (or,
// subclassed, an image) message given by name and path / content URI.
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;

public class WWMediaFile extends WWMediaMessage {
  public String fileName;
  public String filePath;
  public byte[] fileData;

  @Override
  public int getType() {
    return 6;
  }

  @Override
  public boolean checkArgs() {
    return super.checkArgs() && (!TextUtils.isEmpty(filePath) || (fileData != null && fileData.length > 0));
  }

  @Override
  public void toBundle(Bundle bundle) {
    super.toBundle(bundle);
    bundle.putString("_wwfileobject_fileName", fileName);
    bundle.putString("_wwfileobject_filePath", filePath);
    bundle.putByteArray("_wwfileobject_fileData", fileData);
  }

  @Override
  public void fromBundle(Bundle bundle) {
    super.fromBundle(bundle);
    fileName = bundle.getString("_wwfileobject_fileName");
    filePath = bundle.getString("_wwfileobject_filePath");
    fileData = bundle.getByteArray("_wwfileobject_fileData");
  }
}
