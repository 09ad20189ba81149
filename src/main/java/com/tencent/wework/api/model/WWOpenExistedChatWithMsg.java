/*
 * Packs a request to open an existing chat, with an optional media attachment, into an Android
 * Bundle and reads it back, and pairs it with a response that supplies only its type code and a
 * URI. The login user id and chat id travel as byte arrays made by OpenDataUtils.process under the
 * shared sKey. The attachment rides as a nested bundle from BaseMessage.pack. fromBundle must read
 * exactly the keys that toBundle writes.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wework.api.util.OpenDataUtils;

public class WWOpenExistedChatWithMsg {
  public static class Req
    extends WWBaseMessage
  {
    public WWMediaMessage attachment;
    public String chatId;
    public String loginOpenUserid;

    public Req() {}

    public Req(String loginOpenUserid, String schema)
    {
      this.loginOpenUserid = loginOpenUserid;
      this.schema = schema;
    }

    public WWBaseRespMessage NewRsp()
    {
      Resp resp = new Resp();
      initRsp(resp);
      return resp;
    }

    public boolean checkArgs()
    {
      // Valid only when appId, schema and loginOpenUserid are all non-empty; chatId and attachment
      // are not checked.
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema)) && (!TextUtils.isEmpty(this.loginOpenUserid));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("_openuserid"), sKey);
      this.chatId = OpenDataUtils.deprocess(bundle.getByteArray("_chat"), sKey);
      // The nested "_msg" bundle must parse to a WWMediaMessage, or the cast throws.
      this.attachment = ((WWMediaMessage)BaseMessage.parse(bundle.getBundle("_msg")));
    }

    public int getType()
    {
      return 1006;
    }

    public void setNeedUpdateSession(boolean needUpdateSession)
    {
      this.needUpdateSession = needUpdateSession;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_openuserid", OpenDataUtils.process(this.loginOpenUserid, sKey));
      bundle.putByteArray("_chat", OpenDataUtils.process(this.chatId, sKey));
      bundle.putBundle("_msg", BaseMessage.pack(this.attachment));
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public int getType()
    {
      return 2006;
    }

    public Uri toUri()
    {
      return super.toUri().buildUpon().authority("opendata").build();
    }
  }
}
