/*
 * Turns WeCom SDK responses into replies on Flutter results that a WeComLoginPlugin keeps pending:
 * auth responses answer its pendingAuth field, contact selections its ContactPicker, and WeDrive
 * file selections its WedrivePicker. All three follow one rule for errCode: 0 is success, 1 is a
 * user cancel reported as "CANCELLED", and anything else is "FAILED" with detail "errcode_<n>". On
 * success the response fields become HashMaps of plain values, with null strings turned into ""
 * and null lists into empty ones, and the pending result is cleared before it is answered. Other
 * response types are only logged.
 */
package app.wecom;

import android.util.Log;

import com.tencent.wework.api.IWWAPIEventHandler;
import com.tencent.wework.api.model.BaseMessage;
import com.tencent.wework.api.model.WWAuthMessage;
import com.tencent.wework.api.model.WWKSelectVisibleRangeContact;
import com.tencent.wework.api.model.WWSelectWedriveFiles;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import wecom.WeComLoginPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.flutter.plugin.common.MethodChannel.Result;
import support.Texts;

public final class WeComRespHandler implements IWWAPIEventHandler {
  public final WeComLoginPlugin plugin;

  public WeComRespHandler(WeComLoginPlugin plugin) {
    this.plugin = plugin;
  }

  @Override
  public final void handleResp(BaseMessage resp) {
    if (resp instanceof WWAuthMessage.Resp) {
      handleAuthResp((WWAuthMessage.Resp) resp);
      return;
    }
    if (resp instanceof WWKSelectVisibleRangeContact.Resp) {
      handleContactResp((WWKSelectVisibleRangeContact.Resp) resp);
      return;
    }
    if (resp instanceof WWSelectWedriveFiles.Resp) {
      handleFilesResp((WWSelectWedriveFiles.Resp) resp);
      return;
    }
    // A null resp also lands here, since instanceof is false for null, and logs a null type name.
    Texts.logJoined("unhandled resp type=", resp != null ? resp.getClass().getSimpleName() : null, TAG);
  }

  private void handleAuthResp(WWAuthMessage.Resp resp) {
    Log.i(TAG, "handleWWAuthResp errCode=" + resp.errCode + " pending=" + (plugin.pendingAuth != null));
    // Example: errCode 2 with no errMsg fails with "FAILED", message "auth failed" and detail
    // "errcode_2"; errCode 1 fails with code 1 and "user_cancelled".
    int errCode = resp.errCode;
    if (errCode != 0) {
      if (errCode != 1) {
        String message = resp.errMsg == null ? "auth failed" : resp.errMsg;
        String detail = "errcode_" + errCode;
        plugin.fail(resp.errCode, "FAILED", message, detail);
      } else {
        String message = resp.errMsg != null ? resp.errMsg : CANCELLED_MESSAGE;
        plugin.fail(1, "CANCELLED", message, "user_cancelled");
      }
      return;
    }
    // A success carrying a null or empty code is still reported as a failure, with errCode 0 and
    // detail "empty_code".
    String code = resp.code != null ? resp.code : "";
    if (code.length() == 0) {
      plugin.fail(0, "FAILED", "empty code after success", "empty_code");
      return;
    }
    Log.i(TAG, "onResp OK codeLen=" + code.length());
    HashMap map = MapsKt.hashMapOf(new Pair("code", code));
    // With no pending auth the code is dropped after logging; the field is cleared before success
    // so a second response finds nothing to answer.
    Result pending = plugin.pendingAuth;
    if (pending != null) {
      plugin.pendingAuth = null;
      try {
        pending.success(map);
      } catch (Throwable t) {
        Texts.logJoined("emitSuccess threw: ", t.getMessage(), TAG);
      }
    }
  }

  private void handleContactResp(WWKSelectVisibleRangeContact.Resp resp) {
    ContactPicker picker = plugin.contactPicker;
    // This path does not check for a pending callback up front; with none, picker.fail and the
    // check before success simply return.
    Log.i(CONTACT_TAG, "handleResp errCode=" + resp.errCode + " pending=" + (picker.callback != null));
    int errCode = resp.errCode;
    if (errCode != 0) {
      if (errCode != 1) {
        String message = resp.errMsg == null ? "select failed" : resp.errMsg;
        String detail = "errcode_" + errCode;
        picker.fail(resp.errCode, "FAILED", message, detail);
        return;
      }
      String message = resp.errMsg != null ? resp.errMsg : CANCELLED_MESSAGE;
      picker.fail(errCode, "CANCELLED", message, "user_cancelled");
      return;
    }
    // The null lists and null ticket become empty, so the sizes logged below and the map values
    // are never null.
    List openUserIdList = resp.openUserIdList != null ? resp.openUserIdList : CollectionsKt.emptyList();
    List selectedOpenUserIdList =
        resp.selectedOpenUserIdList != null ? resp.selectedOpenUserIdList : CollectionsKt.emptyList();
    String selectedTicket = resp.selectedTicket != null ? resp.selectedTicket : "";
    int selectedUserCount = resp.selectedUserCount;
    int visibleCount = openUserIdList.size();
    int selectedCount = selectedOpenUserIdList.size();
    int ticketLength = selectedTicket.length();
    Log.i(CONTACT_TAG,
        Texts.countsBuilder(selectedUserCount, visibleCount, "select OK count=", " visible=", " selected=")
            .append(selectedCount)
            .append(" ticketLen=")
            .append(ticketLength)
            .toString());
    // The lists are copied into new ArrayLists; expiresIn and selectedUserCount are boxed as they
    // are.
    Pair[] pairs = new Pair[5];
    pairs[0] = new Pair("openUserIdList", new ArrayList<>(openUserIdList));
    pairs[1] = new Pair("selectedOpenUserIdList", new ArrayList<>(selectedOpenUserIdList));
    pairs[2] = new Pair("selectedTicket", selectedTicket);
    pairs[3] = new Pair("expiresIn", resp.expiresIn);
    pairs[4] = new Pair("selectedUserCount", resp.selectedUserCount);
    HashMap map = MapsKt.hashMapOf(pairs);
    Result callback = picker.callback;
    // Cleared before success so a repeated response cannot answer the same result again.
    if (callback == null) return;
    picker.callback = null;
    try {
      callback.success(map);
    } catch (Throwable t) {
      Texts.logJoined("succeed threw: ", t.getMessage(), CONTACT_TAG);
    }
  }

  private void handleFilesResp(WWSelectWedriveFiles.Resp resp) {
    WedrivePicker picker = plugin.wedrivePicker;
    // A response with no pending call is logged as stale and dropped before any errCode handling,
    // unlike the contact path.
    if (picker.callback == null) {
      Log.w(WEDRIVE_TAG, "stale files resp errCode=" + resp.errCode + " pending=null");
      return;
    }
    Log.i(WEDRIVE_TAG, "handleFiles errCode=" + resp.errCode + " pending=true");
    int errCode = resp.errCode;
    if (errCode != 0) {
      if (errCode != 1) {
        String message = resp.errMsg == null ? "select files failed" : resp.errMsg;
        String detail = "errcode_" + errCode;
        picker.fail(resp.errCode, "FAILED", message, detail);
        return;
      }
      String message = resp.errMsg != null ? resp.errMsg : CANCELLED_MESSAGE;
      picker.fail(errCode, "CANCELLED", message, "user_cancelled");
      return;
    }
    List<WWSelectWedriveFiles.FileItem> selectedFileList = resp.selectedFileList;
    Iterable<WWSelectWedriveFiles.FileItem> items =
        selectedFileList != null ? selectedFileList : CollectionsKt.emptyList();
    // Initial capacity is the list's size when it is a Collection, otherwise 10.
    ArrayList files = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(items, 10));
    for (WWSelectWedriveFiles.FileItem item : items) {
      Pair[] pairs = new Pair[6];
      // Each item becomes a six-key map; null strings become "", while errorCode and fileSize pass
      // through boxed.
      pairs[0] = new Pair("fileId", item.fileId != null ? item.fileId : "");
      pairs[1] = new Pair("url", item.url != null ? item.url : "");
      pairs[2] = new Pair("errorCode", item.errorCode);
      pairs[3] = new Pair("fileName", item.fileName != null ? item.fileName : "");
      pairs[4] = new Pair("fileSize", item.fileSize);
      pairs[5] = new Pair("fileIconUrl", item.fileIconUrl != null ? item.fileIconUrl : "");
      files.add(MapsKt.hashMapOf(pairs));
    }
    Log.i(WEDRIVE_TAG, "files OK count=" + files.size());
    Pair[] pairs = new Pair[1];
    // The result nests the per-file maps under "selectedFileList", in a fresh copy of the list.
    pairs[0] = new Pair("selectedFileList", new ArrayList<>(files));
    HashMap map = MapsKt.hashMapOf(pairs);
    Result callback = picker.callback;
    // Clearing it sends any later files response down the stale path above.
    if (callback == null) return;
    picker.callback = null;
    try {
      callback.success(map);
    } catch (Throwable t) {
      Texts.logJoined("succeed threw: ", t.getMessage(), WEDRIVE_TAG);
    }
  }

  private static final String TAG = "WeComLoginPlugin";
  private static final String CONTACT_TAG = "WeComContactPicker";
  private static final String WEDRIVE_TAG = "WeComWedrivePicker";
  private static final String CANCELLED_MESSAGE = "user cancelled";
}
