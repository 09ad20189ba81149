// Stand-in for the WeCom (WeWork) open API (com.tencent.wework.api.model.WWKSelectVisibleRangeContact):
// the contact picker request (within the app's visible range) and the picked contacts.
package com.tencent.wework.api.model;

import android.os.Bundle;
import android.text.TextUtils;
import com.tencent.wework.api.util.OpenDataUtils;
import java.util.List;

public class WWKSelectVisibleRangeContact {
  public static class Req extends WWBaseMessage {
    public String loginOpenUserid;
    public List<String> selectedOpenUserIdList;
    public int maxCount;

    @Override
    public WWBaseRespMessage NewRsp() {
      Resp resp = new Resp();
      initRsp(resp);
      return resp;
    }

    @Override
    public boolean checkArgs() {
      return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(schema);
    }

    @Override
    public int getType() {
      return 1012;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putByteArray("_loginopenuserid", OpenDataUtils.process(loginOpenUserid, sKey));
      bundle.putByteArray("_selected", OpenDataUtils.processOA(selectedOpenUserIdList, sKey));
      bundle.putInt("_maxcount", maxCount);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      loginOpenUserid = OpenDataUtils.deprocess(bundle.getByteArray("_loginopenuserid"), sKey);
      selectedOpenUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_selected"), sKey);
      maxCount = bundle.getInt("_maxcount");
    }
  }

  public static class Resp extends WWBaseRespMessage {
    public List<String> openUserIdList;
    public List<String> selectedOpenUserIdList;
    public String selectedTicket;
    public int expiresIn;
    public int selectedUserCount;

    @Override
    public int getType() {
      return 2012;
    }

    @Override
    public void toBundle(Bundle bundle) {
      super.toBundle(bundle);
      bundle.putByteArray("_data", OpenDataUtils.processOA(openUserIdList, sKey));
      bundle.putByteArray("_selected", OpenDataUtils.processOA(selectedOpenUserIdList, sKey));
      bundle.putByteArray("_ticket", OpenDataUtils.process(selectedTicket, sKey));
      bundle.putInt("_expiresin", expiresIn);
      bundle.putInt("_selectedusercount", selectedUserCount);
    }

    @Override
    public void fromBundle(Bundle bundle) {
      super.fromBundle(bundle);
      openUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_data"), sKey);
      selectedOpenUserIdList = OpenDataUtils.deprocessOA(bundle.getByteArray("_selected"), sKey);
      selectedTicket = OpenDataUtils.deprocess(bundle.getByteArray("_ticket"), sKey);
      expiresIn = bundle.getInt("_expiresin");
      selectedUserCount = bundle.getInt("_selectedusercount");
    }
  }
}
