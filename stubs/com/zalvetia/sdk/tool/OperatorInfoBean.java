// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk.tool.OperatorInfoBean): one
// carrier's agreement name, agreement page and slogan shown on the login page.
package com.zalvetia.sdk.tool;

public class OperatorInfoBean {
  public final String privacyName;
  public final String privacyUrl;
  public final String sloganName;

  public OperatorInfoBean(String privacyName, String privacyUrl, String sloganName) {
    this.privacyName = privacyName;
    this.privacyUrl = privacyUrl;
    this.sloganName = sloganName;
  }
}
