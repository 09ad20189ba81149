// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWBaseMessage): a request
// to the WeCom app; NewRsp gives the matching reply, initRsp copies the request's ids into it.
package com.tencent.wework.api.model;

public abstract class WWBaseMessage extends BaseMessage {
  public WWBaseRespMessage NewRsp() {
    return null;
  }

  protected void initRsp(WWBaseRespMessage resp) {
    resp.transaction = transaction;
    resp.appPkg = appPkg;
    resp.appId = appId;
    resp.agentId = agentId;
    resp.schema = schema;
    resp.sKey = sKey;
  }
}
