/*
 * Carries a request to select files, with an optional cap on how many, and returns the chosen
 * files in the response. FileItem turns a list of file records into a JSON array string and back.
 * The response passes that string through OpenDataUtils.process under sKey into one byte array. On
 * the way in, the bytes are decoded with deprocess and parsed by FileItem.fromJson, so both ends
 * depend on the same JSON field names.
 */
package com.tencent.wework.api.model;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.wework.api.util.OpenDataUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WWSelectWedriveFiles
{
  private static final String TAG = "WWAPI.SelectWedrive";

  /**
   * One selected file; its string fields start as "", and neither the constructors nor fromJson
   * leave them null.
   */
  public static class FileItem
  {
    private static final String KEY_ERROR_CODE = "errcode";
    private static final String KEY_FILE_ICON_URL = "file_icon_url";
    private static final String KEY_FILE_ID = "fileid";
    private static final String KEY_FILE_NAME = "file_name";
    private static final String KEY_FILE_SIZE = "file_size";
    private static final String KEY_URL = "url";
    public String fileIconUrl = "";
    public String fileId = "";
    public String fileName = "";
    public long fileSize;
    public int errorCode;
    public String url = "";

    public FileItem() {}

    public FileItem(String fileId, String url, int errorCode)
    {
      if (fileId == null) {
        fileId = "";
      }
      this.fileId = fileId;
      if (url == null) {
        url = "";
      }
      this.url = url;
      this.errorCode = errorCode;
    }

    /**
     * Returns an empty list, never null, for null or empty input and when the array text fails to
     * parse, in which case the error is logged. Entries that are not JSON objects are skipped, and
     * absent fields fall back to "" or 0. For example, [{"fileid":"a"},5] yields one item with
     * fileId "a", url "", errorCode 0 and fileSize 0.
     */
    public static List<FileItem> fromJson(String json)
    {
      ArrayList<FileItem> list = new ArrayList<FileItem>();
      if (TextUtils.isEmpty(json)) {
        return list;
      }
      try
      {
        JSONArray array = new JSONArray(json);
        for (int i = 0;; i++)
        {
          int length = array.length();
          if (i >= length) {
            break;
          }
          JSONObject object = array.optJSONObject(i);
          if (object != null)
          {
            FileItem item = new FileItem();
            item.fileId = object.optString("fileid", "");
            item.url = object.optString("url", "");
            item.errorCode = object.optInt("errcode", 0);
            item.fileIconUrl = object.optString("file_icon_url", "");
            item.fileName = object.optString("file_name", "");
            item.fileSize = object.optLong("file_size", 0L);
            list.add(item);
          }
        }
        return list;
      }
      catch (Throwable e)
      {
        Log.e("WWAPI.SelectWedrive", "fromJson fail", e);
      }
      return list;
    }

    public static String toJson(List<FileItem> list)
    {
      // A null or empty list gives "", which fromJson turns back into an empty list, so a null
      // selection arrives as an empty one.
      if ((list == null) || (list.isEmpty()))
        return "";
      try
      {
        JSONArray array = new JSONArray();
        for (FileItem item : list)
        {
          // Null entries are dropped, so a list holding only nulls serializes to "[]".
          if (item == null)
            continue;
          JSONObject object = new JSONObject();
          String fileId = item.fileId;
          // Null strings are written as "" so that each written object carries all six keys.
          if (fileId == null)
            fileId = "";
          object.put("fileid", fileId);
          String url = item.url;
          if (url == null)
            url = "";
          object.put("url", url);
          object.put("errcode", item.errorCode);
          String fileIconUrl = item.fileIconUrl;
          if (fileIconUrl == null)
            fileIconUrl = "";
          object.put("file_icon_url", fileIconUrl);
          String fileName = item.fileName;
          if (fileName == null)
            fileName = "";
          object.put("file_name", fileName);
          object.put("file_size", item.fileSize);
          array.put(object);
        }
        return array.toString();
      }
      catch (Throwable e)
      {
        // On any failure the error is logged and "" is returned, which the receiver reads as no
        // files.
        Log.e("WWAPI.SelectWedrive", "toJson fail", e);
      }
      return "";
    }

    public String toString()
    {
      return "FileItem{fileId='" + this.fileId + '\'' + ", url='" + this.url + '\'' + ", errorCode=" + this.errorCode + ", fileName='" + this.fileName + '\'' + ", fileSize=" + this.fileSize + ", fileIconUrl='" + this.fileIconUrl + '\'' + '}';
    }
  }

  public static class Req
    extends WWBaseMessage
  {
    public int maxCount;
    public String openUserId;

    public Req() {}

    public Req(String openUserId, String schema)
    {
      // Delegates with maxCount 0, the same value fromBundle uses when "_maxcount" is missing.
      this(openUserId, schema, 0);
    }

    public Req(String openUserId, String schema, int maxCount)
    {
      this.openUserId = openUserId;
      this.schema = schema;
      this.maxCount = maxCount;
    }

    public WWBaseRespMessage NewRsp()
    {
      Resp resp = new Resp();
      initRsp(resp);
      return resp;
    }

    public boolean checkArgs()
    {
      // Unlike sibling requests, openUserId is not required; only appId and schema must be
      // non-empty.
      return (!TextUtils.isEmpty(this.appId)) && (!TextUtils.isEmpty(this.schema));
    }

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      this.openUserId = OpenDataUtils.deprocess(bundle.getByteArray("_openuserid"), sKey);
      this.maxCount = bundle.getInt("_maxcount", 0);
    }

    public int getType()
    {
      return 1011;
    }

    public void setNeedUpdateSession(boolean needUpdateSession)
    {
      this.needUpdateSession = needUpdateSession;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_openuserid", OpenDataUtils.process(this.openUserId, sKey));
      bundle.putInt("_maxcount", this.maxCount);
    }
  }

  public static class Resp
    extends WWBaseRespMessage
  {
    public List<WWSelectWedriveFiles.FileItem> selectedFileList;

    public void fromBundle(Bundle bundle)
    {
      super.fromBundle(bundle);
      // Decoding happens before JSON parsing, and whatever string deprocess returns goes straight
      // to fromJson, which yields an empty list for null or empty text.
      this.selectedFileList = WWSelectWedriveFiles.FileItem.fromJson(OpenDataUtils.deprocess(bundle.getByteArray("_wedrive_files"), sKey));
    }

    public int getType()
    {
      return 2011;
    }

    public void toBundle(Bundle bundle)
    {
      super.toBundle(bundle);
      bundle.putByteArray("_wedrive_files", OpenDataUtils.process(WWSelectWedriveFiles.FileItem.toJson(this.selectedFileList), sKey));
    }

    public Uri toUri()
    {
      Uri uri = super.toUri();
      // Returns null when the base class gives no URI; otherwise only the authority is replaced
      // with "opendata".
      if (uri == null)
        return null;
      Uri.Builder builder = uri.buildUpon();
      builder.authority("opendata");
      return builder.build();
    }
  }
}
