// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk.diffdev.OAuthListener): the callbacks of
// a QR scan login session.
package com.tencent.mm.opensdk.diffdev;

public interface OAuthListener {
  void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

  void onQrcodeScanned();

  void onAuthFinish(OAuthErrCode errCode, String authCode);
}
