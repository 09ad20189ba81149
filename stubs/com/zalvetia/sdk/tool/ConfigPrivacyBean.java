// Stand-in for the carrier one-key login SDK (com.zalvetia.sdk, not served; its classes not in the
// tree): a sign-in service. The auth page is the SDK activity OneKeyLoginActivity; the carrier
// answers with a token for this device through the listeners the caller registers.
package com.zalvetia.sdk.tool;

/** One agreement link on the auth page: name, url, link colour and the text after it. */
public class ConfigPrivacyBean {
  public final String name;
  public final String url;
  public final int color;
  public final String midStr;

  public ConfigPrivacyBean(String name, String url, int color, String midStr) {
    this.name = name;
    this.url = url;
    this.color = color;
    this.midStr = midStr;
  }
}
