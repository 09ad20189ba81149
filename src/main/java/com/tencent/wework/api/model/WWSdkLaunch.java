/*
 * Defines an SDK launch request that names an SDK function and a launch code, and its matching
 * response, both moved through Android Bundles. Unlike the sibling messages, both request strings
 * are stored as plain bundle strings with no OpenDataUtils processing.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class WWSdkLaunch
{
  public static class Req
    extends WWBaseMessage
  {
    public String launchCode;
    public String sdkFunc;

    public Req() {}

    public Req(String schema)
    {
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
      // launchCode is optional; only appId, schema and sdkFunc must be non-empty.
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema)) && (!TextUtils.isEmpty(this.sdkFunc));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.launchCode = bundle.getString("_launchcode");
      this.sdkFunc = bundle.getString("_sdkfunc");
    }

    public int getType()
    {
      return 1010;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putString("_launchcode", this.launchCode);
      bundle.putString("_sdkfunc", this.sdkFunc);
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public int getType()
    {
      return 2010;
    }

    public Uri toUri()
    {
      return super.toUri().buildUpon().authority("opendata").build();
    }
  }
}
