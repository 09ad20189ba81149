/*
 * Moves a request for a dial ticket, keyed by a login user id and an optional meeting id, through
 * Android Bundles, along with its response of open user ids, a selected ticket and its lifetime.
 * Keys here are plain field names without a leading underscore. The user id, the id list and the
 * ticket pass through OpenDataUtils under sKey, while meetingId and expiresIn are stored as they
 * are.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wework.api.util.OpenDataUtils;

import java.util.List;

public class WWSelectUserDialTicket
{
  public static class Req
    extends WWBaseMessage
  {
    public String loginOpenUserid;
    public String meetingId;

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
      // meetingId is optional: only appId, schema and loginOpenUserid must be non-empty.
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema)) && (!TextUtils.isEmpty(this.loginOpenUserid));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("loginOpenUserid"), sKey);
      this.meetingId = bundle.getString("meetingId");
    }

    public int getType()
    {
      return 1008;
    }

    public void setNeedUpdateSession(boolean needUpdateSession)
    {
      this.needUpdateSession = needUpdateSession;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("loginOpenUserid", OpenDataUtils.process(this.loginOpenUserid, sKey));
      bundle.putString("meetingId", this.meetingId);
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public int expiresIn;
    public List<String> openUserIdList;
    public String selectedTicket;

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.openUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("openUserIdList"), sKey);
      this.selectedTicket = OpenDataUtils.deprocess(bundle.getByteArray("selectedTicket"), sKey);
      // Bundle.getInt returns 0 when "expiresIn" is absent, the same value sibling responses pass
      // as an explicit default.
      this.expiresIn = bundle.getInt("expiresIn");
    }

    public int getType()
    {
      return 2009;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      // The list goes through processOA and the single ticket through process; fromBundle must use
      // deprocessOA and deprocess on the same keys.
      bundle.putByteArray("openUserIdList", OpenDataUtils.processOA(this.openUserIdList, sKey));
      bundle.putByteArray("selectedTicket", OpenDataUtils.process(this.selectedTicket, sKey));
      bundle.putInt("expiresIn", this.expiresIn);
    }

    public Uri toUri()
    {
      return super.toUri().buildUpon().authority("opendata").build();
    }
  }
}
