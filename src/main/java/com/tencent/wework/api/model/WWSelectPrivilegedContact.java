/*
 * Models a request to select privileged contacts for a login user, optionally scoped by a meeting
 * id and by preselected user ids and ticket values. The matching response carries the chosen ids,
 * a ticket, its lifetime and a count. Single strings are encoded with OpenDataUtils.process and
 * string lists with processOA, both under sKey, and are decoded with the matching deprocess calls.
 * Request and response reuse the keys "_data" and "_ticket" with different meanings, so each side
 * must be read with its own type's fromBundle.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wework.api.util.OpenDataUtils;

import java.util.List;

public class WWSelectPrivilegedContact
{
  public static class Req
    extends WWBaseMessage
  {
    public String loginOpenUserid;
    public String meetingId;
    public List<String> selectedOpenUserIds;
    public List<String> selectedTickets;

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
      // Only loginOpenUserid is required beyond appId and schema; meetingId and both selection
      // lists may be left unset.
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema)) && (!TextUtils.isEmpty(this.loginOpenUserid));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("_loginopenuserid"), sKey);
      this.selectedOpenUserIds = OpenDataUtils.deprocessOA(bundle.getByteArray("_data"), sKey);
      // Here "_ticket" holds a list, while the response stores a single string under the same key.
      this.selectedTickets = OpenDataUtils.deprocessOA(bundle.getByteArray("_ticket"), sKey);
      this.meetingId = OpenDataUtils.deprocess(bundle.getByteArray("_meetingid"), sKey);
    }

    public int getType()
    {
      return 1004;
    }

    public void setNeedUpdateSession(boolean needUpdateSession)
    {
      this.needUpdateSession = needUpdateSession;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_loginopenuserid", OpenDataUtils.process(this.loginOpenUserid, sKey));
      bundle.putByteArray("_data", OpenDataUtils.processOA(this.selectedOpenUserIds, sKey));
      bundle.putByteArray("_ticket", OpenDataUtils.processOA(this.selectedTickets, sKey));
      bundle.putByteArray("_meetingid", OpenDataUtils.process(this.meetingId, sKey));
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public int expiresIn;
    public List<String> openUserIdList;
    /**
     * Kept apart from openUserIdList; each is read from its own key, "_selected" and "_data"
     * respectively.
     */
    public List<String> selectedOpenUserIdList;
    public String selectedTicket;
    public int selectedUserCount;

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.openUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_data"), sKey);
      this.selectedTicket = OpenDataUtils.deprocess(bundle.getByteArray("_ticket"), sKey);
      // A missing key yields 0 for both ints through the explicit default.
      this.expiresIn = bundle.getInt("_expire", 0);
      this.selectedUserCount = bundle.getInt("_count", 0);
      this.selectedOpenUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_selected"), sKey);
    }

    public int getType()
    {
      return 2004;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_data", OpenDataUtils.processOA(this.openUserIdList, sKey));
      bundle.putByteArray("_ticket", OpenDataUtils.process(this.selectedTicket, sKey));
      bundle.putInt("_expire", this.expiresIn);
      bundle.putInt("_count", this.selectedUserCount);
      bundle.putByteArray("_selected", OpenDataUtils.processOA(this.selectedOpenUserIdList, sKey));
    }

    public Uri toUri()
    {
      return super.toUri().buildUpon().authority("opendata").build();
    }
  }
}
