/*
 * Carries a contact-pick request, which holds an open user id and a schema, and a response holding
 * a list of OpenData contacts, to and from Android Bundles. The user id and the contact list are
 * turned into byte arrays with OpenDataUtils under sKey. A single string uses process/deprocess,
 * and the list uses processOD/deprocessOD.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wework.api.util.OpenDataUtils;

import java.util.List;

public class WWPickContactMessage
{
  public static class Req
    extends WWBaseMessage
  {
    public String openUserID;

    public Req() {}

    public Req(String openUserID, String schema)
    {
      this.openUserID = openUserID;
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
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema)) && (!TextUtils.isEmpty(this.openUserID));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.openUserID = OpenDataUtils.deprocess(bundle.getByteArray("_wwcontactmsg_openuserid"), sKey);
      // Assigned after super.fromBundle, so the schema read from this key replaces any value the
      // base class set.
      this.schema = bundle.getString("_wwcontactmsg_schema");
    }

    public int getType()
    {
      return 1002;
    }

    public void setNeedUpdateSession(boolean needUpdateSession)
    {
      this.needUpdateSession = needUpdateSession;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_wwcontactmsg_openuserid", OpenDataUtils.process(this.openUserID, sKey));
      // Schema is written as a plain string, unlike the user id, so fromBundle reads it back with
      // getString rather than deprocess.
      bundle.putString("_wwcontactmsg_schema", this.schema);
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public List<OpenData> contacts;

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.contacts = OpenDataUtils.deprocessOD(bundle.getByteArray("_wwcontactmsg_data"), sKey);
    }

    public int getType()
    {
      return 2002;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_wwcontactmsg_data", OpenDataUtils.processOD(this.contacts, sKey));
    }

    public Uri toUri()
    {
      return super.toUri().buildUpon().authority("opendata").build();
    }
  }
}
