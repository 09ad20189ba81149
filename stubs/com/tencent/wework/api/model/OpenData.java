// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.OpenData): one picked
// contact or department (its type, open id and name).
package com.tencent.wework.api.model;

public class OpenData {
  public int type;
  public String openId;
  public String name;

  public OpenData() {}

  public OpenData(int type, String openId, String name) {
    this.type = type;
    this.openId = openId;
    this.name = name;
  }
}
